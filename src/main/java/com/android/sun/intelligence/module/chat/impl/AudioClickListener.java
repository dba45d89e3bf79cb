/*
 * Plays the voice clip of one chat message when its view is clicked, and downloads the clip first
 * if the local cache lacks it. onClick reads the message from Realm by its message id and checks
 * the cached file. It then either plays at once or starts an asynchronous download, whose outcome
 * goes through dealDownAudioResult onto the UI thread before playAudio runs. One progress dialog
 * is built in the constructor and reused on every click.
 */
package com.android.sun.intelligence.module.chat.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.util.PlayVoice;
import com.android.sun.intelligence.module.chat.view.ChatRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.CustomProgressDialog;

import java.io.File;

import org.json.JSONObject;

public class AudioClickListener implements View.OnClickListener {

    private String msgId;
    private Context context;
    private CustomProgressDialog downloadDialog;
    private ChatRecyclerView.AudioPlayCallBack callBack;

    public AudioClickListener(Context context, String msgId, ChatRecyclerView.AudioPlayCallBack callBack) {
        this.msgId = msgId;
        this.context = context;
        this.callBack = callBack;
        // Built once, so every click that needs a download shows and hides this same
        // non-cancelable dialog.
        downloadDialog = DialogUtils.getProgressDialog(context, context.getResources().getString(R.string.being_load), false, false);
    }

    @Override
    public void onClick(View view) {
        // The message is looked up again on each click rather than held in a field, so the audio
        // details currently stored are used.
        final ChatBean chatBean = MyApplication.getInstance().getRealm().where(ChatBean.class).equalTo("messageId", msgId).findFirst();
        AudioBean bean = chatBean.getAudioBean();
        if (bean == null) {
            return;
        }
        File file = new File(CacheTool.getVoiceSavePath(bean.getId()));
        // A zero-length file counts as missing, so an empty earlier write triggers a fresh
        // download into the same path.
        if (!file.exists() || file.length() <= 0) {
            downloadDialog.show();
            // The request carries the audio id, the current user name and the device IMEI. The
            // response is written to the cache path checked above, so later clicks play directly.
            String url = String.format(Agreement.getImsInterf() + "file/getChatFile.do?id=%s&username=%s&imei=%s", bean.getId(), MyApplication.getInstance().getUserName(), DeviceUtils.getImei(context));
            HttpManager.downloadFileAsync(url, file.getPath(), new HttpManager.ReqProgressCallBack() {
                // Progress is ignored; only the dialog shows that work is under way.
                @Override
                public void onProgress(long total, long current, boolean done) {

                }

                @Override
                public void onSuccess(JSONObject result, int requestCode) {
                    dealDownAudioResult(chatBean, true);
                }

                @Override
                public void onFailed(int code, JSONObject result, int requestCode) {
                    dealDownAudioResult(chatBean, false);
                }
            });
        } else {
            playAudio(chatBean);
        }
    }

    /**
     * Attaches the list's playback callback to the PlayVoice instance for this audio before
     * starting it.
     */
    private synchronized void playAudio(ChatBean bean) {
        AudioBean audioBean = bean.getAudioBean();
        PlayVoice voice = PlayVoice.getInstance(context, audioBean);
        voice.setOnVoicePlayListener(callBack);
        voice.run();
    }

    /**
     * 处理语音下载结果
     */
    private void dealDownAudioResult(final ChatBean bean, final boolean downResult) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The download callback may arrive off the main thread, so dialog and toast work
                // is moved onto the UI thread through the Activity. The constructor's context must
                // therefore be an Activity. On failure the clip is not played.
                DialogUtils.hideDialog(downloadDialog);
                if (!downResult) {
                    ToastManager.showShort(context, "语音下载失败");
                    return;
                }
                playAudio(bean);
            }
        });
    }
}
