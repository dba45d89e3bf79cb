/*
 * Holds what a caller attached to one offline task, its request code and callback, so
 * OfflineService can find them by id after the Intent arrives.
 */
package com.android.sun.intelligence.module.common.offline.utils;

import com.android.sun.intelligence.module.common.offline.impl.CallBack;

/**
 * 任务类
 */
public class Task {

    private String taskId;
    //业务请求码
    private int requestCode;
    //任务回调命令
    private CallBack callBack;

    public Task(String taskId) {
        this.taskId = taskId;
    }

    /**
     * requestCode stays 0 until this is called, unlike the -1 default in the task beans.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public CallBack getCallBack() {
        return callBack;
    }
}
