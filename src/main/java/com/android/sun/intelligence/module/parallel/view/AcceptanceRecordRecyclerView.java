/*
 * Shows acceptance records as a vertical refreshable list. Each row gives the lot name, a
 * check-state label whose text and color depend on whether the record has been checked, and a
 * two-line block with the file name and send time. setList builds the adapter on its first call
 * and afterwards swaps the data and notifies, then always hands the list to the base class.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.parallel.bean.AcceptanceRecordBean;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.AttributeTextView;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class AcceptanceRecordRecyclerView extends BaseRefreshRecyclerView<AcceptanceRecordBean> {
    private RecordAdapter recordAdapter;
    public AcceptanceRecordRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AcceptanceRecordRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AcceptanceRecordRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the list is always laid out vertically.
     */
    private void init(Context context){
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setList(List<AcceptanceRecordBean> list){
        // The first call creates and attaches the adapter; later calls reuse it and refresh all
        // rows.
        if(recordAdapter == null){
            recordAdapter = new RecordAdapter(list);
            setAdapter(recordAdapter);
        }else{
            recordAdapter.setList(list);
            recordAdapter.notifyDataSetChanged();
        }
        // Runs on both paths so the base class tracks the same list the adapter shows.
        super.setList(list);
    }

    public List<AcceptanceRecordBean> getList(){
        // Null until setList has been called at least once.
        return recordAdapter == null ? null : recordAdapter.getList();
    }

    /**
     * Looks up the three row views once per inflated row so binding only sets their content.
     */
    private class RecordViewHolder extends BaseRefreshRecyclerView.ViewHolder{

        TextView inspectionLotNameTV;
        SelectLabelTextView checkStateTV;
        AttributeTextView recordInfoTV;

        public RecordViewHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            inspectionLotNameTV = (TextView)findViewById(R.id.item_parallel_inspectionNameTV);
            checkStateTV = (SelectLabelTextView)findViewById(R.id.item_parallel_checkStateRTV);
            recordInfoTV = (AttributeTextView)findViewById(R.id.item_parallel_infoATV);
        }
    }

    private class RecordAdapter extends BaseAdapter<RecordViewHolder>{

        RecordAdapter(List<AcceptanceRecordBean> list) {
            super(list);
        }

        private CharSequence getRecordInfo(AcceptanceRecordBean bean){
            return new StringBuilder().append("质量验收记录表：").append(bean.getFileName()).
                    append("\n").append("发件时间：").append(bean.getUpdateDateFmt()).
                    append("\n");
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates item_parallel_layout and passes this outer view to the holder.
            return new RecordViewHolder(getView(R.layout.item_parallel_layout, parent)
                    , AcceptanceRecordRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            AcceptanceRecordBean bean = getItem(position);
            holder.inspectionLotNameTV.setText(bean.getLotName());
            // A count of 0 shows "未检验" in one color; any other count shows "已验收N次", e.g. 3 gives
            // "已验收3次", in a second color, with fill and background set alike.
            if(bean.getCheckCount() == 0){
                holder.checkStateTV.setText("未检验");
                holder.checkStateTV.setFillColor(Color.parseColor("#89BCF8"));
                holder.checkStateTV.setBackgroundColor(Color.parseColor("#89BCF8"));
            }else{
                holder.checkStateTV.setFillColor(Color.parseColor("#F19D28"));
                holder.checkStateTV.setBackgroundColor(Color.parseColor("#F19D28"));
                holder.checkStateTV.setText(StringUtils.format("已验收%1$d次",bean.getCheckCount()));
            }

            holder.recordInfoTV.setText(getRecordInfo(bean));
        }
    }
}
