/*
 * Forwards shared content into an existing conversation once the user confirms in a dialog; only
 * image shares are acted on. share checks the bean, shows the receiver name above a short preview
 * of the content type, and waits for a button. Cancelling removes the conversation row if it still
 * has no content. Confirming builds a sending ChatBean with its own ShareBean in Realm, broadcasts
 * its id through SendMsgUtils, refreshes the conversation preview, and closes the activity with
 * RESULT_OK.
 */
package com.android.sun.intelligence.module.chat.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.sun.im.smack.IMUtils;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.ButtonDialog;

import io.realm.Realm;

/**
 * 信息转发工具类
 */

public class ShareUtils {
    /**
     * Holds no state, so one eager instance serves every caller.
     */
    private static ShareUtils shareUtils = new ShareUtils();

    public static ShareUtils getInstance() {
        return shareUtils;
    }

    public void share(final CommonAfterLoginActivity activity, final String chatId, final ShareBean shareBean, String receiverName) {
        // A missing bean or type ends here with a toast and no dialog.
        if (shareBean == null || TextUtils.isEmpty(shareBean.getType())) {
            activity.showShortToast("无法转发");
            return;
        }
        String msgPreview = MessageParseUtils.getInstance().parseShareContent(shareBean.getType());
        showShareDialog(activity, setSingleMsgStyle(receiverName, msgPreview), new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                MyApplication.getInstance().getRealm().executeTransaction(new Realm.Transaction() {//取消发送，则删掉转发消息记录
                    @Override
                    public void execute(Realm realm) {
                        MessageBean messageBean = MessageBean.findBeanById(realm, chatId);
                        // Only a row with empty content is deleted, so a conversation that already
                        // has messages survives a cancel.
                        if (messageBean != null && TextUtils.isEmpty(messageBean.getContent())) {
                            messageBean.deleteFromRealm();
                        }
                    }
                });
            }

            @Override
            public void onRightButtonClick(View view) {
                // Any type other than image does nothing on confirm.
                switch (shareBean.getType()) {
                    case "image":
                        // A width or height that is not numeric is passed on as zero.
                        shareImage(activity, chatId, shareBean.getUrl(), parseSize(shareBean.getWidth()), parseSize(shareBean.getHeight()));
                        break;
                }
            }
        });
    }

    /**
     * 转发图片消息
     */
    private void shareImage(CommonAfterLoginActivity activity, final String chatId, String url, int width, int height) {
        final Realm realm = MyApplication.getInstance().getRealm();
        MessageBean messageBean = com.android.sun.intelligence.module.main.bean.MessageBean.findBeanById(realm, chatId);
        // A zero size comes from parseSize when the shared width or height wasn't numeric. A
        // missing URL or a missing conversation row also stops the share here.
        if (TextUtils.isEmpty(url) || width == 0 || height == 0 || messageBean == null) {
            activity.showShortToast("未获取到要转发的图片信息");
            return;
        }
        // One new id serves as the primary key of both the ChatBean and its ShareBean.
        final String messageId = IMUtils.getMessageId();
        // The records are committed before sendMsg, so the id that gets broadcast already names a
        // stored message.
        realm.beginTransaction();
        ChatBean chatBean = realm.createObject(ChatBean.class, messageId);
        chatBean.setChatId(chatId);
        chatBean.setState(MsgState.SEND_SENDING.getState());
        chatBean.setBodyType(BodyType.SHARE.getBodyType());
        // Copying the conversation's message type lets SendMsgUtils choose the group or
        // single-chat address. The conversation id becomes the recipient.
        chatBean.setMessageType(messageBean.getMsgType());
        chatBean.setFrom(activity.getUserName());
        chatBean.setTo(messageBean.getId());
        chatBean.setShareBean(getShareImgBean(realm, messageId, url, width, height));
        chatBean.setTimeStamp(System.currentTimeMillis());
        realm.commitTransaction();
        SendMsgUtils.getInstance().sendMsg(activity, chatBean);
        // The conversation row is read again inside this transaction and gets the image preview
        // text and the current time.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MessageBean messageBean = com.android.sun.intelligence.module.main.bean.MessageBean.findBeanById(realm, chatId);
                String content = MessageParseUtils.getInstance().parseShareContent("image");
                messageBean.setSendTime(System.currentTimeMillis());
                messageBean.setContent(content);
            }
        });
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    /**
     * 组合转发预览样式：接收者名称与消息预览
     */
    private CharSequence setSingleMsgStyle(String receiverName, CharSequence msgPreview) {
        // The format puts the name first, then a blank line, then the preview. The spans run by
        // index: with a name such as Team, chars 0 to 4 are 15dp black, and chars 4 to the end,
        // including the two newlines, are 14dp grey.
        String preview = StringUtils.format("%s\n\n%s", receiverName, msgPreview);
        SpannableStringBuilder styledContent = new SpannableStringBuilder(preview);
        styledContent.setSpan(new AbsoluteSizeSpan(15, true), 0, receiverName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置名称文字大小15dp
        styledContent.setSpan(new ForegroundColorSpan(Color.BLACK), 0, receiverName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置名称字体颜色
        styledContent.setSpan(new AbsoluteSizeSpan(14, true), receiverName.length(), styledContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容字体大小14dp
        styledContent.setSpan(new ForegroundColorSpan(Color.parseColor("#8e8e8e")), receiverName.length(), styledContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置内容字体颜色
        return styledContent;
    }

    /**
     * Null, empty or non-numeric text such as 12px gives 0, because Integer.parseInt throws
     * NumberFormatException for each of them.
     */
    private int parseSize(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Creates a managed ShareBean, so it must be called inside an open write transaction, as
     * shareImage does. The sizes are stored as strings.
     */
    private ShareBean getShareImgBean(Realm realm, String messageId, String url, int width, int height) {
        ShareBean newShareBean = realm.createObject(ShareBean.class, messageId);
        newShareBean.setType("image");
        newShareBean.setWidth(String.valueOf(width));
        newShareBean.setHeight(String.valueOf(height));
        newShareBean.setUrl(url);
        return newShareBean;
    }

    /**
     * 显示消息转发dialog
     */
    private void showShareDialog(CommonAfterLoginActivity activity, CharSequence msgPreview, ButtonDialog.OnButtonClickListener onButtonClickListener) {
        ButtonDialog buttonDialog = DialogUtils.getButtonDialog(activity, "转发给：", msgPreview);
        buttonDialog.setRightButton( "确定");
        buttonDialog.show();
        buttonDialog.setOnButtonClickListener(onButtonClickListener);
    }
}
