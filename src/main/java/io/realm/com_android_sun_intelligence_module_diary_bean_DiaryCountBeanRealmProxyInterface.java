/*
 * Declares Realm get and set methods for twelve String fields. Five carry the USER_ prefix, six
 * the PROJECT_ prefix, and the last is orgId.
 */
package io.realm;

public interface com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface {
    /**
     * The USER_ group has no MYVIEW entry; the other suffixes UNSUBMIT, UNPASSED, UNVIEWED, VIEWED
     * and ALL occur in both groups.
     */
    public String realmGet$USER_UNSUBMIT();
    public void realmSet$USER_UNSUBMIT(String value);
    public String realmGet$USER_UNPASSED();
    public void realmSet$USER_UNPASSED(String value);
    public String realmGet$USER_UNVIEWED();
    public void realmSet$USER_UNVIEWED(String value);
    public String realmGet$USER_VIEWED();
    public void realmSet$USER_VIEWED(String value);
    public String realmGet$USER_ALL();
    public void realmSet$USER_ALL(String value);
    /**
     * These six PROJECT_ accessors use the same names and String types as the ones on the daily
     * count record.
     */
    public String realmGet$PROJECT_MYVIEW();
    public void realmSet$PROJECT_MYVIEW(String value);
    public String realmGet$PROJECT_UNSUBMIT();
    public void realmSet$PROJECT_UNSUBMIT(String value);
    public String realmGet$PROJECT_UNPASSED();
    public void realmSet$PROJECT_UNPASSED(String value);
    public String realmGet$PROJECT_UNVIEWED();
    public void realmSet$PROJECT_UNVIEWED(String value);
    public String realmGet$PROJECT_VIEWED();
    public void realmSet$PROJECT_VIEWED(String value);
    public String realmGet$PROJECT_ALL();
    public void realmSet$PROJECT_ALL(String value);
    /**
     * orgId is declared last and is a String, like every counter above it.
     */
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
}
