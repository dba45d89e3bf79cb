/*
 * Shows one row per conversation from a Realm query of MessageBean, through MessageAdapter built
 * on CommonAdapter. networkAvailable and restAwhile decide whether a notice row sits at adapter
 * position 0. noticeCount() gives 1 or 0, and every position conversion subtracts it, so adapter
 * position minus noticeCount is the list index. Pin, unpin and remove each write to Realm inside a
 * transaction and then refresh the whole adapter. Until setList has run, getItem and getList
 * return null and the row actions do nothing.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

/**
 * 会话列表（消息页）：置顶的会话在前，其余按最后一条消息的时间倒序；每行显示头像、名称、最后一条消息、
 * 时间与未读数（免打扰的会话只显示红点），发送失败的消息带提示，有草稿或有人@我时标出。
 * 网络不可用或“休息一会”时列表顶部多一行提示，getItem 等按会话的位置计算时已减去这一行。
 */
public class MessageRecyclerView extends CommonMsgRecyclerView<MessageBean> {
    /**
     * View type of the notice row. Every other row reports type 0.
     */
    private static final int TYPE_NOTICE = 1;
    /**
     * Created by the first setList and reused afterwards. Every accessor checks it for null.
     */
    private MessageAdapter adapter;
    /**
     * Starts true, so no notice row appears until a caller reports that the network is down.
     */
    private boolean networkAvailable = true;
    private boolean restAwhile;

    public MessageRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Vertical, not reversed, so index 0 of the list is drawn at the top, just below any
        // notice row.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 置顶在前，再按时间倒序。
     */
    public RealmResults<MessageBean> sort(RealmResults<MessageBean> list) {
        // Sorts on isTop first, with pinned rows ahead, and then on sendTime with the newest
        // first. Realm returns new results and leaves the argument unchanged, so the returned
        // value is the one to pass to setList.
        return list.sort(new String[]{"isTop", "sendTime"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING});
    }

