/*
 * Carries one diary settings preference, a module key, its display name and a set flag, as three
 * strings that can be passed between Android components in a Parcel.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiarySettingsPreferenceBean implements Parcelable {
    /**
     * Held as a String, not a boolean, and passed through unchanged; the class does not interpret
     * it.
     */
    private String isSet;
    private String moduleName;
    private String moduleKey;

    public String getIsSet() {
        return isSet;
    }

    public void setIsSet(String isSet) {
        this.isSet = isSet;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isSet);
        dest.writeString(this.moduleName);
        dest.writeString(this.moduleKey);
    }

    public DiarySettingsPreferenceBean() {
    }

    /**
     * Reads the three strings in the same order writeToParcel wrote them; swapping the order on
     * either side would put a value into the wrong field.
     */
    protected DiarySettingsPreferenceBean(Parcel in) {
        this.isSet = in.readString();
        this.moduleName = in.readString();
        this.moduleKey = in.readString();
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild instances and arrays
     * of them from a Parcel.
     */
    public static final Parcelable.Creator<DiarySettingsPreferenceBean> CREATOR = new Parcelable.Creator<DiarySettingsPreferenceBean>() {
        @Override
        public DiarySettingsPreferenceBean createFromParcel(Parcel source) {
            return new DiarySettingsPreferenceBean(source);
        }

        @Override
        public DiarySettingsPreferenceBean[] newArray(int size) {
            return new DiarySettingsPreferenceBean[size];
        }
    };
}
