/*
 * A RecyclerView base that stores item click and long-click listeners and a placeholder layout id.
 * Its inner adapter base shows one placeholder row when its list is empty. Each ViewHolder sets
 * click handlers on its item view. At click time they look up the parent BaseRecyclerView and pass
 * the adapter position to its listeners. BaseAdapter handles create and bind itself: the
 * placeholder view type gets a plain ViewHolder for the empty layout, and every other type goes to
 * the subclass's onCreateHolder and onBindHolder.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

public class BaseRecyclerView<T> extends RecyclerView {



    protected OnItemClickListener     itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    /**
     * Used when placeholder views are inflated. A change through setEmptyViewId affects only
     * placeholders created afterwards.
     */
    private int emptyViewId = R.layout.no_data_hint_layout;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setList(List<T> list) {

    }

    public int getEmptyViewId() {
        return emptyViewId;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setEmptyViewId(int emptyViewId) {
        this.emptyViewId = emptyViewId;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public RecyclerView getRecyclerView() {
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the item view's direct parent to be a BaseRecyclerView; otherwise
                    // this cast fails when clicked.
                    BaseRecyclerView recyclerView = (BaseRecyclerView) itemView.getParent();
                    if (recyclerView.itemClickListener != null) {
                        // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder's
                        // position is not yet known.
                        recyclerView.itemClickListener.onItemClick(recyclerView, v, getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final BaseRecyclerView recyclerView = (BaseRecyclerView) itemView.getParent();
                    if (recyclerView.itemLongClickListener != null) {
                        recyclerView.itemLongClickListener.onItemLongClick(recyclerView, view, getAdapterPosition());
                        // The long click is consumed only when a listener is set; otherwise false
                        // lets it pass on.
                        return true;
                    }
                    return false;
                }
            });
        }

        public <V extends View> V findViewById(int id){
            // Returns null when there is no item view; otherwise the lookup is typed to the
            // caller's view class.
            return itemView == null ? null : itemView.<V>findViewById(id);
        }
    }

    /**
     * VH must be the type that onCreateHolder returns, because bind casts each holder to it
     * without checking.
     */
    public abstract class BaseAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Distinct from the 0 that the base getItemViewType returns for ordinary rows.
         */
        private static final int TYPE_EMPTY_VIEW = 1001;
        private boolean isShowEmptyView = true;
        private List<T> list;
        private LayoutInflater inflater;

        public BaseAdapter(List<T> list, boolean isShowEmptyView) {
            this.isShowEmptyView = isShowEmptyView;
            this.list = list;
            inflater = LayoutInflater.from(getContext());
        }

        public BaseAdapter(List<T> list) {
            this(list, true);
        }


        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        public void setShowEmptyView(boolean showEmptyView) {
            isShowEmptyView = showEmptyView;
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (TYPE_EMPTY_VIEW == viewType) {
                // The placeholder is a ViewHolder too, so clicking it reaches the item listeners
                // with position 0.
                return new ViewHolder(getEmptyView(parent));
            } else {
                return onCreateHolder(parent, viewType);
            }
        }

        public abstract VH onCreateHolder(ViewGroup parent, int viewType);

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            // The placeholder row has no data, so it is never passed to onBindHolder.
            if (isShowEmptyView(position)) {
                return;
            }
            onBindHolder((VH) holder, position);
        }

        protected View getView(@LayoutRes int layoutRes, ViewGroup parent) {
            return inflater.inflate(layoutRes, parent, false);
        }

        public abstract void onBindHolder(VH holder, int position);

        @Override
        public int getItemCount() {
            // Example: an empty or null list with the placeholder enabled gives 1 row. With the
            // placeholder disabled, it gives the list size, which is 0 here.
            if (isShowEmptyView && ListUtils.isEmpty(list)) {
                return 1;
            } else {
                return ListUtils.getCount(list);
            }
        }

        public T getItem(final int pos) {
            // Out-of-range positions, including the placeholder row's 0 on an empty list, give
            // null instead of throwing.
            return pos >= 0 && pos < ListUtils.getCount(list) ? list.get(pos) : null;
        }

        @Override
        public int getItemViewType(int position) {
            // While the list is empty and placeholders are on, every position gets the placeholder
            // type.
            if (isShowEmptyView && ListUtils.isEmpty(list)) {
                return TYPE_EMPTY_VIEW;
            }
            return super.getItemViewType(position);
        }

        public View getEmptyView(ViewGroup parent) {
            View view = getView(getEmptyViewId(), parent);
            // Forced visible so the placeholder shows even if its layout declares it hidden.
            view.setVisibility(VISIBLE);
            return view;
        }

        public boolean isShowEmptyView(int position) {
            return getItemViewType(position) == TYPE_EMPTY_VIEW;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView parent, View view, int position);
    }
}
