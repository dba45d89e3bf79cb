/*
 * Realm accessors for an info message with the same seven properties as the attendance reminder
 * model, except that its long property is publishTime rather than remindTime.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_SunInfoBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$imgPath();
    public void realmSet$imgPath(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public long realmGet$publishTime();
    public void realmSet$publishTime(long value);
}
