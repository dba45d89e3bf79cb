package com.android.sun.intelligence.module.mine.bean;

import java.util.ArrayList;

/**
 * 下载的文件：一类文件（扩展名，如 ".doc"）和这一类的文件
 */
public class FileBean {

    private String type;
    private ArrayList<PathBean> pathList;

    public FileBean(String type, ArrayList<PathBean> pathList) {
        this.type = type;
        this.pathList = pathList;
    }

    public String getType() {
        return type;
    }

    public ArrayList<PathBean> getPathList() {
        return pathList;
    }
}
