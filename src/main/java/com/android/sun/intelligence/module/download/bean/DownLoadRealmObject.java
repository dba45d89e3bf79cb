/*
 * A Realm-stored record of one download task, keyed by downloadId, holding the source url, save
 * folder, file name, file type, folder id, byte counts, start and finish times, and a status code.
 * The static helpers return queries that split records by status (5 means finished, per the field
 * comment) or by folder id. Several getters turn an unset boxed value into 0, so callers can read
 * a record before those fields are written.
 */
package com.android.sun.intelligence.module.download.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

// DownLoadProgress 下载进度bean对象
public class DownLoadRealmObject extends RealmObject {

    /**
     * Primary key, so Realm allows at most one record per downloadId; findBeanById looks records
     * up by this value.
     */
    @PrimaryKey
    private String downloadId;// 下载id
    private String dirId;// 文件夹id
    private Long finishTime;// 下载完成时间
    private Long totalSize;// 下载文件总大小
    private Long completedSize; // 已经下载大小
    private String url;// 下载地址
    private String saveDirPath;// 文件保存的路径
    private String fileName;// 文件名称
    private Long startTime; // 开始下载的时间戳
    private String fileType; // 文件类型

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public Long getFinishTime() {
        // An unset finish time reads as 0 instead of null, e.g. for a task that has not finished
        // yet.
        if (finishTime == null) {
            return 0L;
        }
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public long getTotalSize() {
        // Null is read as 0 so the result can be unboxed into the primitive long return type.
        if (totalSize == null) {
            return 0L;
        }
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    // 下载状态，5 为下载完成
    private Integer downloadStatus;

    public int getDownloadStatus() {
        // An unset status reads as 0 here, but the status queries below match on the stored field
        // itself.
        if (downloadStatus == null) {
            return 0;
        }
        return downloadStatus;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public static DownLoadRealmObject findBeanById(Realm realm, String downloadId) {
        // findFirst returns null when no record has this id, so callers must check the result.
        return realm.where(DownLoadRealmObject.class).equalTo("downloadId", downloadId).findFirst();
    }

    // 获取正在下载的任务
    public static RealmQuery<DownLoadRealmObject> findDownloadingList(Realm realm) {
        // Returns the query, not its results, so callers can add conditions, sort or run it as
        // they need; any status other than 5 counts as still downloading.
        return realm.where(DownLoadRealmObject.class).notEqualTo("downloadStatus",
                Integer.valueOf(5));
    }

    // 获取下载完成的任务
    public static RealmQuery<DownLoadRealmObject> findDownloadFinishList(Realm realm) {
        return realm.where(DownLoadRealmObject.class).equalTo("downloadStatus",
                Integer.valueOf(5));
    }

    // 获取文件下载任务
    public static RealmQuery<DownLoadRealmObject> findDownloadList(Realm realm, String dirId) {
        // Filters only by folder id, so both finished and unfinished tasks in that folder are
        // returned.
        return realm.where(DownLoadRealmObject.class).equalTo( "dirId",dirId);
    }
}
