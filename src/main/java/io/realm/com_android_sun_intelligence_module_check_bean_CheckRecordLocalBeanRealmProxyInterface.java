/*
 * Declares realmGet$ and realmSet$ accessors for the same seven fields as the CheckArrange
 * interface plus a String troubleId, with every getter listed before every setter.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_CheckRecordLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$contentJson();
    public String realmGet$state();
    public String realmGet$type();
    /**
     * Returns a primitive boolean, so this is the one getter here that cannot yield null.
     */
    public boolean realmGet$isLocalRecord();
    public String realmGet$checkId();
    public String realmGet$orgId();
    public String realmGet$troubleId();
    public void realmSet$id(String value);
    public void realmSet$contentJson(String value);
    public void realmSet$state(String value);
    public void realmSet$type(String value);
    public void realmSet$isLocalRecord(boolean value);
    public void realmSet$checkId(String value);
    public void realmSet$orgId(String value);
    public void realmSet$troubleId(String value);
}
