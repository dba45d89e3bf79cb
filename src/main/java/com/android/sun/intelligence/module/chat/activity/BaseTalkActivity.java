/*
 * Gives single and group chat screens one entry point, openTalk, which binds a conversation's
 * messages to the list and then runs the setup steps inherited from BaseChatActivity in a fixed
 * order.
 */
package com.android.sun.intelligence.module.chat.activity;

import com.android.sun.intelligence.base.activity.BaseChatActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.view.ChatRecyclerView;
import com.android.sun.intelligence.module.main.bean.MessageBean;

import io.realm.RealmResults;

/**
 * 单聊与群聊共用：打开会话（消息列表、置顶栏、底部输入栏、草稿），进入会话即已读
 */
public abstract class BaseTalkActivity extends BaseChatActivity {

    /**
     * 显示会话 talkId 的消息并清零其未读数；带来的文件随即发送
     */
    protected void openTalk(String talkId) {
        chatRecyclerView.setList(ChatBean.findChatList(realm, talkId));
        // 置顶与取消置顶随消息一同到达（或发出），列表变化时刷新置顶栏
        chatRecyclerView.setOnChangeListener(new ChatRecyclerView.OnChangeListener() {
            @Override
            public void onChange(RealmResults<ChatBean> chatList) {
                loadOriginalTopChatList();
            }
        });
        initBottomLayout();
        // The listener covers later changes to the list; this call draws the pinned bar for the
        // messages already loaded.
        loadOriginalTopChatList();
        setDraftContent(talkId);
        clearUnRead(talkId);
        smoothScrollToPosition();
        sendExtraFile();
    }

    /**
     * 进入会话即已读：清零未读数与@提醒，并清除该会话的通知。
     */
    private void clearUnRead(String talkId) {
        MessageBean bean = MessageBean.findBeanById(realm, talkId);
        // The write runs only when there is something to clear, so an already read conversation
        // opens without a transaction; the notification is removed either way.
        if (bean != null && (bean.getUnReadNum() > 0 || bean.getAtMessageId() != null)) {
            realm.beginTransaction();
            bean.setUnReadNum(0);
            bean.setAtMessageId(null);
            realm.commitTransaction();
        }
        deleteNotification();
    }
}
