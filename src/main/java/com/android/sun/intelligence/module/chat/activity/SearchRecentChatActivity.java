/*
 * Search page that hosts a RecentChatFragment. On each search it reloads the fragment with two
 * string lists taken from the launching Intent, together with the keyword.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.chat.fragment.RecentChatFragment;

/**
 * 最近会话搜索结果
 */
public class SearchRecentChatActivity extends SearchBaseActivity {

    private RecentChatFragment recentChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentChatFragment = new RecentChatFragment();
        addFragment(recentChatFragment);
    }

    /**
     * 根据关键字搜索，并显示出来
     */
    @Override
    protected void startSearch(View clickTV, String keyword) {
        // Both lists are read from the Intent on every search, and a missing extra yields null.
        recentChatFragment.loadData(getIntent().getStringArrayListExtra("EXTRA_MSG_ID_ARR"), getIntent().getStringArrayListExtra("EXTRA_LOCAL_PATH_LIST"), keyword);
    }

    @Override
    protected String getSearchType() {
        // This page returns null as its search type.
        return null;
    }
}
