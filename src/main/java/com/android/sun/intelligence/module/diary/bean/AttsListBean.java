/*
 * Holds one diary attachment picture as a tree list item and carries it between Android components
 * as a Parcelable. The parcel constructor reads the fields in the order writeToParcel writes them:
 * id, url, localFile as one byte, then the inherited view item type. A field added to one side
 * must be added to the other at the same position, or every later value is read wrongly.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.treerecyclerview.base.BaseItemData;

/**
 * 日记条目的附件（图片）：服务端的附件id与地址；本地新选的图片id为空、localFile为true，上传后换成服务端id
 */
public class AttsListBean extends BaseItemData implements Parcelable {

    private String id;
    private String url;
    private boolean localFile;

    public AttsListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    protected AttsListBean(Parcel in) {
        id = in.readString();
        url = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only writes 1 or 0.
        localFile = in.readByte() != 0;
        // The view item type set on the sent item is restored too, so the copy keeps it.
        setViewItemType(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeByte((byte) (localFile ? 1 : 0));
        dest.writeInt(getViewItemType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttsListBean> CREATOR = new Creator<AttsListBean>() {
        @Override
        public AttsListBean createFromParcel(Parcel in) {
            return new AttsListBean(in);
        }

        @Override
        public AttsListBean[] newArray(int size) {
            return new AttsListBean[size];
        }
    };
}
