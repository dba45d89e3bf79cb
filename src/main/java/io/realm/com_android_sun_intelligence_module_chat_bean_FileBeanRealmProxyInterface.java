/*
 * Realm accessors for a chat file attachment: String id, name, url and type, with size as a long.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_FileBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public long realmGet$size();
    public void realmSet$size(long value);
}
