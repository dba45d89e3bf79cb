/*
 * Declares Realm accessors for eleven download fields: Strings for ids, names, url and save path,
 * boxed Long sizes and times, and an Integer status. All getters come first, then one setter per
 * field taking the same type its getter returns.
 */
package io.realm;

public interface  com_android_sun_intelligence_module_download_bean_DownLoadRealmObjectRealmProxyInterface {
    public String realmGet$downloadId();
    public String realmGet$fileName();
    public String realmGet$fileType();
    public String realmGet$dirId();
    /**
     * A boxed Long may be null, and unboxing a null into a long throws NullPointerException.
     */
    public Long realmGet$totalSize();
    public Long realmGet$completedSize();
    public Integer realmGet$downloadStatus();
    public Long realmGet$startTime();
    public Long realmGet$finishTime();
    public String realmGet$url();
    public String realmGet$saveDirPath();
    public void realmSet$downloadId(String value);
    public void realmSet$fileName(String value);
    public void realmSet$fileType(String value);
    public void realmSet$dirId(String value);
    public void realmSet$totalSize(Long value);
    public void realmSet$completedSize(Long value);
    public void realmSet$downloadStatus(Integer value);
    public void realmSet$startTime(Long value);
    public void realmSet$finishTime(Long value);
    public void realmSet$url(String value);
    public void realmSet$saveDirPath(String value);
}
