/*
 * Carries one calendar day's diary status as plain strings, with no logic of its own. Every field
 * is a String, the two flags included, so their set value is the text "1" and a value the server
 * leaves out stays null rather than false. The state value is kept as the server's text and is not
 * checked against the codes listed beside it.
 */
package com.android.sun.intelligence.module.diary.bean;

/**
 * 日历上一天的日记状态（diary/getDiaryStateList.do 的 dataList 一项）
 */
public class DiaryCalendarItemStateBean {

    private String id;          //当天日记id
    private String diaryDateFmt; //日期 yyyy-MM-dd
    private String state;       //UNWROTE、UNSUBMIT、UNVIEWED、VIEWED、UNPASSED ...
    private String outDate;     //"1" 未来日期
    private String noNeed;      //"1" 当天无需写日记

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiaryDateFmt() {
        return diaryDateFmt;
    }

    public void setDiaryDateFmt(String diaryDateFmt) {
        this.diaryDateFmt = diaryDateFmt;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getNoNeed() {
        return noNeed;
    }

    public void setNoNeed(String noNeed) {
        this.noNeed = noNeed;
    }
}
