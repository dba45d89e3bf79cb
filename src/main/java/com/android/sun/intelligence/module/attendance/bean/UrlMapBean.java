/*
 * Holds eight independent String entries, each with a plain getter and setter. Nothing is
 * validated or defaulted, so an entry that was never set reads as null and must be checked before
 * use.
 */
package com.android.sun.intelligence.module.attendance.bean;

public class UrlMapBean {

    /**
     * Each field stands alone: setting one leaves the other seven as they were, and the class
     * offers no lookup by key.
     */
    private String goOutApplicationEvection;
    private String myApplyAll;
    private String myApproveAll;
    private String leaveApplication;
    private String overTimeCreatePager;
    private String goOutApplicationGoOut;
    private String cardMendList;
    private String complainList;

    public String getGoOutApplicationEvection() {
        return goOutApplicationEvection;
    }

    public void setGoOutApplicationEvection(String goOutApplicationEvection) {
        this.goOutApplicationEvection = goOutApplicationEvection;
    }

    public String getMyApplyAll() {
        return myApplyAll;
    }

    public void setMyApplyAll(String myApplyAll) {
        this.myApplyAll = myApplyAll;
    }

    public String getMyApproveAll() {
        return myApproveAll;
    }

    public void setMyApproveAll(String myApproveAll) {
        this.myApproveAll = myApproveAll;
    }

    public String getLeaveApplication() {
        return leaveApplication;
    }

    public void setLeaveApplication(String leaveApplication) {
        this.leaveApplication = leaveApplication;
    }

    public String getOverTimeCreatePager() {
        return overTimeCreatePager;
    }

    public void setOverTimeCreatePager(String overTimeCreatePager) {
        this.overTimeCreatePager = overTimeCreatePager;
    }

    public String getGoOutApplicationGoOut() {
        return goOutApplicationGoOut;
    }

    public void setGoOutApplicationGoOut(String goOutApplicationGoOut) {
        this.goOutApplicationGoOut = goOutApplicationGoOut;
    }

    public String getCardMendList() {
        return cardMendList;
    }

    public void setCardMendList(String cardMendList) {
        this.cardMendList = cardMendList;
    }

    public String getComplainList() {
        return complainList;
    }

    public void setComplainList(String complainList) {
        this.complainList = complainList;
    }
}
