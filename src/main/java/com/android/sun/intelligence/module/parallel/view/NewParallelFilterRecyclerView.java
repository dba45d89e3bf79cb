/*
 * Shows filter options as rounded chips in rows of at most five and tracks one selection by id.
 * The adapter holds the selected id, name and segment code; setSelectId and notifySelectItem both
 * write to it, and lastSelectPosition records which row to redraw when the selection moves.
 * setList resets lastSelectPosition to 0 and, when it reuses the adapter, clears the selected id.
 * Binding highlights the chip whose id equals the selected id and copies that chip's name into the
 * selected name, so getSelectName follows a new id only after that row has been bound.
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
import com.android.sun.intelligence.module.parallel.bean.NewParallelFilterListBean;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.List;

/**
 * @Description: 新效平行检查过滤列表
 **/
public class NewParallelFilterRecyclerView extends BaseRecyclerView<NewParallelFilterListBean> {
    private ParallelFilterAdapter filterAdapter;
    /**
     * Adapter position of the chip that was last highlighted; notifySelectItem redraws it so its
     * highlight is cleared.
     */
    private int lastSelectPosition;

    public NewParallelFilterRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public NewParallelFilterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewParallelFilterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 设置选择的id */
    public void setSelectId(String selectId) {
        // Before the first setList there is no adapter, so the call does nothing and the id is not
        // kept.
        if (filterAdapter == null) return;
        filterAdapter.setSelectId(selectId);
        List<NewParallelFilterListBean> list = filterAdapter.getList();
        if (list != null) {
            // The first matching id wins, and with no match lastSelectPosition keeps its old
            // value. TextUtils.equals treats two nulls as equal, so a null selectId matches a bean
            // whose id is null.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(selectId, list.get(i).getId())) {
                    lastSelectPosition = i;
                    break;
                }
            }
        }
        // Redrawing every chip also lets onBindHolder update the selected name for the new id.
        filterAdapter.notifyDataSetChanged();
    }

    public List<NewParallelFilterListBean> getList() {
        return filterAdapter == null ? null : filterAdapter.getList();
    }

    public void notifySelectItem(int position) {
        // Requires a prior setList, because filterAdapter is used here without a null check.
        NewParallelFilterListBean itemBean = filterAdapter.getItem(position);
        if (itemBean == null) return;
        filterAdapter.setSelectId(itemBean.getId());
        // A null or empty segment code leaves the previous code in place. Example: selecting a
        // chip with code "X" and then one with no code still leaves getSegCode returning "X".
        if (!TextUtils.isEmpty(itemBean.getSegCode())) {
            filterAdapter.setSelectSegCode(itemBean.getSegCode());
        }
        filterAdapter.setSelectName(itemBean.getName());
        // Only the new row and the previous row are redrawn; if they are the same position, that
        // row is notified twice.
        filterAdapter.notifyItemChanged(position);
        filterAdapter.notifyItemChanged(lastSelectPosition);
        lastSelectPosition = position;
    }

    public NewParallelFilterListBean getItem(int position) {
        return filterAdapter == null ? null : filterAdapter.getItem(position);
    }

    /** @param context 上下文对象 */
    private void init(Context context) {
        // The same pixel value is used for both spacings, so chips are spaced evenly in both
        // directions.
        int spacingPx = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        addItemDecoration(new SpacingItemDecoration(spacingPx, spacingPx));
        // Chips flow into rows of at most five without scrolling, and the gravity resolver returns
        // CENTER for every position.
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
    public void setList(List<NewParallelFilterListBean> list) {
        // Reset here because the old index may not exist in the new list.
        lastSelectPosition = 0;
        if (filterAdapter == null) {
            filterAdapter = new ParallelFilterAdapter(list);
            setAdapter(filterAdapter);
        } else {
            // Only the id is cleared; the selected name and segment code keep their last values
            // until a bind or a new selection overwrites them.
            filterAdapter.setSelectId("");
            filterAdapter.setSelectId("");
            filterAdapter.setList(list);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /** @return 选中的id */
    public String getSelectId() {
        // Like the two getters below, this returns null before the first setList.
        return filterAdapter == null ? null : filterAdapter.getSelectId();
    }

    /** @return 选中的code */
    public String getSegCode(){
        return filterAdapter == null ? null : filterAdapter.getSegCode();
    }

    /** @return 选中的值 */
    public String getSelectName() {
        return filterAdapter == null ? null : filterAdapter.getSelectName();
    }

    /**
     * Holds the selection state that every bind reads; all three fields start as null.
     */
    private class ParallelFilterAdapter extends BaseRecyclerView<NewParallelFilterListBean>.BaseAdapter<ViewHolder> {
        // 选中的id
        private String selectId;
        // 选择的名称
        private String selectName;
        // 选中的段Code
        private String selectSegCode;

        ParallelFilterAdapter(List<NewParallelFilterListBean> list) {
            super(list);
        }

        public String getSelectId() {
            return selectId;
        }

        public String getSegCode() {
            return selectSegCode;
        }

        public String getSelectName() {
            return selectName;
        }

        public void setSelectId(String selectId) {
            this.selectId = selectId;
        }

        public void setSelectSegCode(String selectSegCode) {
            this.selectSegCode = selectSegCode;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Chips are built in code rather than inflated; the 13 sp text size set here is
            // replaced by 14 sp in onBindHolder.
            RoundTextView textView = new RoundTextView(getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setRoundCorner(getResources().getDimensionPixelOffset(R.dimen.sun_14));
            int padding = getResources().getDimensionPixelOffset(R.dimen.sun_15);
            int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_7);
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setBorderColor(Color.TRANSPARENT);
            textView.setBorderWid(0);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            NewParallelFilterListBean bean = getItem(position);
            RoundTextView textView = (RoundTextView) holder.itemView;
            textView.setText(bean.getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // With a null or empty selectId no chip is highlighted, so nothing is selected by
            // default.
            if (TextUtils.isEmpty(selectId) || !selectId.equals(bean.getId())) {
                textView.setFillColor(Color.parseColor("#F5F5FA"));
                textView.setTextColor(Color.BLACK);
            } else {
                selectId = bean.getId();
                textView.setFillColor(Color.parseColor("#1499FF"));
                textView.setTextColor(Color.WHITE);
            }
            // This runs on every bind, so bean.getId() must be non-null or it throws
            // NullPointerException; when it matches, the selected name becomes this chip's name.
            if (bean.getId().equals(selectId)) {
                selectName = bean.getName();
            }
        }
    }
}
