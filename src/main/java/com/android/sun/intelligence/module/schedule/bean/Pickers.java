package com.android.sun.intelligence.module.schedule.bean;

/**
 * One row of PickerListView: the text shown for a choice.
 */
public class Pickers {

    private String showConetnt;

    public Pickers(String showConetnt) {
        this.showConetnt = showConetnt;
    }

    public String getShowConetnt() {
        return showConetnt;
    }
}
