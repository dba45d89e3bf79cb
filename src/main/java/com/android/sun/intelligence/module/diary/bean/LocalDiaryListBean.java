/*
 * Describes one diary draft kept on the device, as one item of the offline list. Next to the
 * fields shown in a list row (id, type, date, name, status and its description) it carries
 * contentJson, text that this class never parses. It has only getters and setters, so no field is
 * checked or defaulted and any may be null.
 */
package com.android.sun.intelligence.module.diary.bean;

/**
 * 离线列表的一项：本地保存的日记草稿
 */
public class LocalDiaryListBean {

    private String diaryId;
    private String diaryType;
    private String date;
    private String name;
    private String status;
    private String statusDesc;
    private String contentJson;

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getDiaryType() {
        return diaryType;
    }

    public void setDiaryType(String diaryType) {
        this.diaryType = diaryType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }
}
