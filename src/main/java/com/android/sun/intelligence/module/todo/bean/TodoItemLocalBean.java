/*
 * Stores a to-do item in the Realm database as a primary-key id plus the item serialized to a JSON
 * string, and finds one by id. Getters and setters go through the realmGet$/realmSet$ accessors,
 * which a Realm proxy subclass can override to read and write the database instead of the plain
 * fields.
 */
package com.android.sun.intelligence.module.todo.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_todo_bean_TodoItemLocalBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 本地数据库，缓存待办,只用作存储
 */
@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class TodoItemLocalBean extends RealmObject
        implements com_android_sun_intelligence_module_todo_bean_TodoItemLocalBeanRealmProxyInterface {

    /**
     * id
     * remindId信息Id:业务Id（用作区分消息是：待办，还是，消息提醒）
     */
    @PrimaryKey
    private String id;

    /** TodoItemBean
     */
    private String contentJson;

    /**
     * Only a managed proxy instance needs its Realm object context injected; an instance created
     * with new is unmanaged and skips this step.
     */
    public TodoItemLocalBean() {
        // Realm 代理对象需要注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public TodoItemLocalBean setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getContentJson() {
        return realmGet$contentJson();
    }

    public TodoItemLocalBean setContentJson(String contentJson) {
        realmSet$contentJson(contentJson);
        return this;
    }

    /**
     * Queries by the primary key, so it returns the single matching item, or null when the id is
     * not stored.
     */
    public  static TodoItemLocalBean findBeanById(Realm realm, String id){
        return realm.where(TodoItemLocalBean.class)
                .equalTo("id",id)
                .findFirst();
    }

    @Override
    public String realmGet$contentJson() {
        return contentJson;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$contentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
