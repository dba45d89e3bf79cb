/*
 * Realm accessors for an image in a chat message: String id, thumbnailUrl, artworkUrl and type,
 * int width and height, and a long size.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_ImageBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$thumbnailUrl();
    public void realmSet$thumbnailUrl(String value);
    public String realmGet$artworkUrl();
    public void realmSet$artworkUrl(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public long realmGet$size();
    public void realmSet$size(long value);
}
