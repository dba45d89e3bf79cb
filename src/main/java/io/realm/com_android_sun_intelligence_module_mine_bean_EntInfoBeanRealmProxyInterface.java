/*
 * Declares Realm accessors for fifteen String fields of an enterprise record, such as its id,
 * names, contacts, codes and manager details. All getters come first, then the setters in the same
 * order, each taking a String. Since every field is a String, any of them can hold null.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_mine_bean_EntInfoBeanRealmProxyInterface {
    public String realmGet$entId();
    public String realmGet$entName();
    public String realmGet$entShortName();
    public String realmGet$address();
    public String realmGet$email();
    public String realmGet$fax();
    public String realmGet$legalRepresentative();
    public String realmGet$licenseNumber();
    public String realmGet$principal();
    public String realmGet$safetyCode();
    public String realmGet$superManager();
    public String realmGet$tel();
    public String realmGet$unifiedCode();
    public String realmGet$entRoleName();
    public String realmGet$superManagerMobile();
    /**
     * Each setter pairs with the getter of the same field name above, and the value passed is what
     * that getter later returns on the same object.
     */
    public void realmSet$entId(String value);
    public void realmSet$entName(String value);
    public void realmSet$entShortName(String value);
    public void realmSet$address(String value);
    public void realmSet$email(String value);
    public void realmSet$fax(String value);
    public void realmSet$legalRepresentative(String value);
    public void realmSet$licenseNumber(String value);
    public void realmSet$principal(String value);
    public void realmSet$safetyCode(String value);
    public void realmSet$superManager(String value);
    public void realmSet$tel(String value);
    public void realmSet$unifiedCode(String value);
    public void realmSet$entRoleName(String value);
    public void realmSet$superManagerMobile(String value);
}
