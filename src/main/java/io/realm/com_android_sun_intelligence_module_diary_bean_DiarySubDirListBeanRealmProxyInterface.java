/*
 * Declares Realm get and set methods for the nineteen fields of one diary list entry. Sixteen
 * fields are Strings, two (viewType and readType) are ints and one (isLocalDiary) is a boolean.
 */
package io.realm;

public interface com_android_sun_intelligence_module_diary_bean_DiarySubDirListBeanRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * diaryDate, dailyDate and date are three distinct String fields, each with its own accessor
     * pair, so setting one leaves the other two unchanged.
     */
    public String realmGet$diaryDate();
    public void realmSet$diaryDate(String value);
    /**
     * isLocalDiary is a primitive boolean and cannot be null, unlike the String fields around it.
     */
    public boolean realmGet$isLocalDiary();
    public void realmSet$isLocalDiary(boolean value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$stateDesc();
    public void realmSet$stateDesc(String value);
    public String realmGet$dailyDate();
    public void realmSet$dailyDate(String value);
    /**
     * viewType and readType are primitive ints, so they never return null.
     */
    public int realmGet$viewType();
    public void realmSet$viewType(int value);
    public int realmGet$readType();
    public void realmSet$readType(int value);
    public String realmGet$orgId();
    public void realmSet$orgId(String value);
    public String realmGet$orgName();
    public void realmSet$orgName(String value);
    public String realmGet$orgSimpleName();
    public void realmSet$orgSimpleName(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    /**
     * The record and review people are each held as a pair of Strings, one for the user id and one
     * for the user name.
     */
    public String realmGet$recordUserId();
    public void realmSet$recordUserId(String value);
    public String realmGet$recordUserName();
    public void realmSet$recordUserName(String value);
    public String realmGet$reviewUserId();
    public void realmSet$reviewUserId(String value);
    public String realmGet$reviewUserName();
    public void realmSet$reviewUserName(String value);
    public String realmGet$addFlag();
    public void realmSet$addFlag(String value);
    /**
     * isLocalChange is typed String, not boolean, so it can be null and callers compare its text.
     */
    public String realmGet$isLocalChange();
    public void realmSet$isLocalChange(String value);
}
