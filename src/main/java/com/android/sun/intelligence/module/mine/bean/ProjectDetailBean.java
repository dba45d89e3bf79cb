/*
 * Holds the details of one project: its names and address, building and industry type, dates,
 * areas, costs and contract data, along with the list of organizations taking part. Every value
 * except that list is a String, so dates, areas and amounts go in and come out as text, and no
 * arithmetic or parsing happens here. The class is Serializable, and OrgDetailListBean already is
 * too, so the whole object serializes only when the List implementation passed to
 * setOrgDetailListBeans is itself serializable.
 */
package com.android.sun.intelligence.module.mine.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectDetailBean implements Serializable {
    private String name;//项目名称
    private String address;//项目地址
    private String simpleName;//项目简称
    private String structure;//建筑类型
    private String type;//行业定义：房建，市政
    private String orgRoleName;//企业角色
    private String endDate;
    private String startDate;
    private String contractDesc;
    /**
     * The three area values are kept side by side as unrelated strings, and nothing here derives
     * the total from the others.
     */
    private String coverdArea;
    private String engineeringCost;
    private String id;
    private String number;
    private String redLineCoveredArea;
    /**
     * Despite its name, this holds a single String rather than a list; the capitalized field is
     * reached only through getBuildingList and setBuildingList.
     */
    private String BuildingList;
    private String totalCoveredArea;
    private String typeGrade;
    private String contractScope;
    private String contractCost;
    /**
     * Stays null until setOrgDetailListBeans is called, because no constructor or initializer
     * creates a list.
     */
    private List<OrgDetailListBean> orgDetailListBeans;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCoverdArea() {
        return coverdArea;
    }

    public void setCoverdArea(String coverdArea) {
        this.coverdArea = coverdArea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getEngineeringCost() {
        return engineeringCost;
    }

    public void setEngineeringCost(String engineeringCost) {
        this.engineeringCost = engineeringCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getTotalCoveredArea() {
        return totalCoveredArea;
    }

    public void setTotalCoveredArea(String totalCoveredArea) {
        this.totalCoveredArea = totalCoveredArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingList() {
        return BuildingList;
    }

    public void setBuildingList(String buildingList) {
        BuildingList = buildingList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrgRoleName() {
        return orgRoleName;
    }

    public void setOrgRoleName(String orgRoleName) {
        this.orgRoleName = orgRoleName;
    }

    public String getTypeGrade() {
        return typeGrade;
    }

    /**
     * From here on, the setters return this and can be chained, while the setters above return
     * void.
     */
    public ProjectDetailBean setTypeGrade(String typeGrade) {
        this.typeGrade = typeGrade;
        return this;
    }

    public String getRedLineCoveredArea() {
        return redLineCoveredArea;
    }

    public ProjectDetailBean setRedLineCoveredArea(String redLineCoveredArea) {
        this.redLineCoveredArea = redLineCoveredArea;
        return this;
    }

    public String getContractScope() {
        return contractScope;
    }

    public ProjectDetailBean setContractScope(String contractScope) {
        this.contractScope = contractScope;
        return this;
    }

    public String getContractDesc() {
        return contractDesc;
    }

    public ProjectDetailBean setContractDesc(String contractDesc) {
        this.contractDesc = contractDesc;
        return this;
    }

    public String getContractCost() {
        return contractCost;
    }

    public ProjectDetailBean setContractCost(String contractCost) {
        this.contractCost = contractCost;
        return this;
    }

    public String getStartDate() {
        return startDate;
    }

    public ProjectDetailBean setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public ProjectDetailBean setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes to it shows
     * up in this bean.
     */
    public List<OrgDetailListBean> getOrgDetailListBeans() {
        return orgDetailListBeans;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list also change this
     * bean's organizations.
     */
    public void setOrgDetailListBeans(List<OrgDetailListBean> orgDetailListBeans) {
        this.orgDetailListBeans = orgDetailListBeans;
    }
}
