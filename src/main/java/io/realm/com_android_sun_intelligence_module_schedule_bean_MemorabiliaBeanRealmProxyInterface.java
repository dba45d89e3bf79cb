/*
 * Declares realmGet$/realmSet$ accessor pairs through which Realm reads and writes a schedule
 * memorabilia record's id, orgSimpleName, isThreeDate flag, date and content.
 */
package io.realm;

public interface com_android_sun_intelligence_module_schedule_bean_MemorabiliaBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$orgSimpleName();
    public void realmSet$orgSimpleName(String value);
    /**
     * isThreeDate is a primitive boolean, so unlike the String fields it can never be null and
     * reads as false until it is set.
     */
    public boolean realmGet$isThreeDate();
    public void realmSet$isThreeDate(boolean value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
}
