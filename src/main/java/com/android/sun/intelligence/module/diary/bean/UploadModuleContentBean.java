/*
 * Holds an upload's content as two lists, one of common module entries and one of material-entry
 * entries. Both stay null until set, and each getter returns the stored list itself.
 */
package com.android.sun.intelligence.module.diary.bean;

import java.util.ArrayList;

/**
 * @Description:    模块内容
 */

public class UploadModuleContentBean {
    private ArrayList<SGCommonModuleBean> SGENVIRONMENT;  //安全隐患 / 无人机巡检 / 施工日志 / 互动交流 / 现场交底 / 监督举报
    private ArrayList<MaterialEnterBean> MATERIALENTER;  //材料进场

    public ArrayList<SGCommonModuleBean> getSGENVIRONMENT() {
        return SGENVIRONMENT;
    }

    public void setSGENVIRONMENT(ArrayList<SGCommonModuleBean> SGENVIRONMENT) {
        this.SGENVIRONMENT = SGENVIRONMENT;
    }

    public ArrayList<MaterialEnterBean> getMATERIALENTER() {
        return MATERIALENTER;
    }

    public void setMATERIALENTER(ArrayList<MaterialEnterBean> MATERIALENTER) {
        this.MATERIALENTER = MATERIALENTER;
    }
}
