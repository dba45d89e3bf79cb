/*
 * Plain data holder for one report-list row describing a piece of equipment: its type, name,
 * specification, inspecting body, expiry time and entry time. Each time is held twice, as a
 * numeric long and as a preformatted display string, and nothing in the class keeps the two in
 * step. The setters return void, so unlike the message and to-do beans these cannot be chained.
 */
package com.android.sun.intelligence.module.todo.bean;

public class ReportListBean {

    /** typeName : 类型名称
     * name : 名称
     * specification : 规格型号
     * checkCompany : 检验机构
     * expiryDateFmt : 2020年1月13日 08:23
     * expiryDate : 1578875031000
     * equipmentIdEntryDateFmt : 2020年1月12日 08:23
     * equipmentIdEntryDate : 1578875021000 */

    private String typeName;
    private String name;
    private String specification;
    private String checkCompany;
    private String expiryDateFmt;
    /**
     * Primitive long, so it reads as 0 rather than null when it was never set.
     */
    private long expiryDate;
    private String equipmentIdEntryDateFmt;
    /**
     * Numeric counterpart of equipmentIdEntryDateFmt. Set both when changing the entry time,
     * because neither value is derived from the other.
     */
    private long equipmentIdEntryDate;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getCheckCompany() {
        return checkCompany;
    }

    public void setCheckCompany(String checkCompany) {
        this.checkCompany = checkCompany;
    }

    public String getExpiryDateFmt() {
        return expiryDateFmt;
    }

    public void setExpiryDateFmt(String expiryDateFmt) {
        this.expiryDateFmt = expiryDateFmt;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getEquipmentIdEntryDateFmt() {
        return equipmentIdEntryDateFmt;
    }

    public void setEquipmentIdEntryDateFmt(String equipmentIdEntryDateFmt) {
        this.equipmentIdEntryDateFmt = equipmentIdEntryDateFmt;
    }

    public long getEquipmentIdEntryDate() {
        return equipmentIdEntryDate;
    }

    public void setEquipmentIdEntryDate(long equipmentIdEntryDate) {
        this.equipmentIdEntryDate = equipmentIdEntryDate;
    }
}
