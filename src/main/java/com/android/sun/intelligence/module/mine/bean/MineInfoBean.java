/*
 * Stores a user's profile as a Realm record keyed by the account name, together with the
 * enterprise the user belongs to (entId, entName, entRoleName). Every field is a string, sex
 * included. Each setter returns this, so a profile can be filled in one chain before it is saved.
 */
package com.android.sun.intelligence.module.mine.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 描述：个人信息实体
 */

public class MineInfoBean extends RealmObject {
    /**
     * userName is the primary key, so Realm holds at most one stored profile per account name. It
     * cannot be changed once Realm manages the object.
     */
    @PrimaryKey
    private String userName;//账号
    private String realName;//真实姓名
    private String headUrl;//头像
    private String idCard;//身份证
    private String tdCode;//不动产证
    private String email;//邮箱
    /**
     * The field note ties the mobile number to the account, but the key is userName, and nothing
     * in this class keeps the two equal.
     */
    private String mobile;//手机号：账号
    private String telephone;//固话
    private String entName;//机构名称
    private String entId;//机构Id
    private String userId;//用户ID
    private String entRoleName;//机构类型
    private String sex;//性别

    /**
     * Realm needs this public no-argument constructor to create instances when it reads records
     * from the database.
     */
    public MineInfoBean() {
    }

    public String getMobile() {
        return mobile;
    }

    public MineInfoBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public MineInfoBean setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEntName() {
        return entName;
    }

    public MineInfoBean setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public String getTdCode() {
        return tdCode;
    }

    public MineInfoBean setTdCode(String tdCode) {
        this.tdCode = tdCode;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public MineInfoBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public MineInfoBean setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public MineInfoBean setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public MineInfoBean setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public MineInfoBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getIdCard() {
        return idCard;
    }

    public MineInfoBean setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getEntRoleName() {
        return entRoleName;
    }

    public MineInfoBean setEntRoleName(String entRoleName) {
        this.entRoleName = entRoleName;
        return this;
    }

    public String getEntId() {
        return entId;
    }

    public MineInfoBean setEntId(String entId) {
        this.entId = entId;
        return this;
    }

    public String getSex() {
        return sex;
    }

    public MineInfoBean setSex(String sex) {
        this.sex = sex;
        return this;
    }
}
