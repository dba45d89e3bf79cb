package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout (library not on Maven Central): one clickable tab
 * per CustomTabEntity, the current one underlined, with per-tab badges (showMsg/showDot/hideMsg).
 */
public class CommonTabLayout extends TabStrip {
    private final Paint indicatorPaint = new Paint();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is ignored and attrs reach only FrameLayout, so none of the tab layout's own
     * XML attributes apply, unlike FlycoTabLayout, which reads them here.
     */
    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        List<String> titles = new ArrayList<>();
        List<Integer> selectedIcons = new ArrayList<>();
        List<Integer> unselectedIcons = new ArrayList<>();
        for (CustomTabEntity entity : tabEntitys) {
            titles.add(entity.getTabTitle());
            selectedIcons.add(entity.getTabSelectedIcon());
            unselectedIcons.add(entity.getTabUnselectedIcon());
        }
        buildTabs(titles, selectedIcons, unselectedIcons);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentTab < 0 || currentTab >= getTabCount()) return;
        View tab = tabsContainer.getChildAt(currentTab);
        indicatorPaint.setColor(textSelectColor);
        canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), indicatorPaint);
    }

    @Override
    protected void updateTabs() {
        super.updateTabs();
        invalidate();
    }
}
