package com.android.sun.intelligence.module.check;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.net.HttpManager;

import org.json.JSONObject;

/**
 * 检查界面带进度框的请求回调：失败时关闭进度框并提示；成功时关闭进度框，在主线程执行 onResult
 */
abstract class CheckRequestCallBack implements HttpManager.RequestCallBack {
    final BaseActivity activity;

    CheckRequestCallBack(BaseActivity activity) {
        this.activity = activity;
    }

    abstract void onResult(JSONObject jsonObject);

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        activity.dismissProgressDialog();
        activity.showFailureToast(result);
    }

    @Override
    public void onSuccess(final JSONObject result, int requestCode) {
        activity.dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }
}
