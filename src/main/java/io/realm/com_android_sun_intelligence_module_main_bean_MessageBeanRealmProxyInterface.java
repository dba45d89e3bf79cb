/*
 * Declares Realm accessors for a message: six String fields, the ints state and unReadNum, a long
 * sendTime, and the booleans isTop and isNotDisturb. Each getter is paired with a setter of the
 * same type.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_main_bean_MessageBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$bodyType();
    public String realmGet$msgType();
    public String realmGet$atMessageId();
    public String realmGet$atMsgIds();
    /**
     * state and unReadNum are primitive ints and cannot be null.
     */
    public int realmGet$state();
    public String realmGet$content();
    public long realmGet$sendTime();
    public int realmGet$unReadNum();
    /**
     * This is a primitive boolean, so this getter and isNotDisturb never return null.
     */
    public boolean realmGet$isTop();
    public boolean realmGet$isNotDisturb();
    public void realmSet$id(String value);
    public void realmSet$bodyType(String value);
    public void realmSet$msgType(String value);
    public void realmSet$atMessageId(String value);
    public void realmSet$atMsgIds(String value);
    public void realmSet$state(int value);
    public void realmSet$content(String value);
    public void realmSet$sendTime(long value);
    public void realmSet$unReadNum(int value);
    public void realmSet$isTop(boolean value);
    public void realmSet$isNotDisturb(boolean value);
}
