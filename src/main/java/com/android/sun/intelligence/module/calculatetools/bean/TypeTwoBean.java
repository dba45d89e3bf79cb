/*
 * Holds one entry of a TypeBean's list as four strings: an id, a name, type and isDel; it is
 * Serializable, and its setters return the same instance so calls can be chained.
 */
package com.android.sun.intelligence.module.calculatetools.bean;

import java.io.Serializable;

public class TypeTwoBean implements Serializable {
    private String orgTypeId;
    private String orgTypeName;
    private String type;
    private String isDel;

    public TypeTwoBean() {

    }

    /**
     * Sets only the id and name; type and isDel stay null until their setters are called.
     */
    public TypeTwoBean(String orgTypeId, String orgTypeName) {
        this.orgTypeId = orgTypeId;
        this.orgTypeName = orgTypeName;
    }

    public String getType() {
        return type;
    }

    public TypeTwoBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getIsDel() {
        return isDel;
    }

    public TypeTwoBean setIsDel(String isDel) {
        this.isDel = isDel;
        return this;
    }

    public String getOrgTypeId() {
        return orgTypeId;
    }

    public TypeTwoBean setOrgTypeId(String orgTypeId) {
        this.orgTypeId = orgTypeId;
        return this;
    }

    public String getOrgTypeName() {
        return orgTypeName;
    }

    public TypeTwoBean setOrgTypeName(String orgTypeName) {
        this.orgTypeName = orgTypeName;
        return this;
    }
}
