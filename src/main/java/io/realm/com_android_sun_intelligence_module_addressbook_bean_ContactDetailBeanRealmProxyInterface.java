/*
 * Declares the Realm accessor pairs for a contact's detail record, all of type String:
 * identifiers, names, role, avatar URL, company, sex and pinyin forms. Realm's proxy class
 * implements each pair so that reads and writes on a managed object go to its stored row.
 */
package io.realm;

public interface com_android_sun_intelligence_module_addressbook_bean_ContactDetailBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * isVIP and isCompanyUser are Strings here, while the person-card model stores isCompanyUser
     * as an int, so values copied between the two need converting.
     */
    public String realmGet$isVIP();
    public void realmSet$isVIP(String value);
    public String realmGet$strId();
    public void realmSet$strId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$roleName();
    public void realmSet$roleName(String value);
    public String realmGet$headUrl();
    public void realmSet$headUrl(String value);
    public String realmGet$abbName();
    public void realmSet$abbName(String value);
    public String realmGet$realName();
    public void realmSet$realName(String value);
    public String realmGet$sourceFrom();
    public void realmSet$sourceFrom(String value);
    public String realmGet$isCompanyUser();
    public void realmSet$isCompanyUser(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    /**
     * pinyin and fullPinYin are two independent String columns; setting one does not change the
     * other.
     */
    public String realmGet$pinyin();
    public void realmSet$pinyin(String value);
    public String realmGet$fullPinYin();
    public void realmSet$fullPinYin(String value);
    public String realmGet$busId();
    public void realmSet$busId(String value);
    public String realmGet$companyName();
    public void realmSet$companyName(String value);
}
