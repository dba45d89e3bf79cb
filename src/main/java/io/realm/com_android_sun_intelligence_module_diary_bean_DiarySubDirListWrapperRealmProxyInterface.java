/*
 * Declares Realm accessors for an id, a title and a list of diary list entries.
 */
package io.realm;

import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;

public interface com_android_sun_intelligence_module_diary_bean_DiarySubDirListWrapperRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * The list field holds DiarySubDirListBean objects in a RealmList.
     */
    public RealmList<DiarySubDirListBean> realmGet$mRealmList();
    public void realmSet$mRealmList(RealmList<DiarySubDirListBean> value);
}
