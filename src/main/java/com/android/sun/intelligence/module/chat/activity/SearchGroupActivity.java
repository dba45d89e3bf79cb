/*
 * Full group chat search page that shows every group whose name matches the keyword, taken from
 * the application Realm. It can be opened with an initial keyword; each search passes the key and
 * the matching groups to SearchGroupRecyclerView, or clears the list for an empty keyword.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.view.SearchGroupRecyclerView;

import io.realm.Realm;

/**
 * 群聊搜索结果
 */
public class SearchGroupActivity extends SearchBaseActivity {
    private Realm realm;
    private SearchGroupRecyclerView groupRV;
    private static final String EXTRA_SEARCH_KEY   = "EXTRA_SEARCH_KEY";

    /**
     * Opens the page with no initial keyword.
     */
    public static Intent startActivity(Context context){
        return startActivity(context, null);
    }

    public static Intent startActivity(Context context, String keyword){
        Intent intent = new Intent(context, SearchGroupActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY,keyword);
        // Started without a request code, so nothing is returned to the caller.
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupRV = new SearchGroupRecyclerView(this);
        groupRV.setBackgroundColor(Color.WHITE);
        addView(groupRV);
        // Application Realm used by startSearch; it is closed in onDestroy.
        realm = MyApplication.getInstance().getRealm();
        setSearchETHint(getString(R.string.search_group_chat));
        String keyword = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (TextUtils.isEmpty(keyword)){
            return;
        }
        // Only a non-empty keyword is handed on; otherwise the page waits for input.
        setSearchKey(keyword);
    }

    @Override
    public void onSearch(EditText editText, CharSequence keyword) {
        super.onSearch(editText, keyword);
        startSearch(editText, keyword.toString());
    }

    /**
     * 根据关键字搜索，并显示出来
     */
    @Override
    protected void startSearch(View clickTV, String keyword) {
        if (TextUtils.isEmpty(keyword)){//若搜索内容为空，显示空页
            // Clears the old matches before the empty view is shown.
            groupRV.setList(null);
            showEmptyView();
        }else {
            // The key is set before the list for every search.
            groupRV.setSearchKey(keyword);
            groupRV.setList(GroupInfoBean.findGroupInfoByName(realm, keyword));
            showCustomView();
        }
    }

    /**
     * 保存搜索类型，用作查询缓存，每个搜索类型的页面都有对应的类名
     */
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
