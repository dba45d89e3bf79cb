package com.android.sun.intelligence.module.addressbook.interfaces;

import android.view.View;
import android.widget.AdapterView;

import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.views.AddressBookBaseListView;

/**
 * Item-click listener for organization lists that also reports checkbox clicks, passing the list
 * view, the clicked view and that item's bean.
 */
public interface OnOrganizationClickListener extends AdapterView.OnItemClickListener{
    void onCheckBoxClick(AddressBookBaseListView listView, View view, AddressBookBaseBean item);
}
