/*
 * Shows a list of filter beans as rounded text chips in a non-scrolling chips layout, with at most
 * one chip highlighted as selected. The inner adapter holds the selection (id, name and segCode),
 * while the view keeps lastSelectPosition so that notifySelectItem can redraw only the old chip
 * and the new one. The adapter exists only after the first setList call. Before that, the getters
 * return null and setSelectId does nothing. setSelectId redraws every chip, whereas
 * notifySelectItem refreshes just two rows.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiarySubListFilterListBean;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.List;

public class DiarySubListFilterRecyclerView extends BaseRecyclerView<DiarySubListFilterListBean> {

    /**
     * Index of the chip most recently highlighted. setList resets it to 0, and setSelectId and
     * notifySelectItem update it so the previous chip can be redrawn as unselected.
     */
    private int lastSelectPosition;

    public DiarySubListFilterRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DiarySubListFilterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiarySubListFilterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Created by the first setList call and null before it, which is why most public methods check
     * it.
     */
    private ParallelFilterAdapter filterAdapter;
    /**
     * Finds the first bean whose id matches and records its index. If nothing matches,
     * lastSelectPosition keeps its old value, so everything is redrawn rather than just two rows.
     */
    public void setSelectId(String id) {
        if(filterAdapter == null)return;
        filterAdapter.setSelectId(id);
        List<DiarySubListFilterListBean> list = filterAdapter.getList();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(id, list.get(i).getId())) {
                lastSelectPosition = i;
                break;
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    public List<DiarySubListFilterListBean> getList() {
        if(filterAdapter == null){
            return null;
        }
        return filterAdapter.getList();
    }

    /**
     * Copies the id and name of the bean at position into the adapter. The segCode is copied only
     * when it is non-empty, so an earlier segCode stays when the new bean has none. It then
     * redraws the new row and the previous row, and the same row is notified twice when they are
     * equal. setList must have run first.
     */
    public void notifySelectItem(int position) {
        DiarySubListFilterListBean bean = filterAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        filterAdapter.setSelectId(bean.getId());
        if(!TextUtils.isEmpty(bean.getSegCode())){
            filterAdapter.setSelectSegCode(bean.getSegCode());
        }
        filterAdapter.setSelectName(bean.getName());
        filterAdapter.notifyItemChanged(position);
        filterAdapter.notifyItemChanged(lastSelectPosition);
        lastSelectPosition = position;
    }

    public DiarySubListFilterListBean getItem(int position){
        if(filterAdapter == null){
            return null;
        }
        return filterAdapter.getItem(position);
    }

    /**
     * Holds the current selection separately from the list, so a selection survives rebinding and
     * is matched by id rather than by position.
     */
    private class ParallelFilterAdapter extends BaseAdapter<ViewHolder> {
        private String selectId;
        private String selectName;
        private String selectSegCode;

        ParallelFilterAdapter(List<DiarySubListFilterListBean> list) {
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
        public void onBindHolder(ViewHolder holder, int position) {
            DiarySubListFilterListBean bean = getItem(position);
            RoundTextView rt = (RoundTextView)holder.itemView;
            rt.setText(bean.getName());
            // Applied on every bind, so it overrides the 13sp set when the chip was created.
            rt.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            // An empty selectId highlights no chip, which is the state setList leaves behind when
            // it replaces the data.
            if(!TextUtils.isEmpty(selectId)&&selectId.equals(bean.getId())){
                selectId = bean.getId();
                rt.setFillColor(Color.parseColor("#1499FF"));
                rt.setTextColor(Color.WHITE);
            }else{
                rt.setFillColor(Color.parseColor("#F5F5FA"));
                rt.setTextColor(Color.BLACK);
            }
            // selectName is refreshed from the matching bean only when that chip is bound, so
            // after setSelectId the name follows once the redraw has happened.
            if(bean.getId().equals(selectId)){
                selectName = bean.getName();
            }
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each item view is the RoundTextView itself, with wrap-content size, rounded corners,
            // padding and no border, which the bind step then casts back from itemView.
            RoundTextView rt = new RoundTextView(getContext());
            LayoutParams layParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rt.setLayoutParams(layParams);
            rt.setRoundCorner(getResources().getDimensionPixelOffset(R.dimen.sun_14));
            int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_15);
            int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_7);
            rt.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
            rt.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            rt.setBorderColor(Color.TRANSPARENT);
            rt.setBorderWid(0F);
            return new ViewHolder(rt);
        }
    }
    /**
     * Spaces chips by the same dimen in both directions. It lays them out in horizontal rows of at
     * most five, centres each one, and disables scrolling in the layout manager.
     */
    private void init(Context context) {
        int dp = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        addItemDecoration(new SpacingItemDecoration(dp, dp));
        setLayoutManager(ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(5)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build());

    }

    /*
      设置数据显示
     */
    @Override
    public void setList(List<DiarySubListFilterListBean> list) {
        // The first call creates and attaches the adapter. Later calls clear only the selected id
        // and swap the list, so selectName and selectSegCode keep their earlier values until the
        // next selection or bind.
        lastSelectPosition = 0;
        if (filterAdapter == null) {
            filterAdapter = new ParallelFilterAdapter(list);
            setAdapter(filterAdapter);
        } else {
            filterAdapter.setSelectId("");
            filterAdapter.setSelectId("");
            filterAdapter.setList(list);
            filterAdapter.notifyDataSetChanged();
        }
    }
    /**
     * @return 获取选中的ID
     */
    public String getSelectId() {
        // Returns null until setList has created the adapter, and the same holds for getSegCode
        // and getSelectName.
        return filterAdapter == null ? null : filterAdapter.getSelectId();
    }

    /**
     * @return 获取选中segCode
     */
    public String getSegCode() {
        return filterAdapter == null ? null : filterAdapter.getSegCode();
    }

    public String getSelectName() {
        return filterAdapter == null ? null : filterAdapter.getSelectName();
    }
}
