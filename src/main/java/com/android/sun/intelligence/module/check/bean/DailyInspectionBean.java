package com.android.sun.intelligence.module.check.bean;

/**
 * 日常巡检单
 */
public class DailyInspectionBean {
    private String id;
    private String checkName;
    private String checkNum;
    private String creterName;
    private String createDateFmt;
    private int status;
    private String statusStr;
    private int unCloseTroubleNum;
    private boolean isLocalChange;

    public String getId() {
        return id;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public String getCreterName() {
        return creterName;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getUnCloseTroubleNum() {
        return unCloseTroubleNum;
    }

    public boolean isLocalChange() {
        return isLocalChange;
    }
}
