/*
 * Adds swipe-to-close to BaseActivity through a SwipeBackActivityHelper, which is created in
 * onCreate, completed in onPostCreate and consulted when a view lookup fails. mHelper stays null
 * if a subclass overrides initSwipeBack without calling super. onPostCreate and findViewById
 * handle that case, but getSwipeBackLayout and the methods that use it need the helper.
 */
package com.android.sun.intelligence.base.activity;

import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 使用说明：
 * Utils.convertActivityToTranslucent(this);
 * convertActivityFromTranslucent(this);
 * <p>
 * 当某个Activity不需要支持滑动退出效果的时候，调用Utils.convertActivityFromTranslucent即可。若要恢复滑动退出效果的时候，
 * 调用Utils.convertActivityToTranslucent即可。
 */
public abstract class BaseSwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBack();
    }

    /**
     * 滑动退出控件
     */
    protected void initSwipeBack() {
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper != null)
            mHelper.onPostCreate();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // A view not found in the content tree is looked up through the helper instead.
        if (v == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return (T) v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first so the activity below shows while this one slides
        // away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
