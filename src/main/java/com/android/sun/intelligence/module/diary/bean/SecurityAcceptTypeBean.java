/*
 * Holds one safety acceptance type and its child types. It has getters only and no constructor
 * that takes values, so nothing in this class sets the fields. sonList stays null unless filled,
 * so a type without children may give null rather than an empty list.
 */
package com.android.sun.intelligence.module.diary.bean;

import java.util.List;

/**
 * 安全验收类型（diary/getSecurityInitData.do 的一项），可带子类型
 */
public class SecurityAcceptTypeBean {

    private String id;
    private String name;
    private List<SonListBean> sonList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SonListBean> getSonList() {
        return sonList;
    }

    /**
     * One child type, with the same id and name shape as its parent.
     */
    public static class SonListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
