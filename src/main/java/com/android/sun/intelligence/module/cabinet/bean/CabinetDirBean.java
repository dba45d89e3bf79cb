/*
 * Extends the base cabinet entry with folder-only data: the parent folder id, a file count and an
 * emptiness flag stored as an int.
 */
package com.android.sun.intelligence.module.cabinet.bean;

public class CabinetDirBean extends BaseCabinetFileBean {


    private String parentId;
    private int fileCount;
    /**
     * Only the value 1 means empty through isEmpty(); the default 0 or any other value reads as
     * not empty.
     */
    private int isEmpty;

    public String getParentId() {
        return parentId;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }


    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getIsEmpty() {
        return isEmpty;
    }

    public boolean isEmpty()
    {
        return isEmpty==1;
    }
    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }
}
