/*
 * Holds an id, a name and an enterprise company name, and passes them between Android components
 * as a Parcelable. The constructor that takes a Parcel and writeToParcel use the same three-string
 * order.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

//工程-标段
public class ProjectNameBean implements Parcelable {

    private String id;
    private String name;
    private String entCompanyName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntCompanyName() {
        return entCompanyName;
    }

    public void setEntCompanyName(String entCompanyName) {
        this.entCompanyName = entCompanyName;
    }

    /**
     * Sets only id and name. entCompanyName stays null until its setter is called.
     */
    public ProjectNameBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The no-argument constructor leaves every field null.
     */
    public ProjectNameBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, entCompanyName. The Parcel constructor must read in this same
        // order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.entCompanyName);
    }

    protected ProjectNameBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.entCompanyName = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild an instance and newArray to size a typed
     * array.
     */
    public static final Creator<ProjectNameBean> CREATOR = new Creator<ProjectNameBean>() {
        @Override
        public ProjectNameBean createFromParcel(Parcel source) {
            return new ProjectNameBean(source);
        }

        @Override
        public ProjectNameBean[] newArray(int size) {
            return new ProjectNameBean[size];
        }
    };
}
