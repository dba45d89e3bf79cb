/*
 * A vertical list of chat messages drawn by the CommonAdapter row layout. The first setList
 * creates the adapter and later calls swap its list. Tapping a row opens the group or single chat
 * positioned at that message. A row's text is the TopBean info for TOP-type messages with a
 * TopBean, and otherwise the content passed through dealExpression.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class RecordDetailRecyclerView extends CommonMsgRecyclerView<ChatBean> {
    /**
     * Null until the first setList; the click handler reads items through it.
     */
    private RecordDetailAdapter recordAdapter;
    public RecordDetailRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RecordDetailRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordDetailRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Message types that are neither group nor single chat do nothing on tap.
        setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, View itemView, int position) {
                ChatBean bean = recordAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                if (MessageType.isGroupChat(bean.getMessageType())) {
                    GroupChatActivity.startActivity(context, bean.getChatId(), bean.getMessageId());
                } else if (MessageType.isChat(bean.getMessageType())) {
                    SingleChatActivity.startActivity(context, bean.getChatId(), bean.getMessageId());
                }
            }
        });
    }


    @Override
    public void setList(List<ChatBean> messageBeans) {
        if (recordAdapter == null) {
            recordAdapter = new RecordDetailAdapter(messageBeans);
            setAdapter(recordAdapter);
        } else {
            recordAdapter.setMessageList(messageBeans);
            recordAdapter.notifyDataSetChanged();
        }
    }

    private class RecordDetailAdapter extends CommonAdapter<ChatBean> {
        RecordDetailAdapter(List<ChatBean> messageBeans) {
            super(getContext(), messageBeans);
        }

        @Override
        CharSequence getContent(int position) {
            ChatBean bean = getItem(position);
            if (bean == null) {
                return null;
            }
            String bodyType = bean.getBodyType();
            // A TOP message without a TopBean falls through to its plain content.
            if (BodyType.TOP.getBodyType().equals(bodyType)) {
                TopBean topBean = bean.getTopBean();
                if (topBean != null) {
                    return topBean.getInfo();
                }
            }
            return dealExpression(bean.getContent());
        }

        @Override
        String getChatId(int position) {
            ChatBean bean = getItem(position);
            return bean == null ? null : bean.getChatId();
        }

        @Override
        void displaySenderName(CommonMsgHolder holder, int position) {
            super.displaySenderName(holder, position);
            holder.unreadNumTV.setVisibility(GONE);
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        MessageType getMsgType(int position) {
            ChatBean bean = getItem(position);
            return bean == null ? null : MessageType.getMessageType(bean.getMessageType());
        }
    }
}
