/*
 * Names the four clock-in and clock-out points of a shift, each holding text equal to its constant
 * name.
 */
package com.android.sun.intelligence.module.attendance.view;

public enum ShiftType {
    FIRST_START_WORK("FIRST_START_WORK"), FIRST_END_WORK("FIRST_END_WORK"),
    LAST_START_WORK("LAST_START_WORK"), LAST_END_WORK("LAST_END_WORK");
    private String type;

    ShiftType(String type) {
        this.type = type;
    }

    /**
     * Strings that match no case fall back to FIRST_START_WORK. A null string throws
     * NullPointerException from the string switch.
     */
    public static ShiftType valueOfType(String type) {
        switch (type) {
            case "FIRST_START_WORK":
                return ShiftType.FIRST_START_WORK;
            case "FIRST_END_WORK":
                return ShiftType.FIRST_END_WORK;
            case "LAST_START_WORK":
                return ShiftType.LAST_START_WORK;
            case "LAST_END_WORK":
                return ShiftType.LAST_END_WORK;
        }
        return ShiftType.FIRST_START_WORK;
    }
}
