/*
 * Pairs accessors for two String fields, id and contentJson, so the record's whole content is kept
 * as one text value.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_RecordDetailLocalBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
}
