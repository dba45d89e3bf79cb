/*
 * Carries an attachment's name, type, size and URL as strings, and can be passed between Android
 * components as a Parcelable. Its only constructor is private and reads from a Parcel, so
 * instances are obtained through CREATOR, after which the setters can change fields.
 */
package com.android.sun.intelligence.module.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentCommonBean implements Parcelable {
    private String attName;
    private String attType;
    private String attSize;
    private String attURL;

    public String getAttName() {
        return attName;
    }

    public String getAttType() {
        return attType;
    }

    public String getAttSize() {
        return attSize;
    }

    public String getAttURL() {
        return attURL;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }

    public void setAttURL(String attURL) {
        this.attURL = attURL;
    }

    /**
     * Used by the Parcelable framework to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<AttachmentCommonBean> CREATOR = new Creator<AttachmentCommonBean>() {
        @Override
        public AttachmentCommonBean createFromParcel(Parcel in) {
            return new AttachmentCommonBean(in);
        }

        @Override
        public AttachmentCommonBean[] newArray(int size) {
            return new AttachmentCommonBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The private constructor reads the fields back in this same order. Reordering only one
        // side would put each value into the wrong field.
        parcel.writeString(this.attName);
        parcel.writeString(this.attType);
        parcel.writeString(this.attSize);
        parcel.writeString(this.attURL);
    }

    private AttachmentCommonBean(Parcel in) {
        this.attName = in.readString();
        this.attType = in.readString();
        this.attSize = in.readString();
        this.attURL = in.readString();
    }
}
