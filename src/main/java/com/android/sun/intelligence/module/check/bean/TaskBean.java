package com.android.sun.intelligence.module.check.bean;

/**
 * 安全检查任务（一个检查人的一张评分表）
 */
public class TaskBean {
    private String id;
    private String checkId;
    private int status;//0-未开始
    private String statusStr;
    private String securityScoreName;
    private String checkTypeName;
    private String checkOrgNames;
    private String dateStr;
    private int troubleNum;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getCheckId() {
        return checkId;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getSecurityScoreName() {
        return securityScoreName;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public String getCheckOrgNames() {
        return checkOrgNames;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getTroubleNum() {
        return troubleNum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
