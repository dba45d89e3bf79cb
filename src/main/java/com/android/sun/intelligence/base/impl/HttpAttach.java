/*
 * Fills or clears a BaseRecyclerView from a request's result for a BaseActivity. Both methods
 * update the list at once when called on the main thread and post the update to the activity's UI
 * thread otherwise. showFailure also shows a short toast with the error text taken from the
 * result, falling back to a fixed "failed to load data" message when that text is empty.
 */
package com.android.sun.intelligence.base.impl;

import android.os.Looper;
import android.text.TextUtils;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.common.CommonAttach;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

import org.json.JSONObject;

public class HttpAttach<T> implements ResolveRequestListener<T> {

    private BaseActivity activity;
    private CommonAttach commonAttach;

    public HttpAttach(BaseActivity activity) {
        this.activity = activity;
        // Its own helper, used here only for the failure toast.
        commonAttach = new CommonAttach(activity);
    }

    @Override
    public void setList(final BaseRecyclerView<T> recyclerView, final List<T> lists) {
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            recyclerView.setList(lists);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setList(lists);
                }
            });
        }

    }

    @Override
    public void showFailure(final BaseRecyclerView<T> recyclerView, JSONObject requestResult) {
        // If the result yields no text, the fixed fallback message is shown instead.
        String jsonInfo = JSONUtils.getJsonInfo(requestResult);
        if (TextUtils.isEmpty(jsonInfo)) {
            jsonInfo = "加载数据失败";
        }
        commonAttach.showShortToast(jsonInfo);
        // A null recycler view means only the toast is shown; otherwise its list is cleared by
        // setting null.
        if (recyclerView != null)
            if (Looper.getMainLooper() == Looper.myLooper()) {
                recyclerView.setList(null);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setList(null);
                    }
                });
            }
    }
}
