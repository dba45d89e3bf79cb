package com.android.sun.intelligence.module.check.bean;

/**
 * 离线保存的日常巡检单
 */
public class AddInspectionBean {
    private String id;
    private String checkName;
    private long updateDate;

    public String getId() {
        return id;
    }

    public String getCheckName() {
        return checkName;
    }

    public long getUpdateDate() {
        return updateDate;
    }
}
