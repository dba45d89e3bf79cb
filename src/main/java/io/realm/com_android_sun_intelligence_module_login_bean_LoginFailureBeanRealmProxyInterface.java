/*
 * Declares Realm accessors for a login failure record: five String fields and two primitive ints,
 * code and count, each with a setter of the matching type.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_login_bean_LoginFailureBeanRealmProxyInterface {
    public String realmGet$account();
    public String realmGet$info();
    public String realmGet$randomCode();
    public String realmGet$jsessionid();
    /**
     * This is a primitive int, so it never returns null, unlike the String getters.
     */
    public int realmGet$code();
    public int realmGet$count();
    public String realmGet$imgPath();
    public void realmSet$account(String value);
    public void realmSet$info(String value);
    public void realmSet$randomCode(String value);
    public void realmSet$jsessionid(String value);
    public void realmSet$code(int value);
    public void realmSet$count(int value);
    public void realmSet$imgPath(String value);
}
