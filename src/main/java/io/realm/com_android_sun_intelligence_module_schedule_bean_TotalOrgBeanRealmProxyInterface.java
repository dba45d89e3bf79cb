/*
 * Declares accessor pairs for an organization record's six String fields: id, three names
 * (orgName, entCompanyName, showName) and its type as name and id.
 */
package io.realm;

public interface com_android_sun_intelligence_module_schedule_bean_TotalOrgBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$orgName();
    public void realmSet$orgName(String value);
    public String realmGet$entCompanyName();
    public void realmSet$entCompanyName(String value);
    public String realmGet$showName();
    public void realmSet$showName(String value);
    public String realmGet$orgTypeName();
    public void realmSet$orgTypeName(String value);
    /**
     * orgTypeId and orgTypeName are independent fields, so a change of type must set both.
     */
    public String realmGet$orgTypeId();
    public void realmSet$orgTypeId(String value);
}
