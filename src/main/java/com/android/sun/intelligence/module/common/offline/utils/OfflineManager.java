/*
 * Process-wide singleton that registers offline tasks and starts their upload in OfflineService. A
 * caller chains build, then optionally setRequestCode and setCallBack, then start. build must come
 * first, because the later calls act on the task id it records. The current id and bean are shared
 * fields, so the most recent build decides what start sends. Tasks stay in a map keyed by id,
 * which the service reads to find the callback.
 */
package com.android.sun.intelligence.module.common.offline.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.AddCheckRecordActivity;
import com.android.sun.intelligence.module.common.offline.bean.OfflineTaskBean;
import com.android.sun.intelligence.module.common.offline.impl.CallBack;

import java.util.HashMap;

/**
 * 离线缓存管理类
 */
public class OfflineManager {

    private static final OfflineManager ourInstance = new OfflineManager();

    private OfflineManager() {
    }

    public static OfflineManager getInstance() {
        return ourInstance;
    }

    /**
     * Nothing in this class removes entries, so a task's callback and request code outlive its
     * upload.
     */
    public HashMap<String, Task> taskMap = new HashMap<>();

    private String taskId;

    private OfflineTaskBean offlineTaskBean;

    /**
     * Calling build again with a known id keeps the existing Task, with its request code and
     * callback, but replaces the bean that start will send.
     */
    public OfflineManager build(String taskId, OfflineTaskBean bean) {
        this.taskId = taskId;
        this.offlineTaskBean = bean;
        if (!taskMap.containsKey(taskId)) {
            taskMap.put(taskId, new Task(taskId));
        }
        return this;
    }

    public OfflineManager setRequestCode(int requestCode) {
        // Before any build, taskId is null and getTask returns null, so this call would throw a
        // NullPointerException.
        getTask(taskId).setRequestCode(requestCode);
        return this;
    }

    public OfflineManager setCallBack(CallBack callBack) {
        getTask(taskId).setCallBack(callBack);
        return this;
    }

    public Task getTask(String taskId) {
        return taskMap.get(taskId);
    }

    /**
     * 执行离线上传操作
     *
     * @param context
     */
    public void start(Context context) {
        // Only the id, the bean and the request code go into the Intent; the service finds the
        // callback through getTask with the same id.
        Intent intent = new Intent(context, OfflineService.class);
        intent.putExtra(OfflineService.EXTRA_TASK_ID, taskId);
        intent.putExtra(OfflineService.EXTRA_TASK_BEAN, offlineTaskBean);
        intent.putExtra(OfflineService.EXTRA_REQUEST_CODE, getTask(taskId).getRequestCode());
        context.startService(intent);
    }

    /**
     * 列表项点击时处理
     *
     * @param recyclerView
     * @param parent
     * @param bean
     */
    public void onItemClick(RecyclerView recyclerView, @NonNull View parent, @NonNull OfflineTaskBean bean) {
        // Only check-record tasks open a screen, the record's detail view for this task id. The
        // cast assumes the clicked view belongs to a CommonAfterLoginActivity.
        if (bean.getTaskType() == OfflineTypeUtils.TYPE_CHECK_RECORD_ADD) {
            //点击查看详情
            AddCheckRecordActivity.enterActivity(((CommonAfterLoginActivity) parent.getContext()), bean.getTaskId());
        } else if (bean.getTaskType() == OfflineTypeUtils.TYPE_ADD_IN_SPECTION ||
                bean.getTaskType() == OfflineTypeUtils.TYPE_WEEK_MONTH_ARRANGE) {
        } else if (bean.getTaskType() == OfflineTypeUtils.TYPE_ADD_WRITE_DIARY) {
        }
    }
}
