/*
 * Holds one summary record of a check: names, ids, a status code, a score kept as text, submit
 * times, leader and organization details, and a list of tasks. It is a plain mutable object with
 * no parceling or storage code of its own. Every field stays at its Java default (null, 0 or 0L)
 * until its setter is called. No getter derives a value from another field, so related fields must
 * be kept in step by whoever fills the object.
 */
package com.android.sun.intelligence.module.check.bean;

import java.util.List;

public class SummaryTableBean  {
    private String createOrgName;
    private String projectName;
    private String id;
    /**
     * status is an int code, and nothing here checks its range.
     */
    private int status;
    /**
     * score is kept as a String, so any numeric comparison or sum must parse it first and handle a
     * null score.
     */
    private String score;
    private String groupLeader;
    private String checkResult;
    /**
     * checkResult and checkResultStr are separate strings, and setting one does not update the
     * other.
     */
    private String checkResultStr;
    private String submitDateFmt;
    /**
     * submitDate is a long and submitDateFmt a separate string. The text is never produced from
     * the number here, so both must be set if both are read.
     */
    private long submitDate;
    private String submitDateTimeFmt;
    /**
     * Same pairing as submitDate: submitDateTime and submitDateTimeFmt are stored independently of
     * each other.
     */
    private long submitDateTime;
    private String groupLeaderName;
    private String comment;
    private String entName;
    private String qualification;
    private String projectScale;
    private String structureType;
    private String majordomo;
    /**
     * unSubmitTaskNum is stored on its own and is not counted from taskList, so the two can
     * disagree if only one is set.
     */
    private int unSubmitTaskNum;
    private String checkOrgNames;
    private List<DedListBean> taskList;

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGroupLeader() {
        return groupLeader;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckResultStr() {
        return checkResultStr;
    }

    public void setCheckResultStr(String checkResultStr) {
        this.checkResultStr = checkResultStr;
    }

    public String getSubmitDateFmt() {
        return submitDateFmt;
    }

    public void setSubmitDateFmt(String submitDateFmt) {
        this.submitDateFmt = submitDateFmt;
    }

    public long getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(long submitDate) {
        this.submitDate = submitDate;
    }

    public String getSubmitDateTimeFmt() {
        return submitDateTimeFmt;
    }

    public void setSubmitDateTimeFmt(String submitDateTimeFmt) {
        this.submitDateTimeFmt = submitDateTimeFmt;
    }

    public long getSubmitDateTime() {
        return submitDateTime;
    }

    public void setSubmitDateTime(long submitDateTime) {
        this.submitDateTime = submitDateTime;
    }

    public String getGroupLeaderName() {
        return groupLeaderName;
    }

    public void setGroupLeaderName(String groupLeaderName) {
        this.groupLeaderName = groupLeaderName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getProjectScale() {
        return projectScale;
    }

    public void setProjectScale(String projectScale) {
        this.projectScale = projectScale;
    }

    public String getStructureType() {
        return structureType;
    }

    public void setStructureType(String structureType) {
        this.structureType = structureType;
    }

    public String getMajordomo() {
        return majordomo;
    }

    public void setMajordomo(String majordomo) {
        this.majordomo = majordomo;
    }

    public int getUnSubmitTaskNum() {
        return unSubmitTaskNum;
    }

    public void setUnSubmitTaskNum(int unSubmitTaskNum) {
        this.unSubmitTaskNum = unSubmitTaskNum;
    }

    public String getCheckOrgNames() {
        return checkOrgNames;
    }

    public void setCheckOrgNames(String checkOrgNames) {
        this.checkOrgNames = checkOrgNames;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     * The value is null until setTaskList runs.
     */
    public List<DedListBean> getTaskList() {
        return taskList;
    }

    /**
     * Keeps the caller's list reference, so later changes by the caller show through getTaskList.
     */
    public void setTaskList(List<DedListBean> taskList) {
        this.taskList = taskList;
    }
}
