/*
 * Full contact search page backed by the module Realm, showing every match in one
 * ContactRecyclerView. It can be opened with an initial keyword, which is searched at once. When a
 * chat-entry result arrives under SearchActivity.REQUEST_ENTER_CHAT, it is passed back to the
 * caller unchanged and the page closes. Pressing back first hides the soft keyboard if it is
 * showing.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.app.Activity;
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
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.chat.view.ContactRecyclerView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DeviceUtils;

import io.realm.Realm;

import java.util.List;

/**
 * 联系人搜索结果
 */
public class SearchContactActivity extends SearchBaseActivity {
    private Realm realm;
    private ContactRecyclerView contactRV;      //搜索结果容器
    private static final String EXTRA_SEARCH_KEY   = "EXTRA_SEARCH_KEY";
    /**
     * Passes a null keyword and request code -1; on Android a negative request code delivers no
     * result to the caller.
     */
    public static Intent startActivity(Context context){
        return startActivityForResult(context, null, -1);
    }

    public static Intent startActivityForResult(Context context, String keyword, int requestCode){
        Intent intent = new Intent(context, SearchContactActivity.class);
        intent.putExtra(EXTRA_SEARCH_KEY,keyword);
        ((Activity)context).startActivityForResult(intent, requestCode);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // While the keyboard is showing, the first back press only hides it, and a second press
        // closes the page.
        if (!isHideSoft()) {//若无需隐藏键盘，则关闭页面
            super.onBackPressed();
        }
    }

    private boolean isHideSoft(){
        if (DeviceUtils.isSoftShowing(this)){//若键盘已弹出，则隐藏键盘
            DeviceUtils.hiddenKeyboard(this, mSearchET);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactRV = new ContactRecyclerView(this);
        contactRV.setBackgroundColor(Color.WHITE);
        addView(contactRV);
        // Realm used by startSearch; it is closed in onDestroy.
        realm = DBHelper.getInstance(this).getModuleRealm();
        setSearchETHint(getString(R.string.search_contact));
        String keyword = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (TextUtils.isEmpty(keyword)){
            return;
        }
        // Only a non-empty keyword is handed on; otherwise the page waits for the user to type.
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
            // A null list clears the previous matches before the empty view is shown.
            contactRV.setList(null);
            showEmptyView();
        }else {
            List<ContactDetailBean> resultList = ContactDetailBean.search(realm, keyword);
            contactRV.setList(resultList);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null){
            return;
        }
        if (requestCode == SearchActivity.REQUEST_ENTER_CHAT){
            // Passes the result code and data back to the caller (SearchActivity), which then
            // opens the chat.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }
}
