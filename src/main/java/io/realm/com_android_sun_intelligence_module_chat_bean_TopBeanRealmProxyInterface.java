/*
 * Realm accessor pairs for the model linked from a chat message as topBean: four String
 * properties, msgId, id, type and info.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_TopBeanRealmProxyInterface {
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$info();
    public void realmSet$info(String value);
}
