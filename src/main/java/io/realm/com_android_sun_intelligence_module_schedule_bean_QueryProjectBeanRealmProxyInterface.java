/*
 * Declares accessor pairs for a project record's nine String fields: id, name, hasFloor,
 * segmentInfo, isFoundation, and branch and sub-branch names with their ids.
 */
package io.realm;

public interface com_android_sun_intelligence_module_schedule_bean_QueryProjectBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * hasFloor and isFoundation are Strings rather than booleans, so callers must compare their
     * text and handle null instead of testing a flag.
     */
    public String realmGet$hasFloor();
    public void realmSet$hasFloor(String value);
    public String realmGet$segmentInfo();
    public void realmSet$segmentInfo(String value);
    public String realmGet$branchName();
    public void realmSet$branchName(String value);
    public String realmGet$isFoundation();
    public void realmSet$isFoundation(String value);
    public String realmGet$subBranchName();
    public void realmSet$subBranchName(String value);
    /**
     * Each branch and sub-branch is stored twice, as a name and as an id, and nothing here keeps
     * each pair consistent.
     */
    public String realmGet$branchId();
    public void realmSet$branchId(String value);
    public String realmGet$subBranchId();
    public void realmSet$subBranchId(String value);
}
