/*
 * Holds diary counts for one organisation in Realm, keyed by orgId, in two groups of String
 * counts. The USER_ fields count the current user's diaries, and the PROJECT_ fields count all
 * diaries. The PROJECT_ group uses the same six field names as DailyCountBean, and the USER_ group
 * has no counterpart to PROJECT_MYVIEW. The public accessors call the realmGet$ and realmSet$
 * methods of the proxy interface. Here those methods read and write the plain fields, and a
 * managed Realm proxy subclass overrides them to use the database. setOrgId returns this for
 * chaining, while the count setters return void.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
* 日记数量统计
*/
@SuppressWarnings("all")
public class DiaryCountBean extends RealmObject
        implements com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface {

    /**
     * Primary key, so each organisation has at most one stored record of these counts.
     */
    @PrimaryKey
    private String orgId;//单位id
    /**
     * The USER_ counts cover only the current user's own diaries, and each is a String that no
     * code here parses.
     */
    private String USER_ALL;//我的日志总数
    private String USER_UNPASSED;//我的未通过
    private String USER_VIEWED;//我的已批阅
    private String USER_UNSUBMIT;//我的未提交
    private String USER_UNVIEWED;//我的未批阅

    /**
     * The PROJECT_ counts cover all diaries, and PROJECT_MYVIEW has no USER_ twin because it
     * already refers to the current user.
     */
    private String PROJECT_ALL;//全部日志总数
    private String PROJECT_UNPASSED;//全部未通过
    private String PROJECT_MYVIEW;//需要我批阅
    private String PROJECT_VIEWED;//已批阅
    private String PROJECT_UNSUBMIT;//未提交
    private String PROJECT_UNVIEWED;//未批阅

    /**
     * The instanceof check is true only for a managed proxy subclass, which then gets its object
     * context injected, and a plain instance uses its own fields.
     */
    public DiaryCountBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getOrgId() {
        return realmGet$orgId();
    }

    /**
     * Returns this so the key can be set in a chain, and the count setters below return nothing.
     */
    public DiaryCountBean setOrgId(String orgId) {
        realmSet$orgId(orgId);
        return this;
    }

    /**
     * Every public getter calls its realmGet$ method, so a managed proxy can answer from the
     * database.
     */
    public String getUSER_ALL() {
        return realmGet$USER_ALL();
    }

    /**
     * Every public setter calls its realmSet$ method, so a managed proxy writes to the database
     * instead of the field.
     */
    public void setUSER_ALL(String USER_ALL) {
        realmSet$USER_ALL( USER_ALL);
    }

    public String getUSER_UNPASSED() {
        return realmGet$USER_UNPASSED();
    }

    public void setUSER_UNPASSED(String USER_UNPASSED) {
        realmSet$USER_UNPASSED( USER_UNPASSED);
    }

    public String getUSER_VIEWED() {
        return realmGet$USER_VIEWED();
    }

    public void setUSER_VIEWED(String USER_VIEWED) {
        realmSet$USER_VIEWED( USER_VIEWED);
    }

    public String getUSER_UNSUBMIT() {
        return realmGet$USER_UNSUBMIT();
    }

    public void setUSER_UNSUBMIT(String USER_UNSUBMIT) {
        realmSet$USER_UNSUBMIT( USER_UNSUBMIT);
    }

    public String getUSER_UNVIEWED() {
        return realmGet$USER_UNVIEWED();
    }

    public void setUSER_UNVIEWED(String USER_UNVIEWED) {
        realmSet$USER_UNVIEWED( USER_UNVIEWED);
    }

    /**
     * The PROJECT_ accessors mirror the USER_ ones, each passing through its realmGet$ or
     * realmSet$ method.
     */
    public String getPROJECT_ALL() {
        return realmGet$PROJECT_ALL();
    }

    public void setPROJECT_ALL(String PROJECT_ALL) {
        realmSet$PROJECT_ALL( PROJECT_ALL);
    }

    public String getPROJECT_UNPASSED() {
        return realmGet$PROJECT_UNPASSED();
    }

    public void setPROJECT_UNPASSED(String PROJECT_UNPASSED) {
        realmSet$PROJECT_UNPASSED( PROJECT_UNPASSED);
    }

    public String getPROJECT_MYVIEW() {
        return realmGet$PROJECT_MYVIEW();
    }

    public void setPROJECT_MYVIEW(String PROJECT_MYVIEW) {
        realmSet$PROJECT_MYVIEW( PROJECT_MYVIEW);
    }

    public String getPROJECT_VIEWED() {
        return realmGet$PROJECT_VIEWED();
    }

    public void setPROJECT_VIEWED(String PROJECT_VIEWED) {
        realmSet$PROJECT_VIEWED( PROJECT_VIEWED);
    }

    public String getPROJECT_UNSUBMIT() {
        return realmGet$PROJECT_UNSUBMIT();
    }

    public void setPROJECT_UNSUBMIT(String PROJECT_UNSUBMIT) {
        realmSet$PROJECT_UNSUBMIT( PROJECT_UNSUBMIT);
    }

    public String getPROJECT_UNVIEWED() {
        return realmGet$PROJECT_UNVIEWED();
    }

    public void setPROJECT_UNVIEWED(String PROJECT_UNVIEWED) {
        realmSet$PROJECT_UNVIEWED( PROJECT_UNVIEWED);
    }

    /**
     * In this class the proxy-interface getters just return the fields, and a managed proxy
     * overrides them.
     */
    @Override
    public String realmGet$PROJECT_ALL() {
        return PROJECT_ALL;
    }

    @Override
    public String realmGet$PROJECT_MYVIEW() {
        return PROJECT_MYVIEW;
    }

    @Override
    public String realmGet$PROJECT_UNPASSED() {
        return PROJECT_UNPASSED;
    }

    @Override
    public String realmGet$PROJECT_UNSUBMIT() {
        return PROJECT_UNSUBMIT;
    }

    @Override
    public String realmGet$PROJECT_UNVIEWED() {
        return PROJECT_UNVIEWED;
    }

    @Override
    public String realmGet$PROJECT_VIEWED() {
        return PROJECT_VIEWED;
    }

    /**
     * The USER_ getters follow the same pattern as the PROJECT_ ones, a field read that a proxy
     * overrides.
     */
    @Override
    public String realmGet$USER_ALL() {
        return USER_ALL;
    }

    @Override
    public String realmGet$USER_UNPASSED() {
        return USER_UNPASSED;
    }

    @Override
    public String realmGet$USER_UNSUBMIT() {
        return USER_UNSUBMIT;
    }

    @Override
    public String realmGet$USER_UNVIEWED() {
        return USER_UNVIEWED;
    }

    @Override
    public String realmGet$USER_VIEWED() {
        return USER_VIEWED;
    }

    @Override
    public String realmGet$orgId() {
        return orgId;
    }

    /**
     * In this class the proxy-interface setters just assign the fields, and a managed proxy
     * overrides them.
     */
    @Override
    public void realmSet$PROJECT_ALL(String PROJECT_ALL) {
        this.PROJECT_ALL=PROJECT_ALL;
    }

    @Override
    public void realmSet$PROJECT_MYVIEW(String PROJECT_MYVIEW) {
        this.PROJECT_MYVIEW=PROJECT_MYVIEW;
    }

    @Override
    public void realmSet$PROJECT_UNPASSED(String PROJECT_UNPASSED) {
        this.PROJECT_UNPASSED=PROJECT_UNPASSED;
    }

    @Override
    public void realmSet$PROJECT_UNSUBMIT(String PROJECT_UNSUBMIT) {
        this.PROJECT_UNSUBMIT=PROJECT_UNSUBMIT;
    }

    @Override
    public void realmSet$PROJECT_UNVIEWED(String PROJECT_UNVIEWED) {
        this.PROJECT_UNVIEWED=PROJECT_UNVIEWED;
    }

    @Override
    public void realmSet$PROJECT_VIEWED(String PROJECT_VIEWED) {
        this.PROJECT_VIEWED=PROJECT_VIEWED;
    }

    /**
     * The USER_ setters follow the same field-assignment pattern.
     */
    @Override
    public void realmSet$USER_ALL(String USER_ALL) {
        this.USER_ALL=USER_ALL;
    }

    @Override
    public void realmSet$USER_UNPASSED(String USER_UNPASSED) {
        this.USER_UNPASSED=USER_UNPASSED;
    }

    @Override
    public void realmSet$USER_UNSUBMIT(String USER_UNSUBMIT) {
        this.USER_UNSUBMIT=USER_UNSUBMIT;
    }

    @Override
    public void realmSet$USER_UNVIEWED(String USER_UNVIEWED) {
        this.USER_UNVIEWED=USER_UNVIEWED;
    }

    @Override
    public void realmSet$USER_VIEWED(String USER_VIEWED) {
        this.USER_VIEWED=USER_VIEWED;
    }

    /**
     * Writes the primary key field, and setOrgId reaches it through this method.
     */
    @Override
    public void realmSet$orgId(String orgId) {
        this.orgId=orgId;
    }
}
