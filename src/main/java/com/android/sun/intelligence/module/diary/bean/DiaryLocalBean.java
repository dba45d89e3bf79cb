/*
 * Keeps a diary on the device in Realm. It stores an id primary key, a state where "1" marks a
 * draft, a diary type, a remote diary id, an orgId, a local flag and the diary content as a JSON
 * string. Every setter returns this, so a bean can be filled in one chain. Two static queries read
 * from a Realm passed in: findBeanById returns the first bean with a given id, or null, and
 * findDiaryLocalBeanList returns all drafts of one organisation. The accessors call the realmGet$
 * and realmSet$ methods, which use the plain fields here and are overridden by a managed proxy.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_diary_bean_DiaryLocalBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
* 本地保存的日志
*/
@SuppressWarnings("all")
public class DiaryLocalBean extends RealmObject
        implements com_android_sun_intelligence_module_diary_bean_DiaryLocalBeanRealmProxyInterface {

    /**
     * Primary key, so at most one bean exists per id and findBeanById's findFirst can match only
     * that one.
     */
    @PrimaryKey
    private String id;//唯一id
    /**
     * Only the exact value "1" is picked up by findDiaryLocalBeanList, so any other state, null
     * included, is left out of the draft list.
     */
    private String state;//"1" 为草稿
    private String diaryType;//日志类型
    private String diaryId;//远程日记id
    private String orgId;//组织id
    /**
     * The accessors are named isLocalDiary and setLocalDiary, and the proxy interface uses the
     * field name isLocalDiary.
     */
    private boolean isLocalDiary;//是否是本地日志
    /**
     * The content is stored and returned as given, and nothing in this class parses the JSON.
     */
    private String contentJson;//日志详情对象json

    /**
     * The instanceof check is true only for a managed proxy subclass, and a plain new instance
     * skips the context injection.
     */
    public DiaryLocalBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public DiaryLocalBean setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getState() {
        return realmGet$state();
    }

    public DiaryLocalBean setState(String state) {
        realmSet$state(state);
        return this;
    }


    public String getDiaryType() {
        return realmGet$diaryType();
    }

    public DiaryLocalBean setDiaryType(String diaryType) {
        realmSet$diaryType(diaryType);
        return this;
    }


    public String getDiaryId() {
        return realmGet$diaryId();
    }

    public DiaryLocalBean setDiaryId(String diaryId) {
        realmSet$diaryId(diaryId);
        return this;
    }

    public String getOrgId() {
        return realmGet$orgId();
    }

    public DiaryLocalBean setOrgId(String orgId) {
        realmSet$orgId(orgId);
        return this;
    }

    public boolean isLocalDiary() {
        return realmGet$isLocalDiary();
    }

    /**
     * Returns this so the flag can be set in the same chain as the other setters.
     */
    public DiaryLocalBean setLocalDiary(boolean localDiary) {
        realmSet$isLocalDiary(localDiary);
        return this;
    }

    public String getContentJson() {
        return realmGet$contentJson();
    }

    public DiaryLocalBean setContentJson(String contentJson) {
        realmSet$contentJson(contentJson);
        return this;
    }


    /**
     * 按id查询日志实体
     */
    public static DiaryLocalBean findBeanById(Realm realm, String id){
         // The field names in these queries are plain strings, so renaming the id, orgId or state
         // field must be matched here.
         RealmQuery<DiaryLocalBean> query = realm.where(DiaryLocalBean.class);
         query.equalTo("id",id);
         // findFirst gives null when no bean has this id, so callers must handle a missing diary.
         return query.findFirst();
    }

    /**
     *  查询本单位的本地草稿日志
     */
    public static RealmResults<DiaryLocalBean> findDiaryLocalBeanList(Realm realm, String orgId){
        RealmQuery<DiaryLocalBean> query = realm.where(DiaryLocalBean.class);
        // The two equalTo calls combine as AND, so orgId "A" with state "1" matches, while orgId
        // "A" with state "0" does not.
        query.equalTo("orgId",orgId);
        query.equalTo("state","1");//草稿
        // findAll returns empty results, not null, when nothing matches, and the results stay tied
        // to the given Realm, so they are usable only on its thread and while it is open.
        return query.findAll();
    }

    @Override
    public String realmGet$contentJson() {
        return contentJson;
    }

    @Override
    public String realmGet$diaryId() {
        return diaryId;
    }

    @Override
    public String realmGet$diaryType() {
        return diaryType;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * In this class the proxy-interface methods just read and write the fields, and a managed
     * proxy overrides them.
     */
    @Override
    public boolean realmGet$isLocalDiary() {
        return isLocalDiary;
    }

    @Override
    public String realmGet$orgId() {
        return orgId;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public void realmSet$contentJson(String contentJson) {
        this.contentJson=contentJson;
    }

    @Override
    public void realmSet$diaryId(String diaryId) {
        this.diaryId=diaryId;
    }

    @Override
    public void realmSet$diaryType(String diaryType) {
        this.diaryType=diaryType;
    }

    @Override
    public void realmSet$id(String id) {
        this.id=id;
    }

    @Override
    public void realmSet$isLocalDiary(boolean isLocalDiary) {
        this.isLocalDiary=isLocalDiary;
    }

    @Override
    public void realmSet$orgId(String orgId) {
        this.orgId=orgId;
    }

    @Override
    public void realmSet$state(String state) {
        this.state=state;
    }

}
