/*
 * Stores a message reminder in the Realm database as a primary-key id plus the reminder serialized
 * to a JSON string, and looks one up by that id. The public getters and setters go through the
 * realmGet$/realmSet$ accessors, so a Realm proxy subclass can redirect them to the database.
 */
package com.android.sun.intelligence.module.todo.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_android_sun_intelligence_module_todo_bean_MessageAlertLocalBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 本地数据库，缓存消息提醒,只用作存储
 */
@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class MessageAlertLocalBean extends RealmObject
        implements com_android_sun_intelligence_module_todo_bean_MessageAlertLocalBeanRealmProxyInterface {

    /**
     * id
     * remindId信息Id:业务Id（用作区分消息是：待办，还是，消息提醒）
     */
    @PrimaryKey
    private String id;

    /** MessageAlertBean
     */
    private String contentJson;

    /**
     * Realm-managed instances are proxy subclasses, and injecting the object context binds them to
     * their Realm; a plain instance created with new skips this step.
     */
    public MessageAlertLocalBean() {
        // Realm 代理对象需要注入上下文
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public MessageAlertLocalBean setId(String id) {
        realmSet$id(id);
        return this;
    }

    public String getContentJson() {
        return realmGet$contentJson();
    }

    public MessageAlertLocalBean setContentJson(String contentJson) {
        realmSet$contentJson(contentJson);
        return this;
    }

    /**
     * Returns the first row whose id equals the argument, or null when none matches; because id is
     * the primary key, at most one row can match.
     */
    public  static MessageAlertLocalBean findBeanById(Realm realm, String id){
        return realm.where(MessageAlertLocalBean.class)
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
