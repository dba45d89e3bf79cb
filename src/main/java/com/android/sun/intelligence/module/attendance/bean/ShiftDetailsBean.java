/*
 * Holds a schedule's configuration: its name, sign-in address, error range, late allowance, start
 * time, a list of WorkWeeksBean entries and a list of ShiftsTimesBean entries. The nested
 * ShiftsTimesBean here is a different class from PunchCardBean.ShiftsTimesBean and has different
 * fields, so the two cannot be used in place of each other. Every member is a plain getter or
 * setter with no checks. An unset int reads as 0, and an unset String or List reads as null.
 */
package com.android.sun.intelligence.module.attendance.bean;

import java.util.List;

public class ShiftDetailsBean {

    private String scheduleName;
    private String registerAddress;
    private int errorRange;
    /**
     * Kept as two separate ints. Nothing here combines them or checks that they are non-negative.
     */
    private int allowLateTime;
    private int allowLateNum;
    /**
     * Kept as text and never parsed here.
     */
    private String startTime;
    /**
     * Both lists are stored and returned by reference.
     */
    private List<WorkWeeksBean> workWeeks;
    private List<ShiftsTimesBean> shiftsTimes;

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public int getErrorRange() {
        return errorRange;
    }

    public void setErrorRange(int errorRange) {
        this.errorRange = errorRange;
    }

    public int getAllowLateTime() {
        return allowLateTime;
    }

    public void setAllowLateTime(int allowLateTime) {
        this.allowLateTime = allowLateTime;
    }

    public int getAllowLateNum() {
        return allowLateNum;
    }

    public void setAllowLateNum(int allowLateNum) {
        this.allowLateNum = allowLateNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<WorkWeeksBean> getWorkWeeks() {
        return workWeeks;
    }

    public void setWorkWeeks(List<WorkWeeksBean> workWeeks) {
        this.workWeeks = workWeeks;
    }

    public List<ShiftsTimesBean> getShiftsTimes() {
        return shiftsTimes;
    }

    public void setShiftsTimes(List<ShiftsTimesBean> shiftsTimes) {
        this.shiftsTimes = shiftsTimes;
    }

    /**
     * Pairs a type code and its description with an int workDays. Nothing here limits workDays to
     * any range.
     */
    public static class WorkWeeksBean {

        private String type;
        private String typeDesc;
        private int workDays;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public int getWorkDays() {
            return workDays;
        }

        public void setWorkDays(int workDays) {
            this.workDays = workDays;
        }
    }

    /**
     * registerTime is kept as text and canDelayMinute as an int; neither is parsed or checked
     * here.
     */
    public static class ShiftsTimesBean {

        private String type;
        private String typeDesc;
        private String registerTime;
        private int canDelayMinute;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public int getCanDelayMinute() {
            return canDelayMinute;
        }

        public void setCanDelayMinute(int canDelayMinute) {
            this.canDelayMinute = canDelayMinute;
        }
    }
}
