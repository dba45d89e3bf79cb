package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 检查安排列表、评分表等接口数据的本地缓存（id 为缓存key）
 */
public class ArrangementListLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public ArrangementListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public ArrangementListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 根据id查询数据
     */
    public static ArrangementListLocalBean findBeanById(Realm realm, String id) {
        return realm.where(ArrangementListLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }
}
