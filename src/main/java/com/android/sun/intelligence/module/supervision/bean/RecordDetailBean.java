package com.android.sun.intelligence.module.supervision.bean;

import com.android.sun.intelligence.module.todo.bean.AccessoryBean;

import java.io.Serializable;
import java.util.List;

public class RecordDetailBean implements Serializable {

    /**
     * No setter checks its argument, so any field can be null or empty. Code reading this bean
     * must handle null for each field.
     */
    private String id;
    private String category;
    /**
     * date, startDate and endDate are three independent strings. Nothing here keeps endDate after
     * startDate or ties either one to date.
     */
    private String date;
    private String startDate;
    private String endDate;
    private String formCode;
    private String orgName;
    private String orgId;
    private String idDirector;
    private String processName;
    private String partName;
    private String trouble; //当前存在的问题及处理意见
    /**
     * Each company and the unit is stored as a separate id and name pair. Setting one half does
     * not update the other, so both must be set together to stay consistent.
     */
    private String generalContractorCompanyId;
    private String generalContractorCompanyName;
    private String contractorCompanyId;
    private String contractorCompanyName;
    private String unitId;
    private String unitName;
    private String userRoleName;
    private String constructionSituation;
    /**
     * The list reference is kept exactly as given. Later changes the caller makes to that list
     * show up in this bean, and a null list stays null.
     */
    private List<AccessoryBean> attList;

    public String getDate() {
        return date;
    }

    /**
     * setDate, setOrgName, setFormCode, setEndDate, setProcessName, setTrouble,
     * setConstructionSituation, setStartDate, setUserRoleName and setAttList return void. The
     * other eleven setters return this.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getOrgId() {
        return orgId;
    }

    public RecordDetailBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getTrouble() {
        return trouble;
    }

    public void setTrouble(String trouble) {
        this.trouble = trouble;
    }

    public String getGeneralContractorCompanyId() {
        return generalContractorCompanyId;
    }

    public RecordDetailBean setGeneralContractorCompanyId(String generalContractorCompanyId) {
        this.generalContractorCompanyId = generalContractorCompanyId;
        return this;
    }

    public String getContractorCompanyName() {
        return contractorCompanyName;
    }

    public RecordDetailBean setContractorCompanyName(String contractorCompanyName) {
        this.contractorCompanyName = contractorCompanyName;
        return this;
    }

    public String getContractorCompanyId() {
        return contractorCompanyId;
    }

    public RecordDetailBean setContractorCompanyId(String contractorCompanyId) {
        this.contractorCompanyId = contractorCompanyId;
        return this;
    }

    public String getUnitName() {
        return unitName;
    }

    public RecordDetailBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public String getUnitId() {
        return unitId;
    }

    public RecordDetailBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public String getGeneralContractorCompanyName() {
        return generalContractorCompanyName;
    }

    public RecordDetailBean setGeneralContractorCompanyName(String generalContractorCompanyName) {
        this.generalContractorCompanyName = generalContractorCompanyName;
        return this;
    }

    public String getConstructionSituation() {
        return constructionSituation;
    }

    public void setConstructionSituation(String constructionSituation) {
        this.constructionSituation = constructionSituation;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public List<AccessoryBean> getAttList() {
        return attList;
    }

    public void setAttList(List<AccessoryBean> attList) {
        this.attList = attList;
    }

    public String getId() {
        return id;
    }

    public RecordDetailBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getPartName() {
        return partName;
    }

    public RecordDetailBean setPartName(String partName) {
        this.partName = partName;
        return this;
    }

    public String getIdDirector() {
        return idDirector;
    }

    public RecordDetailBean setIdDirector(String idDirector) {
        this.idDirector = idDirector;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public RecordDetailBean setCategory(String category) {
        this.category = category;
        return this;
    }
}
