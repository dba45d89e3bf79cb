/*
 * A sample awaiting confirmation: its name, brand, specification and a sonList of
 * ConfirmChildItemBean, one entry per vendor with its images. Both classes are Serializable and
 * the list is an ArrayList, so the whole nested structure serializes together. Setters return this
 * for chaining.
 */
package com.android.sun.intelligence.module.todo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmItemBean implements Serializable{
    /**样品名称*/
    private String sampleName;
    /**商标*/
    private String sampleBrand;
    /**规格型号*/
    private String sampleSpecifical;
    /**供应商以及同供应商下相关图片集合*/
    private ArrayList<ConfirmChildItemBean> sonList;

    /**
     * Leaves every field null; they are filled afterwards with the chained setters.
     */
    public ConfirmItemBean(){}

    public ConfirmItemBean(String sampleName, String sampleBrand, String sampleSpecifical, ArrayList<ConfirmChildItemBean> sonList) {
        this.sampleName = sampleName;
        this.sampleBrand = sampleBrand;
        this.sampleSpecifical = sampleSpecifical;
        // sonList is kept by reference, so this item and the caller share the same vendor entries.
        this.sonList = sonList;
    }

    public String getSampleName() {
        return sampleName;
    }

    public ConfirmItemBean setSampleName(String sampleName) {
        this.sampleName = sampleName;
        return this;
    }

    public String getSampleBrand() {
        return sampleBrand;
    }

    public ConfirmItemBean setSampleBrand(String sampleBrand) {
        this.sampleBrand = sampleBrand;
        return this;
    }

    public String getSampleSpecifical() {
        return sampleSpecifical;
    }

    public ConfirmItemBean setSampleSpecifical(String sampleSpecifical) {
        this.sampleSpecifical = sampleSpecifical;
        return this;
    }

    public ArrayList<ConfirmChildItemBean> getSonList() {
        return sonList;
    }

    public ConfirmItemBean setSonList(ArrayList<ConfirmChildItemBean> sonList) {
        this.sonList = sonList;
        return this;
    }
}
