/*
 * One vendor within a sample awaiting confirmation: the vendor name and that vendor's images.
 * ConfirmItemBean keeps a list of these, and Serializable lets the whole nested structure be
 * passed between screens.
 */
package com.android.sun.intelligence.module.todo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmChildItemBean implements Serializable{
    /**供应商名字*/
    private String vendorName;
    /**图片集合*/
    private ArrayList<String> imageList;

    public ConfirmChildItemBean(){}

    public ConfirmChildItemBean(String vendorName, ArrayList<String> imageList) {
        this.vendorName = vendorName;
        // The list is stored as given, not copied, so later changes the caller makes to it also
        // show here.
        this.imageList = imageList;
    }

    public String getVendorName() {
        return vendorName;
    }

    public ConfirmChildItemBean setVendorName(String vendorName) {
        this.vendorName = vendorName;
        return this;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public ConfirmChildItemBean setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }
}
