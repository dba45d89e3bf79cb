/*
 * Detects stalls on the main thread: startMonitor schedules logRunnable on a background
 * HandlerThread after BLOCK_TIME, and removeMonitor cancels it, so a stack is recorded only when
 * the watched work outlasts the delay. Each stack goes to the log and is appended, under its time
 * of day, to that day's file under CacheTool's UI-block path.
 */
package com.android.sun.intelligence.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Watches the main thread for BlockDetectByPrinter: a message still running after BLOCK_TIME
 * has the main thread's stack logged and appended to the day's file in the ui-block folder.
 */
public class LogMonitor {
    private static final long BLOCK_TIME = 1000;
    private static final LogMonitor sInstance = new LogMonitor();
    private final Handler handler;

    private final Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // The main thread's stack is read while that thread is still busy, so it shows where
            // the work is stuck.
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append("\n");
            }
            Log.e("LogMonitor", sb.toString());
            Date now = new Date();
            try (FileWriter writer = new FileWriter(CacheTool.getUIBlockFilePath()
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now) + ".txt", true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now) + "\n" + sb + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private LogMonitor() {
        // A thread of its own lets the check run even while the main thread is blocked.
        HandlerThread thread = new HandlerThread("LogMonitor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static LogMonitor getsInstance() {
        return sInstance;
    }

    public void startMonitor() {
        // Each call schedules a fresh check; if removeMonitor is not called within BLOCK_TIME, the
        // stack is recorded.
        handler.postDelayed(logRunnable, BLOCK_TIME);
    }

    public void removeMonitor() {
        handler.removeCallbacks(logRunnable);
    }
}
