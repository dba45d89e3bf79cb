/*
 * Wraps every main-thread message in LogMonitor start and remove calls. It hooks the main Looper's
 * message logging, which prints a ">>>>> Dispatching" line before each message and a "<<<<<
 * Finished" line after it.
 */
package com.android.sun.intelligence.utils;

import android.os.Looper;
import android.util.Printer;

/**
 * 容易引起卡顿的主线程耗时操作：布局文件过于复杂、耗时任务在主线程、UI线程、子线程直接通信等
 * 开启子线程检测主线程卡顿：利用mainLooper里的消息队列打印出来的信息可以得到一些耗时任务
 */
public class BlockDetectByPrinter {

    public static void start() {
        // This replaces any Printer already set on the main Looper.
        Looper.getMainLooper().setMessageLogging(new Printer() {

            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String log) {   //注意这里的方法名是 println
                if (log.startsWith(START)) {
                    //检测卡顿开始
                    LogMonitor.getsInstance().startMonitor();
                }
                if (log.startsWith(END)) {
                    //检测卡顿结束
                    LogMonitor.getsInstance().removeMonitor();
                }
            }
        });
    }
}
