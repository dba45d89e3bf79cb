/*
 * Declares paired get and set methods for two string fields, id and contentJson, that implementing
 * classes expose.
 */
package io.realm;

public interface com_android_sun_intelligence_module_todo_bean_AnnouncementLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
