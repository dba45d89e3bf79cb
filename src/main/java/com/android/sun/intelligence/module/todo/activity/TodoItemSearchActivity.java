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
import com.android.sun.intelligence.module.todo.fragment.TodoItemFragment;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.obrovio.common.util.DeviceUtils;

import java.util.List;

/**
 * 待办事项搜索页
 *
 */

public class TodoItemSearchActivity extends SearchBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**搜索所有类型**/
    private static final int TYPE_ALL = 0;
    /**搜索催办**/
    private static final int TYPE_CUI_BAN = 1;
    /**搜索待办**/
    private static final int TYPE_DAI_BAN = 2;
    /**搜索已办**/
    private static final int TYPE_YI_BAN = 3;
    /**搜索取消**/
    private static final int TYPE_QU_XIAO = 4;
    private TextView tvCuiBan;
    private TextView tvDaiBan;
    private TextView tvQuxiao;
    private TextView tvYiBan;
    /**
     * Starts at TYPE_ALL. Each type button overwrites it, and aoToSearch passes it to every
     * fragment it adds, so it applies to all later searches.
     */
    private int searchType = TYPE_ALL;
    /**
     * True while a type filter is chosen. switchMode reads it to decide whether the type row or
     * the back button is visible.
     */
    private boolean isFilterMode = false;
    private List<String> historyList;
    private SPAgreement spAgreement;

    private String orgId;//orgId(选择的单位key)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orgId = getIntent().getStringExtra(TodoItemMainActivity.SELECT_ENGINE_ID);
        spAgreement = SPAgreement.getInstance(this);
        setSearchETHint("搜索");
        initView();
        initData();

    }

    private void initView() {
        View view = View.inflate(this, R.layout.item_search_type_layout, null);
        searchTypeLayout.addView(view);
        // isFilterMode is still false at this point, so the type row just added is visible and the
        // back button is hidden.
        switchMode();

        tvCuiBan = (TextView) view.findViewById(R.id.tv_cuiban);
        tvDaiBan = (TextView) view.findViewById(R.id.tv_daiban);
        tvYiBan = (TextView) view.findViewById(R.id.tv_yiban);
        tvQuxiao = (TextView) view.findViewById(R.id.tv_quxiao);

        tvCuiBan.setOnClickListener(this);
        tvDaiBan.setOnClickListener(this);
        tvYiBan.setOnClickListener(this);
        tvQuxiao.setOnClickListener(this);
    }

    private void initData() {
        // The history is read from storage again on each call, so calling initData after a removal
        // shows the updated entries.
        historyList = spAgreement.getSaveStringList("todo");
        setSearchListKeyWords(historyList);
        historySearchListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every button follows the same steps: record the type, enter filter mode, hide the
            // type row, then swap the search box icon and hint to name that type.
            case R.id.tv_cuiban:
                searchType = TYPE_CUI_BAN;
                isFilterMode = true;
                switchMode();
                setEditTextHintValue(R.mipmap.public_search_hurry, "搜索催办");
                break;
            case R.id.tv_daiban:
                searchType = TYPE_DAI_BAN;
                isFilterMode = true;
                switchMode();
                setEditTextHintValue(R.mipmap.public_search_wait, "搜索待办");
                break;
            case R.id.tv_quxiao:
                searchType = TYPE_QU_XIAO;
                isFilterMode = true;
                switchMode();
                setEditTextHintValue(R.mipmap.public_search_stop, "搜索取消");
                break;
            case R.id.tv_yiban:
                searchType = TYPE_YI_BAN;
                isFilterMode = true;
                switchMode();
                setEditTextHintValue(R.mipmap.public_search_end, "搜索已办");
                break;
        }

    }

    @Override
    protected void onBackPrecessed() {
        // The text is cleared before history is shown, and history appears only when some is
        // stored. Mode, icon and hint return to the unfiltered state, while searchType is left as
        // it was.
        mSearchET.setText(null);
        if (!ListUtils.isEmpty(historyList)) {
            showHistoryView();
        }

        isFilterMode = false;
        switchMode();
        setEditTextHintValue(R.mipmap.search, "搜索");
    }

    @Override
    public void onClearHistoryRecord() {
        super.onClearHistoryRecord();
        List<String> list = spAgreement.getSaveStringList("todo");
        list.clear();
        spAgreement.saveStringList("todo", list);
        hideHistoryView();
    }

    @Override
    public void onClearItemHistoryRecord(String item) {
        super.onClearItemHistoryRecord(item);
        List<String> list = spAgreement.getSaveStringList("todo");
        // If nothing is stored, there is nothing to remove. Otherwise the item is removed only
        // when present, and initData then rereads the list to refresh the history view.
        if (ListUtils.isEmpty(list)) return;
        if (list.contains(item)) {
            list.remove(item);
            spAgreement.saveStringList("todo", list);
        }
        initData();
    }

    private void setEditTextHintValue(int resId, String hint) {
        Drawable mipmap = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first. Without this the icon would have zero size and not show.
        mipmap.setBounds(0, 0,
                mipmap.getIntrinsicWidth(), mipmap.getIntrinsicHeight());
        setCompoundDrawables(mipmap, null, null, null);
        setSearchETHint(hint);
    }

    private void switchMode() {
        if (isFilterMode) {
            searchTypeLayout.setVisibility(View.GONE);
            showBackBtn();
        } else {
            searchTypeLayout.setVisibility(View.VISIBLE);
            hideBackBtn();
        }
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }

    @Override
    public void onSearch(EditText editText, CharSequence charSequence) {
        // Empty text reloads the history list. Any other text is trimmed and searched at once,
        // before the base class handles the change.
        if (TextUtils.isEmpty(charSequence)){
            initData();
        }else {
            aoToSearch(charSequence.toString().trim());
        }
        super.onSearch(editText, charSequence);
        // The type row is shown again only when it has been filled, no filter is active and the
        // box is empty, because an earlier aoToSearch call hid it.
        if (searchTypeLayout != null
                && searchTypeLayout.getChildCount() > 0
                && !isFilterMode
                && TextUtils.isEmpty(charSequence)) {
            searchTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收起键盘后，执行相关请求操作
     */
    @Override
    protected void startSearch(View editText, String charSequence) {
        String trimStr = charSequence.trim();
        // The trimmed keyword is saved under the same key that initData reads, so it shows in the
        // history list next time.
        saveSearchKey(getSaveSearchHistoryTypeKey(), trimStr);
        DeviceUtils.closeSoftInput(this, mSearchET);
        aoToSearch(trimStr);
    }

    /**
     * 执行搜索操作
     */
    private void aoToSearch(String key) {
        hideHistoryView();
        searchTypeLayout.setVisibility(View.GONE);
        // A blank key, such as input of only spaces after trimming, shows the empty view instead
        // of adding a fragment.
        if (TextUtils.isEmpty(key)){
            showEmptyView();
        }else {
            // A new fragment is added for each search. It carries the org id, the keyword and the
            // type chosen at that moment.
            TodoItemFragment todoItemFragment = TodoItemFragment.getInstance(orgId,
                    key, searchType);
            addFragment(todoItemFragment);
        }

    }

    /**
     * 点击历史记录
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the size of historyList are ignored. For a valid entry the keyword
        // is searched first and only then written into the search box.
        if (position < historyList.size()) {
            String s = historyList.get(position);
            showCustomView();
            startSearch(view, s);
            mSearchET.setText(s);
        }
    }

    /**
     * 设置显示空布局的id
     */
    @Override
    protected int getEmptyViewId() {
        return R.layout.no_data_hint_layout;
    }

    /**
     * 获取保存历史记录的类型key
     */
    public String getSaveSearchHistoryTypeKey() {
        return "todo";
    }
}
