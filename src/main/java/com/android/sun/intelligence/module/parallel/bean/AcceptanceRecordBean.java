/*
 * Holds one acceptance record as plain mutable fields behind getters and setters. It has no logic
 * of its own and does not implement Parcelable, unlike the other beans in this package.
 */
package com.android.sun.intelligence.module.parallel.bean;

public class AcceptanceRecordBean {

    /**
     * Read and written only through get_file and set_file, which keep the leading underscore in
     * their names.
     */
    private String _file;
    private String relateFileId;
    private String fileName;
    private String aprovalOrgId;
    private String lotId;
    private String lotName;
    /**
     * This is a primitive, so a record whose count was never set reports 0, not null.
     */
    private int checkCount;
    /**
     * The formatted text and the raw updateDate below are stored separately. Neither setter
     * derives or refreshes the other, so a caller that sets one must set both to keep them
     * consistent.
     */
    private String updateDateFmt;
    private String startCompanyName;
    private long updateDate;

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public String getRelateFileId() {
        return relateFileId;
    }

    public void setRelateFileId(String relateFileId) {
        this.relateFileId = relateFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAprovalOrgId() {
        return aprovalOrgId;
    }

    public void setAprovalOrgId(String aprovalOrgId) {
        this.aprovalOrgId = aprovalOrgId;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String get_file() {
        return _file;
    }

    public void set_file(String _file) {
        this._file = _file;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public String getUpdateDateFmt() {
        return updateDateFmt;
    }

    public void setUpdateDateFmt(String updateDateFmt) {
        this.updateDateFmt = updateDateFmt;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getStartCompanyName() {
        return startCompanyName;
    }

    public void setStartCompanyName(String startCompanyName) {
        this.startCompanyName = startCompanyName;
    }
}
