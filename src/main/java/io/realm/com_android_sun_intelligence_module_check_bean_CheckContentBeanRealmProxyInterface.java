/*
 * Declares a realmGet$ and realmSet$ accessor for each of three String fields: id, name and
 * selectUserId.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_CheckContentBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$name();
    public String realmGet$selectUserId();
    public void realmSet$id(String value);
    public void realmSet$name(String value);
    public void realmSet$selectUserId(String value);
}
