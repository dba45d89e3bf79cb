package com.beloo.widget.chipslayoutmanager.gravity;

/** Stand-in for ChipsLayoutManager's IChildGravityResolver (library not on Maven Central): vertical gravity of an item in its row. */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
