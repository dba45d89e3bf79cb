/*
 * Shows history records as a vertical, refreshable list with one card per HistoryRecordBean.
 * setList builds RecordAdapter on the first call; on later calls it swaps the adapter's list and
 * redraws every row, then passes the list on to the base class. Each bind fills a RecordHolder
 * from one bean: the text content, the photo list or its empty label, the drawing-location entry
 * or its empty label, a status icon and the record time. isOtherRectify is read only at bind time,
 * so changing it affects only rows bound afterwards.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.annotate.Annotate;
import com.android.sun.intelligence.module.parallel.activity.LargeImageActivity;
import com.android.sun.intelligence.module.parallel.bean.HistoryRecordBean;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordRecyclerView extends BaseRefreshRecyclerView<HistoryRecordBean> {
    private RecordAdapter recordAdapter;
    /**
     * When true, rows leave out the check-content line and hide the drawing-location entry;
     * onBindViewHolder is the only reader.
     */
    private boolean isOtherRectify;

    public boolean isOtherRectify() {
        return isOtherRectify;
    }

    public void setOtherRectify(boolean otherRectify) {
        isOtherRectify = otherRectify;
    }

    public HistoryRecordRecyclerView(Context context) {
        super(context);
    }

    public HistoryRecordRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryRecordRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Set once during init, so the rows stack one per line before any setList call attaches an
        // adapter.
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * @param list 历史记录列表数据
     */
    @Override
    public void setList(List<HistoryRecordBean> list) {
        // The adapter is created lazily, so the view has no adapter until the first setList.
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(list);
            setAdapter(recordAdapter);
        } else {
            recordAdapter.setList(list);
            // A full refresh is used because the new list may differ from the old one in size and
            // order.
            recordAdapter.notifyDataSetChanged();
        }
        super.setList(list);
    }

    private class RecordAdapter extends BaseRefreshRecyclerView<HistoryRecordBean>.BaseAdapter<RecordHolder> {
        RecordAdapter(List<HistoryRecordBean> list) {
            super(list);
        }

        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout is inflated through the outer view's getView, and the holder also
            // receives this view for the base ViewHolder.
            return new RecordHolder(HistoryRecordRecyclerView.this.getView(R.layout.item_history_record_layout, parent),
                    HistoryRecordRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            final HistoryRecordBean recordBean = getItem(position);
            // The check text comes from ParallelUtil.getCheckContent, which is given the entered
            // actual value and the record; its format is decided there.
            String result = ParallelUtil.getCheckContent(recordBean.getEnterActualValue(),
                    recordBean.getRecord());
            // A null or empty result becomes "无", so with an empty result the text reads "检查内容：无"
            // followed by the description line.
            if (TextUtils.isEmpty(result)) result = "无";
            // 是否为整改记录
            String content = !isOtherRectify ? "检查内容：" + result + "\n" : "";
            // The description is always appended; a null comment becomes the text "null" through
            // Java string concatenation.
            content += "问题描述：" + recordBean.getComment();
            holder.contentTV.setText(content);
            // Both visibilities are set in each branch because recycled holders keep the state of
            // their previous item, so exactly one of the photo label and the photo list ends up
            // visible.
            if (ListUtils.isEmpty(recordBean.getAttaList())) {
                holder.photoEmptyTV.setVisibility(View.VISIBLE);
                holder.addImageRV.setVisibility(View.GONE);
            } else {
                holder.photoEmptyTV.setVisibility(View.GONE);
                holder.addImageRV.setVisibility(View.VISIBLE);
                holder.addImageRV.setList(recordBean.getAttaList());
            }
            // The drawing location follows the same pairing: a null or empty position string shows
            // the empty label.
            if (TextUtils.isEmpty(recordBean.getDrawingPosition())) {
                holder.drawingEmptyTV.setVisibility(View.VISIBLE);
                holder.drawingView.setVisibility(View.GONE);
            } else {
                holder.drawingEmptyTV.setVisibility(View.GONE);
                holder.drawingView.setVisibility(View.VISIBLE);
            }
            // The status must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException for anything else, including null.
            ParallelUtil.setCheckState(holder.stateIV, Integer.parseInt(recordBean.getStatus()));
            holder.recordTimeTV.setText(StringUtils.format("记录时间：%s", recordBean.getCreateDateFmt()));
            // 是否为整改详情记录
            holder.drawingVG.setVisibility(!isOtherRectify ? View.VISIBLE : View.GONE);
            // Listeners are attached again on every bind so they capture this row's bean rather
            // than the bean a recycled holder showed before.
            holder.addImageRV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // At runtime the context must be an Activity and the attachment list an
                    // ArrayList, otherwise the casts throw ClassCastException.
                    LargeImageActivity.enter((Activity) getContext(),
                            (ArrayList) recordBean.getAttaList(),
                            false, position, -1 );
                }
            });
            holder.drawingVG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the annotate screen for this record's drawing position, with annotated
                    // mode and image annotations switched on.
                    Annotate.with((Activity) v.getContext())
                            .setDrawingId(recordBean.getDrawingPosition())
                            .setAnnotated(true)
                            .setIsShowImgAnnotate(true)
                            .startActivity();
                }
            });
        }
    }

    private class RecordHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView contentTV = findViewById(R.id.item_history_record_contentTV);
        TextView photoEmptyTV = findViewById(R.id.common_live_photo_emptyTV);
        // 现场照片列表
        AddImageRecyclerView addImageRV = findViewById(R.id.common_live_photo_addImageRV);
        // 状态图片
        ImageView stateIV = findViewById(R.id.item_history_record_stateIV);
        View drawingView = findViewById(R.id.common_drawing_location_iconLayout);
        TextView drawingEmptyTV = findViewById(R.id.common_drawing_location_drawingEmptyTV);
        TextView recordTimeTV = findViewById(R.id.item_history_record_timeTV);
        // 图纸详情入口
        ViewGroup drawingVG = findViewById(R.id.item_history_record_drawingLocationLayout);

        RecordHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            // Field initializers run right after super returns and before this line, so addImageRV
            // has already been looked up when it is configured here.
            addImageRV.setControlResId(0);
        }
    }
}
