/*
 * Shows a refreshable vertical list of SideSuperBean rows, each with the user's real name, the
 * getName text, and the date cut at its first space. setList creates CommonAdapter on the first
 * call and later swaps its list and refreshes. The list lives in the adapter's base class, and
 * getList reads it from there. isSelectable and isSelect are flags kept on the view for callers:
 * setSelect also rebinds every row, while setSelectable only stores its value.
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

public class LocalSuperRecyclerView extends BaseRefreshRecyclerView<SideSuperBean> {

    private CommonAdapter commonAdapter;


    private OnCheckBoxChangedListener listener;
    private boolean isSelectable = false;
    private boolean isSelect = false;

    public LocalSuperRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LocalSuperRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        // Unlike setSelect, no refresh happens here.
        isSelectable = selectable;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        // Rebinds all rows; before setList there is no adapter, so nothing is refreshed.
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }

    /**
     * Lets callers refresh after changing list items in place; this does nothing before setList.
     */
    public void notifyDataSetChanged() {
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void setList(List<SideSuperBean> list) {
        // The first call builds and attaches the adapter. Later calls need notifyDataSetChanged
        // because setList only replaces the data.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(list);
            setAdapter(commonAdapter);
        } else {
            commonAdapter.setList(list);
            commonAdapter.notifyDataSetChanged();
        }

    }

    public List<SideSuperBean> getList() {
        // Null until setList has been called.
        return commonAdapter == null ? null : commonAdapter.getList();
    }


    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps its items in BaseAdapter and reads them through getList and getItem.
     */
    private class CommonAdapter extends BaseAdapter<CommonHolder> {
        private int mPosition;
        private String positionId;

        public CommonAdapter(List<SideSuperBean> list) {
            super(list);
        }

        private LayoutInflater inflater;


        @Override
        public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The outer view is passed to the holder's base class as its recycler view.
            return new CommonHolder(getView(R.layout.item_side_super_layout, parent), LocalSuperRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(CommonHolder holder, int position) {
            SideSuperBean model = getItem(position);
            // A null item leaves the row as it was last bound.
            if (model == null) {
                return;
            }
            // Empty fields clear the text the row already had.
            if (!TextUtils.isEmpty(model.getUserRealName()))
                holder.nameTV.setText(model.getUserRealName());
            else
                holder.nameTV.setText("");
            if (!TextUtils.isEmpty(model.getName()))
                holder.titleTv.setText(model.getName());
            else
                holder.titleTv.setText("");
            if (!TextUtils.isEmpty(model.getDate())) {
                // A value with a space keeps only the text before the first space, so "A B" shows
                // "A"; a value without a space is shown whole.
                if (model.getDate().contains(" ")) {
                    holder.timeTv.setText(model.getDate().split(" ")[0]);
                } else {
                    holder.timeTv.setText(model.getDate());
                }
            } else {
                holder.timeTv.setText("");
            }


        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, with no cap.
            return ListUtils.getCount(getList());
        }
    }

    public class CommonHolder extends ViewHolder {
        private TextView nameTV, timeTv, titleTv;

        CommonHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            nameTV = itemView.findViewById(R.id.id_name);
            timeTv = itemView.findViewById(R.id.id_time);
            titleTv = itemView.findViewById(R.id.id_title);
        }
    }

    public interface OnCheckBoxChangedListener {
        void onChildItemClick(View view, int position);
    }


}
