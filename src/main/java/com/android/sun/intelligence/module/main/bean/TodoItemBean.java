package com.android.sun.intelligence.module.main.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TodoItemBean implements Serializable {
    private String categoryTitle;
    /**
     * Declared as ArrayList rather than List, which keeps the field serializable. It stays null
     * until setSonList is called.
     */
    private ArrayList<TodoChildItemBean> sonList;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this bean.
     */
    public ArrayList<TodoChildItemBean> getSonList() {
        return sonList;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setSonList(ArrayList<TodoChildItemBean> sonList) {
        this.sonList = sonList;
    }
}
