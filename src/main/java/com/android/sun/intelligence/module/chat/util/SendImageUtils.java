/*
 * Uploads queued chat images one at a time, in arrival order. Only the head of the list is
 * uploaded. The upload callback posts its result to a main-thread handler, which drops the head,
 * starts the next upload and passes the result to the bound activity. The isUploading flag keeps a
 * second upload from starting while one is in flight.
 */
package com.android.sun.intelligence.module.chat.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sun.intelligence.base.activity.BaseChatActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送图片工具类
 */

public class SendImageUtils {
    private static SendImageUtils ourInstance;
    private static final int WHAT_UPLOAD = 100;
    private BaseChatActivity chatActivity;
    private List<ChatBean> uploadImgList = new ArrayList<>();
    private boolean isUploading;
    /**
     * Results arrive on the main thread. On success arg1 is 1 and obj holds the returned id; on
     * failure arg1 is 0 and obj holds the failure info.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isUploading = false;
            // The finished item is removed before submit so that the next upload takes the new
            // head. A failed item is dropped as well, not retried.
            uploadImgList.remove(0);
            submit();
            chatActivity.updateUploadState(msg);
        }
    };

    private SendImageUtils(BaseChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    /**
     * Only the latest activity passed is kept; later calls rebind the instance to their activity.
     */
    public static synchronized SendImageUtils getInstance(BaseChatActivity chatActivity) {
        if (ourInstance == null) {
            ourInstance = new SendImageUtils(chatActivity);
        } else {
            ourInstance.chatActivity = chatActivity;
        }
        return ourInstance;
    }

    public void addChatBean(ChatBean chatBean) {
        uploadImgList.add(chatBean);
        // While an upload runs, the new item just waits; the handler starts it once the current
        // upload ends.
        if (isUploading) return;
        submit();
    }

    public void addChatList(List<ChatBean> beanList) {
        if (ListUtils.isEmpty(beanList)) return;
        uploadImgList.addAll(beanList);
        if (isUploading) return;
        submit();
    }

    private void submit() {
        // On an empty queue the flag stays false, so the next add starts an upload at once.
        if (ListUtils.isEmpty(uploadImgList)) return;
        isUploading = true;
        UploadImageUtils.getInstance(chatActivity).uploadChatImage(uploadImgList.get(0), new UploadFileUtils.UploadCallBack() {
            public void onSuccess(Object o, String id) {
                handler.sendMessage(handler.obtainMessage(WHAT_UPLOAD, 1, 0, id));
            }

            public void onFailure(String info) {
                handler.sendMessage(handler.obtainMessage(WHAT_UPLOAD, 0, 0, info));
            }

            @Override
            public void onLoading(long fileSize, long fileSended, boolean currentUpload, String filePath) {
            }
        });
    }

}
