/*
 * Wraps a list of DiaryCountByOrgBean objects under a String id, so a whole list can be saved and
 * looked up as one record.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_DiaryCountByOrgBeanListWrapperRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * mRealmList is a to-many link, so it holds references to DiaryCountByOrgBean objects rather
     * than copies of them.
     */
    public RealmList<com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBean> realmGet$mRealmList();
    public void realmSet$mRealmList(RealmList<com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBean> value);
}
