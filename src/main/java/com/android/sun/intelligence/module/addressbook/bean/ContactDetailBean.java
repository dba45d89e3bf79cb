/*
 * A Realm-persisted, Serializable contact record keyed by id. Alongside its getters and setters it
 * carries static query helpers that take an open Realm. Those helpers do exact lookups by strId,
 * id and userName, a substring lookup by busId, and a search over real name and pinyin that drops
 * repeated user names. Any objects they return are managed by the given Realm, so they are only
 * usable while that Realm instance is open and on its thread.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactDetailBean extends RealmObject implements Serializable {
    /**
     * The primary key. The finders on userName, strId and busId are not unique, so they can see
     * several rows per value.
     */
    @PrimaryKey
    private String id;
    /**
     * The grouping value matched by exact equality in findListByStrId.
     */
    private String strId;
    private String userName;
    private String realName;
    private String headUrl;
    private String busId;
    /**
     * Flags such as VIP and company-user are kept as strings, not booleans. Comparisons must use
     * the stored text.
     */
    private String isVIP;
    private String isCompanyUser;
    private String companyName;
    /**
     * The short pinyin searched case-sensitively by search(), alongside realName.
     */
    private String pinyin; //拼音
    private String fullPinYin;
    private String roleName;//角色类型
    private String sourceFrom;//来源类型
    private String userId;
    private String sex;
    private String abbName;


    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getStrId() {
        return strId;
    }

    public String getBusId() {
        return busId;
    }

    public String getIsVip() {
        return isVIP;
    }

    public String getIsCompanyUser() {
        return isCompanyUser;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setIsVip(String isVIP) {
        this.isVIP = isVIP;
    }

    public void setIsCompanyUser(String isCompanyUser) {
        this.isCompanyUser = isCompanyUser;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setFullPinYin(String fullPinYin) {
        this.fullPinYin = fullPinYin;
    }

    public String getFullPinYin() {
        return fullPinYin;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAbbName() {
        return abbName;
    }

    public ContactDetailBean setAbbName(String abbName) {
        this.abbName = abbName;
        return this;
    }

    /**
     * Returns a live RealmResults of every row whose strId equals the argument exactly. It is
     * empty, not null, when nothing matches.
     */
    public static RealmResults<ContactDetailBean> findListByStrId(Realm realm, String strId) {
        return realm.where(ContactDetailBean.class).equalTo("strId", strId).findAll();
    }

    /**
     * findFirst yields null when no row has this id, so callers must check before use.
     */
    public static ContactDetailBean findBeanById(Realm realm, String id) {
        return realm.where(ContactDetailBean.class).equalTo("id", id).findFirst();
    }

    /**
     * userName is not a key here, so with several matching rows only the first one Realm returns
     * is given back; null if none.
     */
    public static ContactDetailBean findBeanByUserName(Realm realm, String userName) {
        return realm.where(ContactDetailBean.class).equalTo("userName", userName).findFirst();
    }

    // 按真实姓名或拼音查找，按用户名去重
    public static List<ContactDetailBean> search(Realm realm, String strId) {
        // Both conditions are substring matches joined by or(); realName uses Realm's default
        // case-sensitive match. Example: a query of "zh" matches pinyin "zhangsan" but not
        // "Zhangsan".
        RealmResults<ContactDetailBean> results = realm.where(ContactDetailBean.class)
                .contains("realName", strId).or().contains("pinyin", strId, Case.SENSITIVE).findAll();

        // An empty result gives null, not an empty list. Callers must null-check before iterating.
        if (ListUtils.isEmpty(results)) {
            return null;
        } else {
            List<ContactDetailBean> listAll = new ArrayList<>();
            // Keeps only the first row seen for each user name. Example: rows A(u1), B(u2), C(u1)
            // give [A, B]. The check is a linear scan of this list, so the cost grows with the
            // square of the result size.
            List<String> userNames = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                if (!userNames.contains(results.get(i).getUserName())) {
                    userNames.add(results.get(i).getUserName());
                    listAll.add(results.get(i));
                }
            }
            return listAll;
        }
    }

    /**
     * Uses contains, not equalTo, so any stored busId that includes the argument matches. For
     * example, "12" matches "3124". Returns the first such row or null.
     */
    public static ContactDetailBean findBeanByBusId(Realm realm, String busId) {
        return realm.where(ContactDetailBean.class).contains("busId", busId).findFirst();
    }

}
