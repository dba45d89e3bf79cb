package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_supervision_bean_DiaryCountByOrgBeanListWrapperRealmProxyInterface;

/**
 * 缓存一次按单位统计的日志数量列表，id 为 组织id + 排序方式 + 单位类型
 */
public class DiaryCountByOrgBeanListWrapper extends RealmObject
        implements com_android_sun_intelligence_module_supervision_bean_DiaryCountByOrgBeanListWrapperRealmProxyInterface {

    @PrimaryKey
    private String id;
    private RealmList<DiaryCountByOrgBean> mRealmList;

    public void setId(String id) {
        realmSet$id(id);
    }

    public RealmList<DiaryCountByOrgBean> getRealmList() {
        return realmGet$mRealmList();
    }

    public void setRealmList(RealmList<DiaryCountByOrgBean> realmList) {
        realmSet$mRealmList(realmList);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public RealmList<DiaryCountByOrgBean> realmGet$mRealmList() {
        return mRealmList;
    }

    @Override
    public void realmSet$mRealmList(RealmList<DiaryCountByOrgBean> value) {
        mRealmList = value;
    }
}
