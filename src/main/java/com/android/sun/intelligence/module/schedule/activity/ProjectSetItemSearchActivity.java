/*
 * Runs a keyword search for project items on top of SearchBaseActivity. Past keywords are stored
 * through SPAgreement under the fixed key "ProjectSetItem" and shown as a history list; tapping an
 * entry re-runs that search. A non-blank keyword replaces the content with a
 * ProjectItemSearchFragment built from the two ids passed in and the keyword. Keywords are saved
 * only through startSearch, not while text is being typed.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.schedule.fragment.ProjectItemSearchFragment;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.obrovio.common.util.DeviceUtils;

import java.util.List;

public class ProjectSetItemSearchActivity extends SearchBaseActivity implements AdapterView.OnItemClickListener {

    private SPAgreement spAgreement;
    private List<String> historyList;
    /**
     * Taken from intent extras and passed unchanged to every search fragment; either is null if
     * the caller left it out.
     */
    private String totalOrgId,unitId;
    public static final String TOTAL_PROJECT_ID = "TOTAL_PROJECT_ID";
    public static final String PROJECT_UNIT_ID = "PROJECT_UNIT_ID";
    public static final String EXTRA_SELECT_PROJECT = "EXTRA_SELECT_PROJECT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spAgreement = SPAgreement.getInstance(this);
        totalOrgId = getIntent().getStringExtra(TOTAL_PROJECT_ID);
        unitId=getIntent().getStringExtra(PROJECT_UNIT_ID);
        setSearchETHint("请输入分项关键字搜索");
        initData();

    }

    private void initData() {


        // Reloaded from storage each time, so onItemClick indexes the same list the history view
        // was given.
        historyList = spAgreement.getSaveStringList(getSaveSearchHistoryTypeKey());
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }

    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        // Writes an empty list back under the same key, then hides the history view.
        List<String> historyList = spAgreement.getSaveStringList(getSaveSearchHistoryTypeKey());
        historyList.clear();
        spAgreement.saveStringList(getSaveSearchHistoryTypeKey(), historyList);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String recordKey) {
        super.onClearItemHistoryRecord(recordKey);
        List<String> historyList = spAgreement.getSaveStringList(getSaveSearchHistoryTypeKey());
        // When the stored list is empty there is nothing to remove, so the method returns without
        // rewriting storage or refreshing the view.
        if (ListUtils.isEmpty(historyList)) {
            return;
        }
        if (historyList.contains(recordKey)) {
            historyList.remove(recordKey);
            spAgreement.saveStringList(getSaveSearchHistoryTypeKey(), historyList);
        }
        // Re-reads the stored list so the field and the history view show the removal.
        initData();
    }

    @Override
    protected void clickCancelBtn(View v) {
        DeviceUtils.closeSoftInput(this, mSearchET);
        super.clickCancelBtn(v);
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    public void onSearch(EditText searchET, CharSequence search) {
        // Empty input brings the history back. Any other input is searched live after trimming,
        // without being saved to history.
        if (TextUtils.isEmpty(search)) {
            initData();
        } else {
            aoToSearch(search.toString().trim());
        }
        super.onSearch(searchET, search);
    }

    @Override
    protected void startSearch(View searchStartBtn, String search) {
        // Saves the trimmed keyword under the same key that initData reads.
        saveSearchKey(getSaveSearchHistoryTypeKey(), search.trim());
        DeviceUtils.closeSoftInput(this, mSearchET);
        aoToSearch(search.trim());
    }

    private void aoToSearch(String key) {
        hideHistoryView();
        // Whitespace-only input, such as "   ", trims to empty and shows the empty view instead of
        // a fragment.
        if (TextUtils.isEmpty(key)) {
            showEmptyView();
        } else {
            addFragment(ProjectItemSearchFragment.getInstance(totalOrgId,unitId,key));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the loaded history list are ignored.
        if (position < historyList.size()) {
            String string = historyList.get(position);
            showCustomView();
            startSearch(view, string);
            mSearchET.setText(string);
        }
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }

    /**
     * The same fixed key is used for loading, saving, clearing and removing history; changing it
     * would stop existing entries from being read.
     */
    public String getSaveSearchHistoryTypeKey() {
        return "ProjectSetItem";
    }
}
