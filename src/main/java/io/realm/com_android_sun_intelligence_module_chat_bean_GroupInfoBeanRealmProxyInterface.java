/*
 * Declares the Realm accessor pairs for a chat group's information: name, avatar, ownership and
 * member fields plus a few integer counts and types. Realm's proxy class implements each pair so
 * that reads and writes on a managed object go to its stored row.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_GroupInfoBeanRealmProxyInterface {
    /**
     * totalCount, gtype and joinInContract are ints; gtypeStr is a separate String kept beside
     * gtype and is not derived from it here.
     */
    public int realmGet$totalCount();
    public void realmSet$totalCount(int value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    public String realmGet$sysCreateFlag();
    public void realmSet$sysCreateFlag(String value);
    public int realmGet$gtype();
    public void realmSet$gtype(int value);
    public String realmGet$gtypeStr();
    public void realmSet$gtypeStr(String value);
    public String realmGet$headUrl();
    public void realmSet$headUrl(String value);
    public int realmGet$joinInContract();
    public void realmSet$joinInContract(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$cooProjectId();
    public void realmSet$cooProjectId(String value);
    public String realmGet$msgState();
    public void realmSet$msgState(String value);
    public String realmGet$entId();
    public void realmSet$entId(String value);
    /**
     * groupUser and managers are single Strings rather than Realm lists, as is creator.
     */
    public String realmGet$groupUser();
    public void realmSet$groupUser(String value);
    public String realmGet$managers();
    public void realmSet$managers(String value);
    public String realmGet$creator();
    public void realmSet$creator(String value);
}
