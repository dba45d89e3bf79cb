/*
 * Describes one organization in a project's list, with its name, short name and type, plus a flag
 * that tells whether a role has already been set for it. It is Serializable and is held in
 * ProjectDetailBean's organization list, so it is written out along with that project whenever the
 * project is serialized.
 */
package com.android.sun.intelligence.module.mine.bean;

import java.io.Serializable;

/**
 * 描述：组织及负责人列表
 */

public class OrgDetailListBean implements Serializable {
    private String id;
    private String name;
    private String simpleName;
    private String typeId;
    private String typeName;
    private boolean role = false;//是否已设置角色

    /**
     * This is the only constructor, and it sets every field, including role, so the flag's
     * starting value always comes from the caller.
     */
    public OrgDetailListBean(String id, String name, String simpleName, String typeId, String typeName, boolean role) {
        this.id = id;
        this.name = name;
        this.simpleName = simpleName;
        this.typeId = typeId;
        this.typeName = typeName;
        this.role = role;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public OrgDetailListBean setSimpleName(String simpleName) {
        this.simpleName = simpleName;
        return this;
    }

    public String getName() {
        return name;
    }

    public OrgDetailListBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getTypeId() {
        return typeId;
    }

    public OrgDetailListBean setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    public OrgDetailListBean setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    public String getId() {
        return id;
    }

    public OrgDetailListBean setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isRole() {
        return role;
    }

    /**
     * Returns this so the flag can be changed and the bean passed on in one expression.
     */
    public OrgDetailListBean setRole(boolean role) {
        this.role = role;
        return this;
    }
}
