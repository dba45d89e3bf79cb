/*
 * A ListView that turns a downward drag from the top into a refresh callback and reaching the last
 * row into a load-more callback, both delivered through one OnRefreshAndLoadListener.
 * dispatchTouchEvent tracks the pull in refreshState, and onScroll drives loadState, both using
 * the state constants of RefreshAndLoadStateInterface. Each state stays busy (REFRESHING,
 * ENDINT_LOADING) until the owner calls onRefreshComplete or onLoadMoreComplete. Both features
 * stay off until setCanRefresh or setCanLoadMore enables them.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.sun.intelligence.module.addressbook.interfaces.OnRefreshAndLoadListener;
import com.android.sun.intelligence.module.addressbook.interfaces.RefreshAndLoadStateInterface;

/**
 * 可下拉刷新、滑到底加载更多的 ListView。列表在顶部时下拉（位移按 RATIO 折算）超过 60dp 后松手即刷新，
 * 刷新中不再触发，直到 onRefreshComplete。
 */
public class SingleLayoutListView extends ListView implements RefreshAndLoadStateInterface, AbsListView.OnScrollListener {
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean isLoadAll;
    private int refreshState = DONE;
    private int loadState = ENDINT_AUTO_LOAD_DONE;
    /**
     * Y where the current pull began, or -1 while no pull is being tracked.
     */
    private float startY = -1;
    /**
     * 60dp converted to pixels, e.g. 180 px at density 3.
     */
    private final int refreshDistance;
    private OnRefreshAndLoadListener mListener;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        // The list is its own scroll listener; a later setOnScrollListener call from outside would
        // replace it and stop load-more.
        super.setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** 全部加载完后不再触发加载更多 */
    public void setIsLoadAll(boolean isLoadAll) {
        this.isLoadAll = isLoadAll;
    }

    public void setOnRefreshAndLoadListener(OnRefreshAndLoadListener listener) {
        mListener = listener;
    }

    /** 刷新结束，可以再次下拉 */
    public void onRefreshComplete() {
        refreshState = DONE;
    }

    /** 加载更多结束 */
    public void onLoadMoreComplete() {
        loadState = ENDINT_AUTO_LOAD_DONE;
    }

    /** 按适配器是否为空显示或隐藏空视图（setEmptyView 设置的） */
    public void showEmptyView() {
        View emptyView = getEmptyView();
        if (emptyView != null) {
            ListAdapter adapter = getAdapter();
            // A null adapter counts as empty, so the empty view shows.
            emptyView.setVisibility(adapter == null || adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isAtTop() {
        // True when the first adapter item is showing with its top not above the top padding; an
        // empty list also counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /** Watches every touch, also those the rows take, so a pull that starts on a row counts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The whole pull is ignored while refreshing, so a second pull cannot start another
        // onRefresh before onRefreshComplete.
        if (canRefresh && refreshState != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull starts on the press only if the list is already at the top; otherwise
                    // tracking waits for MOVE.
                    startY = isAtTop() ? ev.getY() : -1;
                    refreshState = DONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that scrolls the list back up to the top starts the pull mid-gesture,
                    // measured from where the top was reached.
                    if (startY < 0 && isAtTop()) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // The finger distance is divided by RATIO, so the finger must travel RATIO
                        // times refreshDistance to reach the release state.
                        float distance = (ev.getY() - startY) / RATIO;
                        // Dragging back above the start point gives DONE, a short pull gives
                        // PULL_TO_REFRESH, and reaching the threshold gives RELEASE_TO_REFRESH.
                        refreshState = distance >= refreshDistance ? RELEASE_TO_REFRESH : (distance > 0 ? PULL_TO_REFRESH : DONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never refreshes, even past the threshold; only a real
                    // lift does.
                    if (refreshState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
                        refreshState = REFRESHING;
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        refreshState = DONE;
                    }
                    startY = -1;
                    break;
            }
        }
        // Events always pass on, so the list still scrolls and rows still get clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleItemCount < totalItemCount skips lists that fit on one screen, so showing a short
        // list does not trigger load-more; the ENDINT_LOADING check stops repeat calls while the
        // user lingers at the bottom.
        if (canLoadMore && !isLoadAll && mListener != null && loadState != ENDINT_LOADING && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            loadState = ENDINT_LOADING;
            mListener.onLoadMore();
        }
    }
}
