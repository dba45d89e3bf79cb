/*
 * Shows the photos attached to a check record as an image grid, and marks which photos belong to
 * the currently chosen check item, custom part, floor and floor detail. The four setters only
 * store values. Selection is worked out when the base grid asks isSelected, so callers should set
 * these values before the grid is drawn or refreshed. The image for each cell comes from the
 * item's URL.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.module.check.bean.FloorBean;
import com.android.sun.intelligence.module.check.utils.CheckUtils;

/**
 * 检查记录照片列表
 */

public class AddRecordImgRecyclerView extends BaseGridImageRecyclerView<CheckRecordImgBean> {

    //检查大项
    private CheckPartBean partBean;

    //自定义部位
    private String inputPartName;


    //检查楼层
    private FloorBean floorBean;


    //详细的楼层
    private String floorDetails;


    public AddRecordImgRecyclerView(Context context) {
        super(context);
    }

    public AddRecordImgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddRecordImgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

    }

    public CheckPartBean getCheckPartBean() {
        return partBean;
    }

    public void setCheckPartBean(CheckPartBean partBean) {
        this.partBean = partBean;
    }

    public FloorBean getFloorBean() {
        return floorBean;
    }

    public void setFloorBean(FloorBean floorBean) {
        this.floorBean = floorBean;
    }

    public String getFloorDetails() {
        return floorDetails;
    }

    public void setFloorDetails(String floorDetails) {
        this.floorDetails = floorDetails;
    }

    public String getInputPartName() {
        return inputPartName;
    }

    public void setInputPartName(String inputPartName) {
        this.inputPartName = inputPartName;
    }

    @Override
    protected String getImagePath(int position) {
        return getList().get(position).getUrl();
    }

    @Override
    protected int getImageResId(int position) {
        return 0;
    }

    /**
     * Maps the adapter position to a real list index. A null item falls back to the base rule;
     * otherwise CheckUtils compares the item with the four stored fields.
     */
    @Override
    public boolean isSelected(ImageView imageView, int position) {
        CheckRecordImgBean tempItem = getItem(getRealPosition(position));
        if (tempItem == null) {
            return super.isSelected(imageView, position);
        }

        return CheckUtils.getInstance().isSelectSame(partBean, inputPartName, floorBean, floorDetails, tempItem);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // Replaces the parent's height limit with a very large AT_MOST size, so the grid measures
        // to its full content height instead of scrolling inside its own bounds. Shifting by two
        // keeps the value inside the size bits of a MeasureSpec, whose top two bits hold the mode.
        int realHeightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);


        super.onMeasure(widthMeasureSpec, realHeightSpec);


    }
}
