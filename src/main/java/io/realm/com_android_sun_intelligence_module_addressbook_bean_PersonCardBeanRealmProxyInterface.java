/*
 * Declares the Realm accessor pairs for a person's card: String identity, contact and company
 * fields, plus a few flags of mixed types. Realm's proxy class implements each realmGet$/realmSet$
 * pair so that a managed object reads and writes its stored row.
 */
package io.realm;

public interface com_android_sun_intelligence_module_addressbook_bean_PersonCardBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$source();
    public void realmSet$source(String value);
    public String realmGet$sourceName();
    public void realmSet$sourceName(String value);
    /**
     * isRecentContact is the only boolean property; the flags isRelation, inContact and isVIP are
     * Strings, and isCompanyUser is an int.
     */
    public boolean realmGet$isRecentContact();
    public void realmSet$isRecentContact(boolean value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$realName();
    public void realmSet$realName(String value);
    public String realmGet$headUrl();
    public void realmSet$headUrl(String value);
    public String realmGet$entName();
    public void realmSet$entName(String value);
    public String realmGet$roleName();
    public void realmSet$roleName(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$telephone();
    public void realmSet$telephone(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$isRelation();
    public void realmSet$isRelation(String value);
    public String realmGet$tdCode();
    public void realmSet$tdCode(String value);
    public String realmGet$inContact();
    public void realmSet$inContact(String value);
    public String realmGet$isVIP();
    public void realmSet$isVIP(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    /**
     * int here, unlike the String isCompanyUser of the contact-detail model.
     */
    public int realmGet$isCompanyUser();
    public void realmSet$isCompanyUser(int value);
}
