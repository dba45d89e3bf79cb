/*
 * Hosts the address-book main screen, with a title and an add action that opens AddPersonActivity.
 * On creation and on every resume it cancels the add-user-result notification, so the notification
 * does not stay after the user opens this screen.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.fragment.OrganizationMainFragment;

/**
 * 组织架构
 */
public class OrganizationMainActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    private OrganizationMainFragment organizationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orignization_main_layout);
        setTitle("通讯录");
        NotificationManager nm =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(IMReceivedMsgObservable.ID_ADD_USER_RESULT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not run again when the activity returns to the foreground, and a new
        // notification may have been posted in between, so the cancel is repeated here.
        NotificationManager nm =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(IMReceivedMsgObservable.ID_ADD_USER_RESULT);
    }

    private void repaceFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.address_orignization_fragment, organizationFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add item comes from this menu resource. onOptionsItemSelected returns true for every
        // item, including ones it does not handle.
        getMenuInflater().inflate(R.menu.origanization_main_item_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.organization_main_menu_add) {
            startActivityForResult(new Intent(this, AddPersonActivity.class), 0);
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
