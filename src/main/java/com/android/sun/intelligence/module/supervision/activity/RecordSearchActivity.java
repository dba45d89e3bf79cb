/*
 * Searches inspection records by keyword and shows a search history kept separately for each type
 * until the user runs a search. onCreate copies the type, side id, time range and three parcelable
 * lists from the launching intent into fields. Typing, a tap on a history entry or startSearch all
 * lead to aoToSearch. aoToSearch builds an OnRecordFragment and adds those fields to its argument
 * bundle before adding the fragment. History is stored under KEY_SEARCH_HISTORY with the type
 * appended: initData loads it into the history list view, and the two clear callbacks rewrite it.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.supervision.fragment.OnRecordFragment;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.obrovio.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检详情记录搜索页面，从列表进来的时候应该带初始时间和列表数据过来，传到fragment中
 */
public class RecordSearchActivity extends SearchBaseActivity<String> implements
        AdapterView.OnItemClickListener {
    /**
     * Prefix of the history key; the type is appended, so type "1" stores its history under
     * "key_side_record_search_history1".
     */
    public static final String KEY_SEARCH_HISTORY = "key_side_record_search_history";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_SIDE_ID = "EXTRA_SIDE_ID";
    public static final String EXTRA_START_TIME = "EXTRA_START_TIME"; //记录开始时间
    public static final String EXTRA_END_TIME = "EXTRA_END_TIME"; //记录结束时间
    public static final String EXTRA_TOTAL_DATA = "EXTRA_TOTAL_DATA"; //记录当前列表中的所有数据
    /**
     * These EXTRA_ keys are read from the launching intent and are also reused as argument keys in
     * the fragment bundle that aoToSearch builds.
     */
    public static final String EXTRA_DIVIDER_ENT_DATA = "EXTRA_DIVIDER_ENT_DATA";
    public static final String EXTRA_DIVIDER_ORG_DATA = "EXTRA_DIVIDER_ORG_DATA";

    private String type;
    private String sideId;
    /**
     * Filled by initData; onItemClick indexes into it, so it must be the same list that was last
     * shown in the history view.
     */
    private List<String> historyList;
    private String filterStartTime;
    private String filterEndTime;

    private ArrayList<Parcelable> totalList;
    private ArrayList<Parcelable> divEntList;
    private ArrayList<Parcelable> divOrgList;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchETHint("搜索单位工程/关键部位/工序");
        Intent intent = getIntent();
        type = intent.getStringExtra(EXTRA_TYPE);
        sideId = intent.getStringExtra(EXTRA_SIDE_ID);
        filterStartTime = intent.getStringExtra(EXTRA_START_TIME);
        filterEndTime = intent.getStringExtra(EXTRA_END_TIME);
        // getParcelableArrayListExtra gives null when the launcher left a list out; aoToSearch
        // forwards only lists that are not empty.
        totalList = intent.getParcelableArrayListExtra(EXTRA_TOTAL_DATA);
        divEntList = intent.getParcelableArrayListExtra(EXTRA_DIVIDER_ENT_DATA);
        divOrgList = intent.getParcelableArrayListExtra(EXTRA_DIVIDER_ORG_DATA);
        spAgreement = SPAgreement.getInstance(this);
        // Hides the empty view at start, so the history list is what the user sees first.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // Must run after type and spAgreement are set, because the history key and the stored list
        // depend on them.
        initData();
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }

    private void initData() {
        // Same key that getSaveSearchHistoryTypeKey returns, so startSearch saves to the list read
        // here.
        historyList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY + type);
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }

    @Override
    public void onSearch(EditText editText, CharSequence s) {
        // Clearing the text returns to the history list instead of searching with an empty
        // keyword.
        if (TextUtils.isEmpty(s)) {
            initData();
        } else {
            // Each non-empty change searches with the trimmed text, and then the base class
            // handles the change too.
            aoToSearch(s.toString().trim());
        }
        super.onSearch(editText, s);
    }

    /**
     * Per-type key that startSearch passes to saveSearchKey.
     */
    public String getSaveSearchHistoryTypeKey() {
        return KEY_SEARCH_HISTORY + type;
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    protected void startSearch(View item, String word) {
        // The word is saved to history before the search runs, with the same trimming as the
        // search keyword.
        saveSearchKey(getSaveSearchHistoryTypeKey(), word.trim());
        DeviceUtils.closeSoftInput(this, mSearchET);
        aoToSearch(word.trim());
    }

    /**
     * Throws if OnRecordFragment.getInstance returns a fragment without an arguments Bundle,
     * because that Bundle is written to without a null check.
     */
    private void aoToSearch(String keyword) {
        hideHistoryView();
        if (TextUtils.isEmpty(keyword)) {
            showEmptyView();
        } else {
            OnRecordFragment fragment = OnRecordFragment.getInstance(type, keyword, sideId);
            Bundle arg = fragment.getArguments();
            arg.putString(EXTRA_START_TIME, filterStartTime);
            arg.putString(EXTRA_END_TIME, filterEndTime);
            // Lists that are null or empty are left out of the arguments.
            if (!ListUtils.isEmpty(totalList)) {
                arg.putParcelableArrayList(EXTRA_TOTAL_DATA, totalList);
            }
            if (!ListUtils.isEmpty(divEntList)) {
                arg.putParcelableArrayList(EXTRA_DIVIDER_ENT_DATA, divEntList);
            }
            if (!ListUtils.isEmpty(divOrgList)) {
                arg.putParcelableArrayList(EXTRA_DIVIDER_ORG_DATA, divOrgList);
            }
            addFragment(fragment);
        }
    }

    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        // Reads the stored list again rather than using the field, then saves it back emptied.
        List<String> historyList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY + type);
        historyList.clear();
        spAgreement.saveStringList(KEY_SEARCH_HISTORY + type, historyList);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String item) {
        super.onClearItemHistoryRecord(item);
        List<String> historyList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY + type);
        // Nothing is stored, so the view is not refreshed.
        if (ListUtils.isEmpty(historyList)) {
            return;
        }
        if (historyList.contains(item)) {
            historyList.remove(item);
            spAgreement.saveStringList(KEY_SEARCH_HISTORY + type, historyList);
        }
        // Reloads the field and the view so a position tapped next matches the list after the
        // removal.
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a position beyond the cached history.
        if (position < historyList.size()) { //已添加过历史搜索
            String searchWord = historyList.get(position);

            showCustomView();
            //搜索关键字
            startSearch(view, searchWord);

            // Puts the tapped word in the search box after the search has started.
            mSearchET.setText(searchWord);
        }
    }
}
