/*
 * Declares Realm accessors for a menu entry: six String fields and three primitive ints,
 * iconResId, type and order. All getters come first and the matching setters after.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_main_bean_FastMenuBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$menuName();
    public int realmGet$iconResId();
    public int realmGet$type();
    public String realmGet$loginAccount();
    /**
     * order is a primitive int, so it always returns a number and can never be null.
     */
    public int realmGet$order();
    public String realmGet$permission();
    public String realmGet$appVersion();
    public String realmGet$projectId();
    public void realmSet$id(String value);
    public void realmSet$menuName(String value);
    public void realmSet$iconResId(int value);
    public void realmSet$type(int value);
    public void realmSet$loginAccount(String value);
    public void realmSet$order(int value);
    public void realmSet$permission(String value);
    public void realmSet$appVersion(String value);
    public void realmSet$projectId(String value);
}
