/*
 * Shows and edits one group chat's settings: its name, its members, do-not-disturb, the
 * address-book flag and leaving the group. onCreate binds the views and works out how many member
 * heads fit in one row. It then shows a progress dialog and asks InfoUtils for the group info,
 * with this activity as the listener. onSuccess stores the bean, sets isSysGroup and isCreator,
 * and parses the member names into userNameList. It then requests the members' cards, and callBack
 * fills the row through setList. Each edit opens another screen, and onActivityResult sends the
 * chosen change to the server. A renamed group comes back through mUIHandler to
 * runOnUiThread(Message), which updates both the label and the Realm copy.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonInputActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.HeadHorizontalRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊信息设置界面，根据后台返回的结果进行相应的处理
 */
public class GroupChatInfoActivity extends ChatInfoActivity<GroupInfoBean> implements HeadHorizontalRecyclerView.OnBindListener {
    private TextView groupNameTV;
    private TextView groupMemberTV;
    private HeadHorizontalRecyclerView<String> groupMemberRV;
    private TextView exitGroupTV;
    private TextView joinAddressBookTV;
    /**
     * Number of member-head cells that fit in one row, set once in onCreate and used by setList
     * both as the row limit and as the point where the list is cut.
     */
    private int maxMemberCount;

    /**
     * The request codes tell the results in onActivityResult apart; 100 is also the message code
     * that updateGroupName posts to mUIHandler.
     */
    private static final int REQUEST_CODE_CHANGE_NAME = 100;//修改群名称
    private static final int REQUEST_CODE_ADD_OR_REMOVE_GROUP_MEMBER = 101;//管理群成员
    private static final int REQUEST_CODE_ADD_GROUP_MEMBER = 102;


    /**
     * Null until onSuccess runs, so clickNotDisturb and clickGroupMember check it before using it.
     */
    private GroupInfoBean groupInfoBean;

    /**
     * 群成员用户名集合
     */
    private ArrayList<String> userNameList;

