/*
 * Holds one image: its path, a time in milliseconds used for ordering, and the checked and
 * original-image flags. It travels in intents as a Parcelable, and two instances are equal when
 * their paths are equal.
 */
package com.android.sun.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片：路径、加入时间、是否选中、是否发送原图
 */
public class AlbumImage implements Parcelable {

    private String path;
    /**
     * Milliseconds; AlbumActivity sorts by this value, newest first.
     */
    private long addTime;
    private boolean isChecked;
    private boolean isArtwork;

    public AlbumImage(String path, long addTime) {
        this.path = path;
        this.addTime = addTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other corrupts the read.
     */
    protected AlbumImage(Parcel in) {
        path = in.readString();
        addTime = in.readLong();
        isChecked = in.readByte() != 0;
        isArtwork = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public long getAddTime() {
        return addTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isArtwork() {
        return isArtwork;
    }

    public void setArtwork(boolean artwork) {
        isArtwork = artwork;
    }

    @Override
    public boolean equals(Object o) {
        // An image with a null path is equal to nothing, not even itself.
        return o instanceof AlbumImage && path != null && path.equals(((AlbumImage) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(addTime);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isArtwork ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumImage> CREATOR = new Creator<AlbumImage>() {
        @Override
        public AlbumImage createFromParcel(Parcel in) {
            return new AlbumImage(in);
        }

        @Override
        public AlbumImage[] newArray(int size) {
            return new AlbumImage[size];
        }
    };
}
