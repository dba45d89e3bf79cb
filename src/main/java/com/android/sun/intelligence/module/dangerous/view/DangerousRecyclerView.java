/*
 * Shows a swipe-enabled vertical list of inspection records. Each row shows the project name, an
 * inspector line, a time-range line and a coloured state label. setList creates the adapter on its
 * first call and afterwards reuses it, then always passes the same list to the base class's
 * setList as well. The adapter's bind step builds the two-line inspector and time text. It then
 * maps the numeric state to a label and a colour.
 */
package com.android.sun.intelligence.module.dangerous.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.dangerous.bean.DangerousBean;
import com.android.sun.intelligence.view.AttributeTextView;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class DangerousRecyclerView extends BaseRefreshRecyclerView<DangerousBean> {

    public DangerousRecyclerView(Context context) {
        super(context);
    }

    public DangerousRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DangerousRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the base setup first, then turns on swiping and a vertical layout on top of it.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        setSwipeEnable(true);
        setLayoutManager(new LinearLayoutManager(context));
    }

    private InspectionAdapter inspectionAdapter;

    @Override
    public void setList(List<DangerousBean> list) {
        if (inspectionAdapter == null) {
            inspectionAdapter = new InspectionAdapter(list);
            setAdapter(inspectionAdapter);
        } else {
            inspectionAdapter.setList(list);
            inspectionAdapter.notifyDataSetChanged();
        }
        // Runs after the adapter has its data, so the base class receives the same list the rows
        // are drawn from.
        super.setList(list);
    }

    /**
     * Throws a NullPointerException before the first setList call, because the adapter is only
     * created there.
     */
    public List<DangerousBean> getList() {
        return inspectionAdapter.getList();
    }

    private class InspectionAdapter extends BaseRefreshRecyclerView<DangerousBean>.BaseAdapter<InspectionViewHolder> {

        InspectionAdapter(List<DangerousBean> list) {
            super(list);
        }

        /**
         * Both labels are always written, even when a value is missing. The time range is added
         * only when both the begin and end strings are present, e.g. begin A and end B give
         * "巡查时间：A至B". If either is missing, the line ends right after its label. The builder
         * itself is returned as the CharSequence.
         */
        private CharSequence getCrateNameAndTimeInfo(DangerousBean itemBean) {
            StringBuilder stringBuilder = new StringBuilder();
            // 检查人
            stringBuilder.append("巡查人：");
            if (!TextUtils.isEmpty(itemBean.getCheckUserName())) {
                stringBuilder.append(itemBean.getCheckUserName());
            }
            stringBuilder.append("\n");

            // 检查时间
            stringBuilder.append("巡查时间：");
            if (!TextUtils.isEmpty(itemBean.getCheckBeginTimeFmt()) &&
                    !TextUtils.isEmpty(itemBean.getCheckEndTimeFmt())) {
                stringBuilder.append(itemBean.getCheckBeginTimeFmt());
                stringBuilder.append("至");
                stringBuilder.append(itemBean.getCheckEndTimeFmt());
            }
            return stringBuilder;
        }

        @Override
        public InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The outer view is passed to the holder, because the base ViewHolder constructor
            // requires the recycler view as well as the item view.
            return new InspectionViewHolder(DangerousRecyclerView.this.getView(R.layout.item_dangerous_list_layout, parent), DangerousRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(InspectionViewHolder holder, int position) {
            final DangerousBean itemBean = getItem(position);
            // A null item returns early, so a recycled row keeps its earlier contents.
            if (itemBean == null) {
                return;
            }

            holder.inspectionNameTV.setText(itemBean.getHazardousProjectName());
            holder.createNameAndTimeTV.setText(getCrateNameAndTimeInfo(itemBean));
            String inspectionStateStr = "";
            // State 0 is shown as draft ("草稿"). Any other value, negative ones included, is shown
            // as completed ("已完成").
            if (itemBean.getState() == 0) {
                inspectionStateStr = "草稿";
            } else {
                inspectionStateStr = "已完成";
            }
            holder.inspectionStateTV.setText(inspectionStateStr);
            // Blue is the default, and completed rows switch to green. The chosen colour is
            // applied both as the label's fill and as its background.
            int color = getResources().getColor(R.color.blue_ff64B5F6);
            if (!TextUtils.isEmpty(inspectionStateStr)) {
                if (inspectionStateStr.equals("已完成")) {
                    color = getResources().getColor(R.color.blue_ff38BC4E);
                } else if (inspectionStateStr.equals("未完成")) {
                    color = getResources().getColor(R.color.orange_ffFFB300);
                }
            }
            holder.inspectionStateTV.setFillColor(color);
            holder.inspectionStateTV.setBackgroundColor(color);
        }
    }

    private class InspectionViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView inspectionNameTV;
        AttributeTextView createNameAndTimeTV;
        SelectLabelTextView inspectionStateTV;

        /**
         * Views are found through the base ViewHolder's findViewById, once per holder.
         */
        InspectionViewHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            inspectionNameTV = (TextView) findViewById(R.id.item_dangerous_nameTV);
            createNameAndTimeTV = (AttributeTextView) findViewById(R.id.item_daily_inspection_createNameTV);
            inspectionStateTV = (SelectLabelTextView) findViewById(R.id.item_daily_inspection_checkStateTV);
        }
    }
}
