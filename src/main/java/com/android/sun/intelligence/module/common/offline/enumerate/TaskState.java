/*
 * Names the four upload states of an offline task and maps each to the int code kept in the task
 * beans' taskState field.
 */
package com.android.sun.intelligence.module.common.offline.enumerate;

public enum TaskState {
    //初始状态
    INIT(-1),
    //上传中
    UPLOADING(0),
    //上传成功
    SUCCESS(1),
    //上传失败
    FAILURE(2);

    private int state;

    TaskState(int state){
        this.state = state;
    }

    public int getState(){
        return state;
    }

    /**
     * Overloads the enum's String valueOf. Any other int, e.g. 7 or -1, falls back to INIT.
     */
    public static TaskState valueOf(int state) {
        switch (state) {
            case 0:
                return UPLOADING;
            case 1:
                return SUCCESS;
            case 2:
                return FAILURE;
            default:
                return INIT;
        }
    }
}
