/*
 * Holds the punch-card data for one attendance view: organization and company names and ids, a
 * ScheduleBean with the attendance site and date, and a list of ShiftsTimesBean entries, each of
 * which may carry a SignInRecordBean. All state lives in plain fields reached through getters and
 * setters. Nothing is validated or copied, so the lists and nested beans a caller passes in are
 * the same objects the getters later return. Integer flags are exposed twice: as the raw int, and
 * as an is… boolean that is true only for the value 1. isWorkingDay derives the kind of day from
 * attendanceType, and getDescription replaces the literal text "null".
 */
package com.android.sun.intelligence.module.attendance.bean;

import android.text.TextUtils;

import java.util.List;

public class PunchCardBean {

    private String orgName;
    private String companyName;
    private String orgId;
    private String companyId;
    /**
     * May be null until set. getSchedule returns this same instance, so edits made through the
     * returned object show up here.
     */
    private ScheduleBean schedule;
    /**
     * Stored by reference, not copied. If it was never set it stays null, so callers must check it
     * before iterating.
     */
    private List<ShiftsTimesBean> shiftsTimes;
    /**
     * isWorkingDay reads only this field. It does not read the attendanceType field of the nested
     * SignInRecordBean, which is kept separately.
     */
    private String attendanceType;

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }


    /**
     * The match is exact and case-sensitive: "WORK_DAY" gives true, while "work_day" or "REST_DAY"
     * gives false.
     */
    public boolean isWorkingDay(){
        // A missing attendance type also counts as a working day
        return "WORK_DAY".equals(attendanceType)||TextUtils.isEmpty(attendanceType);
    }
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public ScheduleBean getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleBean schedule) {
        this.schedule = schedule;
    }

    public List<ShiftsTimesBean> getShiftsTimes() {
        return shiftsTimes;
    }

    public void setShiftsTimes(List<ShiftsTimesBean> shiftsTimes) {
        this.shiftsTimes = shiftsTimes;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Describes the schedule the punch card belongs to. It has plain fields with no derived
     * values, and any int or long that was never set reads as 0.
     */
    public static class ScheduleBean {

        private String id;
        private String name;
        private String registerAddress;
        /**
         * Kept as raw text; nothing here parses it into numbers or checks its format.
         */
        private String registerCoordinate;
        /**
         * No unit or range is enforced here, and an unset value reads as 0.
         */
        private int errorRange;
        /**
         * The formatted text and the long attendanceDate below are independent, so setting one
         * never updates the other.
         */
        private String attendanceDateFmt;
        private long attendanceDate;
        private int week;

        /**
         * The type code and its description are set separately, and nothing keeps them consistent.
         */
        private String scheduleUserType;
        private String scheduleUserTypeDesc;
        private String scheduleUserId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegisterAddress() {
            return registerAddress;
        }

        public void setRegisterAddress(String registerAddress) {
            this.registerAddress = registerAddress;
        }

        public String getRegisterCoordinate() {
            return registerCoordinate;
        }

        public void setRegisterCoordinate(String registerCoordinate) {
            this.registerCoordinate = registerCoordinate;
        }

        public int getErrorRange() {
            return errorRange;
        }

        public void setErrorRange(int errorRange) {
            this.errorRange = errorRange;
        }

        public String getAttendanceDateFmt() {
            return attendanceDateFmt;
        }

        public void setAttendanceDateFmt(String attendanceDateFmt) {
            this.attendanceDateFmt = attendanceDateFmt;
        }

        public long getAttendanceDate() {
            return attendanceDate;
        }

        public void setAttendanceDate(long attendanceDate) {
            this.attendanceDate = attendanceDate;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getScheduleUserType() {
            return scheduleUserType;
        }

        public void setScheduleUserType(String scheduleUserType) {
            this.scheduleUserType = scheduleUserType;
        }

        public String getScheduleUserTypeDesc() {
            return scheduleUserTypeDesc;
        }

        public void setScheduleUserTypeDesc(String scheduleUserTypeDesc) {
            this.scheduleUserTypeDesc = scheduleUserTypeDesc;
        }

        public String getScheduleUserId() {
            return scheduleUserId;
        }

        public void setScheduleUserId(String scheduleUserId) {
            this.scheduleUserId = scheduleUserId;
        }
    }

    /**
     * One shift slot of the day. Its int flags signIn, appeals, showSignInBtn and showReSignInBtn
     * each have an is… accessor that is true only when the value equals 1, so 0, 2 and -1 all read
     * as false.
     */
    public static class ShiftsTimesBean {

        private String id;
        private String type;
        private String typeDesc;
        private int sort;
        private int signIn;
        private int appeals;
        /**
         * The formatted text and appealsSignInTime are set independently; neither is derived from
         * the other.
         */
        private String appealsSignInTimeFmt;
        private long appealsSignInTime;
        private String description;
        private int showSignInBtn;

        /**
         * Returns the raw int. Use isShowReSignInBtn for the 1-means-true reading.
         */
        public int getShowReSignInBtn() {
            return showReSignInBtn;
        }

        /**
         * For example, a value of 1 gives true, while 0 or 2 gives false.
         */
        public boolean isShowReSignInBtn() {
            return showReSignInBtn == 1;
        }

        public void setShowReSignInBtn(int showReSignInBtn) {
            this.showReSignInBtn = showReSignInBtn;
        }

        /**
         * The field is declared below its accessors; where it sits in the class has no effect on
         * behavior.
         */
        private int showReSignInBtn;

        public int getShowSignInBtn() {
            return showSignInBtn;
        }

        /**
         * True only for exactly 1, so an unset field (0) hides the button.
         */
        public boolean isShowSignInBtn() {
            return showSignInBtn == 1;
        }

        public void setShowSignInBtn(int showSignInBtn) {
            this.showSignInBtn = showSignInBtn;
        }

        /**
         * Rewrites the literal four-letter text "null" to "" and stores that back into the field,
         * so every later call also sees "". A real null is returned unchanged, because
         * TextUtils.isEmpty(null) is true and the check is skipped. Other text, including "NULL",
         * passes through as it is.
         */
        public String getDescription() {
            if (!TextUtils.isEmpty(description) && description.equals("null")) {
                description = "";
            }
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Null when no sign-in record has been set, so check it before reading its fields.
         */
        private SignInRecordBean signInRecord;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSignIn() {
            return signIn;
        }

        /**
         * For example, signIn = 1 returns true, and signIn = 0 (also the value when unset) returns
         * false.
         */
        public boolean isSignIn() {
            return signIn == 1;
        }


        public void setSignIn(int signIn) {
            this.signIn = signIn;
        }

        public int getAppeals() {
            return appeals;
        }

        /**
         * Like the other flags, true only when appeals equals 1.
         */
        public boolean isAppeals() {
            return appeals == 1;
        }

        public void setAppeals(int appeals) {
            this.appeals = appeals;
        }

        public String getAppealsSignInTimeFmt() {
            return appealsSignInTimeFmt;
        }

        public void setAppealsSignInTimeFmt(String appealsSignInTimeFmt) {
            this.appealsSignInTimeFmt = appealsSignInTimeFmt;
        }

        public long getAppealsSignInTime() {
            return appealsSignInTime;
        }

        public void setAppealsSignInTime(long appealsSignInTime) {
            this.appealsSignInTime = appealsSignInTime;
        }

        public SignInRecordBean getSignInRecord() {
            return signInRecord;
        }

        public void setSignInRecord(SignInRecordBean signInRecord) {
            this.signInRecord = signInRecord;
        }

        /**
         * The recorded sign-in for a shift. late and leaveEarly are int flags read as true only
         * when equal to 1, and signInTimeFmt and signInTime are stored independently.
         */
        public static class SignInRecordBean {
            private String id;
            private String signInTimeFmt;
            private long signInTime;
            private String signInAddress;
            /**
             * Separate from PunchCardBean's own attendanceType, which is the only one isWorkingDay
             * consults.
             */
            private String attendanceType;
            private int late;

            public int getLate() {
                return late;
            }

            /**
             * True only for late == 1. Any other value, including an unset 0, counts as on time.
             */
            public boolean isLate() {
                return late == 1;
            }

            public void setLate(int late) {
                this.late = late;
            }

            public int getLeaveEarly() {
                return leaveEarly;
            }

            /**
             * True only for leaveEarly == 1.
             */
            public boolean isLeaveEarly() {
                return leaveEarly == 1;
            }

            public void setLeaveEarly(int leaveEarly) {
                this.leaveEarly = leaveEarly;
            }

            /**
             * Declared after its accessors; that placement does not change behavior.
             */
            private int leaveEarly;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSignInTimeFmt() {
                return signInTimeFmt;
            }

            public void setSignInTimeFmt(String signInTimeFmt) {
                this.signInTimeFmt = signInTimeFmt;
            }

            public long getSignInTime() {
                return signInTime;
            }

            public void setSignInTime(long signInTime) {
                this.signInTime = signInTime;
            }

            public String getSignInAddress() {
                return signInAddress;
            }

            public void setSignInAddress(String signInAddress) {
                this.signInAddress = signInAddress;
            }

            public String getAttendanceType() {
                return attendanceType;
            }

            public void setAttendanceType(String attendanceType) {
                this.attendanceType = attendanceType;
            }


        }
    }
}
