/*
 * Stores a person's contact card as a Realm record keyed by userName, and offers two static
 * queries over stored cards. Each public getter and setter goes through a matching
 * realmGet$/realmSet$ method instead of touching the field, so a Realm proxy subclass that
 * overrides that pair handles every read and write, while on a plain instance the pair just reads
 * or writes the field. Both queries name fields by string, so renaming userName, isRecentContact
 * or realName means changing those query strings too.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_addressbook_bean_PersonCardBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 人员信息
 */
public class PersonCardBean extends RealmObject
        implements com_android_sun_intelligence_module_addressbook_bean_PersonCardBeanRealmProxyInterface {
    //人员ID
    private String id;
    //姓名
    private String realName;
    //手机
    private String mobile;
    //邮箱
    private String email;
    //头像url
    private String headUrl;
    /**
     * Stored and returned as given; this class neither reads nor checks it.
     */
    private String tdCode;
    //电话
    private String telephone;
    //账号
    @PrimaryKey
    private String userName;
    //性别
    private String sex;
    //是否VIP
    private String isVIP;
    //是否在通讯簿中
    private String inContact;
    //最近联系人
    private boolean isRecentContact;

    //是否企业用户，1 为是
    private int isCompanyUser;

    //企业名称
    private String entName;

    /**
     * These four values are kept as plain strings and set through chaining setters; nothing in
     * this class reads or checks them.
     */
    private String source;
    private String isRelation;
    private String roleName;
    private String sourceName;

    /**
     * Realm needs this public no-argument constructor. A plain new PersonCardBean() fails the
     * proxy check and skips the injection, so an unmanaged card starts with strings null, the flag
     * false and the int 0.
     */
    public PersonCardBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * inContact is a String rather than a boolean and comes back as stored, null if never set.
     */
    public String getInContact() {
        return realmGet$inContact();
    }

    /**
     * Returns this for chaining, while several other setters in this class return void.
     */
    public PersonCardBean setInContact(String inContact) {
        realmSet$inContact(inContact);
        return this;
    }

    /**
     * True only when the stored int is exactly 1: 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isCompanyUser() {
        return realmGet$isCompanyUser() == 1;
    }

    /**
     * Takes the raw int, so any value can be stored; only 1 later reads as a company user.
     */
    public void setIsCompanyUser(int isCompanyUser) {
        realmSet$isCompanyUser(isCompanyUser);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getEntName() {
        return realmGet$entName();
    }

    public void setEntName(String enterpriseName) {
        realmSet$entName(enterpriseName);
    }

    /**
     * setRecentContact and setIsRecentContact write the same field; only the second returns this.
     */
    public boolean isRecentContact() {
        return realmGet$isRecentContact();
    }

    public void setRecentContact(boolean recentContact) {
        realmSet$isRecentContact(recentContact);
    }

    public String getRealName() {
        return realmGet$realName();
    }

    public void setRealName(String realName) {
        realmSet$realName(realName);
    }

    public String getMobile() {
        return realmGet$mobile();
    }

    public void setMobile(String mobile) {
        realmSet$mobile(mobile);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     * The accessor name says URL but the field is headUrl.
     */
    public String getHeadURL() {
        return realmGet$headUrl();
    }

    public void setHeadURL(String headURL) {
        realmSet$headUrl(headURL);
    }

    public String getTdCode() {
        return realmGet$tdCode();
    }

    public void setTdCode(String tdCode) {
        realmSet$tdCode(tdCode);
    }

    public String getTelephone() {
        return realmGet$telephone();
    }

    public void setTelephone(String telephone) {
        realmSet$telephone(telephone);
    }

    public String getSex() {
        return realmGet$sex();
    }

    /**
     * The accessor says Vip while the field and its realm methods use isVIP.
     */
    public String getIsVip() {
        return realmGet$isVIP();
    }

    public void setIsVip(String isVip) {
        realmSet$isVIP(isVip);
    }

    public void setSex(String sex) {
        realmSet$sex(sex);
    }

    public String getSource() {
        return realmGet$source();
    }

    public PersonCardBean setSource(String source) {
        realmSet$source(source);
        return this;
    }

    public String getIsRelation() {
        return realmGet$isRelation();
    }

    public PersonCardBean setIsRelation(String isRelation) {
        realmSet$isRelation(isRelation);
        return this;
    }

    public String getRoleName() {
        return realmGet$roleName();
    }

    public PersonCardBean setRoleName(String roleName) {
        realmSet$roleName(roleName);
        return this;
    }


    public PersonCardBean setIsRecentContact(boolean isRecentContact) {
        realmSet$isRecentContact(isRecentContact);
        return this;
    }

    /**
     * id is an ordinary field here; the primary key is userName.
     */
    public String getId() {
        return realmGet$id();
    }

    public PersonCardBean setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getSourceName() {
        return realmGet$sourceName();
    }

    public PersonCardBean setSourceName(String sourceName) {
        realmSet$sourceName(sourceName);
        return this;
    }


    /**
     * 根据账号名查询Bean
     *
     * @param userName 账号名
     * @return 返回查询到的PersonCardBean
     */
    public static PersonCardBean findBeanByUserName(Realm realm, String userName) {
        // Matches userName exactly and returns the first hit, or null when no card has it.
        return realm.where(PersonCardBean.class)
                .equalTo("userName", userName)
                .findFirst();
    }

    /**
     * 在最近联系人中根据名字模糊查询
     *
     * @param userName 名字关键字
     * @return 查询条件
     */
    public static RealmQuery<PersonCardBean> searchRecentBeanByName(Realm realm, String userName) {
        // Returns an unexecuted query that the caller runs, for example with findAll(): only cards
        // flagged as recent contacts whose realName contains the keyword match. With the keyword
        // Li, a recent card named Li Ming matches and a non-recent one does not. Realm's contains
        // without a Case argument is case-sensitive.
        return realm.where(PersonCardBean.class)
                .equalTo("isRecentContact", Boolean.valueOf(true))
                .contains("realName", userName);
    }

    /**
     * From here on, each realmGet$/realmSet$ method is the plain field access that the public
     * accessors above call.
     */
    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$entName() {
        return entName;
    }

    @Override
    public String realmGet$headUrl() {
        return headUrl;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$inContact() {
        return inContact;
    }

    @Override
    public int realmGet$isCompanyUser() {
        return isCompanyUser;
    }

    @Override
    public boolean realmGet$isRecentContact() {
        return isRecentContact;
    }

    @Override
    public String realmGet$isRelation() {
        return isRelation;
    }

    @Override
    public String realmGet$isVIP() {
        return isVIP;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    @Override
    public String realmGet$realName() {
        return realName;
    }

    @Override
    public String realmGet$roleName() {
        return roleName;
    }

    @Override
    public String realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public String realmGet$sourceName() {
        return sourceName;
    }

    @Override
    public String realmGet$tdCode() {
        return tdCode;
    }

    @Override
    public String realmGet$telephone() {
        return telephone;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$entName(String entName) {
        this.entName = entName;
    }

    @Override
    public void realmSet$headUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$inContact(String inContact) {
        this.inContact = inContact;
    }

    @Override
    public void realmSet$isCompanyUser(int isCompanyUser) {
        this.isCompanyUser = isCompanyUser;
    }

    @Override
    public void realmSet$isRecentContact(boolean isRecentContact) {
        this.isRecentContact = isRecentContact;
    }

    @Override
    public void realmSet$isRelation(String isRelation) {
        this.isRelation = isRelation;
    }

    @Override
    public void realmSet$isVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void realmSet$realName(String realName) {
        this.realName = realName;
    }

    @Override
    public void realmSet$roleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$sourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void realmSet$tdCode(String tdCode) {
        this.tdCode = tdCode;
    }

    @Override
    public void realmSet$telephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
