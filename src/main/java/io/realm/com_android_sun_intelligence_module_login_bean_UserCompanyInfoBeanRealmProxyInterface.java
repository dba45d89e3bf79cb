/*
 * Declares Realm getter and setter pairs for two String fields, entId and entName.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_login_bean_UserCompanyInfoBeanRealmProxyInterface {
    public String realmGet$entId();
    public String realmGet$entName();
    public void realmSet$entId(String value);
    public void realmSet$entName(String value);
}
