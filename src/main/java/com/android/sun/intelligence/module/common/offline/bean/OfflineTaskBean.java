/*
 * Carries one offline upload task between components as an Android Parcelable, so it can travel in
 * an Intent extra such as the one OfflineService reads. It holds the same nine fields as the
 * Realm-stored TaskBean. Its setters return this, so a task can be filled in one chained
 * expression. The parcel constructor and writeToParcel must keep the same field order, because
 * Parcel values are read back by position. A static helper removes the module's local record that
 * a task refers to, chosen by the task's type code.
 */
package com.android.sun.intelligence.module.common.offline.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.module.check.bean.AddInSpectionLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.common.offline.utils.OfflineTypeUtils;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;

import io.realm.Realm;

public class OfflineTaskBean implements Parcelable {
    private String taskId;
    private String taskName;
    private String modelName;
    /**
     * Zero means no save time has been set.
     */
    private long saveTime = 0;
    private String failHint;
    private int taskState;
    private int taskType;
    /**
     * -1 marks that no business request code has been set.
     */
    private int requestCode = -1;
    private String content;

    public OfflineTaskBean(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: taskId, taskName,
     * modelName, saveTime, failHint, taskState, taskType, requestCode, content. A new field must
     * be added at the same position in both places, or every later value is read into the wrong
     * field.
     */
    protected OfflineTaskBean(Parcel in) {
        taskId = in.readString();
        taskName = in.readString();
        modelName = in.readString();
        saveTime = in.readLong();
        failHint = in.readString();
        taskState = in.readInt();
        taskType = in.readInt();
        requestCode = in.readInt();
        content = in.readString();
    }

    public static final Creator<OfflineTaskBean> CREATOR = new Creator<OfflineTaskBean>() {
        @Override
        public OfflineTaskBean createFromParcel(Parcel in) {
            return new OfflineTaskBean(in);
        }

        @Override
        public OfflineTaskBean[] newArray(int size) {
            return new OfflineTaskBean[size];
        }
    };

    public String getTaskId() {
        return taskId;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new
     * OfflineTaskBean().setTaskId(id).setTaskType(OfflineTypeUtils.TYPE_ADD_IN_SPECTION).setTaskState(-1).
     */
    public OfflineTaskBean setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public String getTaskName() {
        return taskName;
    }

    public OfflineTaskBean setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public String getModelName() {
        return modelName;
    }

    public OfflineTaskBean setModelName(String modelName) {
        this.modelName = modelName;
        return this;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public OfflineTaskBean setSaveTime(long saveTime) {
        this.saveTime = saveTime;
        return this;
    }

    public String getFailHint() {
        return failHint;
    }

    public OfflineTaskBean setFailHint(String failHint) {
        this.failHint = failHint;
        return this;
    }

    public int getTaskState() {
        return taskState;
    }

    public OfflineTaskBean setTaskState(int taskState) {
        this.taskState = taskState;
        return this;
    }

    public int getTaskType() {
        return taskType;
    }

    public OfflineTaskBean setTaskType(int taskType) {
        this.taskType = taskType;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public OfflineTaskBean setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getContent() {
        return content;
    }

    public OfflineTaskBean setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(taskName);
        dest.writeString(modelName);
        dest.writeLong(saveTime);
        dest.writeString(failHint);
        dest.writeInt(taskState);
        dest.writeInt(taskType);
        dest.writeInt(requestCode);
        dest.writeString(content);
    }

    /**
     * 根据离线任务数据删除其它请求数据
     * @param realm
     * @param offlineTaskBean
     */
    public static void deleteByOfflineTaskBean(Realm realm, OfflineTaskBean offlineTaskBean){
        // The task id doubles as the local record's "id" field. Each branch looks that record up
        // and deletes it only when it is found, so a missing record is skipped without error.
        // deleteFromRealm needs an open write transaction on this realm, so callers must wrap the
        // call in one. Check-record tasks and any type not listed leave the database unchanged.
        switch (offlineTaskBean.getTaskType()) {
            case OfflineTypeUtils.TYPE_CHECK_RECORD_ADD:
                break;
            case OfflineTypeUtils.TYPE_WEEK_MONTH_ARRANGE:
                CheckArrangeLocalBean checkArrangeBean = realm.where(CheckArrangeLocalBean.class)
                        .equalTo("id", offlineTaskBean.getTaskId()).findFirst();
                if (checkArrangeBean != null) {
                    checkArrangeBean.deleteFromRealm();
                }
                break;
            case OfflineTypeUtils.TYPE_ADD_IN_SPECTION:
                AddInSpectionLocalBean addInSpectionBean = realm.where(AddInSpectionLocalBean.class)
                        .equalTo("id", offlineTaskBean.getTaskId()).findFirst();
                if (addInSpectionBean != null) {
                    addInSpectionBean.deleteFromRealm();
                }
                break;
            case OfflineTypeUtils.TYPE_ADD_WRITE_DIARY:
                DiaryLocalBean diaryBean = realm.where(DiaryLocalBean.class)
                        .equalTo("id", offlineTaskBean.getTaskId()).findFirst();
                if (diaryBean != null) {
                    diaryBean.deleteFromRealm();
                }
                break;
        }
    }
}
