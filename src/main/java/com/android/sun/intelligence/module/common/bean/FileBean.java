package com.android.sun.intelligence.module.common.bean;

import java.util.ArrayList;

/**
 * 一类本地文件：扩展名（如 ".word"）和这一类的文件路径
 */
public class FileBean {

    private String type;
    private ArrayList<String> pathList;

    public FileBean(String type, ArrayList<String> pathList) {
        this.type = type;
        this.pathList = pathList;
    }

    public String getType() {
        return type;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }
}
