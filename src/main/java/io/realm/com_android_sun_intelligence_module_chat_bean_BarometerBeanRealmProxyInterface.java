/*
 * Declares the Realm accessor pairs for a weather-style message: the same id, msgId, title, desc,
 * imgPath, url and publishTime properties as the info model, plus project and weather fields.
 * Realm's proxy class implements each pair.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_BarometerBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$imgPath();
    public void realmSet$imgPath(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    /**
     * publishTime is a long; temperature, weather and windPower are Strings, so any number in them
     * has to be parsed by the reader.
     */
    public long realmGet$publishTime();
    public void realmSet$publishTime(long value);
    public String realmGet$projectName();
    public void realmSet$projectName(String value);
    public String realmGet$projectCity();
    public void realmSet$projectCity(String value);
    public String realmGet$temperature();
    public void realmSet$temperature(String value);
    public String realmGet$weather();
    public void realmSet$weather(String value);
    public String realmGet$windPower();
    public void realmSet$windPower(String value);
}
