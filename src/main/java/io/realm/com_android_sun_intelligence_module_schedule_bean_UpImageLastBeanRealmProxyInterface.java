/*
 * Declares accessors for an image-upload record: six String fields plus four links to other Realm
 * objects, a TotalOrgBean, QueryProjectBean, UnitEngineerBean and UnitFloorBean. The links let one
 * record refer to organization, project, unit and floor data without copying their fields.
 */
package io.realm;

public interface com_android_sun_intelligence_module_schedule_bean_UpImageLastBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * partId and partName are stored side by side, as are orgId and the linked totalOrgBean, and
     * nothing here keeps them in agreement.
     */
    public String realmGet$partId();
    public void realmSet$partId(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$partName();
    public void realmSet$partName(String value);
    public String realmGet$position();
    public void realmSet$position(String value);
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    /**
     * These getters return linked model objects rather than values; a link that was never set
     * reads as null.
     */
    public com.android.sun.intelligence.module.schedule.bean.TotalOrgBean realmGet$totalOrgBean();
    public void realmSet$totalOrgBean(com.android.sun.intelligence.module.schedule.bean.TotalOrgBean value);
    public com.android.sun.intelligence.module.schedule.bean.QueryProjectBean realmGet$queryProjectBean();
    public void realmSet$queryProjectBean(com.android.sun.intelligence.module.schedule.bean.QueryProjectBean value);
    /**
     * The last two links point at model types from the supervision package, so this record depends
     * on both packages' schemas.
     */
    public com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean realmGet$unitEngineerBean();
    public void realmSet$unitEngineerBean(com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean value);
    public com.android.sun.intelligence.module.supervision.bean.UnitFloorBean realmGet$unitFloorBean();
    public void realmSet$unitFloorBean(com.android.sun.intelligence.module.supervision.bean.UnitFloorBean value);
}
