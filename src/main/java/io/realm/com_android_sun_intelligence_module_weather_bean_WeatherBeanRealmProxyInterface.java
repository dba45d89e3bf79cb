/*
 * Declares String getter and setter pairs for a weather record's stored fields: warning and
 * weather identifiers, a picture address and a date.
 */
package io.realm;

public interface com_android_sun_intelligence_module_weather_bean_WeatherBeanRealmProxyInterface {
    /**
     * Each column gets one realmGet$ and one realmSet$ method, following Realm's proxy accessor
     * naming.
     */
    public String realmGet$warnId();
    public void realmSet$warnId(String value);
    public String realmGet$weatherId();
    public void realmSet$weatherId(String value);
    public String realmGet$weatherPicUrl();
    public void realmSet$weatherPicUrl(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
}
