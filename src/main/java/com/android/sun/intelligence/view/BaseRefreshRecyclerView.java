/*
 * Wraps a pull-to-refresh list so callers get page-numbered refresh and load-more callbacks, an
 * inflated empty-state view and item click dispatch. A pull-down resets the page counter to 1, and
 * a pull-up adds 1 to it, before the matching listener is called. The caller then loads that page
 * and passes it to two places. setList on this view turns load-more off for short pages, and
 * BaseAdapter.setList appends or replaces based on the same counter. ViewHolder sends taps on item
 * views back to the click listeners stored here.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 刷新控件
 */

public class BaseRefreshRecyclerView<T> extends PullToRefreshRecyclerView {
    /**
     * Read directly by ViewHolder's click handlers, so setting it later still affects holders that
     * already exist.
     */
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    /**
     * Page size given to setLoadMoreCount in init; setList compares each page's size against the
     * load-more count to decide whether more pages may exist.
     */
    public static final int DEFAULT_PAGE_DATA_COUNT = 10;
    private LayoutInflater inflater;
    private OnLoadMoreListener onLoadMoreListener;
    private OnRefreshListener onRefreshListener;
    private int emptyViewId = R.layout.no_data_hint_layout;
    /**
     * Page being shown or loaded, starting at 1; refresh sets it back to 1 and each load-more adds
     * 1 before the listener is called.
     */
    private int mPageNum = 1;

    public BaseRefreshRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * defStyle is not passed on, so this behaves like the two-argument constructor.
     */
    public BaseRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public BaseRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs once from the two-argument constructor, which the other constructors reach. The empty
     * view is inflated from the layout id held at that moment, so a later setEmptyViewId inflates
     * a fresh one.
     */
    protected void init(Context context, AttributeSet attributeSet) {
        setLoadMoreCount(DEFAULT_PAGE_DATA_COUNT);
        inflater = LayoutInflater.from(context);
        setEmptyView(getView(getEmptyViewId(), this));
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With no refresh listener the counter is left unchanged.
                if (onRefreshListener != null) {
                    mPageNum = 1;
                    onRefreshListener.onRefresh(BaseRefreshRecyclerView.this, mPageNum);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (onLoadMoreListener != null) {
                    // The counter goes up before the callback, so the first load-more after a
                    // refresh reports page 2.
                    mPageNum += 1;
                    onLoadMoreListener.onLoadMore(BaseRefreshRecyclerView.this, mPageNum);
                }
            }
        });
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    /**
     * Only toggles the no-more-data state; the items themselves go through the adapter. With a
     * load-more count of 10, a page of 10 items keeps load-more on and a page of 7 turns it off.
     */
    public void setList(List<T> list) {
        if (ListUtils.getCount(list) >= getLoadMoreCount()) {
            mRefreshLayout.setNoMoreData(false);
        } else {
            mRefreshLayout.setNoMoreData(true);
        }
    }

    protected View getView(@LayoutRes int resId) {
        return inflater.inflate(resId, null);
    }

    /**
     * Passing the parent gives the inflated root its layout params, while false keeps it from
     * being attached here.
     */
    protected View getView(@LayoutRes int resId, ViewGroup viewGroup) {
        return inflater.inflate(resId, viewGroup,false);
    }

    public int getEmptyViewId() {
        return emptyViewId;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return getRecyclerView().getItemAnimator();
    }

    public int getChildAdapterPosition(View child) {
        return getRecyclerView().getChildAdapterPosition(child);
    }

    public void setEmptyViewId(int emptyViewId) {
        this.emptyViewId = emptyViewId;
        setEmptyView(getView(this.emptyViewId, this));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        getRecyclerView().addItemDecoration(itemDecoration);
    }

    /**
     * Same reset as a pull-down refresh, but the refresh listener is not called.
     */
    public void resetPageNum() {
        mPageNum = 1;
    }

    public RecyclerView.Adapter getAdapter() {
        return getRecyclerView().getAdapter();
    }

    /**
     * Static so adapters can create holders for any instance; the view passed in may be null, in
     * which case taps do nothing.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView, final BaseRefreshRecyclerView recyclerView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView != null) {
                        if (recyclerView.itemClickListener != null) {
                            // The position is read at tap time, so the reported index follows
                            // later inserts or removals.
                            recyclerView.itemClickListener.onItemClick(recyclerView.getRecyclerView(), v, getAdapterPosition());
                        }
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (recyclerView != null) {
                        if (recyclerView.itemLongClickListener != null) {
                            recyclerView.itemLongClickListener.onItemLongClick(recyclerView.getRecyclerView(), v, getAdapterPosition());
                            // The long press is consumed only when a listener exists; otherwise
                            // returning false lets normal click handling go on.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Inner rather than static so that setList can read the outer page counter.
     */
    public abstract class BaseAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
        private List<T> list;

        public BaseAdapter(List<T> list) {
            this.list = list;
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            // Appends when a later page (counter above 1) arrives and items are already held;
            // otherwise replaces. Example: with the counter at 2, 10 items held and 10 given, it
            // ends with 20; with the counter at 1 after a refresh, the new list replaces them.
            // addAll grows the held list object itself, which may be the one the caller passed in.
            if (getPageNum() > 1 && !ListUtils.isEmpty(this.list)) {
                this.list.addAll(list);
            } else {
                this.list = list;
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(list);
        }

        public T getItem(int position) {
            // Positions outside 0 to count minus 1 return null instead of throwing.
            if (position < ListUtils.getCount(list) && position >= 0) {
                return this.list.get(position);
            } else {
                return null;
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return this.itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView parent, View view, int position);
    }


    public interface OnLoadMoreListener {
        void onLoadMore(PullToRefreshRecyclerView parent, int pageNum);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshRecyclerView parent, int pageNum);
    }

}
