/*
 * Keeps the builder of the last request so a failed load can be replayed. requestHttp stores and
 * starts the builder, and httpReLoadData starts that same builder again. The HttpManager callbacks
 * close the progress dialog and then either hide the reload view or show the failure refresh view,
 * with a toast built from the result on failure.
 */
package com.android.sun.intelligence.base.activity;

import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ReloadHttp;

import org.json.JSONObject;

/**
 * 自带加载失败刷新功能
 */
public class BaseReloadActivity extends BaseSwipeBackActivity implements HttpManager.RequestCallBack {

    private ReloadHttp.Builder builder;

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        dismissProgressDialog();
        showShortToast(JSONUtils.getJsonInfo(result));
        setFailRefresh();
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        dismissProgressDialog();
        setHide();
    }

    /**
     * 使用此方法来显示成功还是失败的图片
     *
     * @param loadSuccess 加载成功时为true，失败时为false;
     */
    public void setShowReloadView(boolean loadSuccess) {
        if (loadSuccess) {
            setHide();
        } else {
            setFailRefresh();
        }
    }

    @Override
    public void httpReLoadData() {
        // Replays the builder saved by requestHttp, so requestHttp must have run at least once
        // before a reload.
        ReloadHttp.getInstance().start(builder);
    }

    public void requestHttp(ReloadHttp.Builder builder) {
        this.builder = builder;
        ReloadHttp.getInstance().start(builder);
    }
}
