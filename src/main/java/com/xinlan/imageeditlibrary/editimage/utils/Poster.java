/*
 * Lazily created, process-wide Handler on the main looper, so runnables posted through getInstance
 * run on the UI thread.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程投递任务的 Handler 单例
 */
public class Poster extends Handler {

    private static Poster instance;

    private Poster() {
        super(Looper.getMainLooper());
    }

    public static synchronized Poster getInstance() {
        if (instance == null) {
            instance = new Poster();
        }
        return instance;
    }
}
