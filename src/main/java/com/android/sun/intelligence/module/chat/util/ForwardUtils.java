/*
 * Carries one forward request, either stored chat message ids or local file paths, from a picker
 * screen into a chat. showDialog builds a styled confirmation text from the lists currently held.
 * Its confirm button calls forwardMsg, which copies each stored message into a new outgoing record
 * for the chosen conversation, hands it to SendMsgUtils, and then either opens the chat screen or
 * finishes the calling activity. All state sits on one static instance, so getInstance must be
 * called to load the lists before showDialog. For the hint text, message ids win over file paths;
 * in forwardMsg, file paths win.
 */
package com.android.sun.intelligence.module.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.sun.im.smack.IMUtils;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.BaseChatActivity;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.view.gif.EmojiHelper;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * 转发消息工具类<br/>
 */
public class ForwardUtils {
    /**
     * The single shared instance; every getInstance call returns this same object.
     */
    private static ForwardUtils forwardUtils = new ForwardUtils();
  /**
   * Defaults to true and is not reset by getInstance, so once set to false it stays false for
   * later forwards until set again.
   */
  private boolean isEnterChatActivity = true;
  private ArrayList<String> msgIdList;//消息id列表
    private ArrayList<String> localPathList;//转发本地文件时,文件路径列表
    /**
     * Overwrites both lists on the shared instance each time; a null argument replaces the earlier
     * list with null.
     */
    public static ForwardUtils getInstance(ArrayList<String> msgIdList, ArrayList<String> localPathList) {
        forwardUtils.setMsgIdList(msgIdList);
        forwardUtils.setLocalPathList(localPathList);
        return forwardUtils;
    }

    /**
     * 是否进入聊天界面
     */
    public boolean isEnterChatActivity() {
    return isEnterChatActivity;
  }

    /**
     * 设置转发的本地文件路径列表
     */
    public void setLocalPathList(ArrayList<String> localPathList) {
        this.localPathList = localPathList;
  }

    /**
     * 是否进入聊天界面
     */
    public void setEnterChatActivity(boolean enterChatActivity) {
    isEnterChatActivity = enterChatActivity;
  }

  public ArrayList<String> getMsgIdList() {
    return msgIdList;
  }

  public void setMsgIdList(ArrayList<String> msgIdList) {
    this.msgIdList = msgIdList;
  }

