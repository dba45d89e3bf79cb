/*
 * Shows pinned chat messages as a vertical bar above a chat, one row per message. setTopChatList
 * creates the adapter on first use, then later swaps the list and refreshes. Each bind fills the
 * row by message body type and looks up the original message in the Realm opened in the
 * constructor to show its sender's real name. It also sends a read receipt for other users'
 * messages not yet in READ_RECEIPT state. Row taps open a text detail screen or the file viewer,
 * while the cancel and details buttons pass the row position to listeners the host registers.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.ReceiptHelper;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.TopTxtDetailsActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.activity.OpenFileActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;

import java.util.List;

import org.json.JSONObject;

/**
 * 聊天界面上方的置顶消息提示栏
 */

public class TopChatRecyclerView extends BaseRecyclerView {
    private TopChatAdapter topChatAdapter;
    /**
     * Taken from the application in the constructor and closed in onDetachedFromWindow; every bind
     * queries it through setStickTopName.
     */
    private Realm realm;
    private OnCancelTopClickListener cancelTopClickListener;
    private OnTopDetailsClickListener topDetailsClickListener;

    public TopChatRecyclerView(Context context) {
        // Both shorter constructors chain into the three-argument one, which does all the setup.
        this(context, null);
    }

    public TopChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        realm = MyApplication.getInstance().getRealm();
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                ChatBean item = topChatAdapter.getItem(position);
                // Text types TXT and TXTAT open the detail screen with the raw content; every
                // other type is handled as a file.
                BodyType bodyType = BodyType.getBodyType(item.getBodyType());
                //点击文本消息
                if (bodyType == BodyType.TXT || bodyType == BodyType.TXTAT) {
                    TopTxtDetailsActivity.enterActivity(context, item.getContent());
                } else {//点击文件消息
                    FileBean fileBean = item.getFileBean();
                    if (fileBean == null) {
                        ToastManager.showShort(context, "文件不存在");
                        return;
                    }
                    // The extras carry the file id and a true flag marking that the open request
                    // comes from the pinned list.
                    Intent intent = new Intent(context, OpenFileActivity.class);
                    intent.putExtra("EXTRA_FILE_ID", fileBean.getId());
                    intent.putExtra("EXTRA_FROM_TOP_LISTVIEW", true);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the Realm fetched in the constructor, pairing the two calls over the view's life.
        MyApplication.getInstance().closeRealm(realm);
    }

