/*
 * Realm-stored record of a voice message, keyed by id. It holds the recording's local path, byte
 * size, duration and a played flag, with a plain getter and setter for each.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 语音消息：录音文件的 id（也是上传的 guid）、本地路径、大小、时长（秒）以及是否已播放。
 */
public class AudioBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String path;
    private long size;
    private long time;
    /**
     * Starts false on a new object, so a recording counts as unplayed until setPlay(true) is
     * called.
     */
    private boolean isPlay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean Play) {
        this.isPlay = Play;
    }
}
