/*
 * Base fragment that gives subclasses toasts, progress dialogs and user details by delegating to a
 * CommonAttach helper. The helper is built in onAttach and dropped in onDetach. The fragment also
 * shows or hides a reload status view in its layout after a failed or successful load.
 * setFailRefresh and setHide may be called from any thread, because they post the view switch to
 * the UI thread when needed. A tap on the status view calls httpReLoadData, which subclasses
 * override to repeat their request.
 */
package com.android.sun.intelligence.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.view.LoadStatusView;
import com.android.sun.intelligence.utils.common.CommonAttach;
import com.android.sun.intelligence.utils.common.CommonImpl;
import com.android.sun.intelligence.view.CustomProgressDialog;

public class BaseFragment extends Fragment implements CommonImpl {
    /**
     * Set in onAttach and cleared in onDetach, so it is null before attach and after detach.
     */
    protected Context attachContext;

    private MyApplication application;

    /**
     * Exists only between onAttach and onDetach; the delegates below that skip the null check need
     * the fragment to be attached.
     */
    private CommonAttach commonAttach;

    /**
     * Looked up lazily on the first failure and cleared in onDestroyView, so each new fragment
     * view gets a fresh lookup.
     */
    private LoadStatusView mLoadStatusView;

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachContext = context;
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        commonAttach = new CommonAttach((BaseActivity) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attachContext = null;
        // Dismisses any dialog still on screen before the helper is dropped, so no dialog is left
        // behind once the fragment is detached.
        commonAttach.dismissProgressDialog();
        commonAttach = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("--onCreate fragment-->", "onCreate--->" + this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("--onResume fragment-->", "onResume--->" + this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("---onPause fragment--->", "onPause--->" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this reset, a later failure would reuse the status view of the destroyed layout
        // instead of finding the one in the new root.
        mLoadStatusView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("--onDestroy fragment-->", "onDestroy--->" + this.getClass().getSimpleName());
    }

    public String getVersion() {
        return getMyApplication().getVersion();
    }

    protected MyApplication getMyApplication() {
        // Resolves and caches the application on first use; before any attach it returns null.
        if (application == null && attachContext != null) {
            application = (MyApplication) attachContext.getApplicationContext();
        }
        return application;
    }

    @Override
    public String getUserName() {
        return commonAttach.getUserName();
    }

    @Override
    public CustomProgressDialog showProgressDialog(int tipResId) {
        return commonAttach.showProgressDialog(tipResId);
    }

    public String getUserId() {
        return commonAttach.getUserId();
    }

    public String getOrgUserId() {
        return commonAttach.getOrgUserId();
    }

    @Override
    public void showShortToast(CharSequence tipStr) {
        // This toast overload does nothing when the fragment is detached.
        if (commonAttach != null) {
            commonAttach.showShortToast(tipStr);
        }
    }

    @Override
    public void showLongToast(CharSequence tipStr) {
        commonAttach.showLongToast(tipStr);
    }

    @Override
    public void showShortToast(@StringRes int tipResId) {
        commonAttach.showShortToast(tipResId);
    }

    @Override
    public void showLongToast(@StringRes int tipResId) {
        commonAttach.showLongToast(tipResId);
    }

    @Override
    public CustomProgressDialog showProgressDialog(CharSequence tipStr) {
        // Returns null when detached, so callers must allow for a missing dialog.
        if (commonAttach != null)
            return commonAttach.showProgressDialog(tipStr);
        return null;
    }

    @Override
    public void hideProgressDialog() {
        if (commonAttach != null)
            commonAttach.hideProgressDialog();
    }

    @Override
    public void dismissProgressDialog() {
        if (commonAttach != null)
            commonAttach.dismissProgressDialog();
    }

    /**
     * Finds the status view by its id under the given root and routes its refresh tap to
     * httpReLoadData; with a null root or no such view, nothing is wired and mLoadStatusView stays
     * null.
     */
    private void initLoadStatusView(View mRootView) {
        if (mRootView != null) {
            mLoadStatusView = (LoadStatusView) mRootView.findViewById(R.id.lsv_load_status);
        }

        if (mLoadStatusView == null) {
            return;
        }

        //重新加载
        mLoadStatusView.setOnRefreshListener(new LoadStatusView.OnRefreshListener() {
            @Override
            public void onRefreshListener() {
                httpReLoadData();
            }
        });
    }

    /**
     * 刷新数据
     * 当请求网络错误时，提供的刷新数据的方法
     *
     * @param mRootView 根布局
     */
    public void setFailRefresh(final View mRootView) {
        // Off the main thread the switch is posted to the activity's UI thread; if the fragment
        // has no activity at that moment, the call is dropped.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (this.getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchView(mRootView, false);
                    }
                });
        } else {
            switchView(mRootView, false);
        }
    }

    /**
     * With isHide false it shows the fail-refresh state: the reload icon, the fail text and
     * enabled taps. With isHide true it hides the view. Hiding before any failure has looked the
     * view up does nothing.
     */
    @MainThread
    private void switchView(View mRootView, boolean isHide) {
        if (!isHide) {
            // The view is looked up once per fragment view, on the first failure. Later calls
            // reuse it even if a different root is passed.
            if (mLoadStatusView == null) {
                initLoadStatusView(mRootView);
            }
            if (mLoadStatusView == null) {
                return;
            }

            mLoadStatusView.setVisibility(View.VISIBLE);
            mLoadStatusView.setStatus(getResources().getDrawable(R.mipmap.page_reload),
                    getString(R.string.load_status_fail_refresh),
                    true);
        } else {
            if (mLoadStatusView == null) {
                return;
            }
            mLoadStatusView.setVisibility(View.GONE);
            mLoadStatusView.setHide();
        }
    }

    /**
     * True only once the status view has been found and is currently visible.
     */
    public boolean isReloadViewVisibility() {
        return (mLoadStatusView != null && (mLoadStatusView.getVisibility() == View.VISIBLE));
    }

    /**
     * 隐藏刷新 数据的控件;
     *
     * @param mRootView 根布局
     */
    public void setHide(final View mRootView) {
        // Same threading as setFailRefresh: posted to the UI thread when called elsewhere, and
        // dropped if there is no activity.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (this.getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchView(mRootView, true);
                    }
                });
        } else {
            switchView(mRootView, true);
        }
    }

    /**
     * 重新加载时刷新
     * 当网络加载不通时，点击刷新时执行此方法
     * <p>
     * 子类重写此方法
     */
    public void httpReLoadData() {
    }
}
