/*
 * Declares a realmGet$ and realmSet$ accessor pair for each of seven record fields, through which
 * Realm code reads and writes them.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_AddInSpectionLocalBeanRealmProxyInterface {
    /**
     * The only primitive field, so unlike the String fields it cannot hold null.
     */
    public boolean realmGet$isLocalRecord();
    public void realmSet$isLocalRecord(boolean value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$checkId();
    public void realmSet$checkId(String value);
}
