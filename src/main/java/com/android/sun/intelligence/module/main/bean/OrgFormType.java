/*
 * Lists the organisation form types, each paired with its string code. getItem turns a code into
 * its constant and falls back to TYPE_YZ for any code it does not know.
 */
package com.android.sun.intelligence.module.main.bean;

/**
 * 表单类型
 */
public enum OrgFormType {
    TYPE_YZ("YZ"),
    TYPE_JL("JL"),
    TYPE_SG_ZB("SG_ZB"),
    TYPE_SG_JFB("SG_JFB"),
    TYPE_SG_FB("SG_FB"),
    TYPE_SJ_ZB("SJ_ZB"),
    TYPE_SJ_FB("SJ_FB"),
    TYPE_KC("KC");

    private String type;
    OrgFormType(String type){
        this.type = type;
    }

    /**
     * An unknown code such as "XX" also returns TYPE_YZ, so getting TYPE_YZ back does not prove
     * the input was "YZ". A null type throws NullPointerException, because Java cannot switch on a
     * null String.
     */
    public static OrgFormType getItem(String type){
        switch (type){
            case "YZ":
                return TYPE_YZ;
            case "JL":
                return TYPE_JL;
            case "SG_ZB":
                return TYPE_SG_ZB;
            case "SG_JFB":
                return TYPE_SG_JFB;
            case "SG_FB":
                return TYPE_SG_FB;
            case "SJ_ZB":
                return TYPE_SJ_ZB;
            case "SJ_FB":
                return TYPE_SJ_FB;
            case "KC":
                return TYPE_KC;
            default:
                return TYPE_YZ;
        }
    }
}
