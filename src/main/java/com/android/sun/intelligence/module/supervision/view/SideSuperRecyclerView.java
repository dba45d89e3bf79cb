/*
 * Shows a vertical list of SideSuperBean rows, each with a user's real name, an item name and the
 * first space-separated part of a date. setList creates the inner adapter and attaches it on the
 * first call. Later calls give the same adapter the new list and redraw every row. Either way, the
 * list is then also passed to the base class. The selection flags and the checkbox listener are
 * only stored here, and setSelect and notifyDataSetChanged redraw rows only once the adapter
 * exists.
 */
package com.android.sun.intelligence.module.supervision.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.supervision.bean.SideSuperBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class SideSuperRecyclerView extends BaseRefreshRecyclerView<SideSuperBean> {

    private CommonAdapter commonAdapter;
    private boolean isSelectable = false;//是否可选
    private boolean isSelect = false;
    private OnCheckBoxChangedListener listener;

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;

    }

    /**
     * Stores the flag and redraws every bound row; before the first setList call there is no
     * adapter, so the flag is only stored.
     */
    public void setSelect(boolean select) {
        this.isSelect = select;
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until setList has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public SideSuperRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SideSuperRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors install a vertical linear layout manager, so rows stack top to bottom.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setList(List<SideSuperBean> list) {
        // The adapter is created once and reused afterwards, so the RecyclerView keeps one adapter
        // instance and later lists only need a full rebind.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(list);
            setAdapter(commonAdapter);
        } else {
            commonAdapter.setList(list);
            commonAdapter.notifyDataSetChanged();
        }

        super.setList(list);
    }


    /**
     * Returns null before the first setList call, otherwise the list the adapter currently holds.
     */
    public List<SideSuperBean> getList() {
        return commonAdapter == null ? null : commonAdapter.getList();
    }


    private class CommonAdapter extends BaseAdapter<CommonHolder> {
        private int mPosition;
        private String positionId;
        private LayoutInflater inflater;

        public CommonAdapter(List<SideSuperBean> list) {
            super(list);
        }

        @Override
        public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates item_side_super_layout, and the holder is given this list as its
            // owning refresh view.
            return new CommonHolder(getView(R.layout.item_side_super_layout, parent),
                    SideSuperRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(final CommonHolder holder, final int position) {
            SideSuperBean bean = getItem(position);
            // A null item returns early without clearing text, so a recycled row keeps what it
            // showed before.
            if (bean == null) {
                return;
            }
            holder.nameTV.setVisibility(View.VISIBLE);
            // Null or empty values are written as "" so a recycled row never keeps text from an
            // earlier item.
            if (!TextUtils.isEmpty(bean.getUserRealName()))
                holder.nameTV.setText(bean.getUserRealName());
            else
                holder.nameTV.setText("");
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.titleTv.setText(bean.getName());
            } else {
                holder.titleTv.setText("");
            }
            if (!TextUtils.isEmpty(bean.getDate())) {
                // Only the text before the first space is shown, e.g. "X Y" shows "X"; a leading
                // space, as in " X", yields "".
                if (bean.getDate().contains(" ")) {
                    holder.timeTv.setText(bean.getDate().split(" ")[0]);
                } else {
                    holder.timeTv.setText(bean.getDate());
                }
            } else {
                holder.timeTv.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // The count follows whatever list setList last installed, read through
            // ListUtils.getCount.
            return ListUtils.getCount(getList());
        }

    }

    /**
     * Callback taking the clicked view and its position; it is registered with
     * setOnCheckBoxChangedListener.
     */
    public interface OnCheckBoxChangedListener {
        void onChildItemClick(View v, int position);
    }


    public class CommonHolder extends BaseRefreshRecyclerView.ViewHolder {

        private TextView nameTV;
        private TextView timeTv;
        private TextView titleTv;

        /**
         * The three text views are looked up once per holder, so binding never repeats
         * findViewById.
         */
        CommonHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            nameTV = itemView.findViewById(R.id.id_name);
            timeTv = itemView.findViewById(R.id.id_time);
            titleTv = itemView.findViewById(R.id.id_title);
        }
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }
}
