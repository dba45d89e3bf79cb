/*
 * Declares String getter and setter pairs for each stored field of a daily weather record,
 * covering forecast values, warning imagery and the project the record belongs to. The realmGet$
 * and realmSet$ prefixes follow Realm's convention for proxy accessors, one pair per column.
 */
package io.realm;

public interface com_android_sun_intelligence_module_weather_bean_WeatherDayBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$weatherPY();
    public void realmSet$weatherPY(String value);
    public String realmGet$ruleDes();
    public void realmSet$ruleDes(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$windGrade();
    public void realmSet$windGrade(String value);
    public String realmGet$weatherCond();
    public void realmSet$weatherCond(String value);
    public String realmGet$projectName();
    public void realmSet$projectName(String value);
    public String realmGet$projectCity();
    public void realmSet$projectCity(String value);
    /**
     * Wind direction and wind grade are separate String columns, and nothing here ties them
     * together.
     */
    public String realmGet$windDir();
    public void realmSet$windDir(String value);
    public String realmGet$warnPic();
    public void realmSet$warnPic(String value);
    public String realmGet$projectAddress();
    public void realmSet$projectAddress(String value);
    /**
     * Temperatures are declared as String rather than a numeric type, so any comparison or
     * arithmetic needs the caller to parse them first.
     */
    public String realmGet$tempMin();
    public void realmSet$tempMin(String value);
    public String realmGet$simplAppeDesc();
    public void realmSet$simplAppeDesc(String value);
    public String realmGet$tempMax();
    public void realmSet$tempMax(String value);
    public String realmGet$weatherPic();
    public void realmSet$weatherPic(String value);
    public String realmGet$simplePcDesc();
    public void realmSet$simplePcDesc(String value);
}
