/*
 * Base activity for the image editor; its static helper builds a progress dialog with a message
 * from a string resource and the given cancel setting, and returns it without showing it.
 */
package com.xinlan.imageeditlibrary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

/**
 * 编辑库的基础界面
 */
public class BaseActivity extends AppCompatActivity {

    public static Dialog getLoadingDialog(Context context, @StringRes int titleId, boolean canCancel) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(canCancel);
        dialog.setMessage(context.getString(titleId));
        return dialog;
    }
}
