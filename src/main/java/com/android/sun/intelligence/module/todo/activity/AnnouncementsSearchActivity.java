/*
 * Searches announcements by keyword, optionally narrowed to one of two announcement types, and
 * keeps a search history in SPAgreement under one fixed key. On start, a row with two type tabs is
 * added above the results and the stored history is loaded. Tapping a tab stores the type and
 * enters filter mode, which hides the row and shows a back button until onBackPrecessed restores
 * the all-types state. A search, whether typed or picked from history, builds a new
 * AnnouncementsFragment for the current type and keyword. Tapping an unread result reports it read
 * to the server, after which leaving through back or cancel returns RESULT_OK.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsBean;
import com.android.sun.intelligence.module.todo.fragment.AnnouncementsFragment;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.obrovio.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知公告搜索页面
 */

public class AnnouncementsSearchActivity extends SearchBaseActivity implements
        AdapterView.OnItemClickListener, AnnouncementsFragment.OnCheckBoxChangedListener{

    private TextView tvCuiBan,tvDaiBan;

    /**
     * Type used while no tab is chosen; onBackPrecessed puts it back.
     */
    private static final String TYPE_ALL = "";                  //全部
    private static final String TYPE_CUI_BAN = "PROJECT";       //项目通知公告
    private static final String TYPE_DAI_BAN = "INTERNAL";      //内部通知公告

    /**
     * Passed with the keyword to AnnouncementsFragment.getInstance, so a tab picked after a search
     * only applies to the next search.
     */
    private String searchType = TYPE_ALL;

    /**
     * True after a tab click; switchMode reads it to hide the type row and show the back button,
     * and onSearch reads it to keep the row hidden.
     */
    private boolean isFilterMode = false;

    private List<String> historyList;
    private AnnouncementsFragment announcementsFragment;

    /**
     * Set once any item is reported read and never cleared, so every later exit through back or
     * cancel returns RESULT_OK.
     */
    private boolean isNeedRefresh;

    private SPAgreement spAgreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initData, which reads the saved history through it.
        spAgreement = SPAgreement.getInstance(this);
        setSearchETHint("搜索");

        initView();
        initData();
    }

    private void initView(){
        View view = View.inflate(this, R.layout.item_search_ann_type_layout, null);
        searchTypeLayout.addView(view);
        // isFilterMode is still false here, so the type row starts visible and the back button
        // hidden.
        switchMode();
        tvCuiBan = (TextView)view.findViewById(R.id.tv_cuiban);
        tvDaiBan = (TextView)view.findViewById(R.id.tv_daiban);

        tvCuiBan.setOnClickListener(this);
        tvDaiBan.setOnClickListener(this);
    }

    private void initData(){
        // Reassigned on every initData, so onItemClick positions index the list that was last
        // loaded.
        historyList = spAgreement.getSaveStringList(getSaveSearchHistoryTypeKey());
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two type tabs are handled; clicks on other views do nothing here.
        switch(v.getId()){
            case R.id.tv_cuiban:
                searchType = TYPE_CUI_BAN;
                isFilterMode = true;
                switchMode();
                setEditTextHintValue(R.mipmap.search, "搜索项目通知公告");
                break;
            case R.id.tv_daiban:
                searchType = TYPE_DAI_BAN;
                isFilterMode = true;
                switchMode();
                setEditTextHintValue(R.mipmap.search, "搜索内部通知公告");
                break;
        }
    }

    @Override
    protected void onBackPrecessed(){
        mSearchET.setText(null);
        if(!ListUtils.isEmpty(historyList)){
            showHistoryView();
        }
        // The fields are reset before switchMode because switchMode decides visibility from
        // isFilterMode alone.
        searchType = TYPE_ALL;
        isFilterMode = false;
        switchMode();
        setEditTextHintValue(R.mipmap.search, "搜索");
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when an item was marked read, so the caller can tell whether its
        // data changed.
        if(isNeedRefresh)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void clickCancelBtn(View view){
        if(isNeedRefresh)
            setResult(RESULT_OK);
        super.clickCancelBtn(view);
    }

    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        // Empties the saved list and writes it back, so the history stays cleared after a restart.
        List<String> searchHistoryLs = spAgreement.getSaveStringList(getSaveSearchHistoryTypeKey());
        searchHistoryLs.clear();
        spAgreement.saveStringList(getSaveSearchHistoryTypeKey(), searchHistoryLs);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String value) {
        super.onClearItemHistoryRecord(value);
        List<String> searchHistoryLs = spAgreement.getSaveStringList(getSaveSearchHistoryTypeKey());
        // An empty saved list leaves nothing to remove, so it returns without reloading the
        // history view.
        if (ListUtils.isEmpty(searchHistoryLs)) return;
        if (searchHistoryLs.contains(value)) {
            searchHistoryLs.remove(value);
            spAgreement.saveStringList(getSaveSearchHistoryTypeKey(), searchHistoryLs);
        }
        // Reloads history so historyList and the shown rows match after the removal.
        initData();
    }

    /**
     * 设置左边图标和提示值
     *
     * @param id
     * @param text
     */
    private void setEditTextHintValue(int id, String text){
        Drawable leftDrawble = getResources().getDrawable(id);
        leftDrawble.setBounds(0, 0, leftDrawble.getIntrinsicWidth(), leftDrawble.getIntrinsicWidth());
        setCompoundDrawables(leftDrawble, null, null, null);
        setSearchETHint(text);
    }

    private void switchMode() {
        if(isFilterMode){//过滤模式
            searchTypeLayout.setVisibility(View.GONE);
            showBackBtn();
        }else{
            searchTypeLayout.setVisibility(View.VISIBLE);
            hideBackBtn();
        }
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    public void onSearch(EditText searchET, CharSequence kerWords) {
        // Empty text brings the history back; non-empty text searches at once, but unlike
        // startSearch it neither trims nor saves the keyword.
        if(TextUtils.isEmpty(kerWords))
            initData();
        else
            aoToSearch(kerWords.toString());

        super.onSearch(searchET, kerWords);

        // aoToSearch hides the type row, so it is shown again only when the row exists, no tab is
        // chosen and the box is empty; e.g. clearing the text after a search in all-types mode
        // brings the tabs back, while in filter mode they stay hidden.
        if(searchTypeLayout != null && searchTypeLayout.getChildCount() > 0){
            if(!isFilterMode && TextUtils.isEmpty(kerWords)){
                searchTypeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void startSearch(View searchView, String kerWords) {
        // The trimmed keyword is both saved and searched, so "  notice " is stored and sent as
        // "notice".
        saveSearchKey(getSaveSearchHistoryTypeKey(), kerWords.trim());
        DeviceUtils.closeSoftInput(this, mSearchET);

        aoToSearch(kerWords.trim());
    }

    private void aoToSearch(String searchKey){
        hideHistoryView();
        searchTypeLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchKey)) {//没有输入值(软件盘点击搜索键时，未输入)
            showEmptyView();
        }else{
            // Every search creates a new fragment and replaces the field, so item clicks and the
            // read-status update act on the latest results.
            announcementsFragment = AnnouncementsFragment.getInstance(searchType, searchKey);
            announcementsFragment.setOnCheckBoxChangedListener(this);
            addFragment(announcementsFragment);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions at or past the history size are ignored; with three saved keywords only
        // positions 0 to 2 start a search.
        if(position < historyList.size()){
            String searchKey = historyList.get(position);
            showCustomView();
            startSearch(view, searchKey);
            mSearchET.setText(searchKey);
        }
    }

    @Override
    public void onChildItemClick(View view, int position) {
        AnnouncementsBean item = announcementsFragment.getDataList().get(position);
        // Only list rows that are not yet read are reported; other view types and read items
        // return early.
        if(item.getViewType() != AnnouncementsFragment.VIEW_TYPE_LIST){
            return;
        }
        if(item == null || item.getIsRead()){
            return;
        }
        List<AnnouncementsBean> list = new ArrayList<>();
        list.add(item);

        httpUpdateMsgRemindInfo(list);
        // Set as soon as the request is sent, before the server answers.
        isNeedRefresh = true;
    }

    @Override
    public void onChildItemLongClick(View view, int position) {

    }

    @Override
    public void onCheckBoxChanged(int viewType, AnnouncementsBean item, boolean isChecked) {

    }

    private void httpUpdateMsgRemindInfo(final List<AnnouncementsBean> list){
        String url = Agreement.getImsInterf() + "remind/updateMessageFileStatus.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        // Ids are joined with commas and no trailing comma, e.g. ids 12 and 15 give "12,15"; an
        // empty or null list sends an empty string.
        StringBuilder fileIds = new StringBuilder();
        if(!ListUtils.isEmpty(list)){
            for(int i = 0; i < list.size(); i++){
                fileIds.append(list.get(i).getId());
                if(i != list.size() - 1){
                    fileIds.append(",");
                }
            }
        }
        params.addBodyParameter("messageIds", fileIds.toString());

        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Adapter changes go through runOnUiThread, so they run on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        for(AnnouncementsBean item : list)
                            item.setStatus("1");
                        announcementsFragment.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }

    public String getSaveSearchHistoryTypeKey() {
        // One key serves loading, saving and clearing history, so all of them see the same list.
        return "announcements";
    }
}