    /**
     * Passed to displayUserInfo. The result list is not read here: a success closes the dialog
     * and, when there are members, draws the row from userNameList.
     */
    private InfoUtils.CallBack<ArrayList<PersonCardBean>> callBack = new InfoUtils.CallBack<ArrayList<PersonCardBean>>() {
        @Override
        public void onSuccess(ArrayList<PersonCardBean> result) {
            if (ListUtils.isEmpty(userNameList)) {
                dismissProgressDialog();
                return;
            }

            dismissProgressDialog();

            setList();
        }

        @Override
        public void onFailure(int code, JSONObject result, int requestCode) {
            ToastManager.showShort(GroupChatInfoActivity.this, R.string.load_failure);
            dismissProgressDialog();
        }
    };
    /**
     * Both flags are set in onSuccess and decide which icons are shown and how many row slots
     * setList keeps free.
     */
    private boolean isSysGroup;
    private boolean isCreator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.chat_info));

        groupNameTV = (TextView) findViewById(R.id.activity_group_chat_info_groupName);
        groupMemberTV = (TextView) findViewById(R.id.activity_group_chat_info_groupMember);
        groupMemberRV = (HeadHorizontalRecyclerView) findViewById(R.id.activity_group_chat_info_groupMemberRV);
        exitGroupTV = (TextView) findViewById(R.id.activity_chat_info_exitGroupTV);
        joinAddressBookTV = (TextView) findViewById(R.id.activity_chat_info_joinAddressBookTV);

        exitGroupTV.setOnClickListener(this);
        joinAddressBookTV.setOnClickListener(this);

        // Routes taps in the member row: the "more" icon opens the staff picker to add people, the
        // delete icon opens member management in delete mode, and any head opens it in view mode.
        groupMemberRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (groupMemberRV.isMoreIcon(position)) {
                    clickAddGroupMember();

                } else if (groupMemberRV.isDeleteIcon(position)) {
                    clickGroupMember(true);

                } else {
                    clickGroupMember(false);
                }
            }
        });


        groupMemberRV.setMoreResId(R.mipmap.personnel_add_to);
        groupMemberRV.setShowMore(true);
        groupMemberRV.setShowName(false);
        // Screen width minus the two horizontal margins, divided by the cell width, with integer
        // division. For example, (1080 − 2·30) / 156 = 6.
        maxMemberCount = (DeviceUtils.getDeviceWid(this) - 2 * getResources().getDimensionPixelOffset(R.dimen.horizontal_dimen)) / getResources().getDimensionPixelOffset(R.dimen.sun_52);

        groupMemberTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGroupMember(false);
            }
        });


        // The dialog is closed later by onFailure or by callBack, depending on which of the two
        // requests ends the load.
        showProgressDialog(R.string.being_load);
        InfoUtils.getInstance(this).displayGroupInfo(getId(), this, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right (confirm) button acts; it calls exitGroup.
        if (v.getId() == R.id.activity_chat_info_exitGroupTV) {
            //退群监听

            DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", "确定退出群聊?");
            dialog.hidePromptTitle();
            dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {

                }

                @Override
                public void onRightButtonClick(View view) {
                    exitGroup();
                }
            });
            dialog.show();

        } else if (v.getId() == R.id.activity_chat_info_joinAddressBookTV) {

            // The view's selected state mirrors whether the group is in the address book, so a
            // click asks for the opposite state. The view changes only after the server accepts.
            joinOrCancelAddress(!v.isSelected());
        }
    }

    /**
     * Posts the group id, the current user and joinInContract as "1" or "0". On success the
     * selected state is set on the UI thread, so the label stays in step with the server.
     */
    private void joinOrCancelAddress(final boolean isJoin) {
        showProgressDialog(isJoin ? R.string.being_save : R.string.being_cancel);

        RequestParams params = new RequestParams();
        params.addBodyParameter("groupId", getId());
        params.addBodyParameter("userName", getUserName());
        params.addBodyParameter("joinInContract", String.valueOf(isJoin ? 1 : 0));

        String url = Agreement.getImsInterf() + "group/updateGroupUserContractFlag.do";
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);

                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                GroupChatInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinAddressBookTV.setSelected(isJoin);

                        dismissProgressDialog();
                    }
                });

            }
        });
    }

    /**
     * Sends userName and id in the query string. On success it shows a toast, sets RESULT_OK and
     * finishes, so the screen that opened this one can react to the exit.
     */
    private void exitGroup() {
        showProgressDialog(R.string.being_exit);
        String url = String.format(Agreement.getOfInterf() + "dotoyo/groupuser/exitDiscussGroup?userName=%s&id=%s", getUserName(), getId());
        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, final int requestCode) {
                dismissProgressDialog();

                GroupChatInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showShort(GroupChatInfoActivity.this, getString(R.string.exit_group_failure));
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();

                GroupChatInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showShort(GroupChatInfoActivity.this, getString(R.string.exit_group_success));

                        setResult(RESULT_OK);

                        finish();
                    }
                });
            }
        }, 0, true);
    }


    /**
     * Fills the member row. When there are more members than maxMemberCount (and that count is
     * positive), the list is cut and null entries take the last slots. The creator of a normal
     * group gets two nulls, another member of a normal group gets one, and a system group gets
     * none. Example with a limit of 6 and 10 members: the creator sees 4 names + 2 nulls, others
     * see 5 names + 1 null, and a system group shows 6 names.
     */
    public void setList() {
        groupMemberRV.setMaxCount(maxMemberCount);
        ArrayList<String> newList = new ArrayList<String>();
        if (ListUtils.getCount(userNameList) > maxMemberCount && maxMemberCount > 0) {
            //群成员的人数大于人群成员布局一行显示的最大数目
            if (!isSysGroup) {
                if (isCreator) {
                    newList.addAll(userNameList.subList(0, maxMemberCount - 2));
                    newList.add(null);
                    newList.add(null);

                } else {
                    newList.addAll(userNameList.subList(0, maxMemberCount - 1));
                    newList.add(null);
                }

            } else {
                newList.addAll(userNameList.subList(0, maxMemberCount));
            }

            // The limit was set just before through setMaxCount, and these are the same slots the
            // icon checks in the item listener test.
            groupMemberRV.setList(newList, this);//设置群成员

        } else {
            //群成员的人数小于人群成员布局一行显示的最大数目
            newList.addAll(userNameList);
            groupMemberRV.setList(newList, this);//设置群成员
        }
    }

    /**
     * Callback for displayGroupInfo. It stores the bean and works out the flags before any view
     * that depends on them is set.
     */
    @Override
    public void onSuccess(GroupInfoBean bean) {
        this.groupInfoBean = bean;

        exitGroupTV.setVisibility(bean.isSysGroup() ? View.GONE : View.VISIBLE);

        String groupName = bean.getGroupName();
        int count = bean.getTotalCount();
        userNameList = getUserNameList(bean.getGroupUser());//得到用户列表

        SPAgreement spAgreement = SPAgreement.getInstance(this);
        isSysGroup = bean.isSysGroup();
        // The user is the creator when the bean's creator name equals the logged-in user name.
        // Only the creator of a non-system group gets the delete icon.
        isCreator = bean.getCreator().equals(getUserName());
        updateDisturbState(bean.isNotRemind());

        joinAddressBookTV.setVisibility(isSysGroup ? View.GONE : View.VISIBLE);

        joinAddressBookTV.setSelected(groupInfoBean.isJoinInContract());

        // System groups hide both the add and the delete icons, which matches setList leaving no
        // null slots for them.
        groupMemberRV.setShowMore(!isSysGroup);
        groupMemberRV.setShowDelete(!isSysGroup && isCreator);


        // Loads the member cards. callBack then closes the progress dialog that onCreate opened
        // and draws the row.
        InfoUtils.getInstance(this).displayUserInfo(userNameList, spAgreement.getUserId(), callBack);

        // The title and member label use the server's total count, not the size of the parsed
        // list.
        setTitle(StringUtils.format("聊天信息(%d)", count));

        groupNameTV.setText(groupName);
        groupMemberTV.setText(getString(R.string.format_group_member, count));

        // The content container is shown only once group data has arrived.
        findViewById(R.id.activity_chat_info_contentVG).setVisibility(View.VISIBLE);
    }

    /**
     * Parses a JSON array string of user names, for example "[\"a\",\"b\"]" → [a, b]. On a
     * JSONException the stack trace is printed and the names read so far are returned, which may
     * be an empty list.
     */
    private ArrayList<String> getUserNameList(String userNames) {
        ArrayList<String> userNameList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(userNames);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                userNameList.add(jsonArray.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userNameList;
    }


    /**
     * Failure of the group-info load: the dialog is closed and the server message is shown on the
     * UI thread.
     */
    @Override
    public void onFailure(int code, final JSONObject result, int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showFailureToast(result);
            }
        });
    }

    /**
     * A selected view means reminders are off, so the request asks for "REMIND" when it is
     * selected and "NOT_REMIND" otherwise. On success the state is flipped on the UI thread.
     * Nothing is sent until groupInfoBean has loaded.
     */
    @Override
    protected void clickNotDisturb(final View view) {
        if (groupInfoBean == null) {
            showShortToast("未获取到群组信息");

            return;
        }

        showProgressDialog(R.string.being_update);

        RequestParams params = new RequestParams();
        params.addBodyParameter("groupId", getId());
        params.addBodyParameter("userName", getUserName());
        params.addBodyParameter("msgState", view.isSelected() ? "REMIND" : "NOT_REMIND");
        String url = Agreement.getImsInterf() + "group/updateGroupUserMsgState.do";
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateDisturbState(!view.isSelected());
                    }
                });

            }
        }, -1);
    }

    /**
     * Reads from the list held by the row view, not from userNameList. A null placeholder slot
     * gives null, and so does an empty list.
     */
    @Override
    public String getUserName(int position) {
        List<String> list = groupMemberRV.getList();
        if (ListUtils.isEmpty(list)) {
            return null;
        }

        return list.get(position);
    }

    /**
     * System groups are blocked only once groupInfoBean has loaded. Otherwise the input screen
     * opens prefilled with the current name, and its result returns under
     * REQUEST_CODE_CHANGE_NAME.
     */
    public void clickGroupName(View view) {
        //修改群名称
        if (groupInfoBean != null && isSysGroup) {
            showShortToast("暂无权限修改群名称");

        } else {
            CommonInputActivity.startActivity(this, "群聊名称", null, groupNameTV.getText().toString(), 60, false, REQUEST_CODE_CHANGE_NAME);
        }
    }

    /**
     * Groups with gtype 4 and sysCreateFlag "1" open the staff picker under the project's
     * organization, using request code 2, which onActivityResult does not handle. Every other
     * group opens member management with the current names, the creator, the system flag and the
     * delete mode.
     */
    public void clickGroupMember(boolean deleteMode) {
        if (groupInfoBean == null) {
            return;
        }

        //如果是协同系统需要到组织结构下进行选择
        if (groupInfoBean.getGtype() == 4 && groupInfoBean.getSysCreateFlag().equals("1")) {
            Bundle extras = new Bundle();
            extras.putString("PARENT_ORG_ID", groupInfoBean.getCooProjectId());
            extras.putBoolean("IS_FROM_GROUP_CHAT_LOOK", true);//查看群信息专用
            extras.putBoolean("is_can_select_self", true);
            extras.putBoolean("is_single_select", true);
            Intent intent = new Intent(this, SelectStaffActivity.class);
            intent.putExtras(extras);
            startActivityForResult(intent, 2);

        } else {

            Intent intent = new Intent(this, AddOrRemoveGroupMembersActivity.class);
            intent.putStringArrayListExtra("EXTRA_ALREADY_EXIST_GROUP_MEMBER", userNameList);
            intent.putExtra("EXTRA_GROUP_ID", getId());
            intent.putExtra("EXTRA_CREATOR_USERNAME", groupInfoBean.getCreator());
            intent.putExtra("EXTRA_IS_SYSTEM_GROUP", isSysGroup);
            intent.putExtra("EXTRA_SHOW_DELETE_MODE", deleteMode);

            startActivityForResult(intent, REQUEST_CODE_ADD_OR_REMOVE_GROUP_MEMBER);
        }
    }

    /**
     * Passes the current members, and the picked names come back under
     * REQUEST_CODE_ADD_GROUP_MEMBER.
     */
    @Override
    public void clickAddGroupMember() {
        Intent intent = new Intent(this, SelectStaffActivity.class);
        intent.putStringArrayListExtra("HAS_EXTRA_IN_GROUP", userNameList);
        startActivityForResult(intent, REQUEST_CODE_ADD_GROUP_MEMBER);
    }

    /**
     * Handles the rename message posted by updateGroupName. A null obj counts as failure. On
     * success the label is updated, and the cached GroupInfoBean with this id is renamed in an
     * async Realm transaction; if no cached record exists, the transaction does nothing.
     */
    @Override
    protected void runOnUiThread(Message message) {
        super.runOnUiThread(message);

        dismissProgressDialog();

        if (message.obj == null) {
            showShortToast(R.string.failure_change_groupName);
            return;
        }

        showShortToast(R.string.success_change_name);
        final String newName = (String) message.obj;
        groupNameTV.setText(newName);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                GroupInfoBean bean = realm.where(GroupInfoBean.class).equalTo("id", getId()).findFirst();
                if (bean == null) {
                    return;
                }

                bean.setGroupName(newName);
            }
        });
    }

    /**
     * The new name is URI-encoded into the query. The progress dialog was opened by
     * onActivityResult; a failure closes it here, while a success hands the name to
     * runOnUiThread(Message) through mUIHandler.
     */
    private void updateGroupName(final String newName) {
        String url = String.format(Agreement.getOfInterf() + "dotoyo/group/updateGroupName?userName=%s&id=%s&name=%s",
                getUserName(), getId(), Uri.encode(newName));
        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(REQUEST_CODE_CHANGE_NAME, newName));
            }
        }, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one with no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CHANGE_NAME:
                //修改群名称
                showProgressDialog(getString(R.string.being_change));

                updateGroupName(data.getStringExtra("RESULT"));
                break;

            case REQUEST_CODE_ADD_OR_REMOVE_GROUP_MEMBER:
                //添加或移除群成员
                // The returned selection replaces the member list, and the member count is taken
                // from its size.
                userNameList = data.getStringArrayListExtra("EXTRA_SELECT_STAFF_LIST");

                setList();
                groupMemberTV.setText(getString(R.string.format_group_member, userNameList.size()));
                break;
            case REQUEST_CODE_ADD_GROUP_MEMBER:
                // 选人后添加群组
                ArrayList<String> tempUserId = data.getStringArrayListExtra("has_select_staff_list");
                temAddGroupMemberId.clear();
                temAddGroupMemberId = tempUserId;
                addGroupMemberToServer(getId(), tempUserId);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the names from the last add request, which the success callback of
     * addGroupMemberToServer reads.
     */
    private ArrayList<String> temAddGroupMemberId = new ArrayList<>();

    /**
     * Posts the current user, the group id and the picked names, joined by listToStringWithSplit,
     * as participator. A failure shows the server's info in the message.
     */
    private void addGroupMemberToServer(String groupId, ArrayList<String> groupMemberIds) {
        String url = Agreement.getOfInterf() + "dotoyo/groupuser/addGroupUser";

        RequestParams params = new RequestParams();
        params.addBodyParameter("username", getUserName());
        params.addBodyParameter("id", groupId);
        params.addBodyParameter("participator", params.listToStringWithSplit(groupMemberIds));

        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showHttpResponseTips("添加群成员失败：" + JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Members are appended only after the server accepts them. The list shown after
                // this is trimmed by setList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The member count label is then taken from the enlarged list size, not
                        // from the server.
                        userNameList.addAll(temAddGroupMemberId);
                        showShortToast("添加成功");
                        setList();//设置群成员
                        groupMemberTV.setText(getString(R.string.format_group_member, userNameList.size()));
                    }
                });
            }

        });
    }

    /**
     * Layout that the ChatInfoActivity base class inflates for this screen.
     */
    @Override
    int getLayoutRes() {
        return R.layout.vs_chat_info_group_layout;
    }
}
