package com.android.sun.album.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, from any thread.
 */
public class Poster extends Handler {
    private static Poster instance;

    public static synchronized Poster getInstance() {
        if (instance == null) {
            instance = new Poster();
        }
        return instance;
    }

    private Poster() {
        super(Looper.getMainLooper());
    }
}
