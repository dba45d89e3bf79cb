/*
 * Pairs a GroupItem with the ImageView that shows whether it is checked, so code handling a
 * selection can reach both the data and its check icon through one object.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import android.widget.ImageView;

/**
 * 用于选择群组
 */

public class SelectGroupBean {
    private GroupItem groupItem;
    private ImageView mCheckStateIV;

    public GroupItem getGroupItem() {
        return groupItem;
    }

    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }

    public ImageView getCheckStateIV() {
        return mCheckStateIV;
    }

    public void setCheckStateIV(ImageView checkStateIV) {
        mCheckStateIV = checkStateIV;
    }

    public SelectGroupBean(GroupItem groupItem, ImageView mCheckStateIV) {
        this.groupItem = groupItem;
        this.mCheckStateIV = mCheckStateIV;
    }
}
