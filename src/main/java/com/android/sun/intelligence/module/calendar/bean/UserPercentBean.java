/*
 * Holds one user's share as a percentage string, together with the user's system id, the real name
 * and a record id, and can be passed between components as a Parcelable. UserPercentListAdapter
 * shows sysUsersRealName, uses percentage as the seek bar position and reports sysUsersId when the
 * bar moves.
 */
package com.android.sun.intelligence.module.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPercentBean implements Parcelable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String sysUsersId;
    private String sysUsersRealName;
    /**
     * Kept as text. The adapter treats null or empty as 0 and otherwise parses it as an integer,
     * so "40" puts the bar at 40 and shows "40%".
     */
    private String percentage;

    public String getId() {
        return id;
    }

    public String getSysUsersId() {
        return sysUsersId;
    }

    public String getSysUsersRealName() {
        return sysUsersRealName;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSysUsersId(String sysUsersId) {
        this.sysUsersId = sysUsersId;
    }

    public void setSysUsersRealName(String sysUsersRealName) {
        this.sysUsersRealName = sysUsersRealName;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four strings back in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.sysUsersId);
        dest.writeString(this.sysUsersRealName);
        dest.writeString(this.percentage);
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public UserPercentBean() {
    }

    protected UserPercentBean(Parcel in) {
        this.id = in.readString();
        this.sysUsersId = in.readString();
        this.sysUsersRealName = in.readString();
        this.percentage = in.readString();
    }

    public static final Parcelable.Creator<UserPercentBean> CREATOR = new Parcelable.Creator<UserPercentBean>() {
        @Override
        public UserPercentBean createFromParcel(Parcel source) {
            return new UserPercentBean(source);
        }

        @Override
        public UserPercentBean[] newArray(int size) {
            return new UserPercentBean[size];
        }
    };
}
