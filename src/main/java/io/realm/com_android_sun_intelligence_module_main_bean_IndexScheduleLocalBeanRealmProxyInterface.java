/*
 * Declares Realm getter and setter pairs for the String fields id and contentJson.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_main_bean_IndexScheduleLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
