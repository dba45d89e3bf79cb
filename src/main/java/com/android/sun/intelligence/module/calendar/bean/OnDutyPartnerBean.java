/*
 * Describes one duty entry: an id, a dutyId, a leader, a car, a remark, a date string and the list
 * of duty members. Every field is a string except dutyUsers. getDutyUsers returns the stored list
 * itself, so changes made through it show up in this bean.
 */
package com.android.sun.intelligence.module.calendar.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnDutyPartnerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String dutyId;
    private String leader;
    private String car;
    private String remark;
    private String dateStr;

    /**
     * Null until setDutyUsers is called; no empty list is created by default.
     */
    private ArrayList<OnDutyMemberBean> dutyUsers;

    public String getId() {
        return id;
    }

    public String getDutyId() {
        return dutyId;
    }

    public String getLeader() {
        return leader;
    }

    public String getCar() {
        return car;
    }

    public String getRemark() {
        return remark;
    }

    public String getDateStr() {
        return dateStr;
    }

    public ArrayList<OnDutyMemberBean> getDutyUsers() {
        return dutyUsers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDutyUsers(ArrayList<OnDutyMemberBean> dutyUsers) {
        this.dutyUsers = dutyUsers;
    }
}
