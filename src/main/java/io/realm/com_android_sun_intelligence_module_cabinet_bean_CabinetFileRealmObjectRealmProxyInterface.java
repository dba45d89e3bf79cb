/*
 * Declares the Realm accessor pairs for a cabinet file record; every property is a String,
 * including size and both dates. Realm's proxy class implements each pair so that reads and writes
 * on a managed object go to its stored row.
 */
package io.realm;

public interface com_android_sun_intelligence_module_cabinet_bean_CabinetFileRealmObjectRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$orgDirectoryId();
    public void realmSet$orgDirectoryId(String value);
    public String realmGet$fileType();
    public void realmSet$fileType(String value);
    public String realmGet$fileTypeDesc();
    public void realmSet$fileTypeDesc(String value);
    public String realmGet$fileFmt();
    public void realmSet$fileFmt(String value);
    /**
     * size is a String here, unlike the long size of the chat file model, so it has to be parsed
     * before any arithmetic.
     */
    public String realmGet$size();
    public void realmSet$size(String value);
    public String realmGet$busiId();
    public void realmSet$busiId(String value);
    public String realmGet$qcType();
    public void realmSet$qcType(String value);
    /**
     * downLoadUrl and previewUrl are separate columns, and either one can be set without the
     * other.
     */
    public String realmGet$downLoadUrl();
    public void realmSet$downLoadUrl(String value);
    public String realmGet$previewUrl();
    public void realmSet$previewUrl(String value);
    public String realmGet$createDate();
    public void realmSet$createDate(String value);
    public String realmGet$createDateFmt();
    public void realmSet$createDateFmt(String value);
    public String realmGet$formFileId();
    public void realmSet$formFileId(String value);
    public String realmGet$startOrgName();
    public void realmSet$startOrgName(String value);
}
