/*
 * Lists ReportListBean records in a vertical RecyclerView, each row showing type name, name,
 * specification, entry date, check company and expiry date. Each constructor calls init, which
 * sets a LinearLayoutManager and adds a bottom gap under every row. setList creates the adapter on
 * its first call; after that it swaps in the new list and redraws everything. The adapter keeps
 * the caller's list by reference and binds each row from it in onBindViewHolder.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.todo.bean.ReportListBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.NoScrollRecyclerView;

import java.util.List;

public class ReportListView extends NoScrollRecyclerView<ReportListBean> {
    private ReportAdapter reportAdapter;

    public ReportListView(Context context) {
        super(context);
        init(context);
    }

    public ReportListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Shared by all three constructors so the view gets the same layout manager and spacing
     * however it is created.
     */
    private void init(Context context){
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the last one included, gets a bottom gap of R.dimen.sun_15 pixels and
                // no other offset.
                outRect.set(0,0,0,ReportListView.this.getResources().getDimensionPixelOffset(R.dimen.sun_15));
            }
        });
    }

    @Override
    public void setList(List<ReportListBean> list) {
        // First call builds and attaches the adapter; later calls reuse it, so the view keeps a
        // single adapter.
        if (reportAdapter==null){
            reportAdapter=new ReportAdapter(list);
            setAdapter(reportAdapter);
        }else {
            // The adapter takes the new list itself, not a copy, and the full notify rebinds every
            // visible row.
            reportAdapter.setList(list);
            reportAdapter.notifyDataSetChanged();
        }
    }
    private class ReportHolder extends BaseRecyclerView.ViewHolder{
        private TextView typeNameTV;
        private TextView nameTV;
        private TextView specificationTV;
        private TextView inputDateTV;
        private TextView checkCompanyTV;
        private TextView expiryDateTV;
        public ReportHolder(View itemView) {
            super(itemView);
            typeNameTV= (TextView) itemView.findViewById(R.id.id_report_type_name);
            nameTV= (TextView) itemView.findViewById(R.id.id_report_name);
            specificationTV= (TextView) itemView.findViewById(R.id.id_report_specification);
            inputDateTV= (TextView) itemView.findViewById(R.id.id_report_input_date);
            checkCompanyTV= (TextView) itemView.findViewById(R.id.id_report_check_company);
            expiryDateTV= (TextView) itemView.findViewById(R.id.id_report_expiry_date);
        }


    }
    private class ReportAdapter extends RecyclerView.Adapter<ReportHolder>{
        /**
         * The caller's list; edits made to it afterwards show only after the next notify.
         */
        private List<ReportListBean> list;
        private LayoutInflater inflater;
        ReportAdapter(List<ReportListBean> list){
            this.list=list;
            inflater=LayoutInflater.from(getContext());
        }

        public void setList(List<ReportListBean> list) {
            this.list = list;
        }

        public ReportListBean getItem(int position){
            // No bounds check: a position outside the list throws.
            return list.get(position);
        }

        @Override
        public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReportHolder(inflater.inflate(R.layout.list_item_report_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(ReportHolder holder, int position) {
            ReportListBean report=getItem(position);
            // A null bean returns early, so the holder keeps the texts from its last bind.
            if(report==null){
                return;
            }
            // Type and name are cleared when empty. The labelled fields below are always
            // written, with just the label when the value is empty.
            if(!TextUtils.isEmpty(report.getTypeName())){
                holder.typeNameTV.setText(report.getTypeName());
            }else {
                holder.typeNameTV.setText("");
            }
            if(!TextUtils.isEmpty(report.getName())){
                holder.nameTV.setText(report.getName());
            }else {
                holder.nameTV.setText("");
            }
            if (!TextUtils.isEmpty(report.getSpecification())){
                // Labelled fields read as the label, two spaces and the value, e.g. label plus "X"
                // gives the label followed by "  X".
                holder.specificationTV.setText("型号规格:  "+report.getSpecification());
            }else {
                holder.specificationTV.setText("型号规格:  ");
            }
            if (!TextUtils.isEmpty(report.getEquipmentIdEntryDateFmt())){
                holder.inputDateTV.setText("进场日期:  "+report.getEquipmentIdEntryDateFmt());
            }else {
                holder.inputDateTV.setText("进场日期:  ");
            }
            if (!TextUtils.isEmpty(report.getCheckCompany())){
                holder.checkCompanyTV.setText("检验单位:  "+report.getCheckCompany());
            }else {
                holder.checkCompanyTV.setText("检验单位:  ");
            }
            if (!TextUtils.isEmpty(report.getExpiryDateFmt())){
                holder.expiryDateTV.setText("有效期:  "+report.getExpiryDateFmt());
            }else {
                holder.expiryDateTV.setText("有效期:  ");
            }
        }

        @Override
        public int getItemCount() {
            // Row count is taken from the adapter's current list on every call, so it changes as
            // soon as setList swaps the list.
            return ListUtils.getCount(list);
        }
    }
}
