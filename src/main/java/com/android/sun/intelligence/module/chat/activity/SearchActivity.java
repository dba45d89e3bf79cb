/*
 * Message search screen that searches contacts, group chats and chat records together, or just one
 * of these, as chosen by the EXTRA_SEARCH_TYPE extra. In "all" mode with no keyword it first shows
 * a search-type picker fragment; otherwise it places a shared result RecyclerView in the
 * container. Each search clears searchResultList, and the initSearch methods query their data and
 * append one SearchBean for each category that has matches. Each bean holds a reused preview list
 * capped at three rows. SearchAdapter renders one section per bean, with a "view more" link that
 * opens the search page for that type. The keyword history is kept as a single comma-joined string
 * in SPAgreement.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.fragment.ChoiceSearchTypeFragment;
import com.android.sun.intelligence.module.chat.util.ChatManagerUtils;
import com.android.sun.intelligence.module.chat.view.ContactRecyclerView;
import com.android.sun.intelligence.module.chat.view.SearchChatRecordRV;
import com.android.sun.intelligence.module.chat.view.SearchGroupRecyclerView;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息搜索结果
 */
public class SearchActivity extends SearchBaseActivity {
    /**
     * Realm from DBHelper, used only for the contact search; closed in onDestroy.
     */
    private Realm moduleRealm;
    /**
     * Application Realm used for the group and chat record searches; closed in onDestroy.
     */
    private Realm realm;
    private ViewGroup containerVG;
    /**
     * Created in addFragment. It is attached to the container at once, or on the first search when
     * the type picker is shown first.
     */
    private BaseRecyclerView searchRV;          //搜索结果容器
    private ChoiceSearchTypeFragment searchTypeFragment;    //选择搜索类型容器
    private ContactRecyclerView contactRV;
    private SearchChatRecordRV recordRV;
    private SearchGroupRecyclerView groupRV;
    /**
     * Sections appear in the order they are appended: contacts, then groups, then records.
     */
    private ArrayList<SearchBean> searchResultList = new ArrayList<>();     //搜索结果集合
    /**
     * Overwritten from the Intent in addFragment, so this default only matters before onCreate
     * runs.
     */
    private int searchType = TYPE_SEARCH_ALL;   //搜索类型，默认为搜索全部
    private SPAgreement spAgreement;            //通用存储
    /**
     * A category with 4 matches shows 3 rows and sets isBeyond, which reveals its "view more"
     * link.
     */
    private static final int DEFAULT_MAX_SHOW_NUM = 3;  //默认显示最大数量
    public static final int TYPE_SEARCH_ALL = 1;          //搜索类型，全部
    public static final int TYPE_SEARCH_CHAT = 2;         //搜索类型，联系人
    public static final int TYPE_SEARCH_GROUP_CHAT = 3;   //搜索类型，群聊
    public static final int TYPE_SEARCH_CHAT_RECORD = 4;  //搜索类型，聊天记录

