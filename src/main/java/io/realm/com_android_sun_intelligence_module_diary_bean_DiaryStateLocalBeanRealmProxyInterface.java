/*
 * Declares the Realm accessor pair for the String fields id and contentJson.
 */
package io.realm;

public interface com_android_sun_intelligence_module_diary_bean_DiaryStateLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
