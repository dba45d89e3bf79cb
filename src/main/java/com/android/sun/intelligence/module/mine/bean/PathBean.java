/*
 * Describes one attachment by display name, size text and location, with a checked flag for
 * selection. Unlike the other beans here, it is neither Serializable nor a Realm object.
 */
package com.android.sun.intelligence.module.mine.bean;

/**
 * 描述：附件
 */

public class PathBean {
    private String name;//附件名称
    private String size;//附件大小
    private String path;//地址
    private boolean isChecked;

    public String getPath() {
        return path;
    }

    public PathBean setPath(String path) {
        this.path = path;
        return this;
    }

    public String getSize() {
        return size;
    }

    public PathBean setSize(String size) {
        this.size = size;
        return this;
    }

    public String getName() {
        return name;
    }

    public PathBean setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public PathBean setIsChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    /**
     * isChecked is not a parameter and starts false. The size is stored as given text, with no
     * unit conversion here, and the arguments run path, name, size.
     */
    public PathBean(String path, String name, String size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
