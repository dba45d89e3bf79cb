/*
 * Shows recent conversations stored in Realm and, when one is tapped, looks up the person's or
 * group's display name and passes that conversation to a share or forward dialog. loadData chooses
 * either every conversation or only those whose id matches a group or contact found by name. It
 * keeps a Realm change listener on the chosen results so the adapter refreshes when they change,
 * and it tells a hosting SearchBaseActivity whether to show its empty view. Realm is obtained in
 * onAttach, so loadData must run after attach. The adapter only reaches the list when loadData
 * runs after onCreateView.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.util.ForwardUtils;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.util.ShareUtils;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索的历史聊天状态
 */

public class RecentChatFragment extends BaseFragment {

    private ListView recentChatLV;

    /**
     * Passed to ForwardUtils before the forward dialog is shown; it is not used in share mode.
     */
    private boolean isEnterChatActivity;

    /**
     * 是否分享
     */
    private boolean isShare;
    /**
     * Read only when isShare is true, and handed to ShareUtils together with the tapped
     * conversation id.
     */
    private ShareBean shareBean;

    public void setEnterChatActivity(boolean enterChatActivity) {
        isEnterChatActivity = enterChatActivity;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getSearchList, loadData and the forward dialog all query this Realm, so it must be set
        // before any of them runs.
        realm = MyApplication.getInstance().getRealm();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root view is the ListView itself, so the inflated view is cast directly and
        // returned as the fragment view.
        recentChatLV = (ListView) inflater.inflate(R.layout.fragment_recent_chat_layout, container, false);
        return recentChatLV;
    }

    private Realm realm;
    private RecentChatAdapter chatAdapter;
    /**
     * These are the results that currently carry the change listener. They are kept so the
     * listener can be removed when a new load replaces them or when the fragment detaches.
     */
    private RealmResults<MessageBean> currentChatList;

    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";

    /**
     * Stored by loadData and passed to ForwardUtils on a tap when the fragment is not in share
     * mode.
     */
    private ArrayList<String> forwardMsgIdList;
    private ArrayList<String> forwardLocalPathList;

    /**
     * Message ids are matched against both group ids and contact user names. For example, a key
     * that matches one group and two recent contacts yields three ids, and the query returns the
     * conversations with those ids. If nothing matches, it returns null and skips the Realm query.
     */
    private RealmResults<MessageBean> getSearchList(String searchKey) {
        ArrayList<String> searchIdList;
        RealmResults<GroupInfoBean> groupChatList = GroupInfoBean.findGroupInfoByName(realm, searchKey);
        RealmResults<PersonCardBean> contactList = PersonCardBean.searchRecentBeanByName(realm, searchKey).findAll();

        // The capacity is the sum of both match counts, because every match adds exactly one id.
        searchIdList = new ArrayList<>(ListUtils.getCount(groupChatList) + ListUtils.getCount(contactList));

        // 组装当前的群聊名字所存在的id
        if (!ListUtils.isEmpty(groupChatList)) {
            for (GroupInfoBean bean : groupChatList) {
                searchIdList.add(bean.getId());
            }
        }
        // 组装当前的人员名字所存在的id
        if (!ListUtils.isEmpty(contactList)) {
            for (PersonCardBean bean : contactList) {
                searchIdList.add(bean.getUserName());
            }
        }

        if (ListUtils.isEmpty(searchIdList))
            return null;
        return realm.where(MessageBean.class).in("id", ListUtils.toStringArray(searchIdList)).findAll();
    }

