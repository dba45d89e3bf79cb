/*
 * One step of a folder path: the id and name of a folder that was opened, kept serializable with a
 * fixed version id.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import java.io.Serializable;

/**
 * 记录选中的每个文件夹的ID和名称
 */

public class FilePathStackBean implements Serializable{

    /**
     * Fixed so stored path steps stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String dirId;
    private String dirName;

    public String getDirId() {
        return dirId;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
}
