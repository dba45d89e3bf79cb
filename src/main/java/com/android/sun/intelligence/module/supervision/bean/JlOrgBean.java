package com.android.sun.intelligence.module.supervision.bean;

/**
 * A supervision organisation of the owner's project, offered in OwnerSupervisionActivity's title
 * spinner. The spinner reads the fields orgId and showName by reflection; showName follows the
 * abbreviation.
 */
public class JlOrgBean {

    private String orgId;
    private String abbName;
    private String orgName;
    private String showName;

    public JlOrgBean(String orgId, String abbName, String orgName, String showName) {
        this.orgId = orgId;
        this.abbName = abbName;
        this.orgName = orgName;
        this.showName = showName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setAbbName(String abbName) {
        this.abbName = abbName;
        this.showName = abbName;
    }
}
