/*
 * Groups meeting members under one company, holding an id, a name and the list of member beans.
 * MeetingMemberListAdapter uses the name as a row title and the users' real names as the member
 * line. Because the class is Serializable, the list's elements must also be Serializable for it to
 * serialize.
 */
package com.android.sun.intelligence.module.calendar.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingGroupListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String conmanyId;
    private String conmanyName;
    private ArrayList<MeetingMemberBean> userList;

    public String getConmanyId() {
        return conmanyId;
    }

    public String getConmanyName() {
        return conmanyName;
    }

    public ArrayList<MeetingMemberBean> getUserList() {
        return userList;
    }

    public void setConmanyId(String conmanyId) {
        this.conmanyId = conmanyId;
    }

    public void setConmanyName(String conmanyName) {
        this.conmanyName = conmanyName;
    }

    public void setUserList(ArrayList<MeetingMemberBean> userList) {
        this.userList = userList;
    }
}
