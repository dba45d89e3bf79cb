package com.android.sun.intelligence.module.parallel.bean;

/**
 * 平行检验列表筛选项（id 与显示名称）；分部分项接口 getSegment 的 segInfos 也按此解析
 */
public class ParallelFilterBean {

    private String id;
    private String name;

    public ParallelFilterBean() {
    }

    public ParallelFilterBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
