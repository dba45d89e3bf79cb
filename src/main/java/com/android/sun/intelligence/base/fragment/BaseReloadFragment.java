/*
 * Base fragment for screens whose request can be retried from the inherited reload view. A
 * subclass starts its request through requestHttp, which keeps the builder. onFailed shows the
 * error as a toast and shows the reload view, and onSuccess hides it. A tap on the reload view
 * calls httpReLoadData, which starts the same builder again.
 */
package com.android.sun.intelligence.base.fragment;

import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ReloadHttp;

import org.json.JSONObject;

/**
 * @Description 可重新刷新fragment 父类
 */

public abstract class BaseReloadFragment extends BaseLazyFragment implements HttpManager.RequestCallBack {

    /**
     * The last builder passed to requestHttp; it is null until that is first called.
     */
    private ReloadHttp.Builder builder;

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        dismissProgressDialog();
        showShortToast(JSONUtils.getJsonInfo(result));
        setFailRefresh(getView());
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        dismissProgressDialog();
        setHide(getView());
    }

    /**
     * Lets subclasses that handle results themselves toggle the reload view: true hides it and
     * false shows it.
     */
    public void setShowReloadView(boolean isSuccess) {
        if (isSuccess) {
            setHide(getView());
        } else {
            setFailRefresh(getView());
        }
    }

    /**
     * 重写此方法
     */
    @Override
    public void httpReLoadData() {
        ReloadHttp.getInstance().start(builder);
    }


    /**
     * 子类必须调用
     * @param builder
     */
    public void requestHttp(ReloadHttp.Builder builder) {
        this.builder = builder;
        ReloadHttp.getInstance().start(builder);
    }
}