    public void loadData(@Nullable final ArrayList<String> forwardMsgIdList, @Nullable final ArrayList<String> forwardLocalPathList, @Nullable String searchKey) {
        this.forwardMsgIdList = forwardMsgIdList;
        this.forwardLocalPathList = forwardLocalPathList;
        RealmResults<MessageBean> chatList;
        // A null or empty key shows every stored conversation instead of running a name search.
        if (TextUtils.isEmpty(searchKey)) {
            chatList = MessageBean.findAll(realm);
        } else {
            chatList = getSearchList(searchKey);
        }
        // The old results are detached first so their listener no longer pushes stale data into
        // the adapter.
        if (currentChatList != null) {
            currentChatList.removeAllChangeListeners();
        }
        currentChatList = chatList;
        // 搜索无结果时列表为空
        if (chatList != null) {
            chatList.addChangeListener(new RealmChangeListener<RealmResults<MessageBean>>() {
                @Override
                public void onChange(RealmResults<MessageBean> element) {
                    // Changes can arrive before the first adapter exists; they are skipped, and
                    // the next load builds an adapter from current data.
                    if (chatAdapter == null)
                        return;
                    chatAdapter.setChatList(element);
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }

        // With an empty result, the host switches to its empty view and the method returns before
        // a new adapter is built.
        if (attachContext instanceof SearchBaseActivity) {
            SearchBaseActivity activity = (SearchBaseActivity) attachContext;
            if (ListUtils.isEmpty(chatList)) {
                activity.switchListView(SearchBaseActivity.TYPE_SHOW_EMPTY_VIEW);
                return;
            } else {
                activity.switchListView(SearchBaseActivity.TYPE_SHOW_CUSTOM_VIEW);
            }
        }

        // The listener reads the chatAdapter field, not this local instance, so later changes
        // always go to the newest adapter.
        chatAdapter = new RecentChatAdapter(chatList);
        if (recentChatLV == null)
            return;
        recentChatLV.setAdapter(chatAdapter);
        recentChatLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final MessageBean msgBean = chatAdapter.getItem(i);
                // Single chats are titled with the person's real name, and group chats with the
                // group name. Other message types, and failed lookups, open no dialog.
                if (MessageType.isChat(msgBean.getMsgType())) {
                    InfoUtils.getInstance(attachContext).displayUserInfo(msgBean.getId(), "", new InfoUtils.CallBack<PersonCardBean>() {

                        @Override
                        public void onSuccess(final PersonCardBean bean) {
                            showDialog(bean.getRealName(), msgBean);
                        }

                        @Override
                        public void onFailure(int code, JSONObject result, int requestCode) {
                        }
                    });
                } else if (MessageType.isGroupChat(msgBean.getMsgType())) {
                    InfoUtils.getInstance(attachContext).displayGroupInfo(msgBean.getId(), new InfoUtils.CallBack<GroupInfoBean>() {
                        @Override
                        public void onSuccess(final GroupInfoBean bean) {
                            showDialog(bean.getGroupName(), msgBean);
                        }

                        @Override
                        public void onFailure(int code, JSONObject result, int requestCode) {
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when no load has run or the last search matched nothing.
        if (currentChatList == null) {
            return;
        }
        currentChatList.removeAllChangeListeners();
    }

    /**
     * Share mode casts attachContext to CommonAfterLoginActivity, so it needs a host of that type.
     * Forward mode uses the id and path lists saved by the last loadData.
     */
    public void showDialog(String receiveName, MessageBean bean) {
        if (isShare) {
            ShareUtils.getInstance().share((CommonAfterLoginActivity) attachContext, bean.getId(), shareBean, receiveName);
        } else {
            ForwardUtils utils = ForwardUtils.getInstance(forwardMsgIdList, forwardLocalPathList);
            utils.setEnterChatActivity(isEnterChatActivity);
            utils.showDialog(attachContext, realm, receiveName, bean);
        }
    }

    /**
     * Backed by live RealmResults. The change listener in loadData swaps the results through
     * setChatList and then refreshes the list.
     */
    private class RecentChatAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private RealmResults<MessageBean> chatList;

        RecentChatAdapter(RealmResults<MessageBean> chatList) {
            this.chatList = chatList;
            inflater = LayoutInflater.from(attachContext);
        }

        public void setChatList(RealmResults<MessageBean> chatList) {
            this.chatList = chatList;
        }

        public RealmResults<MessageBean> getChatList() {
            return chatList;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(chatList);
        }

        @Override
        public MessageBean getItem(int i) {
            // An out-of-range position returns null instead of throwing. getView then returns the
            // row unchanged.
            if (i < 0 || i >= getCount())
                return null;
            return chatList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Each new row is inflated once and its child views are cached in a ViewHolder
                // tag, so recycled rows skip findViewById.
                view = inflater.inflate(R.layout.item_contact_layout, viewGroup, false);
                holder = new ViewHolder();
                holder.headIconIV = (CircleImageView) view.findViewById(R.id.item_contact_headIconIV);
                holder.chatNameTV = (TextView) view.findViewById(R.id.item_contact_contactName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MessageBean item = getItem(i);
            if (item == null) {
                return view;
            }
            final ViewHolder itemHolder = holder;
            final String itemId = item.getId();
            // A recycled row records which conversation it now shows. For example, a row reused
            // from A to B gets boundId "B", so A's late lookup result sees "A" ≠ "B" and leaves
            // the row alone.
            itemHolder.boundId = itemId;
            // Only CHAT and GROUP_CHAT rows are filled in. A recycled row of another type keeps
            // whatever it showed before.
            MessageType messageType = MessageType.getMessageType(item.getMsgType());

            if (messageType == MessageType.CHAT) {
                InfoUtils.getInstance(attachContext).displayUserInfo(item.getId(), false, new InfoUtils.CallBack<PersonCardBean>() {

                    @Override
                    public void onSuccess(final PersonCardBean bean) {
                        if (!TextUtils.equals(itemId, itemHolder.boundId))
                            return;
                        BitmapManager.loadHeadIcon(itemHolder.headIconIV, bean.getHeadURL(), bean.getRealName(), bean.getUserName());
                        itemHolder.chatNameTV.setText(bean.getRealName());
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                    }
                });
            } else if (messageType == MessageType.GROUP_CHAT) {
                InfoUtils.getInstance(attachContext).displayGroupInfo(item.getId(), new InfoUtils.CallBack<GroupInfoBean>() {
                    @Override
                    public void onSuccess(final GroupInfoBean bean) {
                        if (!TextUtils.equals(itemId, itemHolder.boundId))
                            return;
                        // Group avatars load from the group head URL as a two-size thumbnail,
                        // fitted and center-cropped into the circular view.
                        BitmapCreator.with(attachContext).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(bean.getHeadUrl()).fit().centerCrop().into(itemHolder.headIconIV);
                        itemHolder.chatNameTV.setText(bean.getGroupName());
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                    }
                });
            }

            return view;
        }

        private class ViewHolder {
            CircleImageView headIconIV;
            TextView chatNameTV;
            String boundId;
        }
    }
}
