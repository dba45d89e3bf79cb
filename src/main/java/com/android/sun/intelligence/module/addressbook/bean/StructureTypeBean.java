/*
 * Stores a Realm record keyed by id that holds a name, a parentId, an org type with its name, a
 * members value and a type, all as strings. Each public accessor goes through a
 * realmGet$/realmSet$ pair, so a Realm proxy subclass that overrides the pair handles every read
 * and write, while a plain instance reads and writes the fields directly.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_addressbook_bean_StructureTypeBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StructureTypeBean extends RealmObject
        implements com_android_sun_intelligence_module_addressbook_bean_StructureTypeBeanRealmProxyInterface {
    /**
     * id is the primary key, so Realm keeps at most one stored record per id.
     */
    @PrimaryKey
    private String id;
    private String name;
    /**
     * parentId is a plain string rather than a Realm link; nothing here checks it against any
     * other record's id.
     */
    private String parentId;
    private String orgType;
    private String orgTypeName;
    /**
     * members is one String, not a list, and this class does not parse it.
     */
    private String members;
    private String type;

    /**
     * Realm needs this public no-argument constructor; a plain new StructureTypeBean() fails the
     * proxy check and skips the injection.
     */
    public StructureTypeBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getType() {
        return realmGet$type();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getParentId() {
        return realmGet$parentId();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setParentId(String parentId) {
        realmSet$parentId(parentId);
    }

    public String getOrgType() {
        return realmGet$orgType();
    }

    public void setOrgType(String orgType) {
        realmSet$orgType(orgType);
    }

    public String getOrgTypeName() {
        return realmGet$orgTypeName();
    }

    public void setOrgTypeName(String orgTypeName) {
        realmSet$orgTypeName(orgTypeName);
    }

    public String getMembers() {
        return realmGet$members();
    }

    /**
     * The only setter in this class that returns this for chaining.
     */
    public StructureTypeBean setMembers(String members) {
        realmSet$members(members);
        return this;
    }

    /**
     * Plain field access behind the public accessors above.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$members() {
        return members;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$orgType() {
        return orgType;
    }

    @Override
    public String realmGet$orgTypeName() {
        return orgTypeName;
    }

    @Override
    public String realmGet$parentId() {
        return parentId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$members(String members) {
        this.members = members;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$orgType(String orgType) {
        this.orgType = orgType;
    }

    @Override
    public void realmSet$orgTypeName(String orgTypeName) {
        this.orgTypeName = orgTypeName;
    }

    @Override
    public void realmSet$parentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
