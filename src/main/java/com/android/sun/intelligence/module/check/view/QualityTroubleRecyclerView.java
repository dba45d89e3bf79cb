/*
 * A trouble-record list whose adapter puts a header of inspection details at position 0 and
 * inserts text separator rows among the records. A null item becomes the "others' records"
 * separator, and an item with an empty id becomes the "my records" separator. The host supplies
 * the details bean, the status-to-icon map and the manage permission before binding, and receives
 * add-record taps through OnAddRecordClickListener. otherSeparateIndex holds the position of the
 * others' separator from the last time it was bound.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.bean.CheckRecordBean;

import java.util.HashMap;
import java.util.List;

/**
 * 显示隐患列表
 */
public class QualityTroubleRecyclerView extends TroubleListRecyclerView {

    private CheckDetailsBean detailBean;
    /** 状态到图片资源的映射表 */
    private HashMap<Integer, Integer> arrangeStateMap;
    /** 他人记录分割行的索引 */
    private int otherSeparateIndex = -1;
    /** 是否有管理权限 */
    private boolean isCanManager;
    private TroubleAdapter troubleAdapter;

    public void setArrangeStateMap(HashMap<Integer, Integer> arrangeStateMap) {
        this.arrangeStateMap = arrangeStateMap;
    }

    public HashMap<Integer, Integer> getArrangeStateMap() {
        return arrangeStateMap;
    }

    public boolean isCanManager() {
        return isCanManager;
    }

    public int getOtherSeparateIndex() {
        return otherSeparateIndex;
    }

    public void setCanManager(boolean canManager) {
        isCanManager = canManager;
    }

    public CheckDetailsBean getCheckDetailsBean() {
        return detailBean;
    }

    public void setDetailsBean(CheckDetailsBean detailBean) {
        this.detailBean = detailBean;
    }

    public QualityTroubleRecyclerView(Context context) {
        super(context);
    }

    public QualityTroubleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setAdapterList(List<CheckRecordBean> recordBeanList) {
        if (troubleAdapter == null) {
            troubleAdapter = new TroubleAdapter(recordBeanList);
            setAdapter(troubleAdapter);
        } else {
            troubleAdapter.setList(recordBeanList);
            troubleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public CheckRecordBean getItem(int position) {
        return troubleAdapter.getItem(position);
    }

    private class TroubleAdapter extends RecordAdapter {
        /** 最顶部的info信息 */
        private final int TYPE_TOP_DETAILS = 1;
        private final int TYPE_MY_RECORD_TAG = 3;
        private final int TYPE_OTHER_RECORD_TAG = 4;

        TroubleAdapter(List<CheckRecordBean> list) {
            super(list);
        }

        @Override
        public int getItemViewType(int position) {
            CheckRecordBean recordBean = getItem(position);
            if(position == 0){
                return TYPE_TOP_DETAILS;
            }
            //空项为他人记录的分割行
            if(recordBean == null){
                return TYPE_OTHER_RECORD_TAG;
            }
            if (TextUtils.isEmpty(recordBean.getId())) {
                return TYPE_MY_RECORD_TAG;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TOP_DETAILS) {
                return new RecordViewHolder(getView(R.layout.item_quality_check_details_top_layout, parent) , QualityTroubleRecyclerView.this, true);
            }
            // Both separator types share one plain TextView of height sun_43; the text set here is
            // replaced in onBindViewHolder according to the actual type.
            if (viewType == TYPE_MY_RECORD_TAG || viewType == TYPE_OTHER_RECORD_TAG) {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.sun_43)));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setBackgroundResource(R.drawable.item_background_bottom);
                textView.setText("他人记录");
                return new RecordViewHolder(textView, QualityTroubleRecyclerView.this);
            }

            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public CheckRecordBean getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public void onBindViewHolder(RecordViewHolder viewHolder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_TOP_DETAILS) {
                showTopItem(viewHolder);
            } else if(viewType == TYPE_MY_RECORD_TAG || viewType == TYPE_OTHER_RECORD_TAG) {
                TextView tv = (TextView) viewHolder.itemView;
                tv.setText(viewType == TYPE_MY_RECORD_TAG ? "我的记录" : "他人记录");
                if(viewType == TYPE_OTHER_RECORD_TAG){
                    // Recording the position at bind time means the value reflects only the
                    // separator rows that have been laid out.
                    otherSeparateIndex = position;
                }
            } else {
                super.onBindViewHolder(viewHolder, position);
            }
        }

        private void showTopItem(RecordViewHolder viewHolder) {
            // Nothing is filled in until setDetailsBean has been called.
            if(detailBean == null){
                return;
            }
            // The map value is unboxed into a resource id, so the map must be set and hold an
            // entry for the details status.
            viewHolder.checkStateIV.setImageResource(getArrangeStateMap().get(detailBean.getStatus()));
            viewHolder.checkNameSV.setResultText(detailBean.getCheckName() + detailBean.getCheckNum());
            viewHolder.checkTypeSV.setResultText(detailBean.getCheckTypeName());
            viewHolder.planDataSV.setResultText(detailBean.getDateStr());
            viewHolder.planTimeSV.setResultText(detailBean.getPlanDateFmt());
            viewHolder.checkObjectSV.setResultText(detailBean.getCheckOrgNames());
            viewHolder.checkFormSV.setResultText(detailBean.getCheckModelName());
            viewHolder.checkInitiatorSV.setResultText(detailBean.getCreterName());
            viewHolder.checkLeaderSV.setResultText(detailBean.getGroupLeaderName());
            viewHolder.checkStaffSV.setResultText(detailBean.getCheckUserNames());
            viewHolder.checkContentSV.setResultText(detailBean.getSegmentNames());
            //点击添加隐患记录
            if(isCanManager){
                viewHolder.addRecordBtn.setVisibility(View.VISIBLE);
            }else {
                viewHolder.addRecordBtn.setVisibility(View.GONE);
            }
            viewHolder.addRecordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onAddRecordClickListener != null){
                        onAddRecordClickListener.onAddRecord(view);
                    }
                }
            });
        }

    }
    
    private OnAddRecordClickListener onAddRecordClickListener;
    public interface OnAddRecordClickListener {
        void onAddRecord(View v);
    }

    public void setOnAddRecordClickListener(OnAddRecordClickListener onAddRecordClickListener) {
        this.onAddRecordClickListener = onAddRecordClickListener;
    }
}
