/*
 * Deprecated lazy-loading base fragment that forwards list results and request failures to an
 * HttpAttach. The HttpAttach updates a BaseRecyclerView on the UI thread and shows the error as a
 * toast.
 */
package com.android.sun.intelligence.base.fragment;

import android.content.Context;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.impl.HttpAttach;
import com.android.sun.intelligence.base.impl.ResolveRequestListener;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public abstract class BaseInterFragment<T> extends BaseLazyFragment implements ResolveRequestListener<T> {
    private HttpAttach<T> httpAttach;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new HttpAttach is made on each attach; the cast requires a BaseActivity host.
        httpAttach = new HttpAttach<T>((BaseActivity) context);
    }

    public void showFailure(JSONObject requestResult) {
        // With no recycler view, the failure is only shown as a toast and no list is cleared.
        showFailure(null, requestResult);
    }

    @Override
    public void showFailure(BaseRecyclerView<T> recyclerView, JSONObject requestResult) {
        httpAttach.showFailure(recyclerView, requestResult);
    }

    @Override
    public void setList(BaseRecyclerView<T> recyclerView, List<T> list) {
        httpAttach.setList(recyclerView, list);
    }
}
