/*
 * Lists rectification feedback entries, each row showing a two-line description, a status seal,
 * attached photos, a drawing location and the record time. setList creates one FormAdapter on the
 * first call and afterwards swaps its list and notifies it. Each row's views are looked up once
 * into a FormHolder and reused when the row is recycled. Taps on a row open the history record
 * screen, the drawing annotation screen or a full-size image viewer for the entry bound to that
 * row. Entries of type "OTHER" have no drawing section, and their history is opened with that flag
 * set.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.annotate.Annotate;
import com.android.sun.intelligence.module.parallel.activity.HistoryRecordActivity;
import com.android.sun.intelligence.module.parallel.activity.LargeImageActivity;
import com.android.sun.intelligence.module.parallel.bean.FeedbackFormBean;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFormRecyclerView extends NoScrollListView {

    public FeedbackFormRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FeedbackFormRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedbackFormRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    private FormAdapter formAdapter;

    /**
     * The first call creates and attaches the adapter; later calls reuse it, swap the list and
     * notify it so the rows rebind.
     */
    public void setList(List<FeedbackFormBean.ReformInfoBean.ReformInfosBean> list) {
        if (formAdapter == null) {
            formAdapter = new FormAdapter(list);
            setAdapter(formAdapter);
        } else {
            formAdapter.setList(list);
            formAdapter.notifyDataSetChanged();
        }
    }

    private class FormAdapter extends BaseAdapter {
        private List<FeedbackFormBean.ReformInfoBean.ReformInfosBean> list;
        private LayoutInflater inflater;

        public FormAdapter(List<FeedbackFormBean.ReformInfoBean.ReformInfosBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(getContext());
        }

        public List<FeedbackFormBean.ReformInfoBean.ReformInfosBean> getList() {
            return list;
        }

        public void setList(List<FeedbackFormBean.ReformInfoBean.ReformInfosBean> list) {
            this.list = list;
        }

        /**
         * Builds the row text as two labelled lines: the item name with its line breaks removed,
         * then the item's comment.
         */
        private String getItemInfo(FeedbackFormBean.ReformInfoBean.ReformInfosBean item) {
            String name = item.getName();
            // The contains check skips the regex replace when there is no line break; a null or
            // empty name is passed through unchanged.
            if (!TextUtils.isEmpty(name) && name.contains("\n")) {
                name = name.replaceAll("\\n", "");
            }
            // Example: the name "A\nB" with the comment "leak" gives a first line ending in "AB"
            // and a second line ending in "leak"; string concatenation writes a null name or
            // comment as the text null.
            return "整改项：" + name + "\n问题描述：" + item.getComment();
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(list);
        }

        /**
         * Indexes straight into the list, so an out-of-range position throws.
         */
        @Override
        public FeedbackFormBean.ReformInfoBean.ReformInfosBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FormHolder holder;
            // A new row is inflated and given a FormHolder tag, while a recycled row reuses its
            // holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_feedback_form_layout, parent, false);
                holder = new FormHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FormHolder) convertView.getTag();
            }

            FeedbackFormBean.ReformInfoBean.ReformInfosBean item = getItem(position);
            // Computed once per bind and captured by the history click listener below.
            boolean isOtherRectify = "OTHER".equals(item.getType());
            holder.infoTV.setText(getItemInfo(item));
            // With no attachments the empty-photo text is shown; otherwise the nested photo list
            // is filled with the attachments.
            if (ListUtils.isEmpty(item.getAttaList())) {
                holder.imageEmptyTV.setVisibility(View.VISIBLE);
                holder.addImageRV.setVisibility(View.GONE);
            } else {
                holder.addImageRV.setVisibility(View.VISIBLE);
                holder.imageEmptyTV.setVisibility(View.GONE);
                holder.addImageRV.setList(item.getAttaList());
            }

            // OTHER entries hide the whole drawing section. Other entries show the icon when a
            // drawing position is set and the empty text when it is not.
            if (isOtherRectify) {
                holder.drawingLayout.setVisibility(View.GONE);
            } else {
                holder.drawingLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getDrawingPosition())) {
                    holder.drawingIconVG.setVisibility(View.GONE);
                    holder.drawingEmptyTV.setVisibility(View.VISIBLE);
                } else {
                    holder.drawingIconVG.setVisibility(View.VISIBLE);
                    holder.drawingEmptyTV.setVisibility(View.GONE);
                }
            }

            //1合格 0不合格 2关闭
            int resId;
            // A switch on a String throws NullPointerException when getStatus() returns null, so
            // every item needs a status; the codes follow the comment above.
            switch (item.getStatus()) {
                case "0":
                    resId = R.mipmap.public_seal_unqualified;
                    break;
                case "1":
                    resId = R.mipmap.public_seal_pass_muster;
                    break;
                case "2":
                    resId = R.mipmap.public_seal_close;
                    break;
                // Any other code maps to 0, and the seal image is then hidden below.
                default:
                    resId = 0;
                    break;
            }

            if (resId == 0) {
                holder.stateIV.setVisibility(View.GONE);
            } else {
                holder.stateIV.setVisibility(View.VISIBLE);
                // BitmapCreator loads the chosen seal resource into the status image view.
                BitmapCreator.with(getContext()).load(resId).into(holder.stateIV);
            }

            holder.recordTimeTV.setText(StringUtils.format("记录时间：%s", item.getCreateDateFmt()));

            // Listeners are replaced on each bind so they act on the item now shown in this row.
            // Each one casts the context to Activity, so the view must live inside an Activity.
            holder.historyRecordTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryRecordActivity.enter((Activity) getContext(), item.getId(), isOtherRectify);
                }
            });

            // The drawing counts as annotated exactly when a drawing position exists, and that
            // position is passed as the drawing id.
            holder.drawingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Annotate.with((Activity) getContext())
                            .setAnnotated(!TextUtils.isEmpty(item.getDrawingPosition()))
                            .setIsShowImgAnnotate(true)
                            .setDrawingId(item.getDrawingPosition())
                            .startActivity();
                }
            });

            // Tapping a photo opens the entry's full attachment list, starting at the tapped
            // position.
            holder.addImageRV.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LargeImageActivity.enter((Activity) getContext(), (ArrayList) item.getAttaList(), false, position, -1);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds each row's views, looked up once when the row is first inflated.
     */
    private class FormHolder {
        TextView infoTV;
        ImageView stateIV;
        ViewGroup drawingLayout;
        TextView recordTimeTV;
        TextView historyRecordTV;
        TextView imageEmptyTV;
        TextView drawingEmptyTV;
        View drawingIconVG;
        AddImageRecyclerView addImageRV;

        FormHolder(View convertView) {
            stateIV = (ImageView) convertView.findViewById(R.id.item_feedback_form_stateIV);
            infoTV = (TextView) convertView.findViewById(R.id.item_feedback_form_infoTV);
            imageEmptyTV = (TextView) convertView.findViewById(R.id.common_live_photo_emptyTV);
            addImageRV = (AddImageRecyclerView) convertView.findViewById(R.id.common_live_photo_addImageRV);
            drawingEmptyTV = (TextView) convertView.findViewById(R.id.common_drawing_location_drawingEmptyTV);
            drawingIconVG = convertView.findViewById(R.id.common_drawing_location_iconLayout);
            drawingLayout = (ViewGroup) convertView.findViewById(R.id.item_feedback_form_drawingLayout);
            recordTimeTV = (TextView) convertView.findViewById(R.id.item_feedback_form_timeTV);
            historyRecordTV = (TextView) convertView.findViewById(R.id.item_feedback_form_historyTV);

            addImageRV.setControlResId(0);
        }
    }

}
