/*
 * Holds one module entry in a tree list and extends BaseItemData. It stores a key, a display
 * title, an edit flag, a system-collection flag and a list of item beans. Each member is a plain
 * field with a getter and setter and no logic of its own. The item list is stored and returned by
 * reference and stays null until setModuleList is called.
 */
package com.android.sun.intelligence.module.diary.bean;

import com.android.treerecyclerview.base.BaseItemData;

import java.util.ArrayList;

/**
 * moduleList has package access, so code in this package can reach it without going through the
 * getter.
 */
public class DiaryModuleBean extends BaseItemData {

    //如果当前重命名用到的标识符
    private String moduleKey;
    //模块名称
    private String titleName;
    //是否是编辑 true:编辑中 false:结束编辑
    private boolean isEdit;
    //系统收藏收藏栏目
    private boolean isSystemCollect;
    //条目数 beanlist
    ArrayList<DiaryModuleItemBean> moduleList;

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSystemCollect() {
        return isSystemCollect;
    }

    public void setSystemCollect(boolean systemCollect) {
        isSystemCollect = systemCollect;
    }

    /**
     * Returns the stored list itself, null before it is set, so changes made through it show in
     * the bean.
     */
    public ArrayList<DiaryModuleItemBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<DiaryModuleItemBean> moduleList) {
        this.moduleList = moduleList;
    }
}
