/*
 * Lets the user pick one group member to mention and returns that member's user name and real
 * name. onCreate builds memberIds from the ids passed in, minus the entry equal to getUserName,
 * and adds the member list fragment. onStart fills the fragment once, resolving names and avatars
 * through InfoUtils. A tap in the list and a result from the member search both end in
 * returnMember, which sets RESULT_OK and finishes.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.bean.SimpleUserInfo;
import com.android.sun.intelligence.module.chat.fragment.GroupMembersFragment;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 群聊中输入“@”后选择要提醒的人（或所有人）：列出除自己外的群成员（EXTRA_GROUP_MEMBER_IDS），
 * 可转到成员搜索；选中后返回 EXTRA_SELECTED_GROUP_MEMBER_ID / EXTRA_SELECTED_GROUP_MEMBER_NAME。
 */
public class AtGroupMemberActivity extends CommonAfterLoginActivity {
    private static final int REQUEST_SEARCH = 1;
    private GroupMembersFragment membersFragment;
    private ArrayList<String> memberIds;
    /**
     * Guards onStart, which runs again each time the screen returns to the foreground, for
     * instance after the search screen closes, so the members are fetched only once.
     */
    private boolean isLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_group_member_layout);
        setTitle(getString(R.string.chat_select_at_member));
        memberIds = new ArrayList<>();
        ArrayList<String> ids = getIntent().getStringArrayListExtra(GroupMembersSearchActivity.EXTRA_GROUP_MEMBER_IDS);
        if (ids != null) {
            for (String id : ids) {
                // Dropping the entry equal to getUserName here also keeps it out of the search
                // screen, which is given the same filtered list.
                if (!id.equals(getUserName())) memberIds.add(id);
            }
        }
        membersFragment = GroupMembersFragment.getInstance(false);
        membersFragment.setListener(new GroupMembersFragment.onItemClickListener() {
            @Override
            public void OnClick(String userName, String realName) {
                returnMember(userName, realName);
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_at_group_member_container, membersFragment).commit();
        findViewById(R.id.activity_at_group_member_searchTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AtGroupMemberActivity.this, GroupMembersSearchActivity.class);
                intent.putStringArrayListExtra(GroupMembersSearchActivity.EXTRA_GROUP_MEMBER_IDS, memberIds);
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    /**
     * 成员列表在碎片的视图建好后（onStart）才能填入。
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isLoaded) return;
        isLoaded = true;
        // With no other members the fragment gets an empty list at once and no lookup is made.
        if (ListUtils.isEmpty(memberIds)) {
            membersFragment.setData(new ArrayList<SimpleUserInfo>());
            return;
        }
        InfoUtils.getInstance(this).displayUserInfo(memberIds, SPAgreement.getInstance(this).getUserId(),
                new InfoUtils.CallBack<ArrayList<PersonCardBean>>() {
                    @Override
                    public void onSuccess(ArrayList<PersonCardBean> result) {
                        ArrayList<SimpleUserInfo> list = new ArrayList<>();
                        for (String id : memberIds) {
                            SimpleUserInfo info = new SimpleUserInfo();
                            info.setUserName(id);
                            // The real name starts as the id and is replaced only when a card with
                            // the same user name is found; with several matches the last one wins.
                            info.setRealName(id);
                            for (PersonCardBean bean : result) {
                                if (id.equals(bean.getUserName())) {
                                    info.setRealName(bean.getRealName());
                                    info.setHeaderUrl(bean.getHeadURL());
                                    info.setRoleName(bean.getRoleName());
                                }
                            }
                            // The list follows the order of memberIds, not that of the returned
                            // cards.
                            list.add(info);
                        }
                        membersFragment.setData(list);
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                        // On failure the fragment is given no data, and since isLoaded is already
                        // true, coming back to the screen does not retry.
                        showFailureToast(result);
                    }
                });
    }

    private void returnMember(String userName, String realName) {
        Intent intent = new Intent();
        intent.putExtra(GroupMembersSearchActivity.EXTRA_SELECTED_GROUP_MEMBER_ID, userName);
        intent.putExtra(GroupMembersSearchActivity.EXTRA_SELECTED_GROUP_MEMBER_NAME, realName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            // A pick made in the search screen is passed straight back to the caller, so this
            // screen finishes too.
            returnMember(data.getStringExtra(GroupMembersSearchActivity.EXTRA_SELECTED_GROUP_MEMBER_ID),
                    data.getStringExtra(GroupMembersSearchActivity.EXTRA_SELECTED_GROUP_MEMBER_NAME));
        }
    }
}
