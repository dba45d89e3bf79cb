/*
 * Searches group chats by name and keeps a separate saved search history for each type passed in
 * the starting intent. onCreate reads the type and the forwarding flag, then initData loads the
 * history stored under the key plus type and shows it. Typing, submitting or tapping a history
 * entry all end in aoToSearch, which hides the history and adds a GroupChatFragment for the
 * trimmed keyword. Clearing one or all history entries rewrites the same stored list, so every
 * history operation must build its key with the same type.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.addressbook.fragment.GroupChatFragment;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.obrovio.common.util.DeviceUtils;

import java.util.List;

public class AddressGroupChatSearchActivity extends SearchBaseActivity<String> implements AdapterView.OnItemClickListener {

    public static final String KEY_SEARCH_HISTORY = "key_address_group_chat_search_history";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String IS_FORWARDING = "IS_FORWARDING";

    private String type;
    private SPAgreement spAgreement;
    private List<String> historyList;
    private boolean isForwarding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchETHint("搜索群聊名称");
        Intent intent = getIntent();
        type = intent.getStringExtra(EXTRA_TYPE);
        // Defaults to false when the extra is absent; it is only passed on to each
        // GroupChatFragment.
        isForwarding = intent.getBooleanExtra(IS_FORWARDING, false);
        spAgreement = SPAgreement.getInstance(this);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        initData();
    }

    private void initData() {
        // Kept in a field because onItemClick maps a tapped position back to its keyword through
        // this same list.
        historyList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY + type);
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }

    @Override
    public void onSearch(EditText v, CharSequence value) {
        // Clearing the box brings the stored history back instead of searching. Any other text,
        // even only spaces, goes to aoToSearch, which shows the empty view when the text trims to
        // nothing.
        if (TextUtils.isEmpty(value)) {
            initData();
        } else {
            aoToSearch(value.toString().trim());
        }
        super.onSearch(v, value.toString().trim());
    }

    public String getSaveSearchHistoryTypeKey() {
        return KEY_SEARCH_HISTORY + type;
    }

    @Override
    protected void startSearch(View v, String queryTag) {
        DeviceUtils.closeSoftInput(this, mSearchET);
        aoToSearch(queryTag.trim());
    }

    private void aoToSearch(String value) {
        hideHistoryView();
        // Example: a keyword of "  " trims to empty, so the empty view is shown and no fragment is
        // added.
        if (TextUtils.isEmpty(value.trim())) {
            showEmptyView();
        } else {
            addFragment(GroupChatFragment.getInstance(type, value.trim(), isForwarding));
        }
    }

    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        // The stored list is read, emptied and saved back under the same key, so the key keeps an
        // empty list rather than being removed.
        List<String> oldSearchList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY + type);
        oldSearchList.clear();
        spAgreement.saveStringList(KEY_SEARCH_HISTORY + type, oldSearchList);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String queryTag) {
        super.onClearItemHistoryRecord(queryTag);
        List<String> oldSearchList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY + type);
        // If nothing is stored for this type there is nothing to remove, and the displayed history
        // is left as it is.
        if (ListUtils.isEmpty(oldSearchList)) {
            return;
        }
        if (oldSearchList.contains(queryTag)) {
            oldSearchList.remove(queryTag);
            spAgreement.saveStringList(KEY_SEARCH_HISTORY + type, oldSearchList);
        }
        initData();
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position beyond the history that was last loaded into the field.
        if (position < historyList.size()) {
            String searchTag = historyList.get(position);
            showCustomView();
            startSearch(view, searchTag);
            // The text is set after the search starts, so the box shows the keyword that was
            // searched.
            mSearchET.setText(searchTag);
        }
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }
}
