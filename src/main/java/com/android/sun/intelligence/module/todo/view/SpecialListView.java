/*
 * Lists SpecialListBean records in a vertical RecyclerView, each row showing person name, ID card,
 * certificate number, work type name and expiry date. Each constructor calls init for a
 * LinearLayoutManager and a bottom gap under every row. setList attaches an adapter on its first
 * call and later only swaps its list and redraws. The adapter keeps the caller's list by reference
 * and fills each row from it in onBindViewHolder.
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
import com.android.sun.intelligence.module.todo.bean.SpecialListBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.NoScrollRecyclerView;

import java.util.List;

public class SpecialListView extends NoScrollRecyclerView<SpecialListBean> {
    private ReportAdapter reportAdapter;

    public SpecialListView(Context context) {
        super(context);
        init(context);
    }

    public SpecialListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Run by all three constructors so each gets the same vertical layout and spacing.
     */
    private void init(Context context){
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of R.dimen.sun_15 pixels under every row, including the last
                // one.
                outRect.set(0,0,0,SpecialListView.this.getResources().getDimensionPixelOffset(R.dimen.sun_15));
            }
        });
    }

    @Override
    public void setList(List<SpecialListBean> list) {
        // Only the first call creates and attaches the adapter; the view keeps that one adapter
        // from then on.
        if (reportAdapter==null){
            reportAdapter=new ReportAdapter(list);
            setAdapter(reportAdapter);
        }else {
            // The adapter holds the caller's list as passed, and the full notify redraws every
            // visible row.
            reportAdapter.setList(list);
            reportAdapter.notifyDataSetChanged();
        }
    }
    private class SpecialHolder extends BaseRecyclerView.ViewHolder{
        private TextView personNameTV;
        private TextView idCardTV;
        private TextView certificateTV;
        private TextView workTypeTV;
        private TextView expiryDateTV;
        public SpecialHolder(View itemView) {
            super(itemView);
            personNameTV= (TextView) itemView.findViewById(R.id.id_special_person_name);
            idCardTV= (TextView) itemView.findViewById(R.id.id_special_id_card);
            certificateTV= (TextView) itemView.findViewById(R.id.id_special_certificate_number);
            workTypeTV= (TextView) itemView.findViewById(R.id.id_special_workType_name);
            expiryDateTV= (TextView) itemView.findViewById(R.id.id_special_expiry_date);
        }
    }
    private class ReportAdapter extends RecyclerView.Adapter<SpecialHolder>{
        /**
         * The caller's list itself; rows follow changes to it only after a notify.
         */
        private List<SpecialListBean> list;
        private LayoutInflater inflater;
        ReportAdapter(List<SpecialListBean> list){
            this.list=list;
            inflater=LayoutInflater.from(getContext());
        }

        public void setList(List<SpecialListBean> list) {
            this.list = list;
        }

        public SpecialListBean getItem(int position){
            // No bounds check: a position outside the list throws.
            return list.get(position);
        }
        @Override
        public SpecialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SpecialHolder(inflater.inflate(R.layout.list_item_special_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(SpecialHolder holder, int position) {
            SpecialListBean specialListBean=getItem(position);
            // A null bean returns early, so the holder keeps the texts from its last bind.
            if(specialListBean==null){
                return;
            }
            // Name and ID card are cleared when empty. The labelled fields below always
            // get at least their label.
            if(!TextUtils.isEmpty(specialListBean.getName())){
                holder.personNameTV.setText(specialListBean.getName());
            }else {
                holder.personNameTV.setText("");
            }
            if (!TextUtils.isEmpty(specialListBean.getIdCard())){
                holder.idCardTV.setText(specialListBean.getIdCard());
            }else {
                holder.idCardTV.setText("");
            }
            if (!TextUtils.isEmpty(specialListBean.getCertificateNumber())){
                // Each labelled field is its fixed label, two spaces, then the value; an empty
                // value leaves just the label.
                holder.certificateTV.setText("操作证号:  "+specialListBean.getCertificateNumber());
            }else {
                holder.certificateTV.setText("操作证号:  ");
            }
            if (!TextUtils.isEmpty(specialListBean.getWorkTypeName())){
                holder.workTypeTV.setText("工种:  "+specialListBean.getWorkTypeName());
            }else {
                holder.workTypeTV.setText("工种:  ");
            }
            if (!TextUtils.isEmpty(specialListBean.getExpiryDateFmt())){
                holder.expiryDateTV.setText("有效期:  "+specialListBean.getExpiryDateFmt());
            }else {
                holder.expiryDateTV.setText("有效期:  ");
            }
        }

        @Override
        public int getItemCount() {
            // Row count is read from the current list each time, so it follows setList at once.
            return ListUtils.getCount(list);
        }
    }
}
