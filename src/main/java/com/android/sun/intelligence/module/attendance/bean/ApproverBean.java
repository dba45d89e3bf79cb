package com.android.sun.intelligence.module.attendance.bean;

import java.io.Serializable;

/**
 * One row of the approver picker: a department (id set) or a user (id empty), as the attendance server lists them.
 */
public class ApproverBean implements Serializable {
    private String id;
    private String deptName;
    private String realName;
    private String username;

    public String getId() {
        return id;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUsername() {
        return username;
    }
}
