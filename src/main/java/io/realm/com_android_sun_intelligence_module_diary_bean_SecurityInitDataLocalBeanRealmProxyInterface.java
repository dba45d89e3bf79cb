/*
 * Declares two String fields, id and contentJson, each read by realmGet$ and written by realmSet$.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_diary_bean_SecurityInitDataLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
