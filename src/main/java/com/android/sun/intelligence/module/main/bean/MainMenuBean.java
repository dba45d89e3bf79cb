/*
 * Describes a main menu entry that is stored in Realm and can also be passed through Android
 * Parcels. writeToParcel and the Parcel constructor move the same five string fields in the same
 * order, and CREATOR rebuilds objects from that stream. Each setter returns this so calls can be
 * chained.
 */
package com.android.sun.intelligence.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * {
 *  "id": "1",
 *  "name": "流程待办",
 *  "photoName": "g4420g-gur8gh-grrrgh-grg.png",
 *  "photoUrl": "app.example/photoUrl?filename=g4420g-gur8gh-grrrgh-grg.png",
 *  "url": "https://app.example/wait"
 * }
 */

public class MainMenuBean extends RealmObject implements Parcelable {
    @PrimaryKey private String id;
    private String name;
    //最低可用版本号
    private String minVersion;
    //图片地址
    private String photoUrl;
    //链接
    private String url;

    public String getId() {
        return id;
    }

    public MainMenuBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public MainMenuBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public MainMenuBean setMinVersion(String minVersion) {
        this.minVersion = minVersion;
        return this;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public MainMenuBean setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public MainMenuBean setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly: id, name, minVersion,
        // photoUrl, url. A field added to one side but not the other shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.minVersion);
        dest.writeString(this.photoUrl);
        dest.writeString(this.url);
    }

    public MainMenuBean() {
    }

    /**
     * Builds a new object that Realm does not manage, straight from the parcel stream, reading in
     * the order writeToParcel wrote.
     */
    protected MainMenuBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.minVersion = in.readString();
        this.photoUrl = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<MainMenuBean> CREATOR = new Parcelable.Creator<MainMenuBean>() {
        @Override
        public MainMenuBean createFromParcel(Parcel source) {
            return new MainMenuBean(source);
        }

        @Override
        public MainMenuBean[] newArray(int size) {
            // Lets Android allocate typed arrays when it unparcels a list of these.
            return new MainMenuBean[size];
        }
    };
}
