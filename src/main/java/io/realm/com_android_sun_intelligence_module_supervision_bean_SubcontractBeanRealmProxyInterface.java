/*
 * Declares accessor pairs for a subcontractor's four String fields: an organization id and name
 * and an enterprise id and name.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxyInterface {
    /**
     * These four fields match the orgId, orgName, entId and entName accessors of OrgListBean,
     * whose fbList holds objects of this type.
     */
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    public String realmGet$orgName();
    public void realmSet$orgName(String value);
    public String realmGet$entId();
    public void realmSet$entId(String value);
    public String realmGet$entName();
    public void realmSet$entName(String value);
}
