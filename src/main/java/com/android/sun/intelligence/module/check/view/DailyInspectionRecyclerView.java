/*
 * Shows daily inspection records as a vertical, swipe-enabled list built on
 * BaseRefreshRecyclerView. setList creates the adapter on its first call, and on later calls swaps
 * the adapter's list and calls notifyDataSetChanged; either way it then passes the same list to
 * the base class. Each row binds the creator, the check name with its number, the creation time,
 * the status text and a status colour from CheckUtils. The unclosed-count and local-change labels
 * are shown only when they apply.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.DailyInspectionBean;
import com.android.sun.intelligence.module.check.utils.CheckUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class DailyInspectionRecyclerView extends BaseRefreshRecyclerView<DailyInspectionBean> {
    public DailyInspectionRecyclerView(Context context) {
        super(context);
    }

    public DailyInspectionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyInspectionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Swipe is turned on and a LinearLayoutManager is set before any list arrives, so rows are
        // laid out one per line.
        setSwipeEnable(true);
        setLayoutManager(new LinearLayoutManager(context));
    }

    private InspectionAdapter inspectionAdapter;

    @Override
    public void setList(List<DailyInspectionBean> list) {
        // The adapter is made on the first call only; later calls keep the same adapter instance
        // and just refresh its data.
        if (inspectionAdapter == null) {
            inspectionAdapter = new InspectionAdapter(list);
            setAdapter(inspectionAdapter);
        } else {
            inspectionAdapter.setList(list);
            inspectionAdapter.notifyDataSetChanged();
        }
        // The base class gets the list only after the adapter has been updated.
        super.setList(list);
    }

    /**
     * Valid only after setList has run, because inspectionAdapter is null until then.
     */
    public List<DailyInspectionBean> getList() {
        return inspectionAdapter.getList();
    }

    private class InspectionAdapter extends BaseAdapter<InspectionViewHolder> {
        InspectionAdapter(List<DailyInspectionBean> list) {
            super(list);
        }

        @Override
        public InspectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InspectionViewHolder(DailyInspectionRecyclerView.this.getView(R.layout.item_daily_inspection_layout, parent), DailyInspectionRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(InspectionViewHolder holder, int position) {
            DailyInspectionBean inspectionBean = getItem(position);
            if (inspectionBean == null) return;
            holder.createNameTV.setText(inspectionBean.getCreterName());
            int unCloseNum = inspectionBean.getUnCloseTroubleNum();
            // A count of 0 hides the label. Any other count is written into the format's %d slot,
            // so 3 shows the sentence with 3 in it.
            if (unCloseNum == 0) {
                holder.unCloseNumTV.setVisibility(View.GONE);
            } else {
                holder.unCloseNumTV.setVisibility(View.VISIBLE);
                holder.unCloseNumTV.setText(StringUtils.format("有%d项未关闭", unCloseNum));
            }
            // Both branches set visibility because holders are recycled; setting only VISIBLE
            // would leave the label showing on a reused row whose record has no local change.
            if(inspectionBean.isLocalChange()){
                holder.localChangeTV.setVisibility(View.VISIBLE);
            }else {
                holder.localChangeTV.setVisibility(View.GONE);
            }
            // Name and number are joined with no separator, so a check name followed by number 5
            // reads as the name with 5 appended.
            holder.inspectionNameTV.setText(String.format("%s%s", inspectionBean.getCheckName(), inspectionBean.getCheckNum()));
            holder.createTimeTV.setText(inspectionBean.getCreateDateFmt());
            holder.inspectionStateTV.setText(inspectionBean.getStatusStr());
            holder.inspectionStateTV.setTextColor(CheckUtils.getInstance().getArrangeStatusColor(inspectionBean.getStatus()));
        }
    }

    /**
     * Looks up its six TextViews once from the inflated item layout, so binding a recycled row
     * only sets text, colour and visibility.
     */
    private class InspectionViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView inspectionNameTV;
        TextView createNameTV;
        TextView createTimeTV;
        TextView unCloseNumTV;
        TextView inspectionStateTV;
        TextView localChangeTV;

        InspectionViewHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            inspectionNameTV = (TextView) findViewById(R.id.item_daily_inspection_nameTV);
            createNameTV = (TextView) findViewById(R.id.item_daily_inspection_createNameTV);
            createTimeTV = (TextView) findViewById(R.id.item_daily_inspection_createTimeTV);
            unCloseNumTV = (TextView) findViewById(R.id.item_daily_inspection_unCloseNumTV);
            inspectionStateTV = (TextView) findViewById(R.id.item_daily_inspection_checkStateTV);
            localChangeTV = (TextView) findViewById(R.id.list_daily_tv_local_change);
        }
    }
}
