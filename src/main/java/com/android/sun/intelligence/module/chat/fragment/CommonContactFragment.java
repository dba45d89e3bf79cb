/*
 * Base class for fragments that show contacts in a ContactRecyclerView created in code rather than
 * inflated. Subclasses supply the contacts through getList and a row limit through getMaxShowNum.
 * The limit is applied once, when the view is created. The list is fetched again on every
 * onResume, so changes show when the screen returns to the front.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.chat.view.ContactRecyclerView;

import io.realm.Realm;

import java.util.List;

/**
 * 联系人列表的公共Fragment
 */

public abstract class CommonContactFragment extends BaseLazyFragment {

    /**
     * Fetched from the application on the first getRealm call and reused after that.
     */
    private Realm realm;

    private ContactRecyclerView contactRV;

    /**
     * Argument key, shared with subclasses, under which they store the row limit read by
     * getMaxShowNum.
     */
    protected static final String EXTRA_MAX_SHOW_NUM = "EXTRA_MAX_SHOW_NUM";

    public CommonContactFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Subclasses call this inside getList, so the Realm is fetched lazily, the first time contacts
     * are loaded.
     */
    protected Realm getRealm() {
        if(realm == null) {
            realm = MyApplication.getInstance().getRealm();
        }
        return realm;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contactRV = new ContactRecyclerView(attachContext);
        contactRV.setMaxShowNum(getMaxShowNum());
        return contactRV;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume. contactRV is already set here because onCreateView runs before
        // onResume in the fragment lifecycle.
        setList(getList());
    }

    public void setList(List<ContactDetailBean> list) {
        contactRV.setList(list);
    }

    /**
     * 获取联系人集合
     */
    public abstract List<ContactDetailBean> getList();

    /**
     * 最大显示数目
     */
    public abstract int getMaxShowNum();
}