    public void setTopChatList(List<ChatBean> chatList) {
        if (topChatAdapter == null) {
            topChatAdapter = new TopChatAdapter(chatList);
            setAdapter(topChatAdapter);
        } else {
            topChatAdapter.setTopChatList(chatList);
            topChatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null before the first setTopChatList; after that, it returns the list reference the
     * adapter holds.
     */
    public List<ChatBean> getList() {
        return topChatAdapter == null ? null : topChatAdapter.getTopChatList();
    }

    public ChatBean getItem(int position) {
        // Delegates to the adapter, so setTopChatList must have run first; positions at or past
        // the count give null.
        return topChatAdapter.getItem(position);
    }

    private class TopChatAdapter extends Adapter<TopViewHolder> {
        /**
         * Kept by reference: setTopChatList replaces it without copying, so changes the caller
         * makes to the list appear after the next notify.
         */
        List<ChatBean> topChatList;
        private LayoutInflater inflater;

        List<ChatBean> getTopChatList() {
            return topChatList;
        }

        void setTopChatList(List<ChatBean> topChatList) {
            this.topChatList = topChatList;
        }

        TopChatAdapter(List<ChatBean> topChatList) {
            this.topChatList = topChatList;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopViewHolder(inflater.inflate(R.layout.item_top_chat_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(TopViewHolder holder, final int position) {
            ChatBean item = getItem(position);
            if (item == null) {
                return;
            }
            BodyType bodyType = BodyType.getBodyType(item.getBodyType());
            if (bodyType == BodyType.FILE) {
                // A file message with no FileBean shows empty text. The details button is made
                // visible only for file rows.
                holder.contentTV.setGifText(item.getFileBean() == null ? "" : item.getFileBean().getName());
                holder.topDetailsBtn.setVisibility(View.VISIBLE);
                holder.contentTV.setTextColor(Color.parseColor("#428eeb"));
            } else if (bodyType == BodyType.TXT || bodyType == BodyType.TXTAT) {
                holder.contentTV.setGifText(item.getContent());
                // INVISIBLE rather than GONE keeps the button's space in the layout, so text rows
                // keep the same shape as file rows.
                holder.topDetailsBtn.setVisibility(View.INVISIBLE);
                holder.contentTV.setTextColor(Color.BLACK);
            }
            holder.contentTV.setBackgroundColor(Color.WHITE);
            setStickTopName(holder.senderNameTV, item);
            //不是自己的消息, 并且不是已读回执, 才发送已读回执
            if (!item.getFrom().equals(MyApplication.getInstance().getUserName())
                    && MsgState.valueOf(item.getState()) != MsgState.READ_RECEIPT) {
                ReceiptHelper.getInstance(getContext()).sendReadReceipt(item);
            }
            //取消置顶按钮点击事件
            holder.cancelTopBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelTopClickListener != null) {
                        cancelTopClickListener.onCancelTopClick(v, position);
                    }
                }
            });
            //置顶详情按钮点击事件
            holder.topDetailsBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topDetailsClickListener != null) {
                        topDetailsClickListener.onTopDetailsClick(v, position);
                    }
                }
            });
        }

        public ChatBean getItem(int position) {
            // Positions past the end give null instead of throwing; onBindViewHolder then leaves
            // that row unfilled.
            if (position >= getItemCount()) {
                return null;
            }
            return topChatList.get(position);
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(topChatList);
        }
    }


    private void setStickTopName(final TextView nameTV, ChatBean stickTop) {
        // The pinned entry's message id is used to find the original message in Realm. If none is
        // found, the sender name is left as it was.
        ChatBean oriChatBean = ChatBean.findBeanByOriMsgId(realm, stickTop.getMessageId());
        if(oriChatBean == null){
            return;
        }
        InfoUtils infoUtils = InfoUtils.getInstance(getContext());
        infoUtils.displayUserInfo(oriChatBean.getFrom(), "", new InfoUtils.CallBack<PersonCardBean>() {
            @Override
            public void onSuccess(PersonCardBean response) {
                // The real name arrives through the callback. onFailure does nothing, so on
                // failure the name keeps whatever text the view held before.
                nameTV.setText(response.getRealName());
            }

            @Override
            public void onFailure(int code, JSONObject result, int requestCode) {
            }
        });
    }

    // 点击取消置顶按钮的接口
    public interface OnCancelTopClickListener {
        void onCancelTopClick(View view, int position);
    }

    // 设置点击取消置顶按钮的事件监听
    public void setOnCancelTopClickListener(OnCancelTopClickListener cancelTopClickListener) {
        this.cancelTopClickListener = cancelTopClickListener;
    }

    // 点击置顶详情按钮的接口
    public interface OnTopDetailsClickListener {
        void onTopDetailsClick(View view, int position);
    }

    // 设置点击置顶详情按钮的事件监听
    public void setOnTopDetailsClickListener(OnTopDetailsClickListener topDetailsClickListener) {
        this.topDetailsClickListener = topDetailsClickListener;
    }

    private class TopViewHolder extends ViewHolder {
        TextView senderNameTV;
        ChatTextView contentTV;
        ImageView topDetailsBtn;
        ImageView cancelTopBtn;

        public TopViewHolder(View itemView) {
            super(itemView);
            // Views come from item_top_chat_layout; contentTV is a ChatTextView so that binding
            // can call setGifText on it.
            senderNameTV = itemView.findViewById(R.id.item_top_chat_senderNameTV);
            contentTV = itemView.findViewById(R.id.item_top_chat_contentTV);
            topDetailsBtn = itemView.findViewById(R.id.item_top_chat_viewDetailBtn);
            cancelTopBtn = itemView.findViewById(R.id.item_top_chat_cancelTopBtn);
        }
    }
}
