/*
 * Declares Realm get and set methods for the nine fields of a task record. Five are Strings
 * (taskId, taskName, failHint, modelName, content), three are ints and saveTime is a long.
 */
package io.realm;

public interface com_android_sun_intelligence_module_common_offline_bean_TaskBeanRealmProxyInterface {
    public String realmGet$taskId();
    public void realmSet$taskId(String value);
    /**
     * saveTime returns a primitive long, so callers never receive null here, unlike the String
     * fields.
     */
    public long realmGet$saveTime();
    public void realmSet$saveTime(long value);
    public String realmGet$taskName();
    public void realmSet$taskName(String value);
    /**
     * taskType, taskState and requestCode are primitive ints, so none of them can be null.
     */
    public int realmGet$taskType();
    public void realmSet$taskType(int value);
    public String realmGet$failHint();
    public void realmSet$failHint(String value);
    public String realmGet$modelName();
    public void realmSet$modelName(String value);
    public int realmGet$taskState();
    public void realmSet$taskState(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public int realmGet$requestCode();
    public void realmSet$requestCode(int value);
}
