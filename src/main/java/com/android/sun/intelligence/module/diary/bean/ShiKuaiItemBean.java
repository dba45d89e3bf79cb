/*
 * Pairs a code with its description text; with getters only, the values are never set by this
 * class.
 */
package com.android.sun.intelligence.module.diary.bean;

/**
 * 试块初始化数据的一个选项（种类、养护方式、强度等级、抗渗等级）
 */
public class ShiKuaiItemBean {

    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
