package com.android.sun.intelligence.module.parallel.bean;

/**
 * 检查方（监理单位），api/contract/getCoo 的一项
 */
public class CheckPartyBean {

    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }
}
