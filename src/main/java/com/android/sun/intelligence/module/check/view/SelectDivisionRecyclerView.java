/*
 * Shows the chosen divisions as a horizontal row of labels, backed by the view's own selectList.
 * addItem and removeItem change that list and then pass it to setList, which creates and attaches
 * a DivisionAdapter on the first call and afterwards hands the adapter the list and calls
 * notifyDataSetChanged. clear and removeAll change the list without refreshing, so a later
 * setList, addItem or removeItem call is needed before the screen matches it. getList returns
 * selectList itself, not a copy.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.check.bean.DivisionBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectDivisionRecyclerView extends BaseRecyclerView<DivisionBean> {

    private DivisionAdapter divisionAdapter;
    /**
     * The list of picked divisions; every change made through addItem or removeItem is followed by
     * passing this same instance to setList.
     */
    private ArrayList<DivisionBean> selectList = new ArrayList<>();

    public SelectDivisionRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SelectDivisionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectDivisionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Horizontal and not reversed, so labels appear left to right in list order.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final int horizontalDimen = getResources().getDimensionPixelOffset(R.dimen.sun_6);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Each item gets sun_6 on both its left and right, so two neighbouring labels end
                // up twice that distance apart.
                outRect.set(horizontalDimen, 0, horizontalDimen, 0);
            }
        });
    }

    public void addItem(DivisionBean divisionBean) {
        // contains compares with DivisionBean equality, so adding an equal division again changes
        // nothing and does not refresh.
        if (selectList.contains(divisionBean)) return;
        selectList.add(divisionBean);
        setList(selectList);
    }

    public ArrayList<DivisionBean> getList(){
        return selectList;
    }

    public void clear() {
        // The adapter is not notified here.
        selectList.clear();
    }

    public void removeAll(List<DivisionBean> selectedList) {
        // Returns early when ListUtils.isEmpty reports selectedList empty; like clear, it never
        // refreshes the adapter.
        if (ListUtils.isEmpty(selectedList)) return;
        selectList.removeAll(selectedList);
    }

    public void removeItem(DivisionBean divisionBean) {
        // Removes the first equal entry, and refreshes even if nothing matched.
        selectList.remove(divisionBean);
        setList(selectList);
    }

    /**
     * Binds each division's name into the row layout, whose root view is cast to
     * SelectLabelTextView.
     */
    private class DivisionAdapter extends BaseAdapter<ViewHolder> {
        private int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_15);
        private int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_10);

        DivisionAdapter(List<DivisionBean> list) {
            super(list, false);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            DivisionBean divisionBean = getItem(position);
            // A null item returns early, so a recycled label keeps the text it showed before.
            if (divisionBean == null) return;
            SelectLabelTextView textView = (SelectLabelTextView) holder.itemView;
            textView.setText(divisionBean.getName());
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getView(R.layout.common_round_delete_textview_layout, parent));
        }
    }

    @Override
    public void setList(List<DivisionBean> list) {
        // The adapter is created once, on the first call; later calls reuse it.
        if (divisionAdapter == null) {
            divisionAdapter = new DivisionAdapter(list);
            setAdapter(divisionAdapter);
        } else {
            divisionAdapter.setList(list);
            divisionAdapter.notifyDataSetChanged();
        }
    }
}
