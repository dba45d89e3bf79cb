/*
 * Shows the same kind of chip filter as NewParallelFilterRecyclerView but tracks only an id, and
 * treats having no id as having the first item selected. While selectId is empty, binding position
 * 0 adopts that item's id, so getSelectId returns the first item's id once row 0 has been bound.
 * setSelectId looks up the new id to update lastSelectPosition and falls back to 0.
 * notifySelectItem moves the highlight by redrawing only the new row and the previous one.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.module.parallel.bean.ParallelFilterBean;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.List;

/**
 * @Description: 平行检查过滤列表
 **/
public class ParallelFilterRecyclerView extends BaseRecyclerView<ParallelFilterBean> {
    private ParallelFilterAdapter filterAdapter;
    private int lastSelectPosition;

    public ParallelFilterRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ParallelFilterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParallelFilterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 设置选择的id */
    public void setSelectId(String selectId) {
        // Before the first setList there is no adapter, so the call is ignored.
        if (filterAdapter == null) return;
        filterAdapter.setSelectId(selectId);
        // 0 is the fallback when the id is empty or not found, because with an empty id row 0 is
        // the highlighted row.
        lastSelectPosition = 0;
        List<ParallelFilterBean> list = filterAdapter.getList();
        // The loop conditions skip a null list, an empty id and null entries. Example: with ids
        // [a, b, c], selectId "b" gives lastSelectPosition 1, while "z" leaves it at 0.
        for (int i = 0; list != null && !TextUtils.isEmpty(selectId) && i < list.size(); i++) {
            if (list.get(i) != null && selectId.equals(list.get(i).getId())) {
                lastSelectPosition = i;
                break;
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    public List<ParallelFilterBean> getList() {
        return filterAdapter == null ? null : filterAdapter.getList();
    }

    public void notifySelectItem(int position) {
        // Requires a prior setList, because filterAdapter is used here without a null check.
        ParallelFilterBean itemBean = filterAdapter.getItem(position);
        if (itemBean == null) return;
        filterAdapter.setSelectId(itemBean.getId());
        filterAdapter.notifyItemChanged(position);
        // The previous chip is redrawn to drop its highlight; if position equals
        // lastSelectPosition, that row is notified twice.
        filterAdapter.notifyItemChanged(lastSelectPosition);
        lastSelectPosition = position;
    }

    public ParallelFilterBean getItem(int position) {
        return filterAdapter == null ? null : filterAdapter.getItem(position);
    }

    /** @param context 上下文对象 */
    private void init(Context context) {
        // The same pixel value is used for both spacings, so chips are spaced evenly in both
        // directions.
        int spacingPx = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        addItemDecoration(new SpacingItemDecoration(spacingPx, spacingPx));
        ChipsLayoutManager lm = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                //设置子视图的对齐方式
                .setScrollingEnabled(false)
                //设置布局是否需要滚动
                .setMaxViewsInRow(5)
                //每行最多显示的数量
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                //子视图重力解析器
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();
        setLayoutManager(lm);
    }

    @Override
    public void setList(List<ParallelFilterBean> list) {
        // Resetting to 0 matches the cleared id below, since with no id row 0 is the highlighted
        // one.
        lastSelectPosition = 0;
        if (filterAdapter == null) {
            filterAdapter = new ParallelFilterAdapter(list);
            setAdapter(filterAdapter);
        } else {
            // Clearing the id makes the next bind of row 0 select the first item of the new list.
            filterAdapter.setSelectId("");
            filterAdapter.setList(list);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /** @return 选中的id */
    public String getSelectId() {
        return filterAdapter == null ? null : filterAdapter.getSelectId();
    }

    private class ParallelFilterAdapter extends BaseRecyclerView<ParallelFilterBean>.BaseAdapter<ViewHolder> {
        // 选中的id
        private String selectId;

        ParallelFilterAdapter(List<ParallelFilterBean> list) {
            super(list);
        }

        public String getSelectId() {
            return selectId;
        }

        public void setSelectId(String selectId) {
            this.selectId = selectId;
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            RoundTextView textView = new RoundTextView(getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setRoundCorner(getResources().getDimensionPixelOffset(R.dimen.sun_14));
            int padding = getResources().getDimensionPixelOffset(R.dimen.sun_15);
            int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_7);
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            // Chips are built in code rather than inflated and keep this text size, since
            // onBindHolder does not change it.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setBorderColor(Color.TRANSPARENT);
            textView.setBorderWid(0);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            ParallelFilterBean bean = getItem(position);
            RoundTextView textView = (RoundTextView) holder.itemView;
            textView.setText(bean.getName());
            // A row is highlighted if it is position 0 while no id is chosen, or if its id equals
            // the chosen id. Example: with selectId null, binding position 0 whose id is "a" sets
            // selectId to "a", so rows bound later are compared against "a".
            if ((TextUtils.isEmpty(selectId) && position == 0) ||
                    !TextUtils.isEmpty(selectId) && selectId.equals(bean.getId())) {
                // This assignment keeps the fallback selection in place: after row 0 is bound,
                // getSelectId returns its id.
                selectId = bean.getId();
                textView.setFillColor(Color.parseColor("#428eeb"));
                textView.setTextColor(Color.WHITE);
            } else {
                // Any row that does not match gets the plain fill and black text; both are set on
                // every bind because holders are reused.
                textView.setFillColor(Color.parseColor("#f0f0f0"));
                textView.setTextColor(Color.BLACK);
            }
        }
    }
}
