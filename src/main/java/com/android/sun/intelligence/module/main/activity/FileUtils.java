package com.android.sun.intelligence.module.main.activity;

import com.android.sun.intelligence.utils.CacheTool;

import java.io.File;

/**
 * 图片编辑用到的文件
 */
public class FileUtils {

    /**
     * 生成编辑后图片的保存文件（图片目录下按时间命名）
     */
    public static File genEditFile() {
        return new File(CacheTool.getImageSavePath(), "edit_" + System.currentTimeMillis() + ".jpg");
    }
}
