/*
 * Declares accessor pairs for a supervision entry's id, name, userRealName, date and isLocal flag.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_SideSuperBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$userRealName();
    public void realmSet$userRealName(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    /**
     * isLocal is a primitive boolean, so it is never null and reads as false until it is set.
     */
    public boolean realmGet$isLocal();
    public void realmSet$isLocal(boolean value);
}
