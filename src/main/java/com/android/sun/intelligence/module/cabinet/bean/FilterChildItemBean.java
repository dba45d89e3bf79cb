/*
 * A second-level filter entry carrying an organisation id, organisation type name and filter
 * display name; instances sit in a FilterGroupItemBean's sonList.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import java.io.Serializable;

/**
 * 二级目录对象
 */

public class FilterChildItemBean implements Serializable{


    /**
     * With no declared serialVersionUID, the serialized version is computed from the class, so
     * changing fields changes it.
     */
    private String orgId;
    private String orgTypeName;
    private String filterName;


    public String getOrgId() {
        return orgId;
    }

    public String getOrgTypeName() {
        return orgTypeName;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgTypeName(String orgTypeName) {
        this.orgTypeName = orgTypeName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
