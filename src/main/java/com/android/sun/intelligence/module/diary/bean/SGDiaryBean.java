/*
 * Models one safety-supervision diary day as a plain bean with no Parcel support: review,
 * last-viewer and state fields, weather, and a list of module contents. Four getters (stateDesc,
 * reviewDate, reviewUserName, remark) pass their value through DiaryConstant.getString, and the
 * rest return the raw field. The static factory initSGDiaryBean fills in a fresh unwritten diary
 * for the current day, using ModulesContentListBean.initBean to build the module list for the
 * given diary type.
 */
package com.android.sun.intelligence.module.diary.bean;

import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.utils.DateTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 安监日志
 */
public class SGDiaryBean {

    /**
     * id : 97c7f7ee2a3e85931a86a62beb1da5d0
     * recordUserName : 李四
     * noViewFlag : 1
     * lstViewUserId :
     * lstViewUserName :
     * hasData : 0
     * stateDesc : 未写
     * weather : {"qingqih":"","wufu":"","temperature":"","leib":"","zuig":"","pressure":"","temperature_curve":"","aqi":"","weara":"","wd":"","information":"","ziw":""}
     * state : UNWROTE
     * reviewDate :
     * reviewUserId :
     * reviewUserName :
     * remark :
     * weatherContent :
     * name : 2018-01-26 星期五
     * timestamp : 1516888046584
     */
    private String id;  //记录Id
    private String recordUserName; //记录人姓名
    /**
     * The factory sets this to "1" for a new diary.
     */
    private String noViewFlag; //是否查阅
    private String lstViewUserId; //最后查阅人id
    private String lstViewUserName; //最后查阅人姓名
    /**
     * The factory sets this to "0" for a new diary.
     */
    private String hasData; //是否有数据
    private String stateDesc; //状态描述
    private WeatherBean weather;//天气信息
    /**
     * The factory uses "UNWROTE" together with the stateDesc text "未写".
     */
    private String state; //状态
    private String reviewDate; //上级查阅日期
    private String reviewUserId; //查阅人id
    private String reviewUserName; //查阅人姓名
    private String remark; //备注
    private String weatherContent; //天气内容
    private String name; //名称 白色标题
    /**
     * Stored as a long here, while the other beans in this package keep their timestamp as a
     * String.
     */
    private long timestamp; //时间戳
    /**
     * Exposed through getModulesContentMap and setModulesContentMap even though it is a list, so
     * searching for "dataList" finds no accessor.
     */
    private ArrayList<ModulesContentListBean> dataList;//数据


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordUserName() {
        return recordUserName;
    }

    public void setRecordUserName(String recordUserName) {
        this.recordUserName = recordUserName;
    }

    public String getNoViewFlag() {
        return noViewFlag;
    }

    public void setNoViewFlag(String noViewFlag) {
        this.noViewFlag = noViewFlag;
    }

    public String getLstViewUserId() {
        return lstViewUserId;
    }

    public void setLstViewUserId(String lstViewUserId) {
        this.lstViewUserId = lstViewUserId;
    }

    public String getLstViewUserName() {
        return lstViewUserName;
    }

    public void setLstViewUserName(String lstViewUserName) {
        this.lstViewUserName = lstViewUserName;
    }

    public String getHasData() {
        return hasData;
    }

    public void setHasData(String hasData) {
        this.hasData = hasData;
    }

    /**
     * Routed through DiaryConstant.getString, as are reviewDate, reviewUserName and remark; the
     * remaining getters return their field as stored.
     */
    public String getStateDesc() {
        return DiaryConstant.getString(stateDesc);
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReviewDate() {
        return DiaryConstant.getString(reviewDate);
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getReviewUserId() {
        return reviewUserId;
    }

    public void setReviewUserId(String reviewUserId) {
        this.reviewUserId = reviewUserId;
    }

    public String getReviewUserName() {
        return DiaryConstant.getString(reviewUserName);
    }

    public void setReviewUserName(String reviewUserName) {
        this.reviewUserName = reviewUserName;
    }

    public String getRemark() {
        return DiaryConstant.getString(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWeatherContent() {
        return weatherContent;
    }

    public void setWeatherContent(String weatherContent) {
        this.weatherContent = weatherContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns this so the call can be chained.
     */
    public SGDiaryBean setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Returns the dataList field itself, so changes made by the caller change this bean's list.
     */
    public ArrayList<ModulesContentListBean> getModulesContentMap() {
        return dataList;
    }

    public void setModulesContentMap(ArrayList<ModulesContentListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Builds an unwritten diary for today. recordUserName is set to loginName, and dataList comes
     * from ModulesContentListBean.initBean(diaryType). weather is never set and stays null, and
     * timestamp stays 0.
     */
    public static SGDiaryBean initSGDiaryBean(String diaryType, String loginName) {
        SGDiaryBean diaryBean = new SGDiaryBean();
        // The name is the date from DateTool.getTime with pattern "yyyy-MM-dd", then a space, then
        // the full weekday name from SimpleDateFormat "EEEE" in the default locale.
        String format = String.format("%s %s", DateTool.getTime(new Date(), "yyyy-MM-dd"),
                new SimpleDateFormat("EEEE").format(new Date()));
        diaryBean.setName(format);
        diaryBean.setState("UNWROTE");
        // The empty-string fields start as "" instead of null, so code reading them gets "" for a
        // new diary.
        diaryBean.setId("");
        diaryBean.setLstViewUserName("");
        diaryBean.setWeatherContent("");
        diaryBean.setStateDesc("未写");
        diaryBean.setLstViewUserId("");
        diaryBean.setHasData("0");

        diaryBean.setNoViewFlag("1");
        // A fixed remark text is placed on every auto-built diary.
        diaryBean.setRemark("以上为系统自动汇总信息");
        diaryBean.setReviewUserName("");
        diaryBean.setReviewUserId("");
        diaryBean.setRecordUserName(loginName);
        diaryBean.setReviewDate("");
        // The module list depends only on diaryType; its contents are decided by
        // ModulesContentListBean.initBean.
        diaryBean.setModulesContentMap(ModulesContentListBean.initBean(diaryType));
        return diaryBean;
    }


}
