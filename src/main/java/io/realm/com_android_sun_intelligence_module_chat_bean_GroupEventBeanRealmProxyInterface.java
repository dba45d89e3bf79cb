/*
 * Realm accessor pairs for a group event: msgId, groupName and info as Strings and code as an int;
 * there is no separate id property.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_GroupEventBeanRealmProxyInterface {
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    public int realmGet$code();
    public void realmSet$code(int value);
    public String realmGet$info();
    public void realmSet$info(String value);
}
