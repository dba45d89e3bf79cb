/*
 * Declares Realm accessors for a collected message: eight String fields, covering ids, sender,
 * body type and body, plus a primitive long timeStamp, each with a matching setter.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_mine_bean_CollectMsgBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$userId();
    public String realmGet$msgId();
    public String realmGet$bodyType();
    public String realmGet$body();
    public String realmGet$groupId();
    public String realmGet$primaryId();
    public String realmGet$fromUser();
    /**
     * This is a primitive long, so it never returns null, unlike the String getters above.
     */
    public long realmGet$timeStamp();
    public void realmSet$id(String value);
    public void realmSet$userId(String value);
    public void realmSet$msgId(String value);
    public void realmSet$bodyType(String value);
    public void realmSet$body(String value);
    public void realmSet$groupId(String value);
    public void realmSet$primaryId(String value);
    public void realmSet$fromUser(String value);
    public void realmSet$timeStamp(long value);
}