    public static final String EXTRA_SEARCH_KEY   = "EXTRA_SEARCH_KEY";
    public static final String EXTRA_SEARCH_TYPE   = "EXTRA_SEARCH_TYPE";
    /**
     * Preferences key under which the keyword history is stored as one comma-joined string.
     */
    private static final String KEY_MSG_SEARCH_HISTORY = "%s_KEY_MSG_SEARCH_HISTORY";
    /**
     * Used both to start the contact and record pages for a result and to recognise their result
     * in onActivityResult.
     */
    public static final int REQUEST_ENTER_CHAT     = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spAgreement = SPAgreement.getInstance(this);
        realm = MyApplication.getInstance().getRealm();
        moduleRealm = DBHelper.getInstance(this).getModuleRealm();
        containerVG = (ViewGroup) findViewById(R.id.activity_search_base_fragmentContainer);
        // Must run after containerVG is assigned, because it adds views and a background to that
        // container.
        addFragment();
    }

    /**
     * Any search type outside the four constants leaves the hint unchanged.
     */
    private void setSearchHint(){
        switch (searchType){
            case TYPE_SEARCH_CHAT:
                setSearchETHint(getString(R.string.search_contact));
                break;
            case TYPE_SEARCH_GROUP_CHAT:
                setSearchETHint(getString(R.string.search_group_chat));
                break;
            case TYPE_SEARCH_CHAT_RECORD:
                setSearchETHint(getString(R.string.search_chat_record));
                break;
            case TYPE_SEARCH_ALL:
                setSearchETHint(getString(R.string.search));
                break;
        }
    }

    //添加碎片
    private void addFragment(){
        // A missing extra falls back to "all".
        searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, TYPE_SEARCH_ALL);
        setSearchHint();
        containerVG.setBackgroundColor(ContextCompat.getColor(this,R.color.gray_fff0f0f0));
        searchRV = new BaseRecyclerView(this);
        searchRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds a sun_5 gap below every section row.
        searchRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,0,getResources().getDimensionPixelOffset(R.dimen.sun_5));
            }
        });
        String searchKey = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (searchType == TYPE_SEARCH_ALL && TextUtils.isEmpty(searchKey)){//若是查看全部消息，不管有无结果都显示，没有结果显示没有消息
            searchTypeFragment = new ChoiceSearchTypeFragment();
            addFragment(searchTypeFragment);
            // Makes the picker fragment visible at once instead of an empty view.
            showCustomView();
        }else {//否则若无搜索结果，直接显示无结果，不显示没有消息
            containerVG.addView(searchRV);
            if (!TextUtils.isEmpty(searchKey)){
                // searchRV has no adapter yet; one is set only when startSearch finds results.
                mSearchET.setText(searchKey);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both Realms opened in onCreate.
        MyApplication.getInstance().closeRealm(realm);
        DBHelper.closeRealm(moduleRealm);
    }

    /**
     * 设置搜索页面并显示出来
     */
    @Override
    protected void startSearch(View clickTV, String keyword) {
        // The init methods only append, so the list is cleared first; otherwise sections from the
        // previous keyword would stay.
        searchResultList.clear();
        switch (searchType){
            case TYPE_SEARCH_CHAT:
                initSearchContact(keyword);
                break;
            case TYPE_SEARCH_GROUP_CHAT:
                initSearchGroup(keyword);
                break;
            case TYPE_SEARCH_CHAT_RECORD:
                initSearchRecord(keyword);
                break;
            default:
                // In "all" mode the picker fragment is removed so the results can replace it.
                if (searchTypeFragment != null){
                    getSupportFragmentManager().beginTransaction().remove(searchTypeFragment).commit();
                }
                // A view can have only one parent, and addView fails on a child that is already
                // attached, so searchRV is added only once.
                if (searchRV.getParent() == null){
                    containerVG.addView(searchRV);
                }
                // The order of these calls fixes the order of the sections.
                initSearchContact(keyword);
                initSearchGroup(keyword);
                initSearchRecord(keyword);
                break;
        }
        // An empty keyword still runs the queries above, but it always ends on the empty view.
        if (TextUtils.isEmpty(keyword) || ListUtils.isEmpty(searchResultList)){//若搜索内容为空,或者结果为空，显示空页
            showEmptyView();
            return;
        }
        // A new adapter is created on each search so every section row is bound again with the
        // current beans.
        searchRV.setAdapter(new SearchAdapter());
        showCustomView();
    }

    /**
     * 清空搜索纪录
     */
    public void clearSearchRecord(){
        // Overwrites the history with an empty string instead of removing the key.
        spAgreement.putString(KEY_MSG_SEARCH_HISTORY, "");
    }

    /**
     * 点击搜索，保存搜索关键字
     */
    @Override
    public void saveSearchKey(String key){
        // Empty keys are never stored.
        if (TextUtils.isEmpty(key)){
            return;
        }
        ArrayList<String> historyList = getSearchKeyHistoryList();
        // A key that was already searched is not moved to the front; the history keeps its
        // existing order.
        if (!historyList.contains(key)){//若之前没有搜索过该关键字
            historyList.add(0, key);
            // At most 10 entries: with 10 stored, the new key goes to index 0, the count becomes
            // 11 and the last entry is dropped, leaving 10.
            if (ListUtils.getCount(historyList) > 10){//若超过存储的上限了，删除最后一条
                historyList.remove(historyList.size() - 1);
            }
            saveSearchList(historyList);
        }
    }

    public void saveSearchList(List<String> historyList){
        spAgreement.putString(KEY_MSG_SEARCH_HISTORY, ListUtils.toStringBySeparator(historyList, ","));
    }

    public ArrayList<String> getSearchKeyHistoryList(){
        // A null parse result becomes an empty list, so callers can always add to the returned
        // list.
        ArrayList<String> resultList = ListUtils.toList(spAgreement.getString(KEY_MSG_SEARCH_HISTORY), ",");
        if (resultList == null){
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    /**
     * 保存搜索类型，用作查询缓存，每个搜索类型的页面都有对应的类名
     */
    @Override
    protected String getSearchType() {
        // Returns the activity class name relative to the application package, which gives each
        // search page its own value.
        return getLocalClassName();
    }

    /**
     * 根据关键字搜索联系人，并设置页面
     */
    private void initSearchContact(String keyword){
        // Contacts come from moduleRealm; an empty result adds no section.
        List<ContactDetailBean> resultList = ContactDetailBean.search(moduleRealm, keyword);
        if (ListUtils.isEmpty(resultList)){//若无搜索结果
            return;
        }
        // The preview list is created lazily and then reused across searches; setList replaces its
        // contents.
        if (contactRV == null){
            contactRV = new ContactRecyclerView(this);
            contactRV.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_ffe4e4e4));
            contactRV.setMaxShowNum(DEFAULT_MAX_SHOW_NUM);
        }
        contactRV.setList(resultList);
        // isBeyond compares the full match count with the display cap.
        searchResultList.add(new SearchBean(getString(R.string.contact), resultList.size() > DEFAULT_MAX_SHOW_NUM, contactRV));
    }

    /**
     * 根据关键字查询群聊，并设置页面
     * @param keyword
     */
    private void initSearchGroup(String keyword){
        // Groups are searched by name in the application Realm.
        RealmResults<GroupInfoBean> resultList = GroupInfoBean.findGroupInfoByName(realm, keyword);
        if (resultList.isEmpty()){//若无搜索结果
            return;
        }
        if (groupRV == null){
            groupRV = new SearchGroupRecyclerView(this);
            groupRV.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_ffe4e4e4));
            groupRV.setMaxShowNum(DEFAULT_MAX_SHOW_NUM);
        }
        // The search key is passed before the list for each new search.
        groupRV.setSearchKey(keyword);
        groupRV.setList(resultList);
        searchResultList.add(new SearchBean(getString(R.string.group_chat), resultList.size() > DEFAULT_MAX_SHOW_NUM, groupRV));
    }

    /**
     * 根据关键字查询消息，并设置页面
     * @param keyword
     */
    private void initSearchRecord(String keyword){
        // Chat records are searched by content in the application Realm.
        List<MessageBean> resultList = MessageBean.findListByContent(realm, keyword);
        if (ListUtils.isEmpty(resultList)){//若无搜索结果
            return;
        }
        if (recordRV == null){
            recordRV = new SearchChatRecordRV(this);
            recordRV.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_ffe4e4e4));
            recordRV.setMaxShowNum(DEFAULT_MAX_SHOW_NUM);
        }
        recordRV.setSearchKey(keyword);
        recordRV.setList(resultList);
        searchResultList.add(new SearchBean(getString(R.string.chat_record), resultList.size() > DEFAULT_MAX_SHOW_NUM, recordRV));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results that carry no data.
        if (resultCode != RESULT_OK || data == null){
            return;
        }
        if (requestCode == REQUEST_ENTER_CHAT){
            // The contact or record page forwards the chosen chat here; this screen opens the
            // group chat from that data and then closes.
            ChatManagerUtils.getInstance().enterGroupChat(data, this);
            finish();
        }
    }

    @Override
    public void onSearch(EditText editText, CharSequence keyword) {
        // Runs the base handling first, then searches with the current text.
        super.onSearch(editText, keyword);
        startSearch(editText, keyword.toString());
    }

    /**
     * One result section: its title, whether more matches exist than are shown, and its preview
     * list view.
     */
    private class SearchBean{
        private String typeName;  //搜索细节
        private boolean isBeyond;           //是否大于查看更多的条件
        private BaseRecyclerView view;

        SearchBean(String typeName, boolean isBeyond, BaseRecyclerView view) {
            this.typeName = typeName;
            this.isBeyond = isBeyond;
            this.view = view;
        }

        public BaseRecyclerView getView() {
            return view;
        }

        public void setView(BaseRecyclerView view) {
            this.view = view;
        }

        public boolean isBeyond() {
            return isBeyond;
        }

        public void setBeyond(boolean beyond) {
            isBeyond = beyond;
        }

        String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * Binds one row per SearchBean, in the order of searchResultList.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchHolder>{

        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_msg_layout, parent, false);
            return new SearchHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SearchHolder holder, int position) {
            SearchBean bean = searchResultList.get(position);
            if (bean == null){
                return;
            }
            holder.typeTV.setText(bean.getTypeName());
            // The same preview view instance is reused across searches and rebinds, so it is
            // detached from its old row before it is added here.
            ViewParent parent = bean.getView().getParent();
            if (parent != null){
                ((ViewGroup)parent).removeView(bean.getView());
            }
            holder.fragmentLayout.addView(bean.getView());
            // The click listener receives the section title, which it later uses to pick the
            // target page.
            if (bean.isBeyond()){//若搜索结果大于默认显示数量
                holder.moreTV.setText(getString(R.string.format_view_more, bean.getTypeName()));
                holder.moreTV.setVisibility(View.VISIBLE);
                holder.moreTV.setOnClickListener(new ViewMoreListener(bean.getTypeName()));
            }else {
                holder.moreTV.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns the number of category sections, not the number of matches.
            return ListUtils.getCount(searchResultList);
        }
    }

    private class SearchHolder extends BaseRecyclerView.ViewHolder{
        private TextView typeTV;
        private ViewGroup fragmentLayout;
        private TextView moreTV;

        SearchHolder(View itemView) {
            super(itemView);
            typeTV = (TextView) itemView.findViewById(R.id.item_search_msg_typeTV);
            moreTV = (TextView) itemView.findViewById(R.id.item_search_msg_moreTV);
            fragmentLayout = (ViewGroup) itemView.findViewById(R.id.item_search_msg_fragmentLayout);
        }
    }

    /**
     * Picks the target page by comparing the section title with the same string resources the init
     * methods used, so those titles must stay identical.
     */
    private class ViewMoreListener implements View.OnClickListener{
        private String typeName;

        ViewMoreListener(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public void onClick(View v) {
            if (getString(R.string.contact).equals(typeName)){//若是查看联系人
                // The contact and record pages are started for a result so a chat chosen there
                // comes back through onActivityResult; the group page is started without a result.
                SearchContactActivity.startActivityForResult(SearchActivity.this, getSearchKey(), REQUEST_ENTER_CHAT);
            }else if (getString(R.string.group_chat).equals(typeName)){//若是查看群聊
                SearchGroupActivity.startActivity(v.getContext(), getSearchKey());
            }else if (getString(R.string.chat_record).equals(typeName)){//若是查看消息
                SearchRecordActivity.startActivityForResult(SearchActivity.this, getSearchKey(), REQUEST_ENTER_CHAT);
            }
        }
    }
}
