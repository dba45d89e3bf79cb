package com.android.sun.intelligence.module.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.fragment.ChatFileFragment;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

/**
 * 按文件名搜索一个会话（EXTRA_CHAT_ID）中收发的文件。
 */
public class SendFileSearchActivity extends SearchBaseActivity {
    private ChatFileFragment fileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchETHint(getString(R.string.chat_search_file));
        fileFragment = ChatFileFragment.getInstance(getIntent().getStringExtra("EXTRA_CHAT_ID"), null);
        fileFragment.setOnSearchFinishListener(new ChatFileFragment.OnSearchFinishListener() {
            @Override
            public void onSearchFinish(List<ChatBean> finalList) {
                if (ListUtils.isEmpty(finalList)) {
                    showEmptyView();
                } else {
                    showCustomView();
                }
            }
        });
        addFragment(fileFragment);
    }

    @Override
    protected void startSearch(View clickView, String key) {
        if (TextUtils.isEmpty(key)) {
            showEmptyView();
            return;
        }
        fileFragment.search(key);
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }
}
