/*
 * A fixed-height image grid for hazard photos, built on NoScrollGridView, that only displays.
 * setData creates the private ImgAdapter on the first call and afterwards swaps its list and
 * notifies it. Each cell is a square ImageView whose size is chosen once from isShowSmall when the
 * adapter is created, and BitmapCreator loads a thumbnail of each bean's URL into it.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.NoScrollGridView;

import java.util.List;

/**
 * 简介：隐患图片展示的Grid(不包含选中图片等操作)
 */
public class TroubleImgGridView extends NoScrollGridView {

    private ImgAdapter imgAdapter;

    /**
     * 如果是页面较小，则需要设置成小图显示
     */
    private boolean isShowSmall;

    public TroubleImgGridView(Context context) {
        super(context);
    }

    public TroubleImgGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TroubleImgGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is read only in the ImgAdapter constructor, so this must be called before the first
     * setData to take effect.
     */
    public void setShowSmall(boolean showSmall) {
        isShowSmall = showSmall;
    }

    /**
     * Later calls reuse the adapter, so the grid keeps its scroll state and cell size.
     */
    public void setData( List<CheckRecordImgBean> list) {
        if ( imgAdapter == null ) {
            imgAdapter = new ImgAdapter(list);
            setAdapter(imgAdapter);
        } else {
            imgAdapter.setList(list);
            imgAdapter.notifyDataSetChanged();
        }
    }

    public List<CheckRecordImgBean> getList() {
        // Reads through the adapter, which exists only after setData has run.
        return imgAdapter.getList();
    }

    private class ImgAdapter extends BaseAdapter {

        private int imgSize;
        private List<CheckRecordImgBean> list;

        ImgAdapter( List<CheckRecordImgBean> list) {
            this.list = list;
            // Fixed for the adapter's lifetime; cells use the smaller dimension when isShowSmall
            // was set at construction.
            imgSize = getResources().getDimensionPixelOffset(isShowSmall ? R.dimen.sun_65 : R.dimen.sun_80);
        }

        public List<CheckRecordImgBean> getList() {
            return list;
        }

        public void setList(List<CheckRecordImgBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public CheckRecordImgBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when given, so size and scale type are set only on new views.
            ImageView imageView;
            if ( convertView == null ) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(imgSize, imgSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }

            CheckRecordImgBean checkRecordBean = getItem(position);
            // A null bean returns the view without loading anything into it.
            if ( checkRecordBean == null ) {
                return imageView;
            }

            // The thumbnail is resized and centre-cropped to the cell's own square size, so the
            // loaded bitmap matches the view's layout params.
            BitmapCreator.with(getContext())
                    .imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO)
                    .load(checkRecordBean.getUrl()).resize(imgSize, imgSize).centerCrop()
                    .into(imageView);
            return imageView;
        }
    }
}
