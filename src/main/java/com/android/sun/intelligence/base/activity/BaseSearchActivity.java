/*
 * Adds a stored search history to a search screen. Each search key is saved through SPAgreement
 * under a type string, which defaults to the activity's local class name, so each screen keeps its
 * own list. The history is loaded in onCreate and reloaded when the box is emptied or an item is
 * removed, and tapping a history row runs the search with that key. Subclasses that override
 * startSearch must call super, because startSearch here is what calls saveSearchKey.
 */
package com.android.sun.intelligence.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.List;

/**
 * 默认搜索历史功能就可以使用
 *
 * 子类可以根据需求
 * 覆盖{@link SearchBaseActivity # startSearch}方法
 * 使用注意：
 * 覆盖{@link # onItemClick(AdapterView, View, int, long)}方法要调用super.onItemClick
 */
public abstract class BaseSearchActivity extends SearchBaseActivity implements AdapterView.OnItemClickListener {

    private SPAgreement spAgreement;
    /**
     * Snapshot of the list shown on screen; onItemClick indexes into it, so it is replaced on each
     * showHistoryLayout call.
     */
    private List<String> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spAgreement = SPAgreement.getInstance(this);
        showHistoryLayout();
    }

    @Override
    protected void startSearch(View v, String key) {
        saveSearchKey(key);
    }

    /**
     * 把搜索记录中的内容显示出来
     */
    private void showHistoryLayout() {
        historyList = spAgreement.getSaveStringList(getSearchType());
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }

    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        // Writes back an emptied list under the same type rather than dropping the stored entry.
        List<String> historyLis = spAgreement.getSaveStringList(getSearchType());
        historyLis.clear();
        spAgreement.saveStringList(getSearchType(), historyLis);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String item) {
        super.onClearItemHistoryRecord(item);
        List<String> historyLis = spAgreement.getSaveStringList(getSearchType());
        // Nothing is stored, so the method returns without refreshing the shown list.
        if (ListUtils.isEmpty(historyLis)) {
            return;
        }
        if (historyLis.contains(item)) {
            historyLis.remove(item);
            spAgreement.saveStringList(getSearchType(), historyLis);
        }
        showHistoryLayout();
    }

    @Override
    public void onSearch(EditText v, CharSequence s) {
        super.onSearch(v, s);
        // Clearing the box brings the history back into view.
        if (TextUtils.isEmpty(s)) {
            showHistoryLayout();
        }
    }

    /**
     * 子类如果不覆盖，默认情况下就是当前的类名
     */
    @Override
    protected String getSearchType() {
        return this.getLocalClassName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the history size are ignored, so a row that is not a history entry
        // runs no search.
        if (position < ListUtils.getCount(historyList)) {
            String key = historyList.get(position);
            showCustomView();
            startSearch(view, key);
            mSearchET.setText(key);
        }
    }
}
