/*
 * Realm accessors for an audio item: String id and path, long size and time, and a boolean isPlay
 * flag stored with the record.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_AudioBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public long realmGet$size();
    public void realmSet$size(long value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public boolean realmGet$isPlay();
    public void realmSet$isPlay(boolean value);
}
