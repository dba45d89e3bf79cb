/*
 * Wraps one Activity to give toast, progress-dialog and user-lookup helpers that can be called
 * from any thread. Each UI method compares the current thread's Looper with the main Looper. On
 * the main thread it acts at once; otherwise it posts the same work through runOnUiThread. A
 * single progress dialog is created on first show and kept in a field, so later shows reuse it and
 * only change its message. User name comes from the application singleton, and ids come from
 * SPAgreement for this activity.
 */
package com.android.sun.intelligence.utils.common;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.CustomProgressDialog;

public class CommonAttach implements CommonImpl {

    /**
     * Null until the first showProgressDialog creates it. Nothing here sets it back to null, so
     * later shows reuse the same dialog even after hide or dismiss.
     */
    private CustomProgressDialog progressDialog;
    private Activity activity;

    public CommonAttach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showShortToast(CharSequence msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLongToast(CharSequence msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showShortToast(@StringRes int msgResId) {
        // Resolves the string resource through the activity, then takes the CharSequence path, so
        // thread handling stays in showToast.
        showShortToast(activity.getString(msgResId));
    }

    @Override
    public void showLongToast(@StringRes int msgResId) {
        showLongToast(activity.getString(msgResId));
    }


    // 进度提示
    @Override
    public CustomProgressDialog showProgressDialog(final CharSequence msg) {
        // 是否在主线程
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        // On the main thread the dialog is created or updated at once. It is shown only if
        // BaseActivity reports the activity in the foreground, and the same dialog object is
        // returned either way.
        if (isMain) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.getProgressDialog(activity, msg, true, false);
            } else {
                progressDialog.setMessage(msg);
            }
            // 页面不在前台时不显示
            if (!BaseActivity.isForeground(activity)) {
                return progressDialog;
            } else {
                progressDialog.show();
            }
        } else {
            // Off the main thread, creation and show happen later on the UI thread. The value
            // returned below is the field as it stands when the work is posted, so on the very
            // first call it is still null. This path also requires window focus before showing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = DialogUtils.getProgressDialog(activity, msg, true, false);
                    } else {
                        progressDialog.setMessage(msg);
                    }
                    // 页面不在前台时不显示
                    if (!BaseActivity.isForeground(activity)) {
                        return;
                    }

                    // 窗口没有焦点时不显示
                    if (!activity.hasWindowFocus()) {
                        return;
                    }
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    @Override
    public CustomProgressDialog showProgressDialog(@StringRes int msgResId) {
        // Resolves the resource to text through the activity, then uses the CharSequence overload.
        return showProgressDialog(activity.getString(msgResId));
    }

    @Override
    public void hideProgressDialog() {
        // Off the main thread the isShowing check runs in the posted work, after any earlier
        // posted show. hide() keeps the same dialog for reuse.
        if (Looper.getMainLooper() != Looper.myLooper() || (progressDialog != null && progressDialog.isShowing())) {
            // 是否在主线程
            boolean isMain = Looper.getMainLooper() == Looper.myLooper();
            // On the main thread the outer condition has already proved that the dialog exists and
            // is showing.
            if (isMain) {
                progressDialog.hide();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Same gate as hideProgressDialog. On the main thread it acts only when a dialog exists
        // and is showing. Off the main thread it always posts, and the posted work repeats that
        // check when it runs.
        if (Looper.getMainLooper() != Looper.myLooper() || (progressDialog != null && progressDialog.isShowing())) {
            // 是否在主线程
            boolean isMain = Looper.getMainLooper() == Looper.myLooper();
            if (isMain) {
                // Any exception from dismiss is printed and swallowed, so callers never see it.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getUserName() {
        return MyApplication.getInstance().getUserName();
    }

    public String getUserId() {
        // Reads the stored user id through SPAgreement, using this activity as the context.
        return SPAgreement.getInstance(activity).getUserId();
    }

    public String getOrgUserId() {
        // Returns the id of the currently selected organisation user from the same SPAgreement
        // store.
        return SPAgreement.getInstance(activity).getCurSelectOrgUserId();
    }

    // 可在任意线程中调用 Toast 显示
    public void showToast(final CharSequence msg, final int duration) {
        // 是否在主线程
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        // Shown at once on the main thread; otherwise posted to the UI thread with the same text
        // and duration.
        if (isMain) {
            Toast.makeText(activity, msg, duration).show();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, duration).show();
                }
            });
        }
    }

}
