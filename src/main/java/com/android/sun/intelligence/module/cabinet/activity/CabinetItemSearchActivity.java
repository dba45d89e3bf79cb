/*
 * Search screen for cabinet files, built on SearchBaseActivity. It reads the data type and the
 * optional directory, organization and material-type filters from the intent. It loads saved
 * keyword history from SPAgreement under KEY_SEARCH_HISTORY. A non-empty query adds a
 * CabinetListFragment built from those filters plus the keyword. History entries can be tapped to
 * run them again, or cleared all at once or one by one, and each clear rewrites the saved list.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.cabinet.fragment.CabinetListFragment;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.List;

public class CabinetItemSearchActivity extends SearchBaseActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_SEARCH_HISTORY = "key_cabinet_search_history";

    private List<String> historyList;
    private SPAgreement spAgreement;
    private String dataType;
    private String dirId;
    private String startOrgId;
    private String mArchivedMaterialType;
    private String mAcceptMaterialType;

    //目录id
    public static final String EXTRA_DIR_ID = "EXTRA_DIR_ID";
    //组织过滤
    public static final String EXTRA_START_ORG_ID = "EXTRA_START_ORG_ID";
    //存档资料type
    public static final String EXTRA_ARCHIVED_MATERIAL_TYPE = "EXTRA_ARCHIVED_MATERIAL_TYPE";
    //接收单Type
    public static final String EXTRA_ACCEPT_MATERIAL_TYPE = "EXTRA_ACCEPT_MATERIAL_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The data type is always read; the other extras are read only when present and stay null
        // otherwise.
        dataType = intent.getStringExtra(DataListActivity.EXTRA_DATA_TYPE);

        if(intent.hasExtra(EXTRA_DIR_ID)){
            dirId = intent.getStringExtra(EXTRA_DIR_ID);
        }

        if(intent.hasExtra(EXTRA_START_ORG_ID)){
            startOrgId = intent.getStringExtra(EXTRA_START_ORG_ID);
        }

        if(intent.hasExtra(EXTRA_ARCHIVED_MATERIAL_TYPE)){
            mArchivedMaterialType = intent.getStringExtra(EXTRA_ARCHIVED_MATERIAL_TYPE);
        }

        if(intent.hasExtra(EXTRA_ACCEPT_MATERIAL_TYPE)){
            mAcceptMaterialType = intent.getStringExtra(EXTRA_ACCEPT_MATERIAL_TYPE);
        }

        spAgreement = SPAgreement.getInstance(this);
        setSearchETHint("按文件名称搜索");
        initView();
        initData();
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
    }

    private void initData() {
        historyList = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY);
        // historyList is kept so onItemClick can map a row position to its keyword.
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }



    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();

        List<String> listUpload = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY);
        // Reads the list, clears it and writes it back, so an empty list is what gets stored.
        listUpload.clear();
        spAgreement.saveStringList(KEY_SEARCH_HISTORY, listUpload);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String name) {
        super.onClearItemHistoryRecord(name);

        List<String> listUpload = spAgreement.getSaveStringList(KEY_SEARCH_HISTORY);
        // With no saved history there is nothing to remove, and the list is not reloaded.
        if (ListUtils.isEmpty(listUpload)) {
            return;
        }

        // List.remove(Object) drops only the first matching entry.
        if (listUpload.contains(name)) {
            // 清除本地数据
            listUpload.remove(name);
            spAgreement.saveStringList(KEY_SEARCH_HISTORY, listUpload);
        }
        // Reloads so that historyList and the shown rows line up again after a removal.
        initData();
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    public void onSearch(EditText editText, CharSequence s) {
        // Empty text brings the history back; any other text starts a search. The superclass is
        // called after either branch.
        if (TextUtils.isEmpty(s)) {
            initData();
        } else {
            startSearch(editText, s.toString());
        }
        super.onSearch(editText, s);
    }

    @Override
    protected void startSearch(View v, String content) {
        hideHistoryView();
        // Blank content only hides the history and adds no fragment.
        if (!TextUtils.isEmpty(content)) {
            addFragment(CabinetListFragment.getInstance(dataType, dirId, startOrgId, mArchivedMaterialType, mAcceptMaterialType, content));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the saved history are ignored.
        if (position < historyList.size()) {
            String keyword = historyList.get(position);
            showCustomView();
            startSearch(view, keyword);
            // Puts the keyword in the box so it shows what was searched.
            mSearchET.setText(keyword);
        }
    }
}
