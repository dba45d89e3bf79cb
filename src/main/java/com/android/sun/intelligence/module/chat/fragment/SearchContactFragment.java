/*
 * Searches contacts on top of CommonContactFragment. search queries ContactDetailBean through the
 * fragment's Realm and hands the result to setList. setList also keeps the list so isEmpty and
 * isBeyond can report on the last search, measured against a maximum stored in the fragment
 * arguments, which defaults to 10.
 */
package com.android.sun.intelligence.module.chat.fragment;

import android.os.Bundle;

import com.android.sun.intelligence.base.impl.SearchListener;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

public class SearchContactFragment extends CommonContactFragment implements SearchListener<ContactDetailBean> {

    public static SearchContactFragment getInstance() {
        return getInstance(10);
    }

    public static SearchContactFragment getInstance(int maxShowNum) {
        SearchContactFragment fragment = new SearchContactFragment();
        Bundle bundle = new Bundle();
        // getMaxShowNum reads back this key.
        bundle.putInt("EXTRA_MAX_SHOW_NUM", maxShowNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void search(String search) {
        setList(ContactDetailBean.search(getRealm(), search));
    }

    @Override
    public boolean isBeyond() {
        // True only when results exceed the maximum. For example, 11 results with a maximum of 10
        // gives true, and exactly 10 gives false.
        return ListUtils.getCount(contactList) > getMaxShowNum();
    }

    @Override
    public boolean isEmpty() {
        return ListUtils.isEmpty(contactList);
    }

    private List<ContactDetailBean> contactList;

    @Override
    public void setList(List<ContactDetailBean> contactList) {
        super.setList(contactList);
        // The list is kept after the parent has it, so isEmpty and isBeyond reflect the most
        // recent search.
        this.contactList = contactList;
    }

    @Override
    public int getMaxShowNum() {
        Bundle bundle = getArguments();
        // A fragment created without arguments falls back to the same default of 10 as
        // getInstance().
        if (bundle == null) return 10;
        return bundle.getInt("EXTRA_MAX_SHOW_NUM", 10);
    }

    @Override
    public List<ContactDetailBean> getList() {
        return null;
    }
}
