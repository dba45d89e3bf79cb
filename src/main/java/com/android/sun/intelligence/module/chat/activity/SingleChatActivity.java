package com.android.sun.intelligence.module.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 单聊界面：与一个用户（用户名即会话 id）的聊天。
 */
public class SingleChatActivity extends BaseTalkActivity {
    private String chatId;
    private String chatName;

    public static void startActivity(Context context, String userName) {
        startActivity(context, userName, null);
    }

    /**
     * msgId 不为空时打开后滚动到该条消息。
     */
    public static void startActivity(Context context, String userName, String msgId) {
        Intent intent = getIntent(context, userName, msgId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Context context, String userName, String msgId, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(getIntent(context, userName, msgId), requestCode);
        } else {
            startActivity(context, userName, msgId);
        }
    }

    private static Intent getIntent(Context context, String userName, String msgId) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, userName);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        currentTalkId = chatId;
        setTitle(chatId);
        InfoUtils.getInstance(this).displayUserInfo(chatId, "", new InfoUtils.CallBack<PersonCardBean>() {
            @Override
            public void onSuccess(PersonCardBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.getRealName())) {
                    chatName = bean.getRealName();
                    setTitle(chatName);
                }
            }

            @Override
            public void onFailure(int code, JSONObject result, int requestCode) {
            }
        });
        openTalk(chatId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentTalkId = chatId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_single_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_read_back) {
            startReadBackMsg();
            return true;
        } else if (item.getItemId() == R.id.menu_chat_info) {
            Intent intent = new Intent(this, PersonalCardActivity.class);
            intent.putExtra("extra_staff_username", chatId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isExitChat() {
        return false;
    }

    @Override
    public ArrayList<String> getGroupMemberList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(chatId);
        return list;
    }

    @Override
    protected void sendComplete() {
    }

    @Override
    protected String getTo() {
        return chatId;
    }

    @Override
    protected String getChatName() {
        return TextUtils.isEmpty(chatName) ? chatId : chatName;
    }
}
