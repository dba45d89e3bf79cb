package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmObject;
import io.realm.com_android_sun_intelligence_module_supervision_bean_DiaryCountByOrgBeanRealmProxyInterface;

/**
 * 按参建单位统计的日志数量（diary/getDailyCntByOrg.do 的 dataList 一项）
 */
public class DiaryCountByOrgBean extends RealmObject
        implements com_android_sun_intelligence_module_supervision_bean_DiaryCountByOrgBeanRealmProxyInterface {

    private String id;
    private String orgId;
    private String showName;
    private String SGDAILY_ALL;
    private String JLDAILY_ALL;
    private String SGSAFEDAILY_ALL;
    private String JLSAFEDAILY_ALL;

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getOrgId() {
        return realmGet$orgId();
    }

    public String getShowName() {
        return realmGet$showName();
    }

    public String getSGDAILY_ALL() {
        return realmGet$SGDAILY_ALL();
    }

    public String getJLDAILY_ALL() {
        return realmGet$JLDAILY_ALL();
    }

    public String getSGSAFEDAILY_ALL() {
        return realmGet$SGSAFEDAILY_ALL();
    }

    public String getJLSAFEDAILY_ALL() {
        return realmGet$JLSAFEDAILY_ALL();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public String realmGet$orgId() {
        return orgId;
    }

    @Override
    public void realmSet$orgId(String value) {
        orgId = value;
    }

    @Override
    public String realmGet$showName() {
        return showName;
    }

    @Override
    public void realmSet$showName(String value) {
        showName = value;
    }

    @Override
    public String realmGet$SGDAILY_ALL() {
        return SGDAILY_ALL;
    }

    @Override
    public void realmSet$SGDAILY_ALL(String value) {
        SGDAILY_ALL = value;
    }

    @Override
    public String realmGet$JLDAILY_ALL() {
        return JLDAILY_ALL;
    }

    @Override
    public void realmSet$JLDAILY_ALL(String value) {
        JLDAILY_ALL = value;
    }

    @Override
    public String realmGet$SGSAFEDAILY_ALL() {
        return SGSAFEDAILY_ALL;
    }

    @Override
    public void realmSet$SGSAFEDAILY_ALL(String value) {
        SGSAFEDAILY_ALL = value;
    }

    @Override
    public String realmGet$JLSAFEDAILY_ALL() {
        return JLSAFEDAILY_ALL;
    }

    @Override
    public void realmSet$JLSAFEDAILY_ALL(String value) {
        JLSAFEDAILY_ALL = value;
    }
}