  /**
     * 显示确定转发消息对话框<br/>
   *
     * @param realm      更新数据库时用到的
   * @param userName   提示信息首行显示的名称
   * @param msgBean    消息信息<br/>
   */
    public void showDialog(final Context context, final Realm realm, final String userName, final MessageBean msgBean) {
        // A null or empty hint means there was nothing to describe: both lists are empty, or the
        // single message id was not found in Realm.
        CharSequence forwardHint = getForwardHintMsg(context, realm, userName);
        if (TextUtils.isEmpty(forwardHint)) {
            ToastManager.showShort(context, "解析转发消息失败");
    } else {
            //创建一个ButtonDialog对象
            final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(context, "转发给：", forwardHint);
            buttonDialog.setRightButton("确定");
            buttonDialog.show();
            // The left button only closes the dialog; nothing is forwarded unless the right button
            // is pressed.
            buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    buttonDialog.dismiss();
        }

                @Override
                public void onRightButtonClick(View view) {
                    buttonDialog.dismiss();
                    forwardMsg(context, msgBean, realm);
        }
      });
    }
  }

    /**
     * 显示转发提示信息<br/>
     *
     * @param userName 提示信息首行显示的名称
     */
    private CharSequence getForwardHintMsg(final Context context, final Realm realm, final String userName) {
        CharSequence forwardHint = null;
        // Message ids are checked first, so a request holding both ids and paths is described as a
        // message forward.
        if (!ListUtils.isEmpty(msgIdList)) {//转发消息
            int forwardMsgCount = msgIdList.size();
            if (forwardMsgCount == 1) {//单条转发
                // Only the single-message case reads the database; if the id is not found, the
                // hint stays null and showDialog shows the failure toast.
                ChatBean bean = ChatBean.findBeanById(realm, msgIdList.get(0));
                if (bean != null) {
                    MessageBean msgBean = MessageBean.findBeanById(realm, bean.getChatId());
          // Shared content is described by its share type alone; other messages are resolved from
          // their body and body type, styled, and then passed through emoji processing.
          if(bean.getShareBean()!=null){
            forwardHint = setSingleMsgStyle(userName, MessageParseUtils.getInstance().parseShareContent(bean.getShareBean().getType()));
          }else {
            CharSequence content = MessageParseUtils.resolveMessageContent(realm, context, bean.getContent(), bean.getMessageId(), msgBean, bean.getBodyType());
            content = EmojiHelper.dealExpression(context, setSingleMsgStyle(userName, content));
            forwardHint = content;
          }
                }
            } else {//多条转发
                // Several messages are summarised only by their count.
                forwardHint = setContentStyle(userName, forwardMsgCount);
      }
        } else if (ListUtils.isEmpty(localPathList) == false) {//转发本地图片文件
            int count = localPathList.size();
            if (count == 1) {
                // A single local file is labelled image or file by whether FileUtils reads it as a
                // bitmap; several files are summarised by count.
                String content = FileUtils.isBitmap(localPathList.get(0)) ? "[图片]" : "[文件]";
                forwardHint = setSingleMsgStyle(userName, content);
    } else {
                forwardHint = setContentStyle(userName, count);
    }
  }
        return forwardHint;
  }

    /**
     * 设置信息样式<br/>
     *
     * @param sendName  首行显示的名称
     * @param msgDetail 消息内容
   */
    private CharSequence setSingleMsgStyle(String sendName, CharSequence msgDetail) {
        //处理第一行样式
        String content = StringUtils.format("%s\n\n%s", sendName, msgDetail);

        // The text is name, blank line, detail. For the name "Team" and detail "[图片]", chars 0–4
        // get 15dp black and chars 4 to the end, including the two line breaks, get 14dp grey.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        //处理消息名称
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        // The true flag makes the size dp-based rather than raw pixels.
        sb.setSpan(sizeSpan, 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //处理消息信息
        AbsoluteSizeSpan contentSizeSpan = new AbsoluteSizeSpan(14, true);
        sb.setSpan(contentSizeSpan, sendName.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#8e8e8e")), sendName.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
  }

    /**
     * 多条转发样式<br/>
     *
     * @param sendName 首行显示的名称
     * @param msgCount 转发条数
   */
    private CharSequence setContentStyle(String sendName, int msgCount) {
        //处理第一行样式
        String content = StringUtils.format("%s\n\n[逐条转发]:共%d条信息\n", sendName, msgCount);

        // Same two-part layout as setSingleMsgStyle; for a count of 3 the grey part reads
        // "\n\n[逐条转发]:共3条信息\n".
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        //处理消息名称
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        sb.setSpan(sizeSpan, 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //处理消息信息
        AbsoluteSizeSpan contentSizeSpan = new AbsoluteSizeSpan(14, true);
        sb.setSpan(contentSizeSpan, sendName.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#8e8e8e")), sendName.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
  }

    /**
     * 转发消息<br/>
     *
     * @param msgBean  消息信息<br/>
   */
    private void forwardMsg(Context context, MessageBean msgBean, Realm realm) {
        // For local files nothing is sent here; the paths go to the chat screen through the intent
        // extra in enterChatActivity.
        if (!ListUtils.isEmpty(localPathList)) {
            enterChatActivity(context, msgBean);
            return;
    }

        // Reached when there are no paths and no ids, so neither kind of forward can run.
        if (ListUtils.isEmpty(msgIdList)) {
            ToastManager.showShort(context, "未查到对应的转发消息");
            return;
    }

        //转发消息
        for (String msgId : msgIdList) {
            // 查询聊天消息
            if (TextUtils.isEmpty(msgId)) {
                continue;
    }

            // Blank ids and ids with no stored message are skipped without notice; the rest are
            // each committed and sent in list order.
            ChatBean bean = ChatBean.findBeanById(realm, msgId);
            if (bean == null) {
                continue;
    }

            //转发消息
            final ChatBean sendBean = createNewChatBean(bean, msgBean, realm);

            // Sending goes through the application context, not the dialog's context, which is
            // about to finish.
            MyApplication application = MyApplication.getInstance();
            SendMsgUtils.getInstance().sendMsg(application, sendBean);
    }

        // The flag chooses between opening the target chat and returning RESULT_OK to the screen
        // that started the picker.
        if (isEnterChatActivity) {
            enterChatActivity(context, msgBean);
    } else {
            // This branch needs the context to be an Activity, or the cast throws.
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
    }

        // Runs after navigation and asynchronously. It takes the last id in msgIdList when the
        // transaction is queued, and uses that id even if it was
        // skipped above.
        updateMsgBean(realm, msgBean.getId());
  }

    /**
     * 更新聊天界面中单个msgBean的内容
     */
    private void updateMsgBean(Realm realm, final String chatId) {
        // Needs a non-empty msgIdList; forwardMsg has already returned when it is empty.
        final String lastMsgId = msgIdList.get(msgIdList.size() - 1);
        // The async transaction refreshes the conversation's preview, setting its send time to now
        // and its content to the last forwarded message. This overrides the time written in
        // createNewChatBean.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks up the original message by the id read above, not the new copy made for
                // sending.
                ChatBean bean = ChatBean.findBeanById(realm, lastMsgId);
                if (bean == null) {
                    return;
        }

                MessageBean msgBean = MessageBean.findBeanById(realm, chatId);
                if (msgBean == null) {
                    return;
        }

                msgBean.setSendTime(System.currentTimeMillis());

                String content = BaseChatActivity.getChatContent(bean);
                msgBean.setContent(content);
      }
    });
  }

    /**
     * 进入聊天界面<br/>
   *
     * @param msgBean 聊天界面中需要根据msgBean的msgType来设置
   */
    private void enterChatActivity(final Context context, MessageBean msgBean) {
        Class<?> clazz = null;
        // The target screen is picked from the conversation's message type, group or single chat.
        if (MessageType.isGroupChat(msgBean.getMsgType())) {
            clazz = GroupChatActivity.class;
    } else if (MessageType.isChat(msgBean.getMsgType())) {
            clazz = SingleChatActivity.class;
    }

        Intent intent = new Intent(context, clazz);
        intent.putExtra("EXTRA_CHAT_ID", msgBean.getId());
        // The current localPathList is always attached, whether it holds paths or is empty.
        intent.putExtra("EXTRA_FILE_PATH_LIST", localPathList);
        context.startActivity(intent);
        // Only a BaseActivity is finished with RESULT_OK; other contexts stay open.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
    }
  }

    /**
     * 根据原ChatBean创建新的一个ChatBean<br/>
     *
     * @return 新的ChatBean
   */
    private ChatBean createNewChatBean(ChatBean bean, MessageBean msgBean, Realm realm) {
        // A separate synchronous transaction per forwarded message, so each copy is stored before
        // it is sent.
        realm.beginTransaction();

        // The copy gets a new primary key from IMUtils.getMessageId, so it never overwrites the
        // original.
        ChatBean sendBean = realm.createObject(ChatBean.class, IMUtils.getMessageId());
        sendBean.setFrom(MyApplication.getInstance().getUserName());
        // Both recipient and chat id are the target conversation's id.
        sendBean.setTo(msgBean.getId());
        sendBean.setChatId(msgBean.getId());
        sendBean.setMessageType(msgBean.getMsgType());
        // Body, mentions, type, time, sender details and read state come from the original; the
        // timestamp and the sending state below are fresh.
        sendBean.setContent(bean.getContent());
        sendBean.setAtMemberIds(bean.getAtMemberIds());
        sendBean.setBodyType(bean.getBodyType());
        sendBean.setChatTime(bean.getChatTime());
        sendBean.setHeadIconUrl(bean.getHeadIconUrl());
        sendBean.setLastMsgId(bean.getLastMsgId());
        sendBean.setReadBack(bean.getReadBack());
        sendBean.setRealName(bean.getRealName());
        sendBean.setTimeStamp(System.currentTimeMillis());
        sendBean.setState(MsgState.SEND_SENDING.getState());

        // Attachment objects are taken from the original message as they stand.
        sendBean.setImageBean(bean.getImageBean());
        sendBean.setFileBean(bean.getFileBean());
        sendBean.setEventBean(bean.getEventBean());
        sendBean.setAudioBean(bean.getAudioBean());
        sendBean.setTopBean(bean.getTopBean());
        sendBean.setShareBean(bean.getShareBean());

        // The conversation preview first takes the original's timestamp and content; updateMsgBean
        // later replaces the time with the current time.
        msgBean.setSendTime(bean.getTimeStamp());
        msgBean.setContent(BaseChatActivity.getChatContent(bean));
        realm.insertOrUpdate(msgBean);

        // Committed before returning, so the new record is stored before it is handed on for
        // sending.
        realm.commitTransaction();
        return sendBean;
  }
}
