/*
 * Plain data holder filled by Gson from the server's JSON, with no logic beyond getters and
 * setters. Each field is matched by its own name except troubleList, which is read from the
 * "dtlList" key. Any key absent from the JSON leaves its field at null or zero.
 */
package com.android.sun.intelligence.module.check.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeductMarksBean {
    private String id;
    private String checkId;
    private String checkTaskId;
    private String securityScoreDedId;


    private String dedRuleDesc;
    private String name;
    /**
     * List of integers as sent by the server; null if the key is missing.
     */
    private List<Integer> dedList;
    /**
     * Kept as a string as received, not as a number.
     */
    private String score;
    private int taskStatus;
    private int needNotCheck;

    //后台返回字段
    @SerializedName("dtlList")
    private List<CheckRecordBean> troubleList;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckTaskId() {
        return checkTaskId;
    }

    public void setCheckTaskId(String checkTaskId) {
        this.checkTaskId = checkTaskId;
    }

    public String getSecurityScoreDedId() {
        return securityScoreDedId;
    }

    public void setSecurityScoreDedId(String securityScoreDedId) {
        this.securityScoreDedId = securityScoreDedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDedRuleDesc() {
        return dedRuleDesc;
    }

    /**
     * Unlike the other setters, this one returns this, so it can be chained.
     */
    public DeductMarksBean setDedRuleDesc(String dedRuleDesc) {
        this.dedRuleDesc = dedRuleDesc;
        return this;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getNeedNotCheck() {
        return needNotCheck;
    }

    public void setNeedNotCheck(int needNotCheck) {
        this.needNotCheck = needNotCheck;
    }

    /**
     * Returns the list Gson filled from "dtlList"; the accessor pair is spelled getToubleList and
     * setToubleList, so callers must use that spelling.
     */
    public List<CheckRecordBean> getToubleList() {
        return troubleList;
    }

    public void setToubleList(List<CheckRecordBean> troubleList) {
        this.troubleList = troubleList;
    }

    public List<Integer> getDedList() {
        return dedList;
    }

    public void setDedList(List<Integer> dedList) {
        this.dedList = dedList;
    }
}
