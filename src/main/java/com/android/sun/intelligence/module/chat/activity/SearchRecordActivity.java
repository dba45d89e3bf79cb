package com.android.sun.intelligence.module.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.chat.view.SearchChatRecordRV;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;

import java.util.List;

/**
 * 聊天记录搜索结果：按关键字列出含有该内容的会话，点开会话或该会话的记录列表。
 */
public class SearchRecordActivity extends SearchBaseActivity {
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private Realm realm;
    private SearchChatRecordRV recordRV;

    public static void startActivityForResult(Activity activity, String keyword, int requestCode) {
        Intent intent = new Intent(activity, SearchRecordActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY, keyword);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = MyApplication.getInstance().getRealm();
        recordRV = new SearchChatRecordRV(this);
        recordRV.setBackgroundColor(Color.WHITE);
        addView(recordRV);
        setSearchETHint(getString(R.string.search_chat_record));
        String keyword = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (!TextUtils.isEmpty(keyword)) {
            setSearchKey(keyword);
        }
    }

    @Override
    protected void startSearch(View clickView, String keyword) {
        List<MessageBean> list = TextUtils.isEmpty(keyword) ? null : MessageBean.findListByContent(realm, keyword);
        if (ListUtils.isEmpty(list)) {
            showEmptyView();
            return;
        }
        recordRV.setSearchKey(keyword);
        recordRV.setList(list);
        showCustomView();
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }
}
