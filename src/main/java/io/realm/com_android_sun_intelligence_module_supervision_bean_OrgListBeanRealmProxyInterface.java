/*
 * Declares accessors for an organization entry with category, org and enterprise ids and names,
 * and a to-many list of SubcontractBean objects.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface {
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    public String realmGet$orgName();
    public void realmSet$orgName(String value);
    public String realmGet$simpleName();
    public void realmSet$simpleName(String value);
    public String realmGet$entId();
    public void realmSet$entId(String value);
    public String realmGet$entName();
    public void realmSet$entName(String value);
    /**
     * fbList holds SubcontractBean objects, the same type that a local record links singly through
     * its subcontractBean accessor.
     */
    public RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> realmGet$fbList();
    public void realmSet$fbList(RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> value);
}
