/*
 * String-only Realm accessor pairs for a cabinet directory: id, name, parentId and two date
 * fields, where createDate is itself a String rather than a long.
 */
package io.realm;

public interface com_android_sun_intelligence_module_cabinet_bean_CabinetDirRealmObjectRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$parentId();
    public void realmSet$parentId(String value);
    public String realmGet$createDate();
    public void realmSet$createDate(String value);
    public String realmGet$createDateFmt();
    public void realmSet$createDateFmt(String value);
}
