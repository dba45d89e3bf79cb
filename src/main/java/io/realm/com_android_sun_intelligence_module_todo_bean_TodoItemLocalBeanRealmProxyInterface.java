package io.realm;

/**
 * One realmGet$/realmSet$ pair per stored field; both are Strings.
 */
public interface com_android_sun_intelligence_module_todo_bean_TodoItemLocalBeanRealmProxyInterface {
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
