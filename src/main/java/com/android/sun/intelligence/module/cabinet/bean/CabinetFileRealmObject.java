/*
 * Realm-persisted record of a cabinet file: identifiers, type, creation dates, size, and the
 * preview and download addresses, all held as strings. It mirrors the persistent fields of
 * CabinetFilesBean. It does not have that bean's attaId, completedSize, percent, isChecked or
 * mulitiFile state, so those values are not kept when a file is stored here.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 数据数据库文件类
 */

public class CabinetFileRealmObject extends RealmObject {

    /**
     * The primary key, so only one row per file id can exist; writing the same id again through an
     * update-style insert overwrites that row.
     */
    @PrimaryKey
    private String id;//唯一ID
    private String orgDirectoryId;//机构ID
    private String formFileId;
    private String name;//名称
    private String busiId;//业务ID
    private String qcType;
    /**
     * The type key compared against the BaseCabinetFileBean constants on the bean side;
     * fileTypeDesc below is a separate descriptive type text.
     */
    private String fileType;
    private String fileTypeDesc;//类型
    private String startOrgName;
    private String createDateFmt;//创建时间
    private String createDate;
    /**
     * Stored as a string, so any numeric comparison or sum must parse it first.
     */
    private String size;
    private String previewUrl;//预览地址
    private String downLoadUrl;//下载地址
    /**
     * A suffix that may lack its dot; CabinetFilesBean.getFileType adds the dot when one is
     * missing.
     */
    private String fileFmt;//文件格式

    public String getId() {
        return id;
    }

    public String getOrgDirectoryId() {
        return orgDirectoryId;
    }

    public String getFormFileId() {
        return formFileId;
    }

    public String getName() {
        return name;
    }

    public String getBusiId() {
        return busiId;
    }

    public String getQcType() {
        return qcType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileTypeDesc() {
        return fileTypeDesc;
    }

    public String getStartOrgName() {
        return startOrgName;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSize() {
        return size;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getFileFmt() {
        return fileFmt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgDirectoryId(String orgDirectoryId) {
        this.orgDirectoryId = orgDirectoryId;
    }

    public void setFormFileId(String formFileId) {
        this.formFileId = formFileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public void setQcType(String qcType) {
        this.qcType = qcType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileTypeDesc(String fileTypeDesc) {
        this.fileTypeDesc = fileTypeDesc;
    }

    public void setStartOrgName(String startOrgName) {
        this.startOrgName = startOrgName;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setFileFmt(String fileFmt) {
        this.fileFmt = fileFmt;
    }
}
