/*
 * Turns four lifecycle signals into one visibility event: onActivityCreated, onResume,
 * setUserVisibleHint and onHiddenChanged. Each signal checks that the view is prepared and that
 * the fragment is both hinted visible and not hidden before calling dispatchUserVisible. That
 * method sends the first event to onFirstUserVisible and every later one to onUserVisible.
 */
package com.android.sun.intelligence.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 懒加载的fragment：页面创建完成（onActivityCreated之后）并且第一次对用户可见时调用
 * onFirstUserVisible，之后每次重新可见（ViewPager中被选中、hide后再show、从别的页面返回）时调用
 * onUserVisible。
 */
public class BaseLazyFragment extends BaseFragment {
    /**
     * True only between onActivityCreated and onDestroyView; it blocks dispatches that arrive
     * while no view exists.
     */
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    /**
     * The first onResume comes right after onActivityCreated, which has already dispatched if the
     * fragment was visible, so it is skipped to avoid firing twice.
     */
    private boolean isFirstResume = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (isUserVisible()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (isPrepared && isUserVisible()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super so only a change from invisible to visible dispatches; a repeated true
        // hint does nothing.
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the view exists fails isPrepared here, and onActivityCreated
        // dispatches it later instead.
        if (isVisibleToUser && !wasVisible && isPrepared && !isHidden()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isPrepared && getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isFirstVisible is not reset, so a recreated view reports onUserVisible, not
        // onFirstUserVisible.
        isPrepared = false;
    }

    private boolean isUserVisible() {
        return getUserVisibleHint() && !isHidden();
    }

    private void dispatchUserVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * 第一次对用户可见时调用，子类在这里加载数据
     */
    public void onFirstUserVisible() {
    }

    /**
     * 之后每次重新对用户可见时调用
     */
    public void onUserVisible() {
    }
}
