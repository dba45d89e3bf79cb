/*
 * Declares getter and setter pairs for two String fields, an id and a contentJson payload.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_ArrangementDetailLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
