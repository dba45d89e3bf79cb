/*
 * Acts on collected chat messages on behalf of a BaseActivity: it cancels a collection on the
 * server, offers action labels per message type, and forwards a message. Forwarding goes through
 * ForwardingMainActivity, which is given the message id. When no ChatBean exists for that id,
 * forwardMsg first builds a temporary one from the collected content. The host must route its
 * onActivityResult into this class's onActivityResult with the same msgId, which deletes the
 * temporary bean after a successful forward. isLocalExist carries that choice between the two
 * calls, so a second forwardMsg before the result arrives overwrites it.
 */
package com.android.sun.intelligence.module.mine.util;

import android.app.Activity;
import android.content.Intent;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.chat.activity.ForwardingMainActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;

public class CollectMsgUtils {

    private BaseActivity baseActivity;
    /**
     * True when the message already had its own ChatBean, which must then survive the forward.
     */
    private boolean isLocalExist;
    /**
     * Request code that onActivityResult checks to recognise the forwarding screen's result.
     */
    private static final int CODE_FORWARD_MSG = 10;

    public CollectMsgUtils(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Posts userId and the collection id to the cancelMessageCollect endpoint. The outcome is
     * delivered only to requestCallBack.
     */
    public void cancelCollectMsg(String userName, String collectID, HttpManager.RequestCallBack
            requestCallBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userName);
        params.addBodyParameter("id", collectID);
        HttpManager.httpPost(Agreement.getImsInterf() +
                        "chatMsg/cancelMessageCollect.do",
                params,
                requestCallBack);
    }

    public void forwardMsg(Realm realm, String msgId, String bodyType, String content) {
        // Checks for an existing bean first, because createObject with an id already in use would
        // fail.
        ChatBean chatBean = ChatBean.findBeanById(realm, msgId);
        if (chatBean != null) {
            isLocalExist = true;
            startForwardMsg(msgId);
        } else {
            isLocalExist = false;
            // createObject is only allowed inside a write transaction. The commit happens before
            // the forwarding screen starts so that it can find the bean by id.
            realm.beginTransaction();
            createForwardChatBean(realm, msgId, bodyType, content);
            realm.commitTransaction();
            startForwardMsg(msgId);
        }
    }

    /**
     * Audio messages get only the forward label, and every other type also gets delete. Callers
     * index the labels by position.
     */
    public String[] getModelArr(String bodyType) {
        if (BodyType.getBodyType(bodyType) == BodyType.AUDIO) {
            return new String[]{"转发"};
        } else {
            return new String[]{"转发", "删除"};
        }
    }


    private ChatBean createForwardChatBean(Realm realm, String msgId, String bodyType, String
            content) {
        // msgId becomes the primary key of the new bean.
        ChatBean msgForward = realm.createObject(ChatBean.class, msgId);
        Gson gson = new Gson();
        // content is stored as plain text for TXT and parsed as JSON for IMAGE and FILE. Other
        // types keep only the common fields set below.
        switch (BodyType.getBodyType(bodyType)) {
            case TXT:
                msgForward.setContent(content);
                break;
            case IMAGE:
                ImageBean imageBean = gson.fromJson(content,ImageBean.class);
                msgForward.setImageBean(imageBean);
                break;
            case FILE:
                FileBean fileBean = gson.fromJson(content,FileBean.class);
                msgForward.setFileBean(fileBean);
                break;
        }
        msgForward.setTimeStamp(System.currentTimeMillis());
        msgForward.setBodyType(bodyType);
        // The temporary bean is marked as sending, from the current user, stamped with the current
        // time.
        msgForward.setState(MsgState.SEND_SENDING.getState());
        msgForward.setFrom(baseActivity.getUserName());
        return msgForward;
    }

    private void startForwardMsg(String msgId) {
        ArrayList<String> msgIdList = new ArrayList<>();
        msgIdList.add(msgId);
        Intent intent = new Intent(baseActivity, ForwardingMainActivity.class);
        intent.putExtra("EXTRA_ENTER_CHAT_ACTIVITY", false);
        // The forwarding screen receives a one-element id list and a false
        // EXTRA_ENTER_CHAT_ACTIVITY flag.
        intent.putExtra("EXTRA_MSG_ID_ARR", msgIdList);
        baseActivity.startActivityForResult(intent, CODE_FORWARD_MSG);
    }

    public void onActivityResult(Realm realm, String msgId, int requestCode, int resultCode,
                                 Intent data) {
        // Only a RESULT_OK from the forwarding request shows the toast and removes a bean.
        if (requestCode == CODE_FORWARD_MSG && resultCode == Activity.RESULT_OK) {
            baseActivity.showShortToast("转发成功");
            // Only the bean that forwardMsg created is deleted. A message that already existed
            // locally is left alone.
            if (!isLocalExist) {
                ChatBean chatBean = ChatBean.findBeanById(realm, msgId);
                if (chatBean != null) {
                    realm.beginTransaction();
                    chatBean.deleteFromRealm();
                    realm.commitTransaction();
                }
            }
        }
    }

}
