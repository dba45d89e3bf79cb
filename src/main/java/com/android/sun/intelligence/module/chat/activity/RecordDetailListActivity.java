/*
 * Shows the messages of one conversation that match a search keyword, with both values read from
 * the launching Intent. onCreate queries the matching ChatBean rows from the application Realm,
 * shows how many there are and hands them to the list view. loadInfo sets the window title later,
 * from the person or group info of that conversation. startActivity is the entry point that packs
 * the two extras this screen reads.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.view.RecordDetailRecyclerView;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONObject;

/**
 * 聊天记录详情列表页面
 */
public class RecordDetailListActivity extends CommonAfterLoginActivity {
    /**
     * Taken from MyApplication in onCreate and shared by the ChatBean search and by loadInfo's
     * MessageBean lookup.
     */
    private Realm realm;
    private TextView recordNumTV;
    private RecordDetailRecyclerView recordRV;
    /**
     * The extra keys must match between startActivity and onCreate, or the screen reads null.
     */
    private static final String EXTRA_CHAT_ID      = "EXTRA_CHAT_ID";
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";      //搜索关键字
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail_list_layout);
        // The Realm must be assigned before loadInfo and the search query, because both read it.
        realm = MyApplication.getInstance().getRealm();
        recordNumTV = (TextView) findViewById(R.id.activity_record_detail_list_recordNumTV);
        recordRV = (RecordDetailRecyclerView) findViewById(R.id.activity_record_detail_list_recordRV);
        String chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        loadInfo(chatId);//加载标题
        RealmResults<ChatBean> resultList = ChatBean.searchBeanByContent(realm, getIntent().getStringExtra(EXTRA_SEARCH_KEY), chatId);
        // The same results object backs both the count text and the list, so they agree; for
        // example, 3 matches put 3 into the format string.
        recordNumTV.setText(getString(R.string.format_related_record_num, resultList.size()));
        recordRV.setList(resultList);
    }

    //加载会话信息，给标题赋值
    private void loadInfo(String chatId){
        // When no conversation record exists for this id, no info request is made and the default
        // title stays.
        MessageBean bean = MessageBean.findBeanById(realm, chatId);
        if (bean == null){
            return;
        }
        // Only single chats and group chats get a title; any other message type leaves the title
        // unchanged.
        if (MessageType.isChat(bean.getMsgType())){
            // The callback runs after the info is loaded; on success the title becomes the
            // person's real name.
            InfoUtils.getInstance(this).displayUserInfo(chatId, "", new InfoUtils.CallBack<PersonCardBean>() {
                @Override
                public void onSuccess(PersonCardBean data) {
                    setTitle(data.getRealName());
                }

                @Override
                public void onFailure(int code, JSONObject result, int requestCode) {
                    // On failure only a short toast is shown, and the title keeps its previous
                    // value.
                    ToastManager.showShort(RecordDetailListActivity.this, getString(R.string.load_failure));
                }
            });
        }else if (MessageType.isGroupChat(bean.getMsgType())){
            InfoUtils.getInstance(this).displayGroupInfo(chatId, new InfoUtils.CallBack<GroupInfoBean>() {

                @Override
                public void onSuccess(GroupInfoBean data) {
                    setTitle(data.getGroupName());
                }

                @Override
                public void onFailure(int code, JSONObject result, int requestCode) {
                    ToastManager.showShort(RecordDetailListActivity.this, getString(R.string.load_failure));
                }
            });
        }
    }

    /**
     * Builds the Intent with the conversation id and the search keyword, then starts it from the
     * given context.
     */
    public static void startActivity(Context context, String chatId, String searchKey){
        Intent intent = new Intent(context, RecordDetailListActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_SEARCH_KEY, searchKey);
        context.startActivity(intent);
    }
}
