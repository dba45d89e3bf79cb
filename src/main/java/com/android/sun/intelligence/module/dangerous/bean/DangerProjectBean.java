/*
 * Holds one project record of five string fields and passes it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together. Each setter returns the instance, so several can be chained in one
 * expression.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DangerProjectBean implements Parcelable {

    private String id;
    private String name;
    private String orgId;
    private String orgName;
    private String orgShortName;


    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a Parcel stores
     * values without names; swapping two reads would silently put, for example, the org name into
     * the name field. A null string written by writeString comes back as null here.
     */
    protected DangerProjectBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        orgShortName  = in.readString();
    }

    /**
     * Required by the Parcelable contract: the platform looks up this static field by name to
     * rebuild single instances and arrays of this class.
     */
    public static final Creator<DangerProjectBean> CREATOR = new Creator<DangerProjectBean>() {
        @Override
        public DangerProjectBean createFromParcel(Parcel in) {
            return new DangerProjectBean(in);
        }

        @Override
        public DangerProjectBean[] newArray(int size) {
            return new DangerProjectBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public DangerProjectBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public DangerProjectBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public DangerProjectBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public DangerProjectBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public DangerProjectBean setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(orgShortName);
    }
}
