package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's OnTabSelectListener (library not on Maven Central). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
