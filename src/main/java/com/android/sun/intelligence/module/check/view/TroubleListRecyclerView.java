/*
 * A vertical, refreshable list of check records. Each row shows a thumbnail, the problem text, a
 * result label coloured by the result text, an optional status icon and an optional selection
 * icon. Below these sits a text block whose lines depend on isShowCheck. Callers set the flags and
 * the state map first, because binding reads them each time a row is drawn. The first setList call
 * creates and attaches the adapter, and later calls swap its list and refresh every row. In select
 * mode, binding keeps selectTroubleIdList in step with each bound bean's selected flag, so the
 * list reflects only rows that have been bound since.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.check.bean.CheckRecordBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.view.AttributeTextView;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TroubleListRecyclerView extends BaseRefreshRecyclerView<CheckRecordBean> {
    /**
     * When true, the info block ends with the checker and the check time; when false, with the
     * rectification person and the deadline. It is read only while binding, so a change shows
     * after the next refresh.
     */
    private boolean isShowCheck;
    //隐患列表的状态显示
    private HashMap<Integer, Integer> troubleStateMap;
    /**
     * Also read only while binding; turning it on or off needs setList or another refresh before
     * rows change.
     */
    private boolean isShowSelect;//列表是否显示选择的布局
    /**
     * Ids of the selected beans, filled in by showNormalItem as rows bind. The getter returns this
     * same list object, not a copy.
     */
    private ArrayList<String> selectTroubleIdList = new ArrayList<>();
    private RecordAdapter recordAdapter;

    public TroubleListRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TroubleListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Change animations are turned off, so the full refresh in setAdapterList redraws rows in
     * place without a cross-fade. The cast requires the default item animator to be a
     * SimpleItemAnimator.
     */
    private void init(Context context) {
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Keys are compared with CheckRecordBean.getStatus(); values are drawable resource ids for the
     * status icon. Setting the map does not redraw rows.
     */
    public void setTroubleStateMap(HashMap<Integer, Integer> troubleStateMap) {
        this.troubleStateMap = troubleStateMap;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public HashMap<Integer, Integer> getTroubleStateMap() {
        return troubleStateMap;
    }



    @Override
    public void setList(List<CheckRecordBean> list) {
        // The one-argument form updates only the adapter and leaves the base class list unchanged.
        setList(list, false);
    }

    //修改适配器数据，可同时更新父布局的数据
    public void setList(List<CheckRecordBean> list, boolean isUpdateBaseList) {
        // The adapter is always updated first; the base class list is replaced only when
        // isUpdateBaseList is true.
        setAdapterList(list);
        if (isUpdateBaseList)
            super.setList(list);
    }

    //设置适配器数据，首次调用时创建适配器
    protected void setAdapterList(List<CheckRecordBean> list) {
        // On the first call the adapter is built from the list and attached. On every later call
        // the same adapter gets the new list and a full notifyDataSetChanged.
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(list);
            setAdapter(recordAdapter);
        } else {
            recordAdapter.setList(list);
            recordAdapter.notifyDataSetChanged();
        }
    }

    public List<CheckRecordBean> getList() {
        // Returns null until the first setList call creates the adapter.
        return recordAdapter == null ? null : recordAdapter.getList();
    }

    public ArrayList<String> getSelectTroubleIdList() {
        return selectTroubleIdList;
    }

    public CheckRecordBean getItem(int position) {
        // Must not be called before setList, because recordAdapter stays null until then.
        return recordAdapter.getItem(position);
    }

    class RecordAdapter extends BaseAdapter<RecordViewHolder> {

        RecordAdapter(List<CheckRecordBean> list) {
            super(list);
        }

        /**
         * Builds six labelled lines, each ending in a newline. The first four are object, project,
         * location and check type. With isShowCheck true the last two are checker and check time;
         * otherwise they are rectification person and deadline.
         */
        private String getTroubleInfo(CheckRecordBean b) {
            /*隐患内容*/
            StringBuilder sb = new StringBuilder();
            sb.append("检查对象：").append(b.getSimpleName()).append("\n")
                    .append("所属项目：").append(b.getSsiInfo()).append("\n")
                    .append("隐患部位：").append(b.getPosStr()).append("\n")
                    .append("检查类型：").append(b.getCheckTypeName()).append("\n");
            if (isShowCheck) {
                sb.append("检查人员：").append(b.getCheckUserName()).append("\n")
                        .append("检查时间：").append(b.getCreateDateFmt()).append("\n");
            } else {
                sb.append("整改人员：").append(b.getImproveUserName())
                        .append("\n")
                        .append("整改期限：")
                        .append(b.getImproveDateFmt())
                        .append("\n");
            }
            return sb.toString();
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes false as the last argument, so the holder looks up only the list-row views of
            // item_check_record_layout.
            return new RecordViewHolder(getView(R.layout.item_check_record_layout, parent), TroubleListRecyclerView.this, false);
        }

        @Override
        public void onBindViewHolder(final RecordViewHolder holder, int position) {
            CheckRecordBean recordBean = getItem(position);
            // A null item returns early, leaving the holder's views unchanged.
            if (recordBean == null) {
                return;
            }
            showNormalItem(recordBean, holder);
        }


        private void showNormalItem(CheckRecordBean recordBean, RecordViewHolder holder) {
            // The selection icon is hidden outside select mode, and the id list is then left as it
            // is.
            holder.selectStateIV.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);

            if (isShowSelect) {
                // The contains checks stop duplicate ids and removals of absent ids. For example,
                // a bean with id "a" and selected true binds twice but adds "a" only once; after
                // it is deselected, the next bind removes it.
                if (recordBean.isSelected() && !selectTroubleIdList.contains(recordBean.getId())) {
                    selectTroubleIdList.add(recordBean.getId());
                } else if (!recordBean.isSelected() && selectTroubleIdList.contains(recordBean.getId())) {
                    selectTroubleIdList.remove(recordBean.getId());
                }
                holder.selectStateIV.setSelected(recordBean.isSelected());
            }

            // A null or empty URL skips the loader and shows the default record picture. A failed
            // load falls back to the same picture.
            if (!TextUtils.isEmpty(recordBean.getImageUrl())) {
                BitmapCreator.with(getContext())
                        .imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO)
                        .load(recordBean.getImageUrl())
                        .placeholder(0)
                        .error(R.mipmap.record_pic)
                        .into(holder.troubleIconIV);
            } else {
                holder.troubleIconIV.setImageResource(R.mipmap.record_pic);
            }
            // The view may be absent from the layout; only a delay value of exactly 1 shows the
            // overdue label.
            if (holder.timeOutTV != null) {
                //是否超时整改
                if (recordBean.getDelay() == 1) {
                    holder.timeOutTV.setVisibility(View.VISIBLE);
                } else {
                    holder.timeOutTV.setVisibility(View.GONE);
                }
            }
            if (recordBean.isLocalChange()) {
                holder.localChangeTV.setVisibility(View.VISIBLE);
            } else {
                holder.localChangeTV.setVisibility(View.GONE);
            }
            //问题描述
            holder.troubleNameTV.setText(recordBean.getCheckContent());
            //检查结果
            String result = recordBean.getCheckResultStr();
            // Defaults to the accent colour. "合格" switches it to green and "严重" to red. Any other
            // text, empty or null, keeps the accent colour.
            int resultColor = getResources().getColor(R.color.colorAccent);
            if (!TextUtils.isEmpty(result)) {
                if (result.equals("合格")) {
                    resultColor = getResources().getColor(R.color.text_tips_green);
                } else if (result.equals("严重")) {
                    resultColor = getResources().getColor(R.color.red_ffFB4B30);
                }
            }
            // The same colour is set as both background and fill on the label.
            holder.troubleStateTV.setBackgroundColor(resultColor);
            holder.troubleStateTV.setFillColor(resultColor);
            holder.troubleStateTV.setText(recordBean.getCheckResultStr());

            // The status icon shows only when a map is set and holds an entry for this bean's
            // status; otherwise it is hidden.
            if (troubleStateMap != null) {
                //当前状态是否存在
                Integer resId = troubleStateMap.get(recordBean.getStatus());
                if (resId == null) {
                    holder.checkStateIV.setVisibility(View.GONE);
                } else {
                    holder.checkStateIV.setVisibility(View.VISIBLE);
                    holder.checkStateIV.setImageResource(resId);
                }
            } else {
                holder.checkStateIV.setVisibility(View.GONE);
            }
            //隐患内容
            holder.troubleInfoTV.setText(getTroubleInfo(recordBean));
        }
    }


    /**
     * One holder class serves two layouts. The constructor's flag picks which set of views is
     * looked up, and the fields for the other set stay null.
     */
    class RecordViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView troubleNameTV;
        ImageView checkStateIV;
        ImageView selectStateIV;
        ImageView troubleIconIV;
        TextView timeOutTV;
        SelectLabelTextView troubleStateTV;
        AttributeTextView troubleInfoTV;
        TextView localChangeTV;
        BaseTextShowView checkObjectSV;
        BaseTextShowView checkNameSV;
        BaseTextShowView checkTypeSV;
        BaseTextShowView planDataSV;
        BaseTextShowView planTimeSV;
        BaseTextShowView checkFormSV;
        BaseTextShowView checkInitiatorSV;
        BaseTextShowView checkLeaderSV;
        BaseTextShowView checkStaffSV;
        BaseTextShowView checkContentSV;
        RoundTextView addRecordBtn;

        public RecordViewHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
        }

        public RecordViewHolder(View itemView, BaseRefreshRecyclerView recyclerView, boolean isDetail) {
            super(itemView, recyclerView);
            // In detail mode only the detail views are found, and the initiator and check-content
            // labels get their captions here. The list-row fields, such as troubleNameTV, stay
            // null.
            if (isDetail) {
                checkStateIV = (ImageView) findViewById(R.id.activity_quality_check_details_checkResultIV);
                checkObjectSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkObjectSV);
                checkNameSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkNameSV);
                checkTypeSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkTypeSV);
                planDataSV = (BaseTextShowView) findViewById(R.id.common_check_details_planDateSV);
                planTimeSV = (BaseTextShowView) findViewById(R.id.common_check_details_planTimeSV);
                checkFormSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkFormSV);
                checkInitiatorSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkInitiatorSV);
                checkLeaderSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkTeamLeaderSV);
                checkStaffSV = (BaseTextShowView) findViewById(R.id.common_check_details_checkStaffSV);
                checkContentSV = (BaseTextShowView) findViewById(R.id.activity_quality_check_details_checkContentSV);
                addRecordBtn = (RoundTextView) findViewById(R.id.activity_quality_check_details_addRTV);
                checkInitiatorSV.setShowName(getContext().getString(R.string.initiator));
                checkContentSV.setShowName("检查内容：");
            } else {
                // In list mode the detail fields, such as addRecordBtn, stay null.
                selectStateIV = itemView.findViewById(R.id.item_check_record_selectStateIV);
                troubleIconIV = itemView.findViewById(R.id.item_check_record_troubleIconIV);
                checkStateIV = itemView.findViewById(R.id.item_check_record_checkStateIV);
                troubleNameTV = itemView.findViewById(R.id.item_check_record_troubleNameTV);
                troubleStateTV = itemView.findViewById(R.id.item_check_record_troubleStateRTV);
                troubleInfoTV = itemView.findViewById(R.id.item_check_record_troubleInfoATV);
                timeOutTV = itemView.findViewById(R.id.item_check_record_timeOutTV);
                localChangeTV = itemView.findViewById(R.id.list_tv_local_change);
            }
        }


    }

}
