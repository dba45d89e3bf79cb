/*
 * Holds the header data of a diary module list, such as date, user, weather, diary state, unit and
 * edit flags, as a tree-recycler item. It does no work of its own: dateAndUser is stored on its
 * own and is not built from dateInfo and user. Unlike the entry bean it is not Parcelable, so it
 * cannot go into a Bundle or Intent as is.
 */
package com.android.sun.intelligence.module.diary.bean;

import com.android.treerecyclerview.base.BaseItemData;

public class DiaryModuleItemHeaderBean extends BaseItemData {
    private String dateInfo;
    private String user;
    private String dateAndUser;
    private String weatherContent;
    private boolean isEdit;
    private boolean isSystemCollect;
    private boolean isByUnit;
    /**
     * Kept as free text; the class puts no limit on its values.
     */
    private String diaryState;
    private String unitName;
    private String unitId;

    public String getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDateAndUser() {
        return dateAndUser;
    }

    public void setDateAndUser(String dateAndUser) {
        this.dateAndUser = dateAndUser;
    }

    public String getWeatherContent() {
        return weatherContent;
    }

    public void setWeatherContent(String weatherContent) {
        this.weatherContent = weatherContent;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSystemCollect() {
        return isSystemCollect;
    }

    public void setSystemCollect(boolean systemCollect) {
        isSystemCollect = systemCollect;
    }

    public boolean isByUnit() {
        return isByUnit;
    }

    /**
     * Returns this so the unit setters can be chained, for example
     * setByUnit(true).setUnitName(name).setUnitId(id); the other setters return nothing.
     */
    public DiaryModuleItemHeaderBean setByUnit(boolean byUnit) {
        isByUnit = byUnit;
        return this;
    }

    public String getDiaryState() {
        return diaryState;
    }

    public void setDiaryState(String diaryState) {
        this.diaryState = diaryState;
    }

    public String getUnitName() {
        return unitName;
    }

    public DiaryModuleItemHeaderBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public String getUnitId() {
        return unitId;
    }

    public DiaryModuleItemHeaderBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
