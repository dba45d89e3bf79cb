/*
 * Lays out diary attachment images in a grid, optionally followed by an add tile that opens a
 * multi-select album picker. A shared placeholder bean, whose id and url are both ADD_NEW_PIC_TAG,
 * is appended to the caller's list by setData. The adapter treats it as the add tile when it sits
 * in the last position. Tapping an image opens a path preview of the real image urls at that
 * index, and the small delete icon removes an item after confirmation in a two-button dialog. The
 * show-small flag must be set before the first setData, as the adapter reads the tile size once,
 * when it is created.
 */
package com.android.sun.intelligence.module.diary.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonPathPageActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.util.DiaryUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Describe：日记图片GridView
 */
public class DiaryImgGridView extends NoScrollGridView {

    /**
     * Marker stored in both the id and the url of the placeholder bean; setData,
     * getDataListWithoutAddBtn and the preview branch test the id, while tile drawing and addImage
     * test the url.
     */
    private static final String ADD_NEW_PIC_TAG = "ADD_NEW_PIC_TAG";


    private boolean isShowSmall = false;
    private boolean isShowAddBtn = false;
    /**
     * One placeholder instance is reused across setData calls; the last-element check in setData
     * keeps it from being appended twice in a row.
     */
    private AttsListBean addPicAttsListBean;

    public DiaryImgGridView(Context context) {
        super(context);
        init(context);
    }

