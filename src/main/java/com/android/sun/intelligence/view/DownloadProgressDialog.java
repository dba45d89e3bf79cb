/*
 * A ProgressDialog with a title setter and an optional negative button whose click is forwarded to
 * an OnCancelClickListener.
 */
package com.android.sun.intelligence.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 下载进度对话框：标题、提示文字、进度条(已下载/总字节数)和一个取消按钮。
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    public void setPromptTitle(CharSequence title) {
        setTitle(title);
    }

    /**
     * 显示取消按钮，点击时回调listener并关闭对话框；须在show之前调用
     */
    public void setOnCancelClickListener(final OnCancelClickListener listener) {
        // getButton(which) hands the listener the pressed button view. With a null listener the
        // button still exists, and clicking it only closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelButtonClick(getButton(which));
                }
            }
        });
    }

    public interface OnCancelClickListener {
        void onCancelButtonClick(View view);
    }
}
