/*
 * Plain data holder for one person in a special list: name, identity-card number, certificate
 * number, work type and certificate expiry. It has get/set pairs, and the setters return void.
 */
package com.android.sun.intelligence.module.todo.bean;

/** name : 姓名
 * idCard : 身份证号
 * certificateNumber : 证号
 * workTypeName : 作业名称
 * expiryDateFmt : 2019年12月25日 08:05
 * expiryDate : 1577232326000 */

@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class SpecialListBean {


    private String name;
    private String idCard;
    private String certificateNumber;
    private String workTypeName;
    private String expiryDateFmt;
    /**
     * Kept alongside expiryDateFmt with no link between them. As a primitive it defaults to 0 when
     * unset, so callers should set both fields together.
     */
    private long expiryDate;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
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

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }
}
