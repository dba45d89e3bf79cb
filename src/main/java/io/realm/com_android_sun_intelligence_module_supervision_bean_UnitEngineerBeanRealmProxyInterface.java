/*
 * Declares accessor pairs for a unit record's four String fields: id, name, hasFloor and
 * unitTypeId.
 */
package io.realm;

public interface com_android_sun_intelligence_module_supervision_bean_UnitEngineerBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * hasFloor is text, as in QueryProjectBean, so callers must compare its value and handle null
     * rather than test a flag.
     */
    public String realmGet$hasFloor();
    public void realmSet$hasFloor(String value);
    public String realmGet$unitTypeId();
    public void realmSet$unitTypeId(String value);
}
