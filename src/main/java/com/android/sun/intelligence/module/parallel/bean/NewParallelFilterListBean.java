package com.android.sun.intelligence.module.parallel.bean;

/**
 * 发起平行检验筛选表中的一项：id、分部分项编码与名称
 */
public class NewParallelFilterListBean {

    private String id;
    private String segCode;
    private String name;

    public NewParallelFilterListBean(String id, String segCode, String name) {
        this.id = id;
        this.segCode = segCode;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getSegCode() {
        return segCode;
    }

    public String getName() {
        return name;
    }
}
