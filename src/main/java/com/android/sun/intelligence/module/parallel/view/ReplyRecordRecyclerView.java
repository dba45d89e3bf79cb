/*
 * Lists reply records. Each row shows the reply text, then either a nested image strip or an
 * empty-image note, then the reply time. setList builds the adapter on its first call, and later
 * calls swap the new list into that adapter and redraw every row. Tapping an image opens
 * LargeImageActivity on the reply's full attachment list at the tapped index. That call casts the
 * view's context to Activity, so the view must be hosted directly in an Activity.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.parallel.activity.LargeImageActivity;
import com.android.sun.intelligence.module.parallel.bean.ReplyBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ReplyRecordRecyclerView extends BaseRefreshRecyclerView<ReplyBean> {
    public ReplyRecordRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ReplyRecordRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyRecordRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The default LinearLayoutManager lays rows out vertically, from top to bottom.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setList(List<ReplyBean> list) {
        // The first list creates and attaches the adapter. Later lists go to the same adapter, and
        // every row is redrawn.
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(list);
            setAdapter(recordAdapter);
        } else {
            recordAdapter.setList(list);
            recordAdapter.notifyDataSetChanged();
        }
    }

    private RecordAdapter recordAdapter;

    private class RecordAdapter extends BaseAdapter<RecordHolder> {

        public RecordAdapter(List<ReplyBean> list) {
            super(list);
        }

        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(ReplyRecordRecyclerView.this.getView(R.layout.item_reply_record_layout, parent),
                    ReplyRecordRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            final ReplyBean replyBean = getItem(position);
            // When the entry is null, the recycled row keeps whatever it showed before.
            if (replyBean == null)
                return;

            holder.contentTV.setText(StringUtils.format("回复内容：%s", replyBean.getAnswerContent()));

            // A null or empty attachment list hides the image strip and shows the empty note. The
            // strip's list is replaced only when there are images.
            if (ListUtils.isEmpty(replyBean.getAttaList())) {
                holder.addImageRV.setVisibility(View.GONE);
                holder.imageEmptyTV.setVisibility(View.VISIBLE);
            } else {
                holder.addImageRV.setVisibility(View.VISIBLE);
                holder.imageEmptyTV.setVisibility(View.GONE);
                holder.addImageRV.setList(replyBean.getAttaList());
            }
            holder.timeTV.setText(StringUtils.format("回复时间：%s", replyBean.getCreateDateFmt()));
            // A new listener is set on every bind and captures this row's bean, so a recycled row
            // opens the images of the bean it shows now. The cast needs getAttaList to hold an
            // ArrayList instance.
            holder.addImageRV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position reported by the nested image strip becomes the start index in
                    // the large-image screen.
                    LargeImageActivity.enter((Activity) ReplyRecordRecyclerView.this.getContext(),
                            (ArrayList) replyBean.getAttaList(), false, position, -1);
                }
            });
        }
    }

    private class RecordHolder extends ViewHolder {
        TextView contentTV;//回复内容
        TextView imageEmptyTV;//图片为空
        AddImageRecyclerView addImageRV;//图片集合
        TextView timeTV;//创建时间

        RecordHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            // Views are found through the holder's findViewById helper, using ids from the reply
            // row and from the shared live-photo block.
            contentTV = (TextView) findViewById(R.id.item_reply_record_contentTV);
            imageEmptyTV = (TextView) findViewById(R.id.common_live_photo_emptyTV);
            addImageRV = (AddImageRecyclerView) findViewById(R.id.common_live_photo_addImageRV);
            timeTV = (TextView) findViewById(R.id.item_reply_record_timeTV);
            // Runs once per holder, before any bind sets images on the strip.
            addImageRV.setControlResId(0);
        }
    }
}
