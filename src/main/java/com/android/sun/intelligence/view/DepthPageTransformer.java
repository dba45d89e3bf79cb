/*
 * Page transform for a ViewPager, where position is the page's offset in page widths and 0 is the
 * current page.
 */
package com.android.sun.intelligence.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页翻页动画：向左滑出的页面照常移动，右边进来的页面在原地淡入并由75%放大到原大小。
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Pages more than one width away are hidden.
        if (position < -1 || position > 1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            // The translation cancels the pager's own slide. At position 0.5 the page has alpha
            // 0.5 and scale 0.875.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
