/*
 * Shows the contacts that belong to one string id. The factory methods store that id and a row
 * limit in the arguments bundle. The base class calls getList on each resume, which queries
 * ContactDetailBean by that id through the base's Realm, and calls getMaxShowNum once when
 * building the view.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.os.Bundle;

import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;

import java.util.List;

/**
 * 联系人列表界面
 */

public class ContactFragment extends CommonContactFragment {

    private static final String EXTRA_STR_ID = "EXTRA_STR_ID";

    /**
     * Integer.MAX_VALUE acts as "no limit", since no list can have more rows than that.
     */
    private static final int DEFAULT_MAX_SHOW_NUM = Integer.MAX_VALUE;

    public static ContactFragment getInstance(String strId) {
        return getInstance(strId, DEFAULT_MAX_SHOW_NUM);
    }

    public static ContactFragment getInstance(String strId, int maxShowNum) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_STR_ID, strId);
        bundle.putInt(EXTRA_MAX_SHOW_NUM, maxShowNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ContactFragment() {
        super();
    }

    @Override
    public List<ContactDetailBean> getList() {
        Bundle bundle = getArguments();
        // Without arguments there is no id to query, so the method returns null.
        if(bundle == null) {
            return null;
        }
        String strId = bundle.getString(EXTRA_STR_ID);
        return ContactDetailBean.findListByStrId(getRealm(), strId);
    }

    @Override
    public int getMaxShowNum() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            // Both a missing bundle and a missing key give Integer.MAX_VALUE, the same as the
            // one-argument factory.
            return Integer.MAX_VALUE;
        }
        return bundle.getInt(EXTRA_MAX_SHOW_NUM, Integer.MAX_VALUE);
    }

}
