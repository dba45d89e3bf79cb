/*
 * Pairs a StaffBean with the ImageView that shows whether it is checked. The bean holds the view
 * itself, so keeping the bean keeps that view referenced.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import android.widget.ImageView;

/**
 * 用于选择联系人
 */

public class SelectStaffBean {
    private StaffBean staffBean;
    private ImageView mCheckStateIV;

    public StaffBean getStaffBean() {
        return staffBean;
    }

    public void setStaffBean(StaffBean staffBean) {
        this.staffBean = staffBean;
    }

    public ImageView getCheckStateIV() {
        return mCheckStateIV;
    }

    public void setCheckStateIV(ImageView checkStateIV) {
        mCheckStateIV = checkStateIV;
    }

    public SelectStaffBean(StaffBean staffBean, ImageView checkStateIV) {
        this.staffBean = staffBean;
        mCheckStateIV = checkStateIV;
    }
}
