package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.chat.fragment.RecentChatFragment;

import java.util.ArrayList;

/**
 * 转发：选择最近的一个会话，把消息（EXTRA_MSG_ID_ARR）或本地文件（EXTRA_LOCAL_PATH_LIST）发过去；
 * EXTRA_ENTER_CHAT_ACTIVITY（默认是）决定发出后是否进入该会话。转发成功时返回 RESULT_OK。
 */
public class ForwardingMainActivity extends CommonAfterLoginActivity {
    private static final int REQUEST_SEARCH = 1;
    private RecentChatFragment recentChatFragment;
    private ArrayList<String> msgIdList;
    private ArrayList<String> localPathList;
    private boolean isLoaded;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwarding_main_layout);
        setTitle(getString(R.string.chat_select_forward_chat));
        msgIdList = (ArrayList<String>) getIntent().getSerializableExtra("EXTRA_MSG_ID_ARR");
        localPathList = getIntent().getStringArrayListExtra("EXTRA_LOCAL_PATH_LIST");
        recentChatFragment = new RecentChatFragment();
        recentChatFragment.setEnterChatActivity(getIntent().getBooleanExtra("EXTRA_ENTER_CHAT_ACTIVITY", true));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_forwarding_main_container, recentChatFragment).commit();
        findViewById(R.id.activity_forwarding_main_searchTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForwardingMainActivity.this, SearchRecentChatActivity.class);
                intent.putStringArrayListExtra("EXTRA_MSG_ID_ARR", msgIdList);
                intent.putStringArrayListExtra("EXTRA_LOCAL_PATH_LIST", localPathList);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    /**
     * 会话列表在碎片的视图建好后（onStart）才能载入。
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isLoaded) return;
        isLoaded = true;
        recentChatFragment.loadData(msgIdList, localPathList, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