    public DiaryImgGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiaryImgGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context mContext) {
        addPicAttsListBean = new AttsListBean();
        addPicAttsListBean.setId(ADD_NEW_PIC_TAG);
        addPicAttsListBean.setUrl(ADD_NEW_PIC_TAG);
    }

    /**
     * Only takes effect if called before the first setData, since the tile size is fixed in the
     * adapter constructor.
     */
    public void setShowSmall(boolean showSmall) {
        isShowSmall = showSmall;
    }

    public void setShowAddBtn(boolean showAddBtn) {
        isShowAddBtn = showAddBtn;
    }

    public boolean isShowAddBtn() {
        return isShowAddBtn;
    }

    /**
     * With the add button on, the placeholder is appended to the caller's own list when it is
     * empty or does not already end with it, so three images become four entries. A null list is
     * passed on unchanged and the adapter then reports zero items. The first call creates and
     * attaches the adapter; later calls swap the list and refresh.
     */
    public void setData(ArrayList<AttsListBean> attachList) {
        if (isShowAddBtn && attachList != null && (attachList.size() == 0
                || !ADD_NEW_PIC_TAG.equals(attachList.get(attachList.size() - 1).getId()))) {
            attachList.add(addPicAttsListBean);
        }
        if (imgAdapter == null) {
            imgAdapter = new ImgAdapter(attachList);
            setAdapter(imgAdapter);
        } else {
            imgAdapter.setDataList(attachList);
            imgAdapter.notifyDataSetChanged();
        }

    }

    private ImgAdapter imgAdapter;

    /**
     * Returns the adapter's live list, trailing placeholder included; setData must have run first,
     * since the adapter is only created there.
     */
    public ArrayList<AttsListBean> getDataList() {
        return imgAdapter.getDataList();
    }

    /**
     * Removes a trailing placeholder from the adapter's own list rather than from a copy, so that
     * list no longer holds the add tile until setData appends it again.
     */
    public ArrayList<AttsListBean> getDataListWithoutAddBtn() {
        ArrayList<AttsListBean> dataList = imgAdapter.getDataList();
        if (dataList != null && dataList.size() > 0 && ADD_NEW_PIC_TAG.equals(dataList.get(dataList.size() - 1).getId())) {
            dataList.remove(dataList.get(dataList.size() - 1));
        }
        return dataList;
    }

    public ArrayList<AttsListBean> getAttsList() {
        return getDataListWithoutAddBtn();
    }
    

    private class ImgAdapter extends BaseAdapter {

        private ArrayList<AttsListBean> dataList = new ArrayList<>();
        private int imgSize;


        ImgAdapter(ArrayList<AttsListBean> dataList) {
            this.dataList = dataList;
            // Square tile size in pixels, taken from the smaller or the larger dimension resource
            // depending on isShowSmall at this moment.
            imgSize = getResources().getDimensionPixelOffset(isShowSmall ? R.dimen.sun_65 : R.dimen.sun_80);
        }

        public void setDataList(ArrayList<AttsListBean> dataList) {
            this.dataList = dataList;
        }

        public ArrayList<AttsListBean> getDataList() {
            // A null list is replaced with an empty one here, so callers always get a list they
            // can modify.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public AttsListBean getItem(int position) {
            return dataList == null ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                // The tile size is applied only when a row view is inflated; recycled views keep
                // the layout params set then.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_common_image_layout, parent, false);
                holder = new ImageViewHolder();
                holder.imageIV = convertView.findViewById(R.id.item_common_image_imageIV);
                holder.smallControlIV = convertView.findViewById(R.id.item_common_image_controlIV);
                ViewGroup.LayoutParams params = holder.imageIV.getLayoutParams();
                params.width = imgSize;
                params.height = imgSize;
                holder.imageIV.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            String url = getItem(position).getUrl();
            holder.smallControlIV.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.delete_photo));
            // The add icon is drawn only for the placeholder url in the last position; every other
            // url is loaded by BitmapManager scaled to the tile size.
            if (ADD_NEW_PIC_TAG.equals(url) && position == getCount() - 1) {
                BitmapCreator.with(getContext()).load(R.mipmap.add_to_pic).resize(imgSize, imgSize).centerCrop().into(holder.imageIV);
            } else {
                BitmapManager.display(url, holder.imageIV, 0, 0, imgSize, imgSize);
            }
            // With the add button on, every tile but the last shows the delete icon, so three
            // images plus the add tile give icons at positions 0 to 2; with it off no tile shows
            // one.
            if (isShowAddBtn() && position != getCount() - 1) {
                holder.smallControlIV.setVisibility(VISIBLE);
            } else {
                holder.smallControlIV.setVisibility(GONE);
            }
            holder.smallControlIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(getContext(),
                            getContext().getString(R.string.warning_del_tips_title),
                            getContext().getString(R.string.warning_del_pic_tips_message));
                    dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(View v) {

                        }

                        @Override
                        public void onRightButtonClick(View v) {
                            // Removes by the position captured when this row was bound, then
                            // refreshes the grid; the left button only closes the choice without
                            // changes.
                            dataList.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            holder.imageIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the last-position placeholder opens the picker. Otherwise the preview
                    // list leaves out a trailing placeholder so the index still points at real
                    // images, and the context must be a BaseActivity for the cast.
                    if (position == getCount() - 1 && ADD_NEW_PIC_TAG.equals(url)) {
                        addImage();
                    } else {
                        if (!ADD_NEW_PIC_TAG.equals(dataList.get(dataList.size() - 1).getId())) {
                            CommonPathPageActivity.enterActivity((BaseActivity) getContext(), DiaryUtils.getAttsUrlList(dataList), position);
                        } else {
                            CommonPathPageActivity.enterActivity((BaseActivity) getContext(), DiaryUtils.getAttsUrlList(dataList.subList(0, dataList.size()-1)), position);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * 跳转到选择图片
         */
        private void addImage() {
            // Collects only real image urls, skipping the placeholder, to count how many are
            // already chosen.
            ArrayList<String> list = new ArrayList<>();
            if (getCount() > 0) {
                for (AttsListBean attsListBean : getDataList()) {
                    if (!ADD_NEW_PIC_TAG.equals(attsListBean.getUrl())) {
                        list.add(attsListBean.getUrl());
                    }
                }
            }
            // At most 10 images: with 7 already chosen the picker is opened with a limit of 3. The
            // result goes to the host Activity's onActivityResult with request code REQUEST_ADD_IMAGE, so the
            // context must be an Activity.
            if (list.size() >= DiaryConstant.DEFAULT_MAX_IMG_NUM) {
                String msg = getContext().getString(R.string.album_check_limit);
                // The limit message is formatted with the maximum count using the default locale.
                ToastManager.showShort(getContext(), String.format(Locale.getDefault(), msg, DiaryConstant.DEFAULT_MAX_IMG_NUM));
            } else {
                Album.with((Activity) getContext())
                        .putBtnName(getContext().getString(R.string.determine))
                        .putLimitCount(DiaryConstant.DEFAULT_MAX_IMG_NUM - ListUtils.getCount(list))
                        .putMultiple(true)
                        .startActivityForResult(DiaryConstant.REQUEST_ADD_IMAGE);
            }
        }
        
    }

    private class ImageViewHolder {

        ImageView imageIV;
        ImageView smallControlIV;

    }
}
