/*
 * Shows the file messages of one chat from Realm, either all of them or only those whose file name
 * matches a search key passed in the arguments. getInstance builds the arguments. onCreateView
 * reads the chat id and key, queries through a lazily fetched Realm, and hands the results to
 * setList. setList either shows the empty view or installs a new FileAdapter. Tapping a row opens
 * the file detail when its URL is set, and tapping the search bar starts the search activity for
 * the same chat. search() reports its results to an optional OnSearchFinishListener.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.chat.activity.OpenFileActivity;
import com.android.sun.intelligence.module.chat.activity.SendFileSearchActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

/**
 * function:某个聊天的文件列表
 */
public class ChatFileFragment extends BaseFragment {

    /**
     * Argument key for the search text. The chat id uses the literal "EXTRA_CHAT_ID", both in
     * getInstance and in the intent to the search activity.
     */
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";

    private ListView listView;

    private View searchView;

    private View emptyView;

    /**
     * Fetched from the application on the first getRealm call and reused for every later query.
     */
    private Realm realm;

    /**
     * Set only from the arguments in onCreateView. search() uses it in its query, so it must be
     * set before search is called.
     */
    private String chatId;

    private OnSearchFinishListener onSearchFinishListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // UI加载
        View view = inflater.inflate(R.layout.fragment_chat_file_layout, container, false);
        listView = (ListView) view.findViewById(R.id.fragment_chat_file_listView);
        searchView = view.findViewById(R.id.fragment_chat_file_searchView);
        emptyView = view.findViewById(R.id.fragment_chat_file_emptyView);
        // 数据加载
        Bundle bundle = getArguments();
        // With no arguments nothing is queried, and the list and empty view keep their layout
        // visibility.
        if (bundle != null) {
            chatId = bundle.getString("EXTRA_CHAT_ID");
            // 搜索过滤
            String searchKey = bundle.getString(EXTRA_SEARCH_KEY);
            // An empty key, which is what getInstance(chatId) passes, takes the full-list branch.
            // A non-empty key goes through search, which also hides the search bar and notifies
            // the listener.
            if (!TextUtils.isEmpty(searchKey)) {
                search(searchKey);
            } else {
                RealmResults<ChatBean> result = ChatBean.findChatFileByChatId(getRealm(), chatId).findAll();
                setList(result);
            }

        }
        // 事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter here is always the FileAdapter installed by setList, and i indexes
                // the same list it displays.
                FileAdapter adapter = (FileAdapter) adapterView.getAdapter();
                ChatBean chatBean = adapter.getChatList().get(i);
                FileBean fileBean = chatBean.getFileBean();
                if (fileBean == null) {
                    showShortToast("未找到对应文件");
                    return;
                }
                // A file without a URL is not opened, and no message is shown.
                if (!TextUtils.isEmpty(fileBean.getUrl())) {
                    // 进入文件详情
                    Intent intent = new Intent(attachContext, OpenFileActivity.class);
                    intent.putExtra("EXTRA_FILE_BEAN", fileBean);
                    startActivity(intent);
                }
            }
        });
        // Opens the separate search screen for this chat rather than filtering in place.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(attachContext, SendFileSearchActivity.class);
                intent.putExtra("EXTRA_CHAT_ID", chatId);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Hides the search bar because the filtered list is shown without it. It then runs the
     * file-name query for chatId, shows the result, and passes the same results to the listener if
     * one is set.
     */
    public void search(String searchKey) {
        if (searchView != null && searchView.getVisibility() != View.GONE) {
            searchView.setVisibility(View.GONE);
        }
        RealmResults<ChatBean> result = ChatBean.searchChatListByFileName(getRealm(), chatId, searchKey).findAll();
        setList(result);
        if (onSearchFinishListener != null) {
            onSearchFinishListener.onSearchFinish(result);
        }
    }

    /**
     * Caches the first Realm obtained so that every query in this fragment uses one instance.
     */
    private Realm getRealm() {
        if (realm != null) {
            return realm;
        }
        realm = MyApplication.getInstance().getRealm();
        return realm;
    }

    /**
     * An empty result shows the empty view and hides the list. Each non-empty result builds a new
     * FileAdapter instead of updating the old one.
     */
    private void setList(List<ChatBean> result) {
        if (ListUtils.isEmpty(result)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new FileAdapter(result));
        }
    }

    public void setOnSearchFinishListener(OnSearchFinishListener onSearchFinishListener) {
        this.onSearchFinishListener = onSearchFinishListener;
    }

    /**
     * Passes "" as the search key so that onCreateView loads every file of the chat.
     */
    public static ChatFileFragment getInstance(String chatId) {
        return getInstance(chatId, "");
    }

    public static ChatFileFragment getInstance(String chatId, String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CHAT_ID", chatId);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        ChatFileFragment fragment = new ChatFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds one row per file message: receive time, file name, formatted size, sender name (loaded
     * asynchronously) and an icon.
     */
    private class FileAdapter extends BaseAdapter {
        private List<ChatBean> chatList;

        private LayoutInflater inflater;

        FileAdapter(List<ChatBean> chatList) {
            this.chatList = chatList;
            inflater = LayoutInflater.from(attachContext);
        }

        public List<ChatBean> getChatList() {
            return chatList;
        }

        public void setChatList(List<ChatBean> chatList) {
            this.chatList = chatList;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(chatList);
        }

        @Override
        public ChatBean getItem(int i) {
            // Indexes past the end return null, and getView then returns the row without binding
            // it.
            if (i >= getCount()) {
                return null;
            }
            return chatList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row inflates the layout and stores its views in a ViewHolder tag; a recycled
            // row reads them back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_chat_file_layout, viewGroup, false);
                holder.fileIconIV = (ImageView) view.findViewById(R.id.item_chat_file_iconIV);
                holder.fileNameTV = (TextView) view.findViewById(R.id.item_chat_file_fileNameTV);
                holder.fileSizeTV = (TextView) view.findViewById(R.id.item_chat_file_fileSizeTV);
                holder.senderNameTV = (TextView) view.findViewById(R.id.item_chat_file_senderNameTV);
                holder.receiveTimeTV = (TextView) view.findViewById(R.id.item_chat_file_receiveTimeTV);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ChatBean chatBean = getItem(i);
            // A null bean leaves the row's fields as they already were.
            if (chatBean == null) {
                return view;
            }
            // 时间
            holder.receiveTimeTV.setText(chatBean.getChatTime());
            // 文件信息
            FileBean fileBean = chatBean.getFileBean();
            if (fileBean == null) {
                return view;
            }
            holder.fileNameTV.setText(fileBean.getName());
            holder.fileSizeTV.setText(FileUtils.formatFileSize(fileBean.getSize()));
            final String from = chatBean.getFrom();
            // Tags the sender view with this row's sender id. Both callbacks compare the tag with
            // the captured from, so a recycled row now showing sender B ignores a late result for
            // sender A.
            holder.senderNameTV.setTag(R.id.item_chat_file_senderNameTV, from);
            InfoUtils.getInstance(attachContext).displayUserInfo(from, "", new InfoUtils.CallBack<PersonCardBean>() {
                @Override
                public void onSuccess(PersonCardBean info) {
                    if (!TextUtils.equals(from, (String) holder.senderNameTV.getTag(R.id.item_chat_file_senderNameTV)))
                        return;
                    holder.senderNameTV.setText(info.getRealName());
                }

                @Override
                public void onFailure(int code, JSONObject result, int requestCode) {
                    if (!TextUtils.equals(from, (String) holder.senderNameTV.getTag(R.id.item_chat_file_senderNameTV)))
                        return;
                    // On failure the sender name is cleared, but only if the row still belongs to
                    // the same sender.
                    holder.senderNameTV.setText(null);
                }
            });
            // Files whose name marks them as images show a thumbnail loaded from their URL; other
            // files show the icon for their type.
            if (FileUtils.isBitmap(fileBean.getName())) {
                BitmapManager.display(fileBean.getUrl(), holder.fileIconIV);
            } else {
                holder.fileIconIV.setImageDrawable(BaseCabinetFileBean.getHeaderIcon(fileBean.getType(), attachContext));
            }
            return view;
        }

        private class ViewHolder {
            // 文件图标
            ImageView fileIconIV;
            // 文件名称
            TextView fileNameTV;
            // 文件大小
            TextView fileSizeTV;
            // 发送者名称
            TextView senderNameTV;
            // 接收时间
            TextView receiveTimeTV;
        }
    }

    /**
     * Receives the results of every search() call, including the one made from onCreateView when a
     * key is given.
     */
    public interface OnSearchFinishListener {
        void onSearchFinish(List<ChatBean> finalList);
    }

}
