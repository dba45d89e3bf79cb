/*
 * Plain in-memory holder for one row of a check list: project, organization and checker names, the
 * check's begin and end times each kept in two string forms, and an integer state. Unlike the
 * other beans in this package it has no Parcel code and no persistence, so it cannot be put into
 * an Intent or Bundle as it stands. Every setter returns the instance, which lets a caller fill a
 * row in one chained expression.
 */
package com.android.sun.intelligence.module.dangerous.bean;

public class DangerousBean {

    private String hazardousProjectName;
    private String number;
    private String orgName;
    private String id;
    private String checkEndTime;
    private String checkUserName;
    private String checkUserPositon;
    /**
     * Kept as an int that defaults to 0 when never set; the detailed record in
     * DangerousContentBean stores its state as a String, so moving a value between the two needs a
     * conversion.
     */
    private int state;
    private String checkBeginTime;
    /**
     * The raw and Fmt time fields are independent: setting one never updates the other, so a
     * caller that fills only checkBeginTime still gets null from getCheckBeginTimeFmt.
     */
    private String checkBeginTimeFmt;
    private String checkEndTimeFmt;
    private String orgShortName;

    public String getId() {
        return id;
    }

    /**
     * Returns this so calls chain, e.g. new DangerousBean().setId(x).setState(1) yields one bean
     * with both values set.
     */
    public DangerousBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public DangerousBean setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getHazardousProjectName() {
        return hazardousProjectName;
    }

    public DangerousBean setHazardousProjectName(String hazardousProjectName) {
        this.hazardousProjectName = hazardousProjectName;
        return this;
    }


    public String getOrgName() {
        return orgName;
    }

    public DangerousBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public DangerousBean setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
        return this;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public DangerousBean setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
        return this;
    }

    public String getCheckUserPositon() {
        return checkUserPositon;
    }

    public DangerousBean setCheckUserPositon(String checkUserPositon) {
        this.checkUserPositon = checkUserPositon;
        return this;
    }

    public String getCheckBeginTime() {
        return checkBeginTime;
    }

    public DangerousBean setCheckBeginTime(String checkBeginTime) {
        this.checkBeginTime = checkBeginTime;
        return this;
    }

    public String getCheckBeginTimeFmt() {
        return checkBeginTimeFmt;
    }

    public DangerousBean setCheckBeginTimeFmt(String checkBeginTimeFmt) {
        this.checkBeginTimeFmt = checkBeginTimeFmt;
        return this;
    }

    public String getCheckEndTime() {
        return checkEndTime;
    }

    public DangerousBean setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
        return this;
    }

    public String getCheckEndTimeFmt() {
        return checkEndTimeFmt;
    }

    public DangerousBean setCheckEndTimeFmt(String checkEndTimeFmt) {
        this.checkEndTimeFmt = checkEndTimeFmt;
        return this;
    }

    public int getState() {
        return state;
    }

    public DangerousBean setState(int state) {
        this.state = state;
        return this;
    }
}
