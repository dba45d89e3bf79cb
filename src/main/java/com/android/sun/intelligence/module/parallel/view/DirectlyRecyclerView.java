/*
 * Shows DirectlyBean items as a plain vertical list, one TextView per item displaying its name.
 * setList creates a DirectlyAdapter on the first call and afterwards only swaps and refreshes its
 * list; in both cases it then passes the list to the base class. getList and getItem read through
 * the adapter and return null until setList has run.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.parallel.bean.DirectlyBean;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class DirectlyRecyclerView extends BaseRefreshRecyclerView<DirectlyBean> {

    public DirectlyRecyclerView(Context context) {
        super(context);
    }

    public DirectlyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectlyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Rows stack vertically. The left padding is applied to the whole list, so every row
        // starts indented, while each row pads only its own right side.
        setLayoutManager(new LinearLayoutManager(context));
        setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_15), 0, 0, 0);
    }

    DirectlyAdapter directlyAdapter;

    /**
     * Every call ends by handing the list to the base class, whether the adapter was just created
     * or reused.
     */
    @Override
    public void setList(List<DirectlyBean> list) {
        if (directlyAdapter == null) {
            directlyAdapter = new DirectlyAdapter(list);
            setAdapter(directlyAdapter);
        } else {
            directlyAdapter.setList(list);
            directlyAdapter.notifyDataSetChanged();
        }

        super.setList(list);
    }

    public List<DirectlyBean> getList() {
        return directlyAdapter == null ? null : directlyAdapter.getList();
    }

    public DirectlyBean getItem(int position) {
        return directlyAdapter == null ? null : directlyAdapter.getItem(position);
    }

    /**
     * Only row creation and binding are defined here; list storage and getItem come from the base
     * adapter.
     */
    private class DirectlyAdapter extends BaseAdapter<ViewHolder> {

        DirectlyAdapter(List<DirectlyBean> list) {
            super(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated. Each one is full width and at least the
            // sun_44 height, with its text vertically centred.
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.sun_44));
            textView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.sun_11), getResources().getDimensionPixelOffset(R.dimen.horizontal_dimen), getResources().getDimensionPixelOffset(R.dimen.sun_11));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackgroundResource(R.drawable.item_background_bottom);
            textView.setTextColor(Color.parseColor("#030303"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            return new ViewHolder(textView, DirectlyRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position).getName());
        }
    }

}
