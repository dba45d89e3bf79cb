/*
 * Realm accessor pairs for a locally kept cabinet list: an id and its content, held as one String
 * in contentJson.
 */
package io.realm;

public interface com_android_sun_intelligence_module_cabinet_bean_CabinetListLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
