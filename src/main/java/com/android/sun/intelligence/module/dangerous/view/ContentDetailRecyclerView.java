/*
 * Shows a non-scrolling vertical list of check-content items, each with its full text and, when
 * the item has images, a thumbnail of the first image and an image count. setList creates the
 * adapter on its first call and attaches it. Later calls give the same adapter the new list and
 * redraw it. getList and notifyDataSetChanged both go through that adapter. A tap on a thumbnail
 * is passed, with the row's position, to the OnAddImageListener that is set at the moment of the
 * tap.
 */
package com.android.sun.intelligence.module.dangerous.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.dangerous.bean.DangerousContentBean;
import com.android.sun.intelligence.module.dangerous.bean.ImageDangerBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContentDetailRecyclerView extends NoScrollRecyclerView<DangerousContentBean.CheckContentItemBean> {

    public ContentDetailRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ContentDetailRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentDetailRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so rows always stack vertically whichever constructor
     * inflation uses.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Does nothing before the first setList call, because the adapter is only created there.
     */
    public void notifyDataSetChanged() {
        if (inspectionAdapter != null) {
            inspectionAdapter.notifyDataSetChanged();
        }
    }

    private InspectionAdapter inspectionAdapter;

    /**
     * The first call creates and attaches the adapter. Later calls keep that single adapter
     * instance, replace its list and redraw every row.
     */
    @Override
    public void setList(List<DangerousContentBean.CheckContentItemBean> list) {
        if (inspectionAdapter == null) {
            inspectionAdapter = new InspectionAdapter(list);
            setAdapter(inspectionAdapter);
        } else {
            inspectionAdapter.setList(list);
            inspectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Throws a NullPointerException if it is called before setList, because the adapter field is
     * still null.
     */
    public List<DangerousContentBean.CheckContentItemBean> getList() {
        return inspectionAdapter.getList();
    }

    private class InspectionAdapter extends BaseRecyclerView<DangerousContentBean.CheckContentItemBean>
            .BaseAdapter<InspectionViewHolder> {

        InspectionAdapter(List<DangerousContentBean.CheckContentItemBean> list) {
            super(list);
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(getList());
        }

        @Override
        public void onBindHolder(InspectionViewHolder holder, final int position) {
            final DangerousContentBean.CheckContentItemBean itemBean = getItem(position);
            // Returning here leaves a recycled row showing whatever it held for its previous item.
            if (itemBean == null) {
                return;
            }

            // Empty text is cleared on purpose, so that a recycled row never keeps the text of an
            // earlier item.
            String fullContent = itemBean.getFullContent();
            if (!TextUtils.isEmpty(fullContent)) {
                holder.fullContentTV.setText(fullContent);
            } else {
                holder.fullContentTV.setText("");
            }

            ArrayList<ImageDangerBean> imageDangerBeanList = itemBean.getImgAttMaps();
            if (!ListUtils.isEmpty(imageDangerBeanList)) {
                // 加入图片的回调点击事件
                holder.imageLayout.setVisibility(View.VISIBLE);
                // Only the first image is displayed, while the label counts all of them; for
                // example, three images give "3张".
                BitmapManager.display(imageDangerBeanList.get(0).getUrl(), holder.addImage);
                holder.imageCount.setVisibility(View.VISIBLE);
                holder.imageCount.setText(imageDangerBeanList.size() + "张");
                // The position is captured at bind time. The listener field is read at click time,
                // so a listener set after binding still receives taps.
                holder.addImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAddImageListener != null) {
                            onAddImageListener.onAddImage(position);
                        }
                    }
                });
            } else {
                // Hiding both views and removing the click listener undoes what a recycled row may
                // still carry from an item that had images.
                holder.imageCount.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.addImage.setOnClickListener(null);
            }
        }

        @Override
        public InspectionViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new InspectionViewHolder(getView(R.layout.item_content_detail_list_layout, parent));
        }
    }

    private class InspectionViewHolder extends BaseRecyclerView.ViewHolder {
        private TextView fullContentTV;
        private ImageView addImage;
        private TextView imageCount;
        private ViewGroup imageLayout;

        InspectionViewHolder(View itemView) {
            super(itemView);
            // The holder looks up its four views once, and onBindHolder reuses them for every item
            // it binds.
            fullContentTV = (TextView) itemView.findViewById(R.id.id_text_2_tv);
            addImage = (ImageView) itemView.findViewById(R.id.id_image);
            imageCount = (TextView) itemView.findViewById(R.id.id_image_count);
            imageLayout = (ViewGroup) itemView.findViewById(R.id.id_image_layout);
        }
    }

    /**
     * Receives the adapter position of the row whose thumbnail was tapped.
     */
    public interface OnAddImageListener {
        void onAddImage(int position);
    }

    private OnAddImageListener onAddImageListener;

    public void setOnAddImageListener(OnAddImageListener onAddImageListener) {
        this.onAddImageListener = onAddImageListener;
    }
}
