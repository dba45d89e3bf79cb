/*
 * Declares Realm accessors for an organization membership record: one primitive boolean,
 * isDirector, and fifteen String fields such as several org ids, project names, role and address.
 * Getters come first and setters after, in the same order, and each setter takes the type its
 * getter returns.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface {
    /**
     * This is a primitive boolean, so it cannot be null; it is the only field here that is not a
     * String.
     */
    public boolean realmGet$isDirector();
    public String realmGet$orgUserId();
    public String realmGet$zbOrgId();
    public String realmGet$orgName();
    public String realmGet$simpleProjectName();
    public String realmGet$showName();
    public String realmGet$projectName();
    public String realmGet$jlOrgId();
    public String realmGet$orgType();
    public String realmGet$orgId();
    public String realmGet$orgRoleName();
    public String realmGet$orgFormType();
    public String realmGet$orgTypeId();
    public String realmGet$address();
    public String realmGet$cooProjectId();
    public String realmGet$entAbbName();
    /**
     * The setters follow the getter order field for field.
     */
    public void realmSet$isDirector(boolean value);
    public void realmSet$orgUserId(String value);
    public void realmSet$zbOrgId(String value);
    public void realmSet$orgName(String value);
    public void realmSet$simpleProjectName(String value);
    public void realmSet$showName(String value);
    public void realmSet$projectName(String value);
    public void realmSet$jlOrgId(String value);
    public void realmSet$orgType(String value);
    public void realmSet$orgId(String value);
    public void realmSet$orgRoleName(String value);
    public void realmSet$orgFormType(String value);
    public void realmSet$orgTypeId(String value);
    public void realmSet$address(String value);
    public void realmSet$cooProjectId(String value);
    public void realmSet$entAbbName(String value);
}
