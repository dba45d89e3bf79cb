/*
 * Declares the Realm getter and setter pair for two String fields, id and contentJson.
 */
package io.realm;

public interface com_android_sun_intelligence_module_diary_bean_DiarySystemLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
