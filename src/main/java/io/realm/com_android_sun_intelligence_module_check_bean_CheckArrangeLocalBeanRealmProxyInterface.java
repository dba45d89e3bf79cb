/*
 * Declares realmGet$ and realmSet$ accessors for seven fields, six String and one boolean, with
 * every getter listed before every setter; an implementing class must supply all fourteen methods.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_CheckArrangeLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$contentJson();
    public String realmGet$state();
    public String realmGet$type();
    /**
     * Returns a primitive boolean, so unlike the String getters it cannot yield null.
     */
    public boolean realmGet$isLocalRecord();
    public String realmGet$checkId();
    public String realmGet$orgId();
    public void realmSet$id(String value);
    public void realmSet$contentJson(String value);
    public void realmSet$state(String value);
    public void realmSet$type(String value);
    public void realmSet$isLocalRecord(boolean value);
    public void realmSet$checkId(String value);
    public void realmSet$orgId(String value);
}
