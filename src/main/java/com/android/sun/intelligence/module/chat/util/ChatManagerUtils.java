/*
 * Singleton helper for group chats: it opens a group chat from a result Intent and creates a group
 * on the server from a list of contact ids. createGroup posts the joined ids with the current user
 * name. On success, createNewMsgBean stores the returned JSON as a group-chat MessageBean inside a
 * Realm transaction and passes its id to the caller's callback. On failure the callback is told
 * and a toast is sent through a main-looper Handler. A progress dialog covers the request and is
 * hidden on both outcomes.
 */
package com.android.sun.intelligence.module.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.CustomProgressDialog;

import io.realm.Realm;

import java.util.List;

import org.json.JSONObject;

public class ChatManagerUtils {

    /**
     * Created eagerly; the handler field is created with it and bound to the main looper.
     */
    private static ChatManagerUtils managerUtils = new ChatManagerUtils();

    private static final int WHAT_TOAST = 1;

    public static ChatManagerUtils getInstance() {
        return managerUtils;
    }

    /**
     * 进入创建群聊页面
     *
     * @param data     创建群聊页面返回的数据
     * @param activity Activity
     */
    public void enterGroupChat(Intent data, Activity activity) {
        // Only the created group's id extra is read; a missing or empty id opens nothing.
        String groupId = data.getExtras().getString("EXTRA_CREATE_GROUP_ID");
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupChatActivity.startActivity(activity, groupId);
    }

    public void createGroup(final Context context, List<String> contactsIds, final CreateGroupCallBack callBack) {
        // An empty contact list sends no request and shows no dialog. It also guarantees that the
        // builder below holds at least one trailing comma to delete.
        if (ListUtils.isEmpty(contactsIds)) {
            return;
        }
        final CustomProgressDialog dialog = DialogUtils.showProgressDialog(context, context.getString(R.string.being_create), true, false);
        StringBuilder builder = new StringBuilder();
        for (String id : contactsIds) {
            builder.append(id);
            builder.append(",");
        }
        // Drops the trailing separator, so ids ["a","b"] build "a,b," and are sent as "a,b".
        builder.deleteCharAt(builder.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", MyApplication.getInstance().getUserName());
        params.addBodyParameter("participator", builder.toString());
        HttpManager.httpPost(Agreement.getOfInterf() + "dotoyo/group/createNewGroup?", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The dialog is hidden only after the record is stored and the callback has run.
                createNewMsgBean(result, callBack);
                DialogUtils.hideDialog(dialog);
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                if (callBack != null) {
                    callBack.onFailure();
                }
                // Sent through the main-looper handler so the toast shows on the main thread,
                // whichever thread runs this callback.
                handler.sendMessage(handler.obtainMessage(WHAT_TOAST, context.getString(R.string.create_group_failure)));
                DialogUtils.hideDialog(dialog);
            }
        }, -1);
    }

    private void createNewMsgBean(final JSONObject jsonObject, final CreateGroupCallBack callBack) {
        Realm realm = MyApplication.getInstance().getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // createOrUpdate means a returned id that already exists updates that stored
                // record instead of adding another. The type and send time are then set locally,
                // overriding the JSON.
                MessageBean messageBean = realm.createOrUpdateObjectFromJson(MessageBean.class, jsonObject);
                messageBean.setMsgType(MessageType.GROUP_CHAT.getMessageType());
                messageBean.setSendTime(System.currentTimeMillis());
                if (callBack != null) {
                    // The callback runs inside the transaction, before the Realm is closed below.
                    callBack.onSuccess(messageBean.getId());
                }
            }
        });
        MyApplication.getInstance().closeRealm(realm);
    }

    public interface CreateGroupCallBack {
        void onSuccess(String groupId);

        void onFailure();
    }

    /**
     * Handles only WHAT_TOAST, whose obj must be a String; other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TOAST:
                    ToastManager.showShort(MyApplication.getInstance(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
}
