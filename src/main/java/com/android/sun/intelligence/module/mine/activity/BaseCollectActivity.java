package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.mine.util.CollectMsgUtils;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;

import org.json.JSONObject;

import io.realm.Realm;

/**
 * 我的收藏与收藏详情共用：模块数据库、收藏工具（转发），取消收藏
 */
public abstract class BaseCollectActivity extends CommonAfterLoginActivity {
    protected Realm realm;
    protected CollectMsgUtils collectMsgUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = DBHelper.getInstance(this).getModuleRealm();
        collectMsgUtils = new CollectMsgUtils(this);
    }

    /**
     * 取消收藏（需联网），服务器确认后在主线程执行 onCanceled
     */
    protected void cancelCollectMsg(String collectId, final Runnable onCanceled) {
        if (!HttpUtils.isConnect(this)) {
            showShortToast(R.string.network_link_unavailable);
            return;
        }
        showProgressDialog(R.string.being_delete);
        collectMsgUtils.cancelCollectMsg(getUserName(), collectId, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(onCanceled);
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }
}
