/*
 * Declares the Realm accessors for a contact-application record: each property has a realmGet$ and
 * realmSet$ pair of the same type, which Realm's proxy class implements so that a managed object
 * reads and writes its stored row.
 */
package io.realm;

public interface com_android_sun_intelligence_module_addressbook_bean_ContactApplyBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$toUserId();
    public void realmSet$toUserId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$userRealName();
    public void realmSet$userRealName(String value);
    public String realmGet$headURL();
    public void realmSet$headURL(String value);
    public String realmGet$entName();
    public void realmSet$entName(String value);
    /**
     * createDate is a long and createDateFmt is a separate String; nothing here keeps the two in
     * step.
     */
    public long realmGet$createDate();
    public void realmSet$createDate(long value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$createDateFmt();
    public void realmSet$createDateFmt(String value);
}
