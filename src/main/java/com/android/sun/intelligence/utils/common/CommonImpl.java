/*
 * Declares the toast, progress-dialog and user-name helpers that CommonAttach implements for an
 * Activity. The resource-id overloads take string resource ids in place of text.
 */
package com.android.sun.intelligence.utils.common;

import android.support.annotation.StringRes;

import com.android.sun.intelligence.view.CustomProgressDialog;

public interface CommonImpl {

    // 可在任意线程中调用 Toast 显示
    void showShortToast(CharSequence msg);

    // 可在任意线程中调用 Toast 显示
    void showLongToast(CharSequence msg);

    void showShortToast(@StringRes int msgResId);

    void showLongToast(@StringRes int msgResId);

    CustomProgressDialog showProgressDialog(CharSequence msg);

    CustomProgressDialog showProgressDialog(@StringRes int msgResId);

    /**
     * 隐藏
     */
    void hideProgressDialog();

    /**
     * 取消
     */
    void dismissProgressDialog();

    String getUserName();
}
