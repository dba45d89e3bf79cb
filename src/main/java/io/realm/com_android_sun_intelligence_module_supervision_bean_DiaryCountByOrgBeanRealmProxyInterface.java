/*
 * Declares accessor pairs for a per-organization diary tally: id, orgId, showName and four String
 * totals, one per diary kind.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_DiaryCountByOrgBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    public String realmGet$showName();
    public void realmSet$showName(String value);
    /**
     * The four *_ALL totals are Strings, so summing or comparing them needs parsing first, with
     * null and non-numeric text handled.
     */
    public String realmGet$SGDAILY_ALL();
    public void realmSet$SGDAILY_ALL(String value);
    public String realmGet$JLDAILY_ALL();
    public void realmSet$JLDAILY_ALL(String value);
    public String realmGet$SGSAFEDAILY_ALL();
    public void realmSet$SGSAFEDAILY_ALL(String value);
    public String realmGet$JLSAFEDAILY_ALL();
    public void realmSet$JLSAFEDAILY_ALL(String value);
}
