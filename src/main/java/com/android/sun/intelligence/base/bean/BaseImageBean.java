/*
 * Common Parcelable base for image attachment beans. It fixes describeContents at 0 so subclasses
 * only write their fields and CREATOR.
 */
package com.android.sun.intelligence.base.bean;

import android.os.Parcelable;

/**
 * 可通过Parcel传递的图片附件bean的基类（如批注图片），子类写自己的字段和CREATOR。
 */
public abstract class BaseImageBean implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
