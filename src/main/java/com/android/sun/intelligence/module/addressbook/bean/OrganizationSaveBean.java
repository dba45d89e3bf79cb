/*
 * A Serializable wrapper around a single list of AddressBookBaseBean entries. The list is set only
 * through the constructor.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用来包装机构人员和组
 */

public class OrganizationSaveBean implements Serializable {

    private List<AddressBookBaseBean> list;

    public List<AddressBookBaseBean> getList() {
        return list;
    }

    /**
     * A fixed version id, so serialized forms stay compatible while this class is unchanged.
     */
    private static final long serialVersionUID = 307582020L;

    public OrganizationSaveBean(List<AddressBookBaseBean> list) {
        this.list = list;
    }
}
