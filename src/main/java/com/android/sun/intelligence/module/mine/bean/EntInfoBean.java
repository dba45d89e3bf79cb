/*
 * Stores one enterprise's registration and contact details as a Realm record keyed by entId, so
 * each enterprise id maps to at most one stored row. Every field is a plain string, and the
 * accessors apply no validation or formatting. The setters for the id and names return nothing,
 * while those from fax onward return this, so a chain such as setFax(f).setTel(t) works only
 * within that later group.
 */
package com.android.sun.intelligence.module.mine.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 描述：企业信息实体
 */

public class EntInfoBean extends RealmObject {
    /**
     * entId must be unique among stored records, because Realm uses it to find the row that
     * belongs to an enterprise.
     */
    @PrimaryKey
    private String entId;
    private String principal;//法定代表人
    private String entName; //企业名称
    private String entShortName; //企业简称
    private String fax; //企业传真
    private String superManagerMobile; //企业负责人电话
    private String tel; //企业电话
    private String unifiedCode; //统一社会信用代码
    private String superManager; //企业负责人
    private String safetyCode; //安全生产许可证编号
    private String entRoleName; //企业类型名称
    private String address;//地址
    private String email;//邮箱
    private String legalRepresentative;//法人
    private String licenseNumber;//营业执照号

    /**
     * Realm creates instances through a public no-argument constructor, so this constructor must
     * stay even if other constructors are added.
     */
    public EntInfoBean() {
    }

    public String getEntId() {
        return entId;
    }

    /**
     * entId is the primary key, and Realm does not allow it to change on an object it already
     * manages. Set it before the object is first saved.
     */
    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntShortName() {
        return entShortName;
    }

    public void setEntShortName(String entShortName) {
        this.entShortName = entShortName;
    }

    public String getFax() {
        return fax;
    }

    /**
     * This is the first of the chainable setters; each setter below it also returns this.
     */
    public EntInfoBean setFax(String fax) {
        this.fax = fax;
        return this;
    }

    public String getSuperManagerMobile() {
        return superManagerMobile;
    }

    public EntInfoBean setSuperManagerMobile(String superManagerMobile) {
        this.superManagerMobile = superManagerMobile;
        return this;
    }

    public String getTel() {
        return tel;
    }

    public EntInfoBean setTel(String tel) {
        this.tel = tel;
        return this;
    }

    public String getUnifiedCode() {
        return unifiedCode;
    }

    public EntInfoBean setUnifiedCode(String unifiedCode) {
        this.unifiedCode = unifiedCode;
        return this;
    }

    public String getSuperManager() {
        return superManager;
    }

    public EntInfoBean setSuperManager(String superManager) {
        this.superManager = superManager;
        return this;
    }

    public String getSafetyCode() {
        return safetyCode;
    }

    public EntInfoBean setSafetyCode(String safetyCode) {
        this.safetyCode = safetyCode;
        return this;
    }

    public String getEntRoleName() {
        return entRoleName;
    }

    public EntInfoBean setEntRoleName(String entRoleName) {
        this.entRoleName = entRoleName;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public EntInfoBean setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public EntInfoBean setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public EntInfoBean setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
        return this;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public EntInfoBean setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
        return this;
    }
}
