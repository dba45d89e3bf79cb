/*
 * Lets a caller hear the outcome of an offline upload; OfflineManager stores it per task and
 * OfflineService reads it back by task id.
 */
package com.android.sun.intelligence.module.common.offline.impl;

public interface CallBack {

    void onSuccess(String taskType, int requestCode);

    void onFailure(String taskType, String errMsg, int requestCode);

    /**
     * 是否重新上传
     * @param taskType
     * @return
     */
    boolean isReUpload(String taskType);
}
