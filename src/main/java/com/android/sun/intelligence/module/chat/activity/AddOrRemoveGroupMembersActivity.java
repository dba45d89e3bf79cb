/*
 * Shows a group's members and lets the user add or remove them through the server. The member list
 * is loaded in onCreate, and its views (adapter, side bar) are built only once that request
 * succeeds. Picking staff for adding goes through SelectStaffActivity and onActivityResult.
 * Removal uses a select mode, in which members are checked into a bottom horizontal list and then
 * confirmed. The username list mAlreadyExistGroupMembers is kept in step with each change and is
 * handed back to the caller in onBackPressed. Both add and remove requests report to the shared
 * callBack, which tells them apart by request code.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.SimpleUserInfo;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.views.SelectStaffHListView;
import com.android.sun.intelligence.module.addressbook.views.sortList.CharacterParser;
import com.android.sun.intelligence.module.addressbook.views.sortList.SideBar;
import com.android.sun.intelligence.module.chat.adapter.GroupMemberAdapter;
import com.android.sun.intelligence.module.chat.bean.GroupMemberBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群成员移除以及群成员添加
 */
public class AddOrRemoveGroupMembersActivity extends CommonAfterLoginActivity {

    /**
     * Intent key for the usernames already in the group; initData replaces the field's initial
     * list with this extra.
     */
    public static final String EXTRA_ALREADY_EXIST_GROUP_MEMBER = "EXTRA_ALREADY_EXIST_GROUP_MEMBER";

    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    public static final String EXTRA_CREATOR_USERNAME = "EXTRA_CREATOR_USERNAME";

    /**
     * When true, onCreateOptionsMenu and onPrepareOptionsMenu leave the add/remove menu out
     * entirely.
     */
    public static final String EXTRA_IS_SYSTEM_GROUP = "EXTRA_IS_SYSTEM_GROUP";

    /**
     * Used both as the startActivityForResult code for SelectStaffActivity and as the HttpManager
     * request code that callBack checks to undo an add.
     */
    private static final int REQUEST_ADD_GROUP_MEMBER = 100;

    /**
     * Request code for the delete request; callBack has no branch specific to it.
     */
    private static final int REQUEST_DEL_GROUP_MEMBER = 101;

    /**
     * Request code for GroupMembersSearchActivity; its result opens the chosen person's card.
     */
    private static final int REQUEST_CODE_SEARCH_MEMBER = 102;

    /**
     * 通过传入的参数决定是否为删除群成员模式 */
    public static final String EXTRA_SHOW_DELETE_MODE = "EXTRA_SHOW_DELETE_MODE";

    /**
     * Read once from the intent in initData.
     */
    private boolean isSysGroup;

    /**
     * Usernames of the current members; the add, remove and rollback paths all edit it, and it is
     * returned as the result.
     */
    private ArrayList<String> mAlreadyExistGroupMembers = new ArrayList<String>();

    /**
     * True while members are being picked for removal; set from EXTRA_SHOW_DELETE_MODE or by the
     * remove menu item, and cleared on success or back.
     */
    private boolean isSelectMode = false;

    /**
     * 返回时带回的群成员列表
     */
    public static final String EXTRA_SELECT_STAFF_LIST = "EXTRA_SELECT_STAFF_LIST";

    private ListView lvGroupMembers;

    private LinearLayout showSelectMemberLayout;

    private SelectStaffHListView mSelectStaffLV;

    private TextView selectSure;

    /**
     * Orders the side bar's initial letters.
     */
    private PinyinFirstComparator pinyinComparator;

    private String groupId;

    private String creatorUserName;

    /**
     * Raw beans parsed from the member request, before conversion to SimpleUserInfo.
     */
    private java.util.ArrayList<GroupMemberBean> dataList;

    private GroupMemberAdapter adapter;

    private CharacterParser characterParser;

    private SideBar sideBar;

    private TextView dialog;

    /**
     * 最近一次添加请求中加入列表的成员，请求失败时移除
     */
    private List<SimpleUserInfo> pendingAddedUsers;

