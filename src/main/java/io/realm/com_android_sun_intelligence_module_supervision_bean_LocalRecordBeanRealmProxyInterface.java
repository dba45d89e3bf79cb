/*
 * Declares accessors for a locally kept record: String fields for ids, start and end times, type,
 * part name and three descriptions, single links to a UnitEngineerBean, SubcontractBean and
 * OrgListBean, and a list of AccessoryImageBean attachments.
 */
package io.realm;

import com.android.sun.intelligence.module.supervision.bean.AccessoryImageBean;
import com.android.sun.intelligence.module.supervision.bean.OrgListBean;
import com.android.sun.intelligence.module.supervision.bean.SubcontractBean;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;

public interface com_android_sun_intelligence_module_supervision_bean_LocalRecordBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$appSelectOrgId();
    public void realmSet$appSelectOrgId(String value);
    /**
     * startTime and endTime are plain Strings, so ordering or range checks between them rely on
     * the text format the callers use.
     */
    public String realmGet$startTime();
    public void realmSet$startTime(String value);
    public String realmGet$endTime();
    public void realmSet$endTime(String value);
    /**
     * The unitEngineerBean, subcontractBean and orgListBean accessors read and write links to
     * other stored objects rather than copied values.
     */
    public UnitEngineerBean realmGet$unitEngineerBean();
    public void realmSet$unitEngineerBean(UnitEngineerBean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public SubcontractBean realmGet$subcontractBean();
    public void realmSet$subcontractBean(SubcontractBean value);
    public String realmGet$partName();
    public void realmSet$partName(String value);
    public String realmGet$workDesc();
    public void realmSet$workDesc(String value);
    public String realmGet$processDesc();
    public void realmSet$processDesc(String value);
    public String realmGet$problemDesc();
    public void realmSet$problemDesc(String value);
    /**
     * ImageList starts with a capital letter, and the accessor names must match that spelling
     * exactly.
     */
    public RealmList<AccessoryImageBean> realmGet$ImageList();
    public void realmSet$ImageList(RealmList<AccessoryImageBean> value);
    public OrgListBean realmGet$orgListBean();
    public void realmSet$orgListBean(OrgListBean value);
}
