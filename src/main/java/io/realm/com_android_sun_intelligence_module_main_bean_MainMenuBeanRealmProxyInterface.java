/*
 * Declares Realm accessors for five String menu fields, id, name, photoUrl, url and minVersion,
 * listing all getters before the matching setters.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_main_bean_MainMenuBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$name();
    public String realmGet$photoUrl();
    public String realmGet$url();
    public String realmGet$minVersion();
    public void realmSet$id(String value);
    public void realmSet$name(String value);
    public void realmSet$photoUrl(String value);
    public void realmSet$url(String value);
    public void realmSet$minVersion(String value);
}
