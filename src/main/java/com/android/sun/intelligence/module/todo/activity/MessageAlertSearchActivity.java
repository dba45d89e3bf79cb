/*
 * Searches message-center reminders and keeps the search history in SPAgreement under the
 * "message" key. Typed text or a tapped history entry goes to aoToSearch, which hides the history
 * list and adds a new MessageAlertFragment built from the engine id in the intent and the keyword.
 * Tapping an unread result sends its remind id to the server, and on success the bean's status is
 * set to "1" and the fragment is refreshed. Once any item has been sent as read, leaving by back
 * or cancel returns RESULT_OK so the caller can reload.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.todo.bean.MessageAlertBean;
import com.android.sun.intelligence.module.todo.fragment.MessageAlertFragment;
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
 * 消息中心-搜索
 */
public class MessageAlertSearchActivity extends SearchBaseActivity implements AdapterView.OnItemClickListener, MessageAlertFragment.OnCheckBoxChangedListener {

    private MessageAlertFragment messageAlertFragment;
    /**
     * Keywords as last loaded by initData; onItemClick indexes into this list, so it has to be
     * reloaded whenever the stored history changes.
     */
    private List<String> historyList;
    private SPAgreement spAgreement;
    /**
     * Set as soon as a read request is sent, not when it succeeds; onBackPressed and
     * clickCancelBtn read it to decide whether to return RESULT_OK.
     */
    private boolean isNeedRefresh;
    /**
     * Taken from the "SELECT_ENGINE_ID" extra and passed to every fragment that aoToSearch
     * creates.
     */
    private String orgId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgId = getIntent().getStringExtra("SELECT_ENGINE_ID");
        // Must be set before initData, which reads the saved history through it.
        spAgreement=SPAgreement.getInstance(this);
        setSearchETHint("搜索");
        initView();
        initData();

    }

    private void initData() {
        // Reloads the stored keywords, gives them to the base history list and binds this activity
        // as its item click listener.
        historyList = spAgreement.getSaveStringList("message");
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);
    }


    private void initView() {

    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }


    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        // Works on a fresh copy from storage rather than historyList, then writes back the emptied
        // list so storage and the shown history both end up empty.
        List<String> historyTempList = spAgreement.getSaveStringList("message");
        historyTempList.clear();
        spAgreement.saveStringList("message", historyTempList);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String item) {
        super.onClearItemHistoryRecord(item);
        List<String> historyTempList = spAgreement.getSaveStringList("message");
        // With nothing stored there is nothing to remove, and initData is skipped as well.
        if (ListUtils.isEmpty(historyTempList)) return;
        if (historyTempList.contains(item)) {
            historyTempList.remove(item);
            spAgreement.saveStringList("message", historyTempList);
        }
        // Reloads so that historyList, the shown list and storage stay in step, which keeps
        // onItemClick positions pointing at the right keyword.
        initData();
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    public void onSearch(EditText view, CharSequence text) {
        // Emptying the search box brings the history back; any other text is trimmed and searched.
        // The base onSearch runs afterwards in both cases.
        if (TextUtils.isEmpty(text)) {
            initData();
        } else {
            aoToSearch(text.toString().trim());
        }
        super.onSearch(view, text);
    }

    @Override
    protected void startSearch(View view, String str) {
        // Stores the trimmed keyword under the same "message" key that initData and the clear
        // methods read, then closes the keyboard before searching.
        saveSearchKey(getSaveSearchHistoryTypeKey(), str.trim());
        DeviceUtils.closeSoftInput(this, mSearchET);
        aoToSearch(str.trim());
    }

    private void aoToSearch(String str) {
        hideHistoryView();
        // Text that trims to nothing shows the layout from getEmptyViewId instead of creating a
        // fragment.
        if (TextUtils.isEmpty(str)) {
            showEmptyView();
        } else {
            // Each search builds a new fragment and replaces this reference, so onChildItemClick
            // and the read request always act on the latest results.
            messageAlertFragment = MessageAlertFragment.getInstance(orgId,str);
            messageAlertFragment.setOnCheckBoxChangedListener(this);
            addFragment(messageAlertFragment);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the size of historyList are ignored.
        if (position < historyList.size()) {
            String tips = historyList.get(position);
            showCustomView();
            startSearch(view, tips);
            // The search box shows the chosen keyword after the search has been started.
            mSearchET.setText(tips);
        }
    }


    @Override
    public void onChildItemClick(View v, int position) {
        // The position indexes the data list of the current fragment.
        MessageAlertBean messageAlertBean = messageAlertFragment.getDataList().get(position);
        // 执行已读操作
        if(messageAlertBean==null||messageAlertBean.getIsRead()){
            return;
        }
        // The read request takes a list, so the single bean is wrapped in one.
        List<MessageAlertBean> messageAlertBeanList=new ArrayList<>();
        messageAlertBeanList.add(messageAlertBean);
        httpUpdateMsgRemindInfo(messageAlertBeanList);
        // Flagged before the request completes, so a failed request still makes the screen return
        // RESULT_OK.
        isNeedRefresh=true;
    }

    @Override
    public void onChildItemLongClick(View v, int position) {

    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after a read request has been sent; otherwise this class leaves
        // the result untouched.
        if(isNeedRefresh){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void clickCancelBtn(View v) {
        if(isNeedRefresh){
            setResult(RESULT_OK);
        }
        super.clickCancelBtn(v);
    }

    @Override
    public void onCheckBoxChanged(int position, MessageAlertBean messageAlertBean, boolean isSelect) {

    }

    private void httpUpdateMsgRemindInfo(final List<MessageAlertBean> list) {
        // The remind ids are joined with commas, with none after the last: beans with ids a, b and
        // c give "a,b,c". A null or empty list sends an empty string.
        String url = Agreement.getImsInterf() + "remind/updateMsgRemindStatus.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        StringBuilder remindIds = new StringBuilder();
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                remindIds.append(list.get(i).getRemindId());
                if (i != list.size() - 1) {
                    remindIds.append(",");
                }
            }
        }
        params.addBodyParameter("remindIds", remindIds.toString());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Moves to the UI thread before changing the beans and notifying the fragment;
                // status "1" updates the rows locally without loading them again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (MessageAlertBean messageAlertBean : list) {
                            messageAlertBean.setStatus("1");
                        }
                        messageAlertFragment.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Must match the "message" literal used to read and clear history, or saved keywords would no
     * longer show up in the history list.
     */
    public String getSaveSearchHistoryTypeKey() {
        return "message";
    }
}
