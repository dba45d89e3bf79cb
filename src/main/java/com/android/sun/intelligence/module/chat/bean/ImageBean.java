/*
 * Realm-stored image message record keyed by id. It holds thumbnail and full-size URLs, the type,
 * the display width and height, and the size. Because artwork is marked @Ignore, Realm never saves
 * it, so it only lives on the in-memory object.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 图片消息：原图与缩略图地址、类型、显示宽高与大小；artwork 表示发送原图（只在发送队列中用，不入库）。
 */
public class ImageBean extends RealmObject implements Serializable {
    /**
     * Primary key, so two images with the same id cannot both be stored.
     */
    @PrimaryKey
    private String id;
    private String thumbnailUrl;
    private String artworkUrl;
    private String type;
    /**
     * Width and height are whole-pixel ints, while size is a long.
     */
    private int width;
    private int height;
    private long size;
    /**
     * Realm does not store this flag, so it keeps its value only on the object it was set on.
     */
    @Ignore
    private boolean artwork;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isArtwork() {
        return artwork;
    }

    public void setArtwork(boolean artwork) {
        this.artwork = artwork;
    }
}
