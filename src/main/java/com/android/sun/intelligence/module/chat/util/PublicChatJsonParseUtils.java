/*
 * Turns a pushed public-account message into stored data and a system notification.
 * parsePublicChatJson reads the message metadata through MessageParseUtils, updates or creates the
 * conversation's MessageBean, parses the JSON body into a SubscribeMsgBean and writes both to
 * Realm. It then posts a notification titled with the sender's display name. That name comes from
 * the InfoUtils cache or, when missing, from an asynchronous lookup, so the notification may
 * appear after the method returns.
 */
package com.android.sun.intelligence.module.chat.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.activity.SubscribeMsgActivity;
import com.android.sun.intelligence.module.chat.bean.SubscribeMsgBean;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.google.gson.Gson;

import io.realm.Realm;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class PublicChatJsonParseUtils {

    private static PublicChatJsonParseUtils parseUtils = new PublicChatJsonParseUtils();

    public static PublicChatJsonParseUtils getInstance() {
        return parseUtils;
    }

    /**
     * 推送消息 信息解析类
     *
     * @param message
     */
    public void parsePublicChatJson(Realm realm, Message message) {
        // MessageParseUtils is a shared instance. setMessage must come first because the getters
        // below read the message it holds.
        MessageParseUtils messageParseUtils = MessageParseUtils.getInstance();
        messageParseUtils.setMessage(message);
        MyApplication myApplication = MyApplication.getInstance();
        String msgType = messageParseUtils.getMsgType();
        String bubbleName = messageParseUtils.getMsgListBeanId(myApplication, msgType);
        // Messages with no bubble id, sender, recipient or body are dropped before anything is
        // written.
        if (TextUtils.isEmpty(bubbleName)) {
            return;
        }
        String from = messageParseUtils.getFrom();
        String to = messageParseUtils.getTo();
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return;
        }

        long timeStamp = messageParseUtils.getTimeStamp();
        if (TextUtils.isEmpty(message.getBody())) {
            return;
        }

        // A new conversation starts with one unread message; an existing one gains one per
        // message.
        MessageBean messageBean = MessageBean.findBeanById(realm, bubbleName);
        if (messageBean == null) {
            messageBean = initMsgBean(bubbleName);
            messageBean.setMsgType(messageParseUtils.getMsgType());
        } else {
            messageBean.setUnReadNum(messageBean.getUnReadNum() + 1);
        }
        messageBean.setSendTime(timeStamp);

        Gson gson = new Gson();
        // A body that is not valid JSON makes Gson throw, and nothing is inserted.
        SubscribeMsgBean subscribeMsgBean = gson.fromJson(message.getBody(), SubscribeMsgBean.class);
        subscribeMsgBean.setPublicId(bubbleName);
        subscribeMsgBean.setTimeStamp(timeStamp);
        subscribeMsgBean.setBodyType(messageParseUtils.getBodyType());
        subscribeMsgBean.setMsgId(message.getStanzaId());
        messageBean.setContent(subscribeMsgBean.getContent());
        // Realm requires these writes to run inside a write transaction that the caller has
        // opened.
        realm.insertOrUpdate(messageBean);
        realm.insertOrUpdate(subscribeMsgBean);

        // The notification carries the total unread count from Realm, not only this conversation's
        // count.
        int count = MessageParseUtils.getUnReadNum(realm);
        sendNotification(bubbleName, subscribeMsgBean.getContent(), count);
    }

    private void sendNotification(final String bubbleName, final String content, final int count) {
        final MyApplication myApplication = MyApplication.getInstance();
        final InfoUtils instance = InfoUtils.getInstance(myApplication);
        if (instance.isHasCacheName(bubbleName)) {
            String userName = instance.getCacheName(bubbleName);
            sendNotification(bubbleName, userName, content, count);
        } else {
            // On success, the name, head URL and VIP flag are cached under the profile's user name
            // before the notification is posted.
            instance.displayUserInfo(bubbleName, "", new InfoUtils.CallBack<PersonCardBean>() {
                @Override
                public void onSuccess(PersonCardBean bean) {
                    instance.setCacheHeadUrl(bean.getUserName(), bean.getHeadURL());
                    instance.setCacheName(bean.getUserName(), bean.getRealName());
                    instance.setVip(bean.getUserName(), bean.getIsVip());
                    sendNotification(bubbleName, bean.getRealName(), content, count);
                }

                @Override
                public void onFailure(int code, JSONObject result, int requestCode) {
                    // If the lookup fails, the bubble id itself becomes the title.
                    sendNotification(bubbleName, bubbleName, content, count);
                }
            });
        }
    }

    private void sendNotification(final String bubbleName, String title,
                                  final String content, final int count) {
        // The fixed id, with the bubble id as tag, gives each public account one notification slot
        // that its next message replaces. intent is not set here, so an intent left on the shared
        // NotificationUtils by another caller would open instead of SubscribeMsgActivity.
        NotificationUtils.getInstance().setTitle(title)
                .setContent(content).setId(NotificationUtils.ID_PUBLIC_CHAT_JSON)
                .setTag(bubbleName)
                .setClass(SubscribeMsgActivity.class)
                .setUnReadNum(count)
                .send(NotificationUtils.CHANNEL_ID_ALERT);
    }

    @NonNull
    private MessageBean initMsgBean(String bubbleName) {
        MessageBean messageBean;
        messageBean = new MessageBean();
        messageBean.setId(bubbleName);
        messageBean.setUnReadNum(1);
        return messageBean;
    }

}
