/*
 * Holds one member's real name; the fixed serialVersionUID keeps serialized instances readable
 * after changes to the class.
 */
package com.android.sun.intelligence.module.calendar.bean;

import java.io.Serializable;

/**
 * One member of a meeting group.
 */
public class MeetingMemberBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realName;

    public String getRealName() {
        return realName;
    }
}
