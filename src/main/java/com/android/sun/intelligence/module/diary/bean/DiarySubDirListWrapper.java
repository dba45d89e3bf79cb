/*
 * Realm row that groups DiarySubDirListBean entries under one id and a title.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DiarySubDirListWrapper extends RealmObject {
    @PrimaryKey
    private String id;
    private String title;
    /**
     * Realm relationship list; items held here are stored as DiarySubDirListBean rows, which share
     * one table keyed by orgId.
     */
    private RealmList<DiarySubDirListBean> mRealmList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RealmList<DiarySubDirListBean> getRealmList() {
        return mRealmList;
    }

    public void setRealmList(RealmList<DiarySubDirListBean> diarySubDirListBeans) {
        this.mRealmList = diarySubDirListBeans;
    }
}
