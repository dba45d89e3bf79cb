/*
 * Pairs a realmGet$ and realmSet$ accessor for each of two String fields, id and contentJson, with
 * each setter right after its getter.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_CheckRecordListLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
