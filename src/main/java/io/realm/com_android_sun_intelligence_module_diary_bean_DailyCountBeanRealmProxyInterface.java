/*
 * Declares Realm accessors for seven String fields: six counters prefixed PROJECT_ and an orgId.
 */
package io.realm;

public interface com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface {
    /**
     * Every counter here is typed String rather than a number, so callers must parse the value
     * before doing arithmetic.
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
     * orgId sits alongside the counters and is also a String.
     */
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
}
