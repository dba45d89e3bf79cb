/*
 * Declares Realm accessors for seven fields of a diary record: one boolean, isLocalDiary, and six
 * Strings.
 */
package io.realm;

public interface com_android_sun_intelligence_module_diary_bean_DiaryLocalBeanRealmProxyInterface {
    /**
     * isLocalDiary is a primitive boolean, so it reads as true or false and is never null.
     */
    public boolean realmGet$isLocalDiary();
    public void realmSet$isLocalDiary(boolean value);
    /**
     * diaryId and id are separate String fields with their own accessor pairs.
     */
    public String realmGet$diaryId();
    public void realmSet$diaryId(String value);
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    public String realmGet$diaryType();
    public void realmSet$diaryType(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$contentJson();
    public void realmSet$contentJson(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
