/*
 * Runs offline uploads when started with a task id and an OfflineTaskBean in its Intent extras. It
 * finds the Task registered in OfflineManager under that id. It then uploads right away, or, when
 * the bean says an upload is already in progress, first asks the user in a dialog whether to
 * upload again. The upload itself is handed to OfflineTypeUtils, which picks the route by task
 * type. The service is only started, never bound.
 */
package com.android.sun.intelligence.module.common.offline.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.sun.intelligence.module.common.offline.bean.OfflineTaskBean;
import com.android.sun.intelligence.module.common.offline.enumerate.TaskState;
import com.android.sun.intelligence.module.common.offline.impl.CallBack;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

public class OfflineService extends Service {

    public static final String EXTRA_TASK_ID = "EXTRA_TASK_ID";
    public static final String EXTRA_TASK_BEAN = "EXTRA_TASK_BEAN";
    public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

    public OfflineService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null Intent, which is ignored.
        if (intent != null) {
            executeOfflineTask(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传离线数据
     *
     * @param intent
     */
    private void executeOfflineTask(Intent intent) {
        String taskId = intent.getStringExtra(EXTRA_TASK_ID);
        OfflineTaskBean bean = intent.getParcelableExtra(EXTRA_TASK_BEAN);

        Log.e("executeOfflineTask", String.valueOf(bean));

        // Both an id and a bean are required; otherwise the request is dropped and no callback is
        // called.
        if (!TextUtils.isEmpty(taskId)
                && bean != null) {
            // Relies on OfflineManager.build having registered this id in the same process, since
            // the returned Task is used directly.
            Task task = OfflineManager.getInstance().getTask(taskId);
            CallBack callBack = task.getCallBack();
            if (bean != null) {

                // Example: a bean with taskState 0 (UPLOADING) shows the dialog, while -1, 1 or 2
                // start the upload at once.
                if (bean.getTaskState() == TaskState.UPLOADING.getState()) {
                    //上传状态为【上传中】，将此提示给用户，并询问是否重新上传
                    showHintDialog(bean);
                } else {
                    startUpload(bean);
                }

            } else {
                if (callBack != null) {
                    // The task id is passed where the interface names a task type.
                    callBack.onFailure(taskId, "未找到对应的离线数据", task.getRequestCode());
                }
            }

        }
    }

    /**
     * 显示离线同步提示框
     *
     * @param taskBean
     */
    private void showHintDialog(OfflineTaskBean taskBean) {
        // Choosing "是" (yes) runs the upload again with the same bean; "否" (no) does nothing here.
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", "任务正在上传中，是否重新上传？");
        dialog.hidePromptTitle();
        dialog.setRightButton("是");
        dialog.setLeftButton("否");
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {

            @Override
            public void onRightButtonClick(View v) {
                startUpload(taskBean);
            }

            @Override
            public void onLeftButtonClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * 开始任务
     *
     * @param offlineTaskBean
     */
    private void startUpload(OfflineTaskBean offlineTaskBean) {
        OfflineTypeUtils.getInstance().upload(offlineTaskBean);
    }
}