    @Override
    public void setList(List<MessageBean> list) {
        // The first call creates and attaches the adapter. Later calls swap the list and redraw
        // every row.
        if (adapter == null) {
            adapter = new MessageAdapter(list);
            setAdapter(adapter);
        } else {
            adapter.setMessageList(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 会话列表（MessageFragment 传入的查询结果）。
     */
    public RealmResults<MessageBean> getList() {
        // Null when there is no adapter yet or the list is a plain List rather than RealmResults.
        List<MessageBean> list = adapter == null ? null : adapter.getMessageList();
        return list instanceof RealmResults ? (RealmResults<MessageBean>) list : null;
    }

    public MessageBean getItem(int position) {
        // Takes an adapter position. With the notice row shown, position 3 becomes list index 2,
        // and position 0 becomes -1, which goes to the adapter's getItem as it is.
        return adapter == null ? null : adapter.getItem(position - noticeCount());
    }

    public void setNetworkAvailable(boolean available) {
        // An unchanged value returns early and skips a full refresh.
        if (networkAvailable == available) return;
        networkAvailable = available;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setRestAwhile(boolean restAwhile) {
        if (this.restAwhile == restAwhile) return;
        this.restAwhile = restAwhile;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private int noticeCount() {
        // One notice row when the network is down, when rest mode is on, or both.
        return !networkAvailable || restAwhile ? 1 : 0;
    }

    /**
     * 从会话列表移除该会话（聊天记录保留，再来消息时会话重新出现）。
     */
    public void notifyItemRemoved(int position) {
        // The bean is read before the transaction, because the position no longer points at it
        // once it is deleted. Deleting it drops it from the live results, and the refresh then
        // redraws the list without it.
        final MessageBean bean = getItem(position);
        if (bean == null) return;
        Realm realm = MyApplication.getInstance().getRealm();
        realm.beginTransaction();
        bean.deleteFromRealm();
        realm.commitTransaction();
        adapter.notifyDataSetChanged();
    }

    public void placeTop(int position) {
        setTop(position, true);
    }

    public void cancelTop(int position) {
        setTop(position, false);
    }

    private void setTop(int position, boolean isTop) {
        // The same position conversion as getItem applies, so the row the user acted on is the one
        // that gets pinned or unpinned.
        MessageBean bean = getItem(position);
        if (bean == null) return;
        Realm realm = MyApplication.getInstance().getRealm();
        realm.beginTransaction();
        bean.setTop(isTop);
        realm.commitTransaction();
        // 结果集是排好序的活查询，改动后顺序随之更新
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so it reads the view's networkAvailable and restAwhile flags directly when
     * counting and binding.
     */
    private class MessageAdapter extends CommonAdapter<MessageBean> {

        MessageAdapter(List<MessageBean> list) {
            super(getContext(), list);
        }

        @Override
        public int getItemCount() {
            // With 5 conversations and the notice shown, the adapter reports 6 rows.
            return super.getItemCount() + noticeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the notice, and only while noticeCount is 1.
            return position < noticeCount() ? TYPE_NOTICE : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_NOTICE) {
                // The notice view is built in code instead of inflated, and gets a fixed id.
                TextView noticeTV = new TextView(parent.getContext());
                noticeTV.setId(R.id.item_message_noticeTV);
                noticeTV.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int padding = getResources().getDimensionPixelOffset(R.dimen.sun_10);
                noticeTV.setPadding(padding, padding, padding, padding);
                noticeTV.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.chat_notice_bg));
                return new ViewHolder(noticeTV);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder vHolder, int position) {
            // When both flags are set, the network message is shown rather than the rest message.
            if (getItemViewType(position) == TYPE_NOTICE) {
                ((TextView) vHolder.itemView).setText(!networkAvailable ? R.string.chat_network_unavailable : R.string.chat_rest_awhile);
                return;
            }
            // Converts to the list index before calling super, so CommonAdapter's binding and the
            // code below use the same conversation.
            int index = position - noticeCount();
            super.onBindViewHolder(vHolder, index);
            CommonMsgHolder holder = (CommonMsgHolder) vHolder;
            MessageBean bean = getItem(index);
            if (bean == null) return;
            // Both colors are set on every bind, so a recycled row never keeps a pinned background
            // it should not have.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                    bean.isTop() ? R.color.chat_top_item_bg : android.R.color.white));
            // A sendTime of 0 or less leaves the time blank.
            holder.sendTimeTV.setText(bean.getSendTime() > 0 ? DateTool.getChatTime(new Date(bean.getSendTime())) : "");
            int unRead = bean.getUnReadNum();
            // A count of 0 or below hides the badge.
            if (unRead <= 0) {
                holder.unreadNumTV.setVisibility(View.GONE);
            } else {
                // The text depends on the count: 5 shows "5", 100 shows "99+", and a muted
                // conversation shows an empty badge.
                holder.unreadNumTV.setVisibility(View.VISIBLE);
                // 免打扰的会话只显示红点，不显示数量
                holder.unreadNumTV.setText(bean.isNotDisturb() ? "" : unRead > 99 ? "99+" : String.valueOf(unRead));
            }
        }

        @Override
        String getChatId(int position) {
            MessageBean bean = getItem(position);
            return bean == null ? null : bean.getId();
        }

        @Override
        MessageType getMsgType(int position) {
            MessageBean bean = getItem(position);
            // A missing bean or a null msgType falls back to MessageType.DEFAULT.
            return bean == null || bean.getMsgType() == null ? MessageType.DEFAULT : MessageType.getMessageType(bean.getMsgType());
        }

        @Override
        CharSequence getContent(int position) {
            MessageBean bean = getItem(position);
            if (bean == null) return null;
            Context context = getContext();
            // The draft is looked up by conversation id on every bind.
            String draft = SPAgreement.getInstance(context).getChatDraftByMessageId(bean.getId());
            String prefix = null;
            CharSequence content = bean.getContent() == null ? "" : dealExpression(bean.getContent());
            // Only one tag is shown, in this order: draft, then a mention only while unread is
            // above zero, then send failure. A draft also replaces the shown text with the draft
            // itself.
            if (!TextUtils.isEmpty(draft)) {
                prefix = context.getString(R.string.chat_tag_draft);
                content = dealExpression(draft);
            } else if (!TextUtils.isEmpty(bean.getAtMessageId()) && bean.getUnReadNum() > 0) {
                prefix = context.getString(R.string.chat_tag_at_me);
            } else if (bean.getState() == MsgState.SEND_FAILURE.getState()) {
                prefix = context.getString(R.string.chat_tag_send_failure);
            }
            if (prefix == null) return content;
            // Only the prefix is colored. For a 4-character prefix the span covers 0 to 4, and the
            // appended content keeps any spans it already carries.
            SpannableStringBuilder ssb = new SpannableStringBuilder(prefix).append(content);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chat_tag_red)), 0, prefix.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
    }
}
