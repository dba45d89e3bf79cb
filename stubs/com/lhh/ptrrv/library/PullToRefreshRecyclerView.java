package com.lhh.ptrrv.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Stand-in for the pull-to-refresh RecyclerView library com.lhh.ptrrv (not on Maven Central), in
 * the form this app uses: a FrameLayout holding a SmartRefreshLayout (mRefreshLayout, which runs
 * the refresh / load-more listeners) around a RecyclerView, plus an optional empty view that shows
 * while the adapter has no items.
 */
public class PullToRefreshRecyclerView extends FrameLayout {
    protected SmartRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private View mEmptyView;
    private int loadMoreCount = 10;

    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshLayout = new SmartRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(emptyObserver);
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        updateEmptyView();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /** The empty view replaces any earlier one; it shows while the adapter is set and empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) removeView(mEmptyView);
        mEmptyView = emptyView;
        if (emptyView != null) addView(emptyView);
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null) return;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        mEmptyView.setVisibility(adapter != null && adapter.getItemCount() == 0 ? VISIBLE : GONE);
    }

    /** Items per page: a shorter page means there is no more data. */
    public void setLoadMoreCount(int count) {
        loadMoreCount = count;
    }

    public int getLoadMoreCount() {
        return loadMoreCount;
    }

    /** Enables or disables pull-to-refresh. */
    public void setSwipeEnable(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        mRefreshLayout.setEnableLoadMore(enable);
    }

    /** Ends a refresh started by the user or by autoRefresh. */
    public void setOnRefreshComplete() {
        mRefreshLayout.finishRefresh();
        updateEmptyView();
    }

    /** Ends a load-more. */
    public void setOnLoadMoreComplete() {
        mRefreshLayout.finishLoadMore();
        updateEmptyView();
    }

    /** Adds a scroll listener that also hears onScroll(first visible, visible count, total). */
    public void addOnScrollListener(final OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                int first = lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : 0;
                listener.onScroll(recyclerView, first, lm == null ? 0 : lm.getChildCount(), lm == null ? 0 : lm.getItemCount());
            }
        });
    }

    public interface OnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScroll(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
