package com.android.sun.intelligence.module.todo.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SearchShowView;
import com.android.sun.intelligence.module.todo.fragment.TodoItemFragment;
import com.android.sun.intelligence.utils.SPAgreement;

/**
 * 待办事项-首页
 */

public class TodoItemMainActivity extends CommonAfterLoginActivity implements View.OnClickListener{

    private SearchShowView searchView;
    private String orgId;//orgId(选择的单位key)
    public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";//用于传递orgId
    private TodoItemFragment todoItemFragment;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_item_main);
        spAgreement = SPAgreement.getInstance(this);
        orgId = spAgreement.getCurSelectOrgId();

        //将保存的待办提醒改为false
        spAgreement.setToBeDoneTag(orgId,false);

        //将通知栏提醒红点去掉
        Intent intent = new Intent("ACTION_MESSAGE_REMIND");
        sendBroadcast(intent);
        //将通知栏提醒改为消失
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(IMReceivedMsgObservable.ID_TASK_NOTICE);

        // initView must run before initData, because initData sets the click listener on
        // searchView, and initView is what looks that view up.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task notification is cancelled on every resume as well as in onCreate, so it is
        // cleared each time this screen comes back to the foreground.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(IMReceivedMsgObservable.ID_TASK_NOTICE);
    }

    private void initData() {
        searchView.setOnClickListener(this);

        repaceFragment(orgId);
    }
    private void initView() {
        setTitle("待办事项");

        searchView = (SearchShowView) findViewById(R.id.header_search);

    }

    private void repaceFragment(String orgId) {
        // The fragment gets no keyword and type 0, the same value the search screen uses for
        // TYPE_ALL. The reference is kept so that onActivityResult can reload this fragment.
        todoItemFragment = TodoItemFragment.getInstance(orgId, null, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.address_orignization_fragment, todoItemFragment).commit();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, TodoItemSearchActivity.class);
        intent.putExtra(SELECT_ENGINE_ID, orgId);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TodoItemFragment.REQUEST_DIARY_CHECK:
                if (resultCode!= RESULT_OK)return;
                todoItemFragment.reloadData();
                break;
        }
    }

}
