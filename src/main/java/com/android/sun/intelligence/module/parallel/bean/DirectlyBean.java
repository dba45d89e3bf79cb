package com.android.sun.intelligence.module.parallel.bean;

/**
 * 旁站记录列表的一项（id 与名称）
 */
public class DirectlyBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
