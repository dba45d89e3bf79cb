/*
 * Stores an offline upload task in the Realm database, keyed by task id, with the same nine fields
 * as the parcelable OfflineTaskBean. A static lookup returns the stored row for an id, or null
 * when no row has that id.
 */
package com.android.sun.intelligence.module.common.offline.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 离线任务
 */
public class TaskBean extends RealmObject {
    //任务id
    @PrimaryKey
    private String taskId;
    //任务名称
    @NonNull
    private String taskName;
    //功能模块名称
    @NonNull
    private String modelName;
    //添加本地数据的时间
    @NonNull
    private long saveTime = 0;
    //上传失败时，错误提示
    @Nullable
    private String failHint;
    //任务状态
    @NonNull
    private int taskState;
    //任务类型
    @NonNull
    private int taskType;
    //业务请求码
    @Nullable
    private int requestCode = -1;
    //上传的数据
    private String content;

    /**
     * Realm needs a public no-argument constructor to create instances. This one sets the defaults
     * again: saveTime 0, and requestCode -1, meaning no request code.
     */
    public TaskBean(){
        saveTime = 0;
        requestCode = -1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @NonNull
    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(@NonNull String taskName) {
        this.taskName = taskName;
    }

    @NonNull
    public String getModelName() {
        return modelName;
    }

    public void setModelName(@NonNull String modelName) {
        this.modelName = modelName;
    }

    @NonNull
    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(@NonNull long saveTime) {
        this.saveTime = saveTime;
    }

    @Nullable
    public String getFailHint() {
        return failHint;
    }

    public void setFailHint(@Nullable String failHint) {
        this.failHint = failHint;
    }

    @NonNull
    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(@NonNull int taskState) {
        this.taskState = taskState;
    }

    @NonNull
    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(@NonNull int taskType) {
        this.taskType = taskType;
    }

    @Nullable
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(@Nullable int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 同步操作，查询Realm数据库
     * @param realm 数据库实例
     * @param taskId 查询的id
     */
    public static TaskBean findBeanById(Realm realm, String taskId) {
        // findFirst returns a live managed object bound to this realm, so it must be read on the
        // thread that owns the realm and before the realm is closed. Because taskId is the primary
        // key, at most one row can match.
        return realm.where(TaskBean.class)
                .equalTo("taskId", taskId)
                .findFirst();
    }
}
