/*
 * Pairs one GroupItem with a list of AddressBookBaseBean entries. The group is fixed once
 * constructed, since it has no setter, while the list can be swapped later.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import java.util.List;

/**
 * 用来包装传递分组对象
 */

public class HistoryGroupBean {
    private GroupItem groupItem;

    public GroupItem getGroupItem() {
        return groupItem;
    }

    public List<AddressBookBaseBean> getList() {
        return list;
    }

    public void setList(List<AddressBookBaseBean> list) {
        this.list = list;
    }

    private List<AddressBookBaseBean> list;

    /**
     * Stores both references as given. Neither argument is copied or checked for null.
     */
    public HistoryGroupBean(GroupItem groupItem,List<AddressBookBaseBean> list ) {
        this.groupItem = groupItem;
        this.list = list;
    }
}
