/*
 * Actions offered when a chat message is long-pressed: collecting messages on the server, with a
 * hint dialog shown before the first collect, and opening the forwarding screen with the chosen
 * message ids.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Intent;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.chat.activity.ForwardingMainActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>Title: LongClickUtils</p>
 * <p>Description:消息列表项长按工具类</p>
 */

public class LongClickUtils {

    /**
     * Preference key that collectMsg reads and writes as is; its stored boolean, true when absent,
     * means the first-collect hint is still due.
     */
    private static final String KEY_COLLECT_TAG = "%s_KEY_COLLECT_TAG";

    /**
     * 消息收藏
     *
     * @param msgIds 消息ID集合字符串
     */
    public static void collectMsg(final BaseActivity activity, final String msgIds) {
        // 首次收藏时先弹出提示
        final SPAgreement spAgreement = SPAgreement.getInstance(activity);
        // While the flag is true, only the hint dialog is shown, with a single right button; no
        // request is sent and the left-button handler does nothing.
        if (spAgreement.getBoolean(KEY_COLLECT_TAG, true)) {
            ButtonDialog dialog = DialogUtils.getButtonDialog(activity, "", activity.getString(R.string.collect_hint));
            dialog.hidePromptTitle();
            dialog.hideLeftBtn();
            dialog.show();
            dialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {

                }

                @Override
                public void onRightButtonClick(View view) {
                    // The flag is cleared before the recursive call; otherwise collectMsg would
                    // still find it true and show the dialog again instead of sending.
                    spAgreement.putBoolean(KEY_COLLECT_TAG, false);
                    collectMsg(activity, msgIds);
                }
            });
            return;
        }

        // The progress dialog opened here is closed by showCollectToast on success and on failure
        // alike.
        activity.showProgressDialog("收藏中...");

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        // msgIds is sent exactly as the caller built it, together with the stored user id.
        params.addBodyParameter("msgIds", msgIds);

        String interfacePath = "chatMsg/saveMessageCollect.do";
        String url = Agreement.getImsInterf() + interfacePath;
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                showCollectToast(true);
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showCollectToast(false);
            }

            private void showCollectToast(final boolean isSuccess) {
                // The dialog is dismissed directly, while the toast is posted through
                // runOnUiThread; which toast appears depends only on success or failure, not on
                // the response body.
                activity.dismissProgressDialog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = isSuccess ? "已收藏" : "消息收藏失败";
                        activity.showShortToast(msg);
                    }
                });

            }
        });
    }

    /**
     * 启动转发界面
     *
     * @param msgIdList   消息ID集合
     * @param requestCode startActivityForResult 使用的请求码
     */
    public static void enterForwardMainActivity(BaseActivity activity, ArrayList<String> msgIdList, int requestCode) {
        Intent intent = new Intent(activity, ForwardingMainActivity.class);
        // The id list travels as a Serializable extra, and the result comes back to the activity's
        // onActivityResult under requestCode.
        intent.putExtra("EXTRA_MSG_ID_ARR", msgIdList);
        activity.startActivityForResult(intent, requestCode);
    }

}
