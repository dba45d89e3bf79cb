package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 平行检验的检查人
 */
public class CheckUserBean implements Parcelable {

    private String userId;
    private String realName;

    public CheckUserBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(realName);
    }

    protected CheckUserBean(Parcel in) {
        userId = in.readString();
        realName = in.readString();
    }

    public static final Creator<CheckUserBean> CREATOR = new Creator<CheckUserBean>() {
        @Override
        public CheckUserBean createFromParcel(Parcel source) {
            return new CheckUserBean(source);
        }

        @Override
        public CheckUserBean[] newArray(int size) {
            return new CheckUserBean[size];
        }
    };
}
