/*
 * Realm-stored project weather message keyed by id, with msgId linking it to its message. The
 * project, city, temperature, weather and wind values are all text. Here only msgId and
 * publishTime can be set, and only title can be read.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 订阅号中的晴雨表（项目天气）消息。
 */
public class BarometerBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String msgId;
    private String title;
    private String desc;
    private String imgPath;
    private String url;
    private long publishTime;
    private String projectName;
    private String projectCity;
    private String temperature;
    private String weather;
    private String windPower;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
