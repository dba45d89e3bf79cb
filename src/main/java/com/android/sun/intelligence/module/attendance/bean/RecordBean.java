/*
 * Describes the attendance record for one date: the date as a long and as formatted text, a
 * description, a work-day type with its description, and a list of ExceptionDayMsgsBean entries.
 * Each entry holds a sign-in type, an address, the real time as text and the rule time. Fields are
 * plain and unchecked. getRealTimeFmt is the only getter that changes its field: it turns null or
 * the literal text "null" into an empty string.
 */
package com.android.sun.intelligence.module.attendance.bean;

import android.text.TextUtils;

import java.util.List;

public class RecordBean {

    private String dateFmt;
    /**
     * Set independently of dateFmt; neither value is derived from the other.
     */
    private long date;
    private String dateDesc;
    private String workDayType;
    private String workDayTypeDesc;
    /**
     * Stored by reference, and null if never set.
     */
    private List<ExceptionDayMsgsBean> exceptionDayMsgs;

    public String getDateFmt() {
        return dateFmt;
    }

    public void setDateFmt(String dateFmt) {
        this.dateFmt = dateFmt;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getWorkDayType() {
        return workDayType;
    }

    public void setWorkDayType(String workDayType) {
        this.workDayType = workDayType;
    }

    public String getWorkDayTypeDesc() {
        return workDayTypeDesc;
    }

    public void setWorkDayTypeDesc(String workDayTypeDesc) {
        this.workDayTypeDesc = workDayTypeDesc;
    }

    public List<ExceptionDayMsgsBean> getExceptionDayMsgs() {
        return exceptionDayMsgs;
    }

    public void setExceptionDayMsgs(List<ExceptionDayMsgsBean> exceptionDayMsgs) {
        this.exceptionDayMsgs = exceptionDayMsgs;
    }

    public static class ExceptionDayMsgsBean {
        private String signInType;
        private String signInTypeDesc;
        private String signInAddress;
        /**
         * realTime is kept as a String, while ruleTime is a long, so the two cannot be compared
         * without parsing.
         */
        private String realTime;
        private String realTimeFmt;
        private String ruleTimeFmt;
        private long ruleTime;

        public void setRealTime(String realTime) {
            this.realTime = realTime;
        }

        public void setSignInAddress(String signInAddress) {
            this.signInAddress = signInAddress;
        }

        /**
         * Both null and "null" become "" and are stored back, so this getter never returns null.
         * For example, "null" returns "" on this call and every later one, while "09:02" is
         * returned unchanged.
         */
        public String getRealTimeFmt() {
            if (this.realTimeFmt==null||(!TextUtils.isEmpty(realTimeFmt)&&realTimeFmt.equals("null"))){
                realTimeFmt = "";
            }
            return realTimeFmt;
        }

        public void setRealTimeFmt(String realTimeFmt) {
            this.realTimeFmt = realTimeFmt;
        }

        /**
         * Unlike getRealTimeFmt, this getter does not normalize, so it can return null or the text
         * "null".
         */
        public String getRuleTimeFmt() {
            return ruleTimeFmt;
        }

        public void setRuleTimeFmt(String ruleTimeFmt) {
            this.ruleTimeFmt = ruleTimeFmt;
        }

        public long getRuleTime() {
            return ruleTime;
        }

        public void setRuleTime(long ruleTime) {
            this.ruleTime = ruleTime;
        }

        public String getRealTime() {
            return realTime;
        }

        public String getSignInAddress() {
            return signInAddress;
        }

        public String getSignInType() {
            return signInType;
        }

        public void setSignInType(String signInType) {
            this.signInType = signInType;
        }

        public String getSignInTypeDesc() {
            return signInTypeDesc;
        }

        public void setSignInTypeDesc(String signInTypeDesc) {
            this.signInTypeDesc = signInTypeDesc;
        }


    }
}
