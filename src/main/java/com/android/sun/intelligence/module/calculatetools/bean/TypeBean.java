/*
 * Describes one type by name and id together with its list of TypeTwoBean sub-entries; it is
 * Serializable, and its setters return the same instance for chaining.
 */
package com.android.sun.intelligence.module.calculatetools.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeBean implements Serializable {

    private String typeName;
    private String typeId;
    /**
     * Starts as an empty list under the no-argument constructor, but the three-argument
     * constructor and setOrgTypeList replace it with whatever list is passed, including null.
     */
    private List<TypeTwoBean> orgTypeList = new ArrayList<>();

    public TypeBean() {

    }

    public TypeBean(String typeName, String typeId, List<TypeTwoBean> orgTypeList) {
        this.typeName = typeName;
        this.orgTypeList = orgTypeList;
        this.typeId = typeId;
    }

    public List<TypeTwoBean> getOrgTypeList() {
        return orgTypeList;
    }

    public TypeBean setOrgTypeList(List<TypeTwoBean> orgTypeList) {
        this.orgTypeList = orgTypeList;
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    public TypeBean setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    public String getTypeId() {
        return typeId;
    }

    public TypeBean setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }
}
