/*
 * Declares the Realm accessor pair for two String fields, id and contentJson, on this record.
 */
package io.realm;

public interface com_android_sun_intelligence_module_dangerous_bean_DangerousListLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
