/*
 * Hosts a SortAddressFragment for a group passed in the Intent. onCreate reads the GroupItem
 * parcelable, keeps its group type, and puts a new fragment, created with a null argument, into
 * the layout's container. The options-menu callbacks return true without adding or handling any
 * items.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.fragment.SortAddressFragment;
import com.android.sun.intelligence.orm.DBHelper;

/**
 * 同事 /部门/分组列表
 */
public class SortAddressActivity extends CommonAfterLoginActivity {

    /**
     * Key for the GroupItem parcelable this activity needs in its Intent extras.
     */
    public static final String EXTRA_GROUP_StaffBEAN = "groupBean";
 
    private SortAddressFragment mSortAddressFragment;
    private GroupItem mGroupBean;
    private View view;
    private DBHelper dbHelper;
    private int groupType;
    private TextView mMemberCount;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_address_layout);
        // The caller must supply extras with a GroupItem under this key; otherwise getExtras() or
        // getGroupType() dereferences null.
        mGroupBean = (GroupItem) getIntent().getExtras().getParcelable(EXTRA_GROUP_StaffBEAN);
        groupType = mGroupBean.getGroupType();
        mSortAddressFragment = SortAddressFragment.getInstance(null);
        repaceFragment();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    private void repaceFragment() {
        // replace swaps out whatever fragment is already in the container instead of stacking
        // another one on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.address_orignization_fragment, mSortAddressFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

}
