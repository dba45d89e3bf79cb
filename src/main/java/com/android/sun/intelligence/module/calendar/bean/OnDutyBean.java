/*
 * Models a duty roster day as a tree: the day holds duty orgs, each org holds duty entries, and
 * each entry holds the names of its duty users. Every list getter returns an empty list in place
 * of null, so callers can loop over the whole tree without null checks.
 */
package com.android.sun.intelligence.module.calendar.bean;

import java.util.ArrayList;

/**
 * One day of the duty roster: its date title and, per duty org, the company name and duty entries (time, leader,
 * members, car, remark).
 */
public class OnDutyBean {
    private String datestr;
    private ArrayList<DutyOrgListBean> dutyOrgList;

    public String getDatestr() {
        return datestr;
    }

    public ArrayList<DutyOrgListBean> getDutyOrgList() {
        // The empty list is new on each call and is not stored, so adding to it leaves the bean
        // unchanged; the same holds for the getters of the nested lists.
        return dutyOrgList == null ? new ArrayList<DutyOrgListBean>() : dutyOrgList;
    }

    public static class DutyOrgListBean {
        private String companyName;
        private ArrayList<DutyInfoListBean> dutyInfoList;

        public String getCompanyName() {
            return companyName;
        }

        public ArrayList<DutyInfoListBean> getDutyInfoList() {
            return dutyInfoList == null ? new ArrayList<DutyInfoListBean>() : dutyInfoList;
        }

        public static class DutyInfoListBean {
            private String dateStr;
            private String leader;
            private String car;
            private String remark;
            private ArrayList<DutyUsersBean> dutyUsers;

            public String getDateStr() {
                return dateStr;
            }

            public String getLeader() {
                return leader;
            }

            public String getCar() {
                return car;
            }

            public String getRemark() {
                return remark;
            }

            public ArrayList<DutyUsersBean> getDutyUsers() {
                return dutyUsers == null ? new ArrayList<DutyUsersBean>() : dutyUsers;
            }

            public static class DutyUsersBean {
                private String usersRealName;

                public String getUsersRealName() {
                    return usersRealName;
                }
            }
        }
    }
}
