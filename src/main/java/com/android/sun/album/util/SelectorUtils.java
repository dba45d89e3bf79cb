/*
 * Builds a two-color list: checked or selected versus normal.
 */
package com.android.sun.album.util;

import android.content.res.ColorStateList;

/**
 * 选中/未选中两态的颜色
 */
public class SelectorUtils {

    public static ColorStateList createColorStateList(int normalColor, int checkedColor) {
        // The empty state set matches every state, so it must come last.
        int[][] states = new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}};
        return new ColorStateList(states, new int[]{checkedColor, checkedColor, normalColor});
    }
}
