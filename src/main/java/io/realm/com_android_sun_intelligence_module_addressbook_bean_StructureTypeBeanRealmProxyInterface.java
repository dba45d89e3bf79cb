/*
 * Realm accessor pairs for an organisation structure entry, all of type String: id, parentId,
 * name, type, orgType, orgTypeName and members, each read with realmGet$ and written with
 * realmSet$ through Realm's proxy.
 */
package io.realm;

public interface com_android_sun_intelligence_module_addressbook_bean_StructureTypeBeanRealmProxyInterface {
    public String realmGet$orgType();
    public void realmSet$orgType(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$members();
    public void realmSet$members(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$parentId();
    public void realmSet$parentId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$orgTypeName();
    public void realmSet$orgTypeName(String value);
}
