/*
 * Declares Realm accessors for thirteen String fields of a user profile, covering ids, names,
 * headUrl, enterprise, contact details, role, tdCode and idCard. Getters come first and setters
 * after, in the same field order.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_mine_bean_MineInfoBeanRealmProxyInterface {
    public String realmGet$userId();
    public String realmGet$userName();
    public String realmGet$realName();
    public String realmGet$headUrl();
    public String realmGet$entId();
    public String realmGet$entName();
    public String realmGet$sex();
    public String realmGet$mobile();
    public String realmGet$email();
    public String realmGet$telephone();
    public String realmGet$entRoleName();
    public String realmGet$tdCode();
    public String realmGet$idCard();
    /**
     * Every setter takes a String, so its signature accepts null, and each one writes the field
     * that its matching getter returns.
     */
    public void realmSet$userId(String value);
    public void realmSet$userName(String value);
    public void realmSet$realName(String value);
    public void realmSet$headUrl(String value);
    public void realmSet$entId(String value);
    public void realmSet$entName(String value);
    public void realmSet$sex(String value);
    public void realmSet$mobile(String value);
    public void realmSet$email(String value);
    public void realmSet$telephone(String value);
    public void realmSet$entRoleName(String value);
    public void realmSet$tdCode(String value);
    public void realmSet$idCard(String value);
}