    /**
     * Adapter callbacks; addMember and removeMember keep the bottom list, its layout, the confirm
     * button text and the title in step with the selection.
     */
    GroupMemberAdapter.GroupMemberOnClickListener listener = new GroupMemberAdapter.GroupMemberOnClickListener() {
        @Override
        public void addMember(SimpleUserInfo userInfo, int position) {
            //显示聊天员
            int count = ListUtils.getCount(adapter.getSelectStaffList());
            mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            StaffBean staffBean = new StaffBean(userInfo.getRealName(), userInfo.getUserName(), "");
            staffBean.setHeaderUrl(userInfo.getHeaderUrl());
            mSelectStaffLV.addStaff(staffBean);
            //根据已选择组员的数量，更新底部列表的显示状态
            showSelectMemberLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            //更新右上角按钮的显示状态
            notifyTitleRightBtn(count);
            //更新标题的显示状态
            upTitle(count);
        }

        @Override
        public void removeMember(SimpleUserInfo userInfo, int position) {
            // Removes the user from both the bottom list and the adapter's selection, so the two
            // sources stay equal.
            mSelectStaffLV.removeStaff(userInfo.getUserName());
            adapter.cancelSelect(userInfo.getUserName());
            int selectedCount = ListUtils.getCount(mSelectStaffLV.getSelectList());
            mSelectStaffLV.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);
            showSelectMemberLayout.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);
            notifyTitleRightBtn(selectedCount);
            upTitle(selectedCount);
        }

        @Override
        public void groupMemberOnClick(int position) {
            Intent intent = new Intent(AddOrRemoveGroupMembersActivity.this, PersonalCardActivity.class);
            // Opens the personal card keyed by the username at the clicked position.
            intent.putExtra("extra_staff_username", adapter.getItem(position).getUserName());
            startActivity(intent);
        }
    };

    /**
     * Shared by add and delete requests; onFailed undoes an optimistic add, and onSuccess updates
     * the list and leaves select mode.
     */
    HttpManager.RequestCallBack callBack = new HttpManager.RequestCallBack() {
        @Override
        public void onFailed(int code, JSONObject result, int requestCode) {
            // Shown for every failed request; only the add case also changes data.
            showHttpResponseTips(result);
            dismissProgressDialog();
            // The field is copied and cleared before the UI work, so a later failure cannot remove
            // the same users a second time.
            if (requestCode == REQUEST_ADD_GROUP_MEMBER && pendingAddedUsers != null) {
                final List<SimpleUserInfo> failedUsers = pendingAddedUsers;
                pendingAddedUsers = null;
                runOnUiThread(new Runnable() {
                    public void run() {
                        List<SimpleUserInfo> memberList = adapter.getDataList();
                        // removeAll matches on equals; these are the same SimpleUserInfo objects
                        // added in onActivityResult, so each is found.
                        memberList.removeAll(failedUsers);
                        for (SimpleUserInfo userInfo : failedUsers) {
                            mAlreadyExistGroupMembers.remove(userInfo.getUserName());
                        }
                        adapter.setMemberList(memberList);
                        refreshTitle();
                    }
                });
            }
        }

        @Override
        public void onSuccess(JSONObject result, int requestCode) {
            runOnUiThread(new Runnable() {
                public void run() {
                    //修改实际的群成员列表
                    mAlreadyExistGroupMembers.removeAll(adapter.getSelectStaffList());
                    Intent intent = getIntent();
                    // Opened directly in delete mode: close and return the updated username list.
                    // Otherwise, if select mode was entered from the menu, go back to the normal
                    // list with the user's own entry restored.
                    if (intent.getBooleanExtra(EXTRA_SHOW_DELETE_MODE, false)) {
                        onBackPressed();
                    } else if (isSelectMode) {
                        addCurUserFromList();
                        adapter.setSelectMode(false);
                        isSelectMode = false;
                        hideBottomListView();
                    }
                    dismissProgressDialog();
                    refreshTitle();
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses selectSure and mSelectStaffLV.
        setContentView(R.layout.activity_add_or_remove_group_members);
        pinyinComparator = new PinyinFirstComparator();
        characterParser = CharacterParser.getInstance();
        initView();
        initData();
        showProgressDialog(getString(R.string.being_load));
        // The adapter does not exist until this request succeeds; until then the menu handler
        // returns early.
        httpGetGroupMember(groupId);
    }

    private void initView() {
        lvGroupMembers = (ListView) findViewById(R.id.lv_group_members);
        showSelectMemberLayout = (LinearLayout) findViewById(R.id.ll_show_select_member);
        mSelectStaffLV = (SelectStaffHListView) findViewById(R.id.lv_select_staff);
        selectSure = (TextView) findViewById(R.id.tv_confirm);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
    }

    /**
     * Shows the member count only in select mode, for example "移除群成员(5)" when five usernames
     * remain; otherwise it shows the plain title.
     */
    private void refreshTitle() {
        if (isSelectMode && !ListUtils.isEmpty(mAlreadyExistGroupMembers)) {
            setTitle("移除群成员(" + mAlreadyExistGroupMembers.size() + ")");
        } else {
            setTitle("群成员");
        }
    }

    private void initData() {
        // Select mode starts on only when the caller asked for delete mode.
        isSelectMode = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_MODE, false);
        isSysGroup = getIntent().getBooleanExtra(EXTRA_IS_SYSTEM_GROUP, false);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        creatorUserName = getIntent().getStringExtra(EXTRA_CREATOR_USERNAME);
        // Replaces the field's initial empty list with the caller's list.
        mAlreadyExistGroupMembers = getIntent().getStringArrayListExtra(EXTRA_ALREADY_EXIST_GROUP_MEMBER);
        if (isSelectMode) {
            upTitle(0);
        } else {
            refreshTitle();
        }
        // The click listener is attached only if the confirm button is visible at this point; a
        // button that becomes visible later gets none.
        if (selectSure.getVisibility() == View.VISIBLE) {
            selectSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNextButton();
                }
            });
        }
        //在底部列表中取消选择聊天员
        mSelectStaffLV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Tapping a chip in the bottom list deselects that member. The position is
                // range-checked against the current selection before it is used.
                List<StaffBean> selectList = mSelectStaffLV.getSelectList();
                if (position >= 0 && position < ListUtils.getCount(selectList)) {
                    StaffBean bean = selectList.get(position);
                    if (bean == null) {
                        return;
                    }
                    mSelectStaffLV.removeItem(bean);
                    notifyTitleRightBtn(ListUtils.getCount(selectList));
                    int selectedCount = ListUtils.getCount(mSelectStaffLV.getSelectList());
                    mSelectStaffLV.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);
                    showSelectMemberLayout.setVisibility(selectedCount == 0 ? View.GONE : View.VISIBLE);
                    upTitle(selectedCount);
                    // Clears the adapter's selection too and redraws, so the row's check state
                    // matches the bottom list.
                    adapter.cancelSelect(bean.getUserName());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Wires letter touches on the side bar to jump the list to the first member under that letter.
     */
    private void initSideBar() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no member starts with that letter, so the list is not
                // moved.
                if (position != -1) {
                    lvGroupMembers.setSelection(position);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void setSideBarData(List<SimpleUserInfo> userInfos) {
        List<String> letterList = new ArrayList<String>();
        for (SimpleUserInfo data : userInfos) {
            String pinyin = null;
            // Blank names are skipped, so they add no letter.
            if (!TextUtils.isEmpty(data.getRealName().trim())) {
                pinyin = characterParser.getSpells(data.getRealName());
            }
            if (!TextUtils.isEmpty(pinyin)) {
                String first;
                // Both branches keep only the first character, in upper case.
                if (pinyin.length() > 1) {
                    first = pinyin.substring(0, 1).toUpperCase();
                } else {
                    first = pinyin.toUpperCase();
                }

                if (letterList.contains(first)) {
                    continue;
                } else {
                    letterList.add(first);
                }
            }

        }
        Collections.sort(letterList, pinyinComparator);
        // Two extra slots hold the fixed "☆" at the top and "#" at the bottom, around the sorted
        // letters.
        String[] lettertable = new String[letterList.size() + 2];
        lettertable[0] = "☆";
        lettertable[lettertable.length - 1] = "#";
        for (int i = 0; i < letterList.size(); i++) {
            lettertable[i + 1] = letterList.get(i);
        }
        SideBar.letters = lettertable;
    }

    /**
     * 获取群成员
     *
     * @param gid 群组ID
     */
    private void httpGetGroupMember(String gid) {
        // Member list request sent without caching, so each open reflects the server's current
        // membership.
        String url = Agreement.getImsInterf() + "group/getGroupUserV02.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("gid", gid);
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                dismissProgressDialog();
                // A response without dataList only dismisses the dialog; no adapter is created.
                if (result.has("dataList")) {
                    JSONArray array = JSONUtils.getJsonArray(result, "dataList");
                    // Parsing happens on the callback's thread; only the view work below is posted
                    // to the UI thread.
                    dataList = JSONUtils.parseArray(array.toString(), GroupMemberBean.class);
                    AddOrRemoveGroupMembersActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!ListUtils.isEmpty(dataList)) {
                                ArrayList<SimpleUserInfo> userInfoList = new ArrayList<SimpleUserInfo>();
                                for (GroupMemberBean groupMemberBean : dataList) {
                                    SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
                                    simpleUserInfo.setHeaderUrl(groupMemberBean.getHeadUrl());
                                    simpleUserInfo.setRealName(groupMemberBean.getRealName());
                                    simpleUserInfo.setRoleName(groupMemberBean.getRoleName());
                                    simpleUserInfo.setUserName(groupMemberBean.getUserName());
                                    // In select mode the user's own account is left out, so it
                                    // cannot be chosen for removal.
                                    if (isSelectMode && getUserName().equals(simpleUserInfo.getUserName())) {
                                        //在该模式下不包含自己 用于删除群成员逻辑
                                        continue;
                                    }
                                    userInfoList.add(simpleUserInfo);
                                }
                                // The adapter is created only here; menu actions and callbacks
                                // that use it rely on this having run.
                                adapter = new GroupMemberAdapter(AddOrRemoveGroupMembersActivity.this, userInfoList);
                                adapter.setCreatorUserName(creatorUserName);
                                adapter.setListener(listener);
                                adapter.setSelectMode(isSelectMode);
                                lvGroupMembers.setAdapter(adapter);
                                initSideBar();
                                // The side bar appears only for more than eight members. Nine
                                // members show it; eight hide it.
                                if (userInfoList.size() > 8) {
                                    sideBar.setVisibility(View.VISIBLE);
                                    setSideBarData(userInfoList);
                                } else {
                                    sideBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 选择成员时，根据选择组员的数量，更新标题的显示状态
     */
    private void upTitle(int selectedCount) {
        // The title counts the picks, for example "移除群成员(2)" with two members selected; with none
        // selected it asks the user to choose.
        if (selectedCount != 0) {
            setTitle("移除群成员(" + selectedCount + ")");
        } else {
            setTitle("选择群成员");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //如果是系统组 不显示菜单
        if (!isSysGroup && !isSelectMode) {
            getMenuInflater().inflate(R.menu.add_or_remove_group_member_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!isSysGroup && !isSelectMode) {
            // The remove item is visible only when the current user is the group's creator.
            menu.findItem(R.id.menu_remove).setVisible(!isSelectMode && getUserName().equals(creatorUserName));
            return super.onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Menu taps are ignored until the member list has loaded and the adapter exists.
        if (adapter == null) {
            return true;
        }
        switch (id) {
            case R.id.menu_add:
                // Leaves select mode and opens staff selection, passing current members so that
                // SelectStaffActivity receives them.
                adapter.setSelectMode(false);
                isSelectMode = false;
                Intent intent = new Intent(AddOrRemoveGroupMembersActivity.this, SelectStaffActivity.class);
                intent.putStringArrayListExtra("HAS_EXTRA_IN_GROUP", mAlreadyExistGroupMembers);
                startActivityForResult(intent, REQUEST_ADD_GROUP_MEMBER);
                break;
            case R.id.menu_remove:
                // Enters select mode. invalidateOptionsMenu rebuilds the menu, which is now empty,
                // and the user's own entry is hidden so it cannot be removed.
                adapter.setSelectMode(true);
                isSelectMode = true;
                invalidateOptionsMenu();
                removeCurUserFromList();
                upTitle(0);
                break;
        }
        return true;
    }

    /**
     * 返回的逻辑处理
     */
    @Override
    public void onBackPressed()
    {
        // Back from a select mode entered via the menu returns to the normal list and keeps the
        // activity open. Otherwise the activity closes and returns the member usernames.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_MODE, false) && isSelectMode)
        {
            isSelectMode = false;
            invalidateOptionsMenu();
            // The user's own entry is restored before the adapter leaves select mode and the
            // bottom selection is cleared.
            addCurUserFromList();
            adapter.setSelectMode(false);
            mSelectStaffLV.clear();
            hideBottomListView();
            setTitle("群成员");
        } else
            {
            Intent backIntent = new Intent();
            // The caller receives the possibly edited username list under EXTRA_SELECT_STAFF_LIST.
            backIntent.putStringArrayListExtra(EXTRA_SELECT_STAFF_LIST, mAlreadyExistGroupMembers);
            setResult(RESULT_OK, backIntent);
            super.onBackPressed();
        }
    }

    /**
     * The user's own entry, saved by removeCurUserFromList so addCurUserFromList can put the same
     * object back.
     */
    private SimpleUserInfo mineUserInfo;

    /**
     * 在该模式下不包含自己 用于删除群成员逻辑
     * <p>
     * 将自己从数据的list中移除
     */
    private void removeCurUserFromList() {
        // Iterates a copy, so entries can be removed from the adapter's list during the loop.
        ArrayList<SimpleUserInfo> originalUserInfos = new ArrayList<SimpleUserInfo>();
        List<SimpleUserInfo> dataList = adapter.getDataList();
        originalUserInfos.addAll(dataList); //遍历副本，避免遍历时修改原列表
        for (SimpleUserInfo userInfo : originalUserInfos) {
            if (userInfo.getUserName().equals(getUserName())) {
                mineUserInfo = userInfo;
                dataList.remove(userInfo);
                // The username list is edited in step with the adapter, and addCurUserFromList
                // uses it to decide whether to re-add the user.
                mAlreadyExistGroupMembers.remove(userInfo.getUserName()); //移除的时候群成员也要修改
            }
        }
        adapter.setMemberList(dataList);
    }

    /**
     * Re-adds the user's own entry if its username is missing, then rebuilds the adapter list in
     * the order of mAlreadyExistGroupMembers. Entries whose username is not in that list are
     * dropped. For example, names [a, b] with adapter entries [b, c, a] give [a, b].
     */
    private void addCurUserFromList() {
        List<SimpleUserInfo> adapterDataList = adapter.getDataList();
        //群成员中没有自己时，将自己加回
        if (!mAlreadyExistGroupMembers.contains(getUserName())) {
            mAlreadyExistGroupMembers.add(getUserName());
            adapterDataList.add(mineUserInfo);
        }
        List<SimpleUserInfo> addedList = new ArrayList<SimpleUserInfo>();
        for (String item : mAlreadyExistGroupMembers) {
            for (SimpleUserInfo userInfo : adapterDataList) {
                if (userInfo.getUserName().equals(item)) {
                    addedList.add(userInfo);
                }
            }
        }
        //按群成员顺序刷新列表
        adapter.setMemberList(addedList);
    }

    /**
     * 确定事件
     */
    private void clickNextButton() {
        //确定选择
        if (mSelectStaffLV.getSelectList().size() == 0) {
            // Confirming with nothing selected only shows a toast; no request is sent.
            Toast.makeText(AddOrRemoveGroupMembersActivity.this, "请选择通讯录成员", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the adapter's selection, the same list onSuccess later removes from the member
        // usernames.
        removeGroupMemberToServer(groupId, adapter.getSelectStaffList());
    }

    /**
     * 隐藏已选择成员的横向列表
     */
    private void hideBottomListView() {
        mSelectStaffLV.setVisibility(View.GONE);
        showSelectMemberLayout.setVisibility(View.GONE);
    }

    /**
     * 通知右上角按钮状态
     */
    private void notifyTitleRightBtn(int selectedCount) {
        // Puts the selected count into the confirm button's text.
        selectSure.setText(getString(R.string.determine_number_unlimt, selectedCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_ADD_GROUP_MEMBER:
                    // Converts the picked staff into list entries and a parallel username list for
                    // the request.
                    ArrayList<StaffBean> staffBeans = SelectStaffActivity.parseMultipleResult(data);
                    List<SimpleUserInfo> userInfoList = new ArrayList<SimpleUserInfo>();
                    ArrayList<String> userIdList = new ArrayList<String>();
                    for (StaffBean staffBean : staffBeans) {
                        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
                        simpleUserInfo.setUserName(staffBean.getUserName());
                        simpleUserInfo.setRoleName(staffBean.getRoleName());
                        simpleUserInfo.setRealName(staffBean.getRealName());
                        simpleUserInfo.setHeaderUrl(staffBean.getHeaderUrl());
                        userInfoList.add(simpleUserInfo);
                        userIdList.add(staffBean.getUserName());
                    }
                    // The new members are shown and added to the name list before the server
                    // answers. A failed request shows a message and takes them back out.
                    List<SimpleUserInfo> adapterDataList = adapter.getDataList();
                    // Added before the server answers; pendingAddedUsers lets onFailed take
                    // exactly these entries back out.
                    adapterDataList.addAll(userInfoList);
                    mAlreadyExistGroupMembers.addAll(userIdList);
                    pendingAddedUsers = userInfoList;
                    adapter.setMemberList(adapterDataList);
                    refreshTitle();
                    // No progress dialog is shown for adding; the list is already updated on
                    // screen.
                    addGroupMemberToServer(groupId, userIdList);
                    break;
                case REQUEST_CODE_SEARCH_MEMBER:    // 搜索群成员请求，返回点击的人
                {
                    // The search screen returns the tapped member's username, which opens that
                    // person's card.
                    String personId = data.getStringExtra("EXTRA_SELECTED_GROUP_MEMBER_ID");
                    Intent intent = new Intent(AddOrRemoveGroupMembersActivity.this, PersonalCardActivity.class);
                    intent.putExtra("extra_staff_username", personId);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Sends the current user, group id and the new usernames joined into one participator value,
     * reporting to callBack under the add request code.
     */
    private void addGroupMemberToServer(String groupId, ArrayList<String> userNames) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", getUserName());
        params.addBodyParameter("id", groupId);
        params.addBodyParameter("participator", params.listToStringWithSplit(userNames));
        String url = Agreement.getOfInterf() + "dotoyo/groupuser/addGroupUser";
        HttpManager.httpPost(url, params, callBack, REQUEST_ADD_GROUP_MEMBER);
    }

    /**
     * Same request shape as adding, sent to the delete endpoint; a progress dialog is shown, and
     * callBack dismisses it.
     */
    private void removeGroupMemberToServer(String groupId, ArrayList<String> userNames) {
        showProgressDialog(R.string.being_delete);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", getUserName());
        params.addBodyParameter("id", groupId);
        params.addBodyParameter("participator", params.listToStringWithSplit(userNames));
        String url = Agreement.getOfInterf() + "dotoyo/groupuser/delGroupUser";
        HttpManager.httpPost(url, params, callBack, REQUEST_DEL_GROUP_MEMBER);
    }

    /**
     * 搜索群成员
     */
    public void clickSearchView(View view) {
        // Passes current member usernames so that the search screen receives them.
        Intent searchTeamMember = new Intent(this, GroupMembersSearchActivity.class);
        searchTeamMember.putStringArrayListExtra("EXTRA_GROUP_MEMBER_IDS", mAlreadyExistGroupMembers);
        startActivityForResult(searchTeamMember, REQUEST_CODE_SEARCH_MEMBER);
    }

    /**
     * "@" sorts before any other string, "#" after any other, and the rest use String order. For
     * example, "Z", "#", "A" sort to A, Z, #.
     */
    private class PinyinFirstComparator implements Comparator<String> {

        @SuppressWarnings("rawtypes")
        public int compare(String o1, String o2) {
            if (o1.equals("@")
                    || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#")
                    || o2.equals("@")) {
                return 1;
            } else {
                return o1.compareTo(o2);
            }
        }

    }
}
