/*
 * Realm accessors for a business card carried in chat: four String pairs, realName, headUrl,
 * userName and abbName, with no id property.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_BusCardBeanRealmProxyInterface {
    public String realmGet$realName();
    public void realmSet$realName(String value);
    public String realmGet$headUrl();
    public void realmSet$headUrl(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$abbName();
    public void realmSet$abbName(String value);
}
