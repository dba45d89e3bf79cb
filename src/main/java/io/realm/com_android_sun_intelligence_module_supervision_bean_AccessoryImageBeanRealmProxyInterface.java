/*
 * Declares accessor pairs for an attachment's four String fields: name, size, type and URL.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_AccessoryImageBeanRealmProxyInterface {
    public String realmGet$attName();
    public void realmSet$attName(String value);
    /**
     * attSize is held as text, so any arithmetic on it needs parsing and a check for null or
     * non-numeric values.
     */
    public String realmGet$attSize();
    public void realmSet$attSize(String value);
    public String realmGet$attType();
    public void realmSet$attType(String value);
    public String realmGet$attURL();
    public void realmSet$attURL(String value);
}
