/*
 * Holds project-level diary counts for one organisation in Realm, keyed by orgId, with every count
 * kept as a String. The public getters and setters never touch the fields directly; they call the
 * realmGet$ and realmSet$ methods of the Realm proxy interface. In this class those methods just
 * read and write the plain fields, while a managed Realm proxy subclass overrides them to go
 * through the database. The constructor injects the object context only in that proxy case.
 * setOrgId returns this so it can be chained, while the count setters return nothing.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
* 日记数量统计
*/
@SuppressWarnings("all")
public class DailyCountBean extends RealmObject
        implements com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface {

    /**
     * Primary key, so beans with the same orgId map to one stored record.
     */
    @PrimaryKey
    private String orgId;//单位id
    /**
     * Counts are Strings and nothing here parses them, so any arithmetic needs a conversion by the
     * reader.
     */
    private String PROJECT_ALL;//全部日志总数
    private String PROJECT_UNPASSED;//全部未通过
    private String PROJECT_MYVIEW;//需要我批阅
    private String PROJECT_VIEWED;//已批阅
    private String PROJECT_UNSUBMIT;//未提交
    private String PROJECT_UNVIEWED;//未批阅

    /**
     * The instanceof check is true only for a managed proxy subclass, and a plain new instance
     * skips it and works on its own fields.
     */
    public DailyCountBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getOrgId() {
        return realmGet$orgId();
    }

    /**
     * Returns this for chaining, unlike the count setters, which return void.
     */
    public DailyCountBean setOrgId(String orgId) {
        realmSet$orgId(orgId);
        return this;
    }

    /**
     * Going through realmGet$ lets a managed proxy answer from the database instead of the unused
     * field.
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
     * In this class the accessor just reads the field, and a managed proxy overrides it.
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

    @Override
    public String realmGet$orgId() {
        return orgId;
    }

    /**
     * In this class the accessor just writes the field, and a managed proxy overrides it to write
     * to the database.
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

    @Override
    public void realmSet$orgId(String orgId) {
        // Writes the primary key field, and setOrgId reaches it through this method.
        this.orgId=orgId;
    }
}
