/*
 * Pairs a company name with its list of duty entries, each an OnDutyPartnerBean, which in turn
 * hold OnDutyMemberBean lists. All three levels are Serializable, so a whole organisation
 * serializes together.
 */
package com.android.sun.intelligence.module.calendar.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnDutyOrgListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String companyName;
    private ArrayList<OnDutyPartnerBean> dutyInfoList;

    public String getCompanyName() {
        return companyName;
    }

    public ArrayList<OnDutyPartnerBean> getDutyInfoList() {
        return dutyInfoList;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDutyInfoList(ArrayList<OnDutyPartnerBean> dutyInfoList) {
        this.dutyInfoList = dutyInfoList;
    }
}
