package com.android.sun.intelligence.module.chat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.android.sun.R;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.main.bean.MessageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊界面：会话 id 为群 id；群名与成员来自群信息（group/getGroupInfo.do），已不在群中时不能再发消息。
 */
public class GroupChatActivity extends BaseTalkActivity {
    private static final int REQUEST_GROUP_INFO = 2001;
    private String groupId;
    private GroupInfoBean groupInfo;
    private ArrayList<String> memberList = new ArrayList<>();

    public static void startActivity(Context context, String groupId) {
        startActivity(context, groupId, null);
    }

    /**
     * msgId 不为空时打开后滚动到该条消息。
     */
    public static void startActivity(Context context, String groupId, String msgId) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, groupId);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final BroadcastReceiver groupNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("KEY_GROUP_NAME");
            if (!TextUtils.isEmpty(name)) {
                setTitle(name);
            }
            loadGroupInfo();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        currentTalkId = groupId;
        setTitle(getString(R.string.group_chat));
        openTalk(groupId);
        registerReceiver(groupNameReceiver, new IntentFilter("ACTION_UPDATE_GROUP_NAME"));
        loadGroupInfo();
    }

    private void loadGroupInfo() {
        InfoUtils.getInstance(this).displayGroupInfo(groupId, new InfoUtils.CallBack<GroupInfoBean>() {
            @Override
            public void onSuccess(GroupInfoBean bean) {
                if (bean == null) return;
                groupInfo = bean;
                memberList = parseMembers(bean.getGroupUser());
                setTitle(bean.getGroupName() + "(" + memberList.size() + ")");
            }

            @Override
            public void onFailure(int code, JSONObject result, int requestCode) {
            }
        }, true);
    }

    private static ArrayList<String> parseMembers(String groupUser) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(groupUser)) return list;
        try {
            JSONArray array = new JSONArray(groupUser);
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentTalkId = groupId;
    }

    @Override
    protected void onDestroy() {
        if (groupId != null) {
            unregisterReceiver(groupNameReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_group_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_read_back) {
            if (isExitChat()) {
                showShortToast(R.string.chat_not_in_group);
            } else {
                startReadBackMsg();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_chat_info) {
            Intent intent = new Intent(this, GroupChatInfoActivity.class);
            intent.putExtra(EXTRA_CHAT_ID, groupId);
            startActivityForResult(intent, REQUEST_GROUP_INFO);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 群信息界面返回 RESULT_OK 表示已退出该群：删除该群的会话
        if (requestCode == REQUEST_GROUP_INFO && resultCode == RESULT_OK) {
            MessageBean bean = MessageBean.findBeanById(realm, groupId);
            if (bean != null) {
                realm.beginTransaction();
                bean.deleteFromRealm();
                realm.commitTransaction();
            }
            finish();
        } else if (requestCode == REQUEST_GROUP_INFO) {
            loadGroupInfo();
        }
    }

    /**
     * 群信息已取到且自己不在成员中（已退出或被移出）。
     */
    @Override
    protected boolean isExitChat() {
        return groupInfo != null && !memberList.contains(getUserName());
    }

    @Override
    public ArrayList<String> getGroupMemberList() {
        return memberList;
    }

    @Override
    protected void sendComplete() {
    }

    @Override
    protected String getTo() {
        return groupId;
    }

    @Override
    protected String getChatName() {
        return groupInfo == null ? groupId : groupInfo.getGroupName();
    }
}
