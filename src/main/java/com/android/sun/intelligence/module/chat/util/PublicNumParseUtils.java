/*
 * Stores incoming public-account XMPP messages in Realm. The sender value picks the bean that the
 * JSON body is parsed into: an attendance reminder, a barometer or a general info bean. That bean
 * is written together with one conversation summary row per recipient, whose unread count, time
 * and preview text are refreshed. The row's id is generated once per recipient, kept in shared
 * preferences and reused, so later messages find the same row. Realm only accepts these writes
 * inside a write transaction, so the caller must pass a Realm that already has one open.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.AttendanceRemindBean;
import com.android.sun.intelligence.module.chat.bean.BarometerBean;
import com.android.sun.intelligence.module.chat.bean.SunInfoBean;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;

import org.jivesoftware.smack.packet.Message;

/**
 * 公众号消息解析
 */

public class PublicNumParseUtils {
    private SPAgreement spAgreement;
    private MyApplication context;
    /**
     * Created lazily with double-checked locking. volatile makes the fully built instance visible
     * to other threads, and the context given on the first call is the one kept.
     */
    private static volatile PublicNumParseUtils parseUtils;
    private static final String KEY_PUBLIC_NUM_ID = "%s_KEY_PUBLIC_NUM_ID";

    public PublicNumParseUtils(Context context) {
        // Only the application context is held, so the singleton doesn't pin an activity. The cast
        // throws if the application is not a MyApplication.
        this.context = (MyApplication) context.getApplicationContext();
        spAgreement = SPAgreement.getInstance(context);
    }

    public static PublicNumParseUtils getInstance(Context context) {
        if (parseUtils == null) {
            synchronized (PublicNumParseUtils.class) {
                if (parseUtils == null) {
                    parseUtils = new PublicNumParseUtils(context);
                }
            }
        }
        return parseUtils;
    }

    /**
     * Synchronized so concurrent calls on this instance can't interleave. The parse helper must be
     * given the message through setMessage before any of its getters are read.
     */
    public synchronized void parsePublicNum(Message message, Realm realm) {
        MessageParseUtils messageParseUtils = MessageParseUtils.getInstance();
        messageParseUtils.setMessage(message);
        String from = messageParseUtils.getFrom();
        String to = messageParseUtils.getTo();
        // A message that lacks either address, or has no body, is dropped before anything is
        // written.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return;
        }
        long timeStamp = messageParseUtils.getTimeStamp();
        String body = message.getBody();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // The id is keyed by recipient only, so every sender writing to the same recipient shares
        // one summary row.
        String publicNumId = getPublicNumId(to);
        MessageBean msgBean = realm.where(MessageBean.class)
                .equalTo("id", publicNumId)
                .findFirst();
        // A new row starts at one unread and takes its message type from this message. An existing
        // row keeps its type and gains one unread, e.g. 3 becomes 4.
        if (msgBean == null) {
            msgBean = initMsgBean(publicNumId, to);
            msgBean.setMsgType(messageParseUtils.getMsgType());
        } else {
            msgBean.setUnReadNum(msgBean.getUnReadNum() + 1);
        }
        msgBean.setSenderName(context.getString(R.string.public_num));
        msgBean.setSendTime(timeStamp);
        Gson gson = new Gson();
        RealmObject realmObject;
        // Each branch stamps the bean with the stanza id and this message's timestamp, then copies
        // the bean's title into the summary preview. If parsing yields null, nothing is stored for
        // that bean and the preview keeps its earlier value, if any.
        switch (from) {
            case "998":
                AttendanceRemindBean attendanceRemindBean = gson.fromJson(body, AttendanceRemindBean.class);
                if (attendanceRemindBean != null) {
                    attendanceRemindBean.setMsgId(message.getStanzaId());
                    attendanceRemindBean.setRemindTime(timeStamp);
                    msgBean.setContent(attendanceRemindBean.getTitle());
                    realmObject = attendanceRemindBean;
                    insert(realm, realmObject);
                }
                break;
            case "999":
                BarometerBean barometerBean = gson.fromJson(body, BarometerBean.class);
                if (barometerBean != null) {
                    barometerBean.setPublishTime(timeStamp);
                    barometerBean.setMsgId(message.getStanzaId());
                    msgBean.setContent(barometerBean.getTitle());
                    realmObject = barometerBean;
                    insert(realm, realmObject);
                }
                break;
            default:
                SunInfoBean sunInfoBean = gson.fromJson(body, SunInfoBean.class);
                if (sunInfoBean != null) {
                    sunInfoBean.setMsgId(message.getStanzaId());
                    sunInfoBean.setPublishTime(timeStamp);
                    msgBean.setContent(sunInfoBean.getTitle());
                    realmObject = sunInfoBean;
                    insert(realm, realmObject);
                }
                break;
        }
        // The summary row is written even when the content bean was null.
        insert(realm, msgBean);
    }

    private void insert(Realm mRealm, RealmObject realmObject) {
        if (realmObject == null) return;
        mRealm.insertOrUpdate(realmObject);
    }

    private MessageBean initMsgBean(String id, String to) {
        MessageBean messageBean = new MessageBean();
        messageBean.setId(id);
        messageBean.setUnReadNum(1);
        return messageBean;
    }

    /**
     * 获取公众号对应的消息id
     */
    String getPublicNumId(String to) {
        // The recipient is formatted into the key pattern, e.g. recipient abc gives
        // abc_KEY_PUBLIC_NUM_ID.
        String key = StringUtils.format(KEY_PUBLIC_NUM_ID, to);
        String published_id = spAgreement.getString(key);
        // An empty stored value counts as missing. A fresh UUID is saved under the key and
        // returned, so the next call for the same recipient gets that same id.
        if (TextUtils.isEmpty(published_id)) {
            published_id = StringUtils.getUUID();
            spAgreement.putString(key, published_id);
        }
        return published_id;
    }
}
