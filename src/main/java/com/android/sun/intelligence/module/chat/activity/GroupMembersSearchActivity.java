/*
 * Searches a fixed set of group members, whose user names the caller passes in the intent, against
 * local Realm PersonCardBean records. Every edit of the search text runs the search again. The
 * matches are copied into SimpleUserInfo objects and shown in GroupMembersFragment. Tapping a
 * result returns that member's id and name as the activity result and closes the screen.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.bean.SimpleUserInfo;
import com.android.sun.intelligence.module.chat.fragment.GroupMembersFragment;

import io.realm.Realm;

import java.util.ArrayList;

public class GroupMembersSearchActivity extends SearchBaseActivity<String> {

    /**
     * If the caller leaves this out, idList stays empty and no search finds anything.
     */
    public static final String EXTRA_GROUP_MEMBER_IDS = "EXTRA_GROUP_MEMBER_IDS";

    public static final String EXTRA_SELECTED_GROUP_MEMBER_ID = "EXTRA_SELECTED_GROUP_MEMBER_ID";
    public static final String EXTRA_SELECTED_GROUP_MEMBER_NAME = "EXTRA_SELECTED_GROUP_MEMBER_NAME";
    private ArrayList<String> idList = new ArrayList<>();
    private GroupMembersFragment fragment;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_GROUP_MEMBER_IDS)) {
                idList = getIntent().getStringArrayListExtra(EXTRA_GROUP_MEMBER_IDS);
            }
        }

        fragment = GroupMembersFragment.getInstance(true);
        fragment.setListener(new GroupMembersFragment.onItemClickListener() {
            @Override
            public void OnClick(String memberId, String memberName) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_GROUP_MEMBER_ID, memberId);
                intent.putExtra(EXTRA_SELECTED_GROUP_MEMBER_NAME, memberName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        addFragment(fragment);

        // Runs the base search action on every edit, so results update as the user types.
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clickSearchButton(null);
            }
        });

        // Obtained after the listeners are set; startSearch is the only user.
        realm = MyApplication.getInstance().getRealm();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reused between searches and cleared at the start of each one.
     */
    private ArrayList<SimpleUserInfo> matchedMemberList = new ArrayList<>();

    /**
     * An empty key clears the results. Otherwise it runs one query per member, with userName
     * matched exactly and realName required to contain the key, and keeps only the first record
     * found. Results follow the order of idList.
     */
    @Override
    protected void startSearch(View v, String key) {
        if (TextUtils.isEmpty(key)) {
            matchedMemberList.clear();

        } else {
            matchedMemberList.clear();
            for (String userName : idList) {
                PersonCardBean bean = realm.where(PersonCardBean.class).equalTo("userName", userName).contains("realName", key).findFirst();
                if (bean != null) {
                    SimpleUserInfo userInfo = new SimpleUserInfo();
                    userInfo.setHeaderUrl(bean.getHeadURL());
                    userInfo.setRealName(bean.getRealName());
                    userInfo.setRoleName(bean.getRoleName());
                    userInfo.setUserName(bean.getUserName());

                    matchedMemberList.add(userInfo);
                }
            }
        }

        // The fragment gets the new matches and is added again after every search.
        fragment.setData(matchedMemberList);
        addFragment(fragment);
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName();
    }
}
