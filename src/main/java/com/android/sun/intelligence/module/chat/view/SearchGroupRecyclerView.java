/*
 * Shows group-search results as a vertical list of chat-style rows. Each row has the group's
 * avatar and name, plus a line quoting the part of the name that contains the search key. The host
 * gives the key with setSearchKey and the results with setList. The first setList builds the
 * adapter, and later calls swap the data in place. maxShowNum caps how many rows appear, and
 * tapping a row opens the group chat for that row's group id.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;

import io.realm.RealmResults;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchGroupRecyclerView extends CommonMsgRecyclerView{
    /**
     * Starts at Integer.MAX_VALUE, so the list has no cap until setMaxShowNum is called; the
     * adapter reads it on every getItemCount.
     */
    private int maxShowNum = Integer.MAX_VALUE;//最多显示数量

    private GroupAdapter groupAdapter;
    /**
     * Read by splitName each time a row binds, so a new key shows only in rows bound after it is
     * set, such as after the next setList.
     */
    private String searchKey;

    public SearchGroupRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SearchGroupRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchGroupRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    private void init(final Context context){
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // A position with no bean gives null, and the tap is then ignored.
                GroupInfoBean item = groupAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                GroupChatActivity.startActivity(context, item.getId());
            }
        });
    }

    /**
     * 设置数据源
     * @param resultList
     */
    public void setList(RealmResults<GroupInfoBean> resultList) {
        if(groupAdapter == null){
            groupAdapter = new GroupAdapter(resultList);
            setAdapter(groupAdapter);
        }else{
            // Swapping the list alone does not make the RecyclerView rebind, so
            // notifyDataSetChanged is needed to redraw the rows from the new results.
            groupAdapter.setMessageList(resultList);
            groupAdapter.notifyDataSetChanged();
        }
    }


    private class GroupAdapter extends CommonAdapter<GroupInfoBean>{
        GroupAdapter(RealmResults<GroupInfoBean> messageList) {
            super(getContext(), messageList);
        }

        @Override
        public int getItemCount() {
            // Example: 10 results with maxShowNum 3 give 3 rows, while 2 results with the same cap
            // show both.
            return Math.min(super.getItemCount(), maxShowNum);
        }

        @Override
        CharSequence getContent(int position) {
            GroupInfoBean item = getItem(position);
            if (item == null) {
                return null;
            }
            return splitName(item.getGroupName());
        }

        private String splitName(String name) {
            if(TextUtils.isEmpty(name)) {
                return null;
            }

            // 搜索关键字按字面匹配
            Pattern p = Pattern.compile("[^、]*" + Pattern.quote(String.valueOf(searchKey)) + "[^、]*");
            Matcher m = p.matcher(name);
            if(m.find()){
                return "包含：" + m.group();
            }
            // When no segment contains the key, the content line gets null and shows empty.
            return null;
        }

        @Override
        void displaySenderName(CommonMsgHolder holder, int position) {
            GroupInfoBean item = getItem(position);
            if (item == null) {
                return;
            }
            // The check is against the capped count, so it is the last row shown, not the last
            // result, that also whitens the content text's parent.
            if (position == getItemCount() - 1) {
                ((ViewGroup)holder.contentTV.getParent()).setBackgroundColor(Color.WHITE);
            }
            holder.itemView.setBackgroundColor(Color.WHITE);//清除未读消息的背景

            holder.contentTV.setText(getContent(position));
            holder.senderTV.setText(item.getGroupName());
            BitmapManager.display(item.getHeadUrl(), holder.headIconIV);//设置头像
            holder.unreadNumTV.setVisibility(View.GONE);//隐藏未读数量
        }

        @Override
        String getChatId(int position) {
            GroupInfoBean item = getItem(position);
            return item == null ? null : item.getId();
        }

        @Override
        MessageType getMsgType(int position) {
            return null;
        }
    }
}
