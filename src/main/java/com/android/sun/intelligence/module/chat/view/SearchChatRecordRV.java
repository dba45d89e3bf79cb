/*
 * A list of chat sessions that contain messages matching searchKey. For each row a Realm query of
 * ChatBean by content within that chat produces the text: the message itself when there is one
 * match, or a count when there are several. The texts are cached in a static map keyed by search
 * key plus chat id, and the map is cleared when the view is detached. Tapping a row re-runs the
 * query and opens the chat at the single match, or RecordDetailListActivity for several.
 * setSearchKey has to be called before rows are bound, and maxShowNum limits how many rows appear.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.activity.RecordDetailListActivity;
import com.android.sun.intelligence.module.chat.activity.SearchActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;

public class SearchChatRecordRV extends CommonMsgRecyclerView<MessageBean> {
    private RecordAdapter recordAdapter;
    /**
     * Row cap applied in getItemCount; the default means no cap.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private String searchKey;
    /**
     * Shared by all instances, so detaching any one of them clears the texts cached for all.
     */
    private static HashMap<String, CharSequence> contentCacheMap;

    static {
        contentCacheMap = new HashMap<>();
    }

    public SearchChatRecordRV(Context context) {
        super(context);
        init(context);
    }

    public SearchChatRecordRV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchChatRecordRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contentCacheMap.clear();
    }

    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, View itemView, int position) {
                MessageBean bean = recordAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                // The query runs again because the cache stores only display text, not message
                // ids.
                RealmResults<ChatBean> results = ChatBean.searchBeanByContent(MyApplication.getInstance()
                        .getRealm(), searchKey, bean.getId());
                if (results.isEmpty()) {
                    return;
                }
                // One match opens the chat positioned at that message; several open a detail list
                // filtered by the same key.
                if (results.size() == 1) {
                    String messageId = results.get(0).getMessageId();
                    if (MessageType.isGroupChat(bean.getMsgType())) {
                        GroupChatActivity.startActivity(context, bean.getId(),
                                messageId);
                    } else if (MessageType.isChat(bean.getMsgType())) {
                        // Single chats are opened for a result with request code REQUEST_ENTER_CHAT; group chats
                        // are not.
                        SingleChatActivity.startActivityForResult(context, bean.getId(),
                                messageId, SearchActivity.REQUEST_ENTER_CHAT);
                    }
                } else {
                    RecordDetailListActivity.startActivity(context, bean.getId(), searchKey);
                }
            }
        });
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void setList(List<MessageBean> messageBeans) {
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(messageBeans);
            setAdapter(recordAdapter);
        } else {
            recordAdapter.setMessageList(messageBeans);
            recordAdapter.notifyDataSetChanged();
        }
    }

    private class RecordAdapter extends CommonAdapter<MessageBean> {
        private Realm realm;
        RecordAdapter(List<MessageBean> messageBeans) {
            super(getContext(), messageBeans);
            realm = MyApplication.getInstance().getRealm();
        }

        @Override
        public int getItemCount() {
            return Math.min(super.getItemCount(), maxShowNum);
        }

        @Override
        CharSequence getContent(int position) {
            MessageBean messageBean = getItem(position);
            if (messageBean == null) {
                return null;
            }
            // The key is plain concatenation, e.g. key "ab" and chat "12" give "ab12"; it changes
            // with the search key, so a new search misses old entries.
            String cacheKey = searchKey + messageBean.getId();
            if (contentCacheMap.containsKey(cacheKey)) {
                return contentCacheMap.get(cacheKey);
            }
            RealmResults<ChatBean> results = ChatBean.searchBeanByContent(realm,
                    searchKey, messageBean.getId());
            // Empty results return null and are not cached, so they are queried again on the next
            // bind.
            if (results.isEmpty()) {
                return null;
            }
            CharSequence charSequence;
            if (results.size() == 1) {
                ChatBean chatBean = results.get(0);
                // A matched event message shows its EventBean info rather than its raw content.
                if (chatBean.getEventBean() != null) {
                    charSequence = chatBean.getEventBean().getInfo();
                } else {
                    charSequence = dealExpression(results.get(0).getContent());
                }
            } else {
                // Several matches show only their count, e.g. 4 gives "4条相关记录".
                charSequence = results.size() + "条相关记录";
            }
            contentCacheMap.put(cacheKey, charSequence);
            return charSequence;
        }

        @Override
        String getChatId(int position) {
            MessageBean bean = getItem(position);
            return bean == null ? null : bean.getId();
        }

        @Override
        void displaySenderName(CommonMsgHolder holder, int position) {
            super.displaySenderName(holder, position);
            holder.unreadNumTV.setVisibility(GONE);
            holder.itemView.setBackgroundColor(Color.WHITE);
            if (position == getItemCount() - 1) {
                ((ViewGroup) holder.contentTV.getParent()).setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        MessageType getMsgType(int position) {
            MessageBean bean = getItem(position);
            return bean == null ? null : MessageType.getMessageType(bean.getMsgType());
        }
    }
}
