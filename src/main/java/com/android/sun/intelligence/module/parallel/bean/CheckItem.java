/*
 * Describes one check item with its name, key, check and change counts, and the list of Child rows
 * it groups. It is Parcelable, so the whole set of rows can be passed through a Parcel in one
 * object.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CheckItem implements Parcelable {
    public static final String ITEM_TYPE_OTHER="OTHER";
    /**
     * checkCount and changeCount are primitives, so counts that were never set read as 0.
     */
    private int checkCount;
    private String name;
    private int changeCount;
    private String key;
    private List<Child> child;
    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getChangeCount() {
        return changeCount;
    }

    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Child> getChild() {
        return child;
    }

    public void setChild(List<Child> child) {
        this.child = child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order on the wire is name, changeCount, checkCount, key, child, and the Parcel constructor reads them
     * back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.changeCount);
        dest.writeInt(this.checkCount);
        dest.writeString(this.key);
        // writeTypedList writes each Child through Child's own writeToParcel, so Child's field
        // order also governs this stream.
        dest.writeTypedList(this.child);
    }

    public CheckItem() {
    }

    protected CheckItem(Parcel in) {
        this.name = in.readString();
        this.changeCount = in.readInt();
        this.checkCount = in.readInt();
        this.key = in.readString();
        // createTypedArrayList rebuilds the rows through Child.CREATOR. If a null list was written
        // it returns null, so getChild() can be null after unparcelling.
        this.child = in.createTypedArrayList(Child.CREATOR);
    }

    /**
     * Rebuilds a CheckItem through the protected Parcel constructor. Android requires this public
     * static field on every Parcelable.
     */
    public static final Creator<CheckItem> CREATOR = new Creator<CheckItem>() {
        @Override
        public CheckItem createFromParcel(Parcel source) {
            return new CheckItem(source);
        }

        @Override
        public CheckItem[] newArray(int size) {
            return new CheckItem[size];
        }
    };
}
