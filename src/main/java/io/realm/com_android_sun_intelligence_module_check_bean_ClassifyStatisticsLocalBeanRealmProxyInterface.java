/*
 * Declares a realmGet$ and realmSet$ accessor for each of two String fields, id and contentJson.
 */
package io.realm;

public interface com_android_sun_intelligence_module_check_bean_ClassifyStatisticsLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$contentJson();
    public void realmSet$id(String value);
    public void realmSet$contentJson(String value);
}
