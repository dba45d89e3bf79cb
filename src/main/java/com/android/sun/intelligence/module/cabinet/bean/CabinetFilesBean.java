/*
 * Extends the base cabinet entry with what a file row needs: server identifiers, size and progress
 * values, preview and download addresses, a selection flag and a multi-file flag. Two static
 * helpers work out the local suffix and name for a bean. Each first looks up a download record in
 * the module Realm by the id that getFileId picks: attaId for history entries, id otherwise. A
 * recorded value wins; failing that, one is derived from the bean's own name, fileType and
 * fileFmt. Each helper opens its own Realm and closes it on both lookup branches before any
 * fallback is worked out.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;

import io.realm.Realm;

public class CabinetFilesBean extends BaseCabinetFileBean {
    private String orgDirectoryId;
    private String formFileId;//表单文件ID
    private String busiId;
    private String qcType;
    private String attaId;
    private String fileTypeDesc;
    private String startOrgName;
    private String completedSize;
    private String size;//云端文件的大小
    private String previewUrl;//文件在线预览地址
    private String downLoadUrl;//文件下载的路径
    private String fileFmt;// 文件下载以后存在本地 的后缀名称
    /**
     * Download progress, starting at 0 and changed only through setPercent.
     */
    private int percent = 0;//下载进度
    /**
     * List selection state, held only in memory and false until setChecked(true).
     */
    private boolean isChecked = false;//是否被选中标志
    /**
     * Only the value 1 makes isMulitiFile() true; the default 0 or any other value means a single
     * file.
     */
    private int mulitiFile;

    public String getOrgDirectoryId() {
        return orgDirectoryId;
    }

    public String getFormFileId() {
        return formFileId;
    }

    public String getBusiId() {
        return busiId;
    }

    public String getQcType() {
        return qcType;
    }

    public String getAttaId() {
        return attaId;
    }

    public void setAttaId(String attaId) {
        this.attaId = attaId;
    }


    public String getFileTypeDesc() {
        return fileTypeDesc;
    }

    public String getStartOrgName() {
        return startOrgName;
    }

    public String getCompletedSize() {
        return completedSize;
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

    public void setFileFmt(String fileFmt) {
        this.fileFmt = fileFmt;
    }


    public int getPercent() {
        return percent;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setOrgDirectoryId(String orgDirectoryId) {
        this.orgDirectoryId = orgDirectoryId;
    }

    public void setFormFileId(String formFileId) {
        this.formFileId = formFileId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public void setQcType(String qcType) {
        this.qcType = qcType;
    }

    public void setFileTypeDesc(String fileTypeDesc) {
        this.fileTypeDesc = fileTypeDesc;
    }

    public void setStartOrgName(String startOrgName) {
        this.startOrgName = startOrgName;
    }

    public void setCompletedSize(String completedSize) {
        this.completedSize = completedSize;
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

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public int getMulitiFile() {
        return mulitiFile;
    }

    public boolean isMulitiFile()
    {
        return mulitiFile==1;
    }

    public void setMulitiFile(int mulitiFile) {
        this.mulitiFile = mulitiFile;
    }

    public static String getFileType(CabinetFilesBean bean,boolean isHistory){
        String suffix = "";
        String type = bean.getFileType();
        String fileFmt = bean.getFileFmt();
        // Opens the module Realm; both branches below close it before returning or continuing, so
        // no path leaves it open.
        Realm realm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
        // Looks up the download record by the id getFileId chooses, which is "" when the bean has
        // none.
        DownLoadRealmObject realmObject = DownLoadRealmObject.findBeanById(realm, getFileId(bean,isHistory));
        if(realmObject!=null){
            suffix = realmObject.getFileType();
            // A recorded type without a dot gets one prefixed, so "pdf" becomes ".pdf". A value
            // with a dot anywhere is returned as is, and an empty value is returned empty.
            if(!TextUtils.isEmpty(suffix)&&!suffix.contains("."))
                suffix = "."+suffix;
            DBHelper.closeRealm(realm);
            return suffix;
        } else {
            DBHelper.closeRealm(realm);
        }
        // The same dot normalisation for the bean's own suffix, for example "docx" becomes
        // ".docx".
        if(!TextUtils.isEmpty(fileFmt)&&!fileFmt.contains("."))
            fileFmt = "."+fileFmt;
        // With no type, the normalised fileFmt is the answer, and it stays null if it was never
        // set.
        if(TextUtils.isEmpty(type))
            return fileFmt;
        // Form templates and DIY models always get ".pdf" and EXPORT gets ".zip", whatever fileFmt
        // says. These comparisons are case-sensitive, unlike getHeaderIcon.
        if(type.equals(FILE_TYPE_DIY_MODEL)||type.equals(FILE_TYPE_FORM_MODEL_FILE)) {
            suffix = ".pdf";
        } else if(type.equals("EXPORT")) {
            suffix = ".zip";
        } else {
            suffix = fileFmt;
        }
        return suffix;
    }

    public static String getFileId(CabinetFilesBean bean,boolean isHistory){
        // A null bean yields an empty id rather than failing.
        if(bean == null){
            return "";
        }
        String id;
        // History entries are keyed by their attachment id, other entries by their own id.
        if(isHistory){
            id = bean.getAttaId();
        } else {
            id = bean.getId();
        }
        // Null and empty ids both collapse to "", so callers never receive null.
        if(TextUtils.isEmpty(id)){
            id = "";
        }
        return id;
    }

    public static String getFileName(CabinetFilesBean bean,boolean isHistory){
        // The server-side name is read first and is the fallback when no download record exists.
        String name = bean.getName();
        Realm realm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
        DownLoadRealmObject realmObject = DownLoadRealmObject.findBeanById(realm, getFileId(bean,isHistory));
        // A recorded download name takes priority even when it differs from the server name.
        if(realmObject!=null){
            name = realmObject.getFileName();
            DBHelper.closeRealm(realm);
            return name;
        } else {
            DBHelper.closeRealm(realm);
        }
        // Any dot counts as an existing extension, so "Plan.v2" is returned unchanged.
        if(name.contains(".")){
            return name;
        }
        String type = bean.getFileType();
        // Only form template types get ".pdf" added, for example "Inspection" of type DIY_MODEL
        // becomes "Inspection.pdf"; other dotless names stay as they are.
        if(FILE_TYPE_DIY_MODEL.equals(type)||FILE_TYPE_FORM_MODEL_FILE.equals(type))
            name += ".pdf";
        return name;
    }



}
