package com.android.sun.intelligence.module.check;

import com.android.sun.intelligence.base.activity.BaseActivity;

import org.json.JSONObject;

/**
 * 检查界面加载数据的回调：同 CheckRequestCallBack，另外失败时显示重新加载，成功时显示内容
 */
abstract class CheckLoadCallBack extends CheckRequestCallBack {

    CheckLoadCallBack(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        super.onFailed(code, result, requestCode);
        activity.setFailRefresh();
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        activity.setHide();
        super.onSuccess(result, requestCode);
    }
}
