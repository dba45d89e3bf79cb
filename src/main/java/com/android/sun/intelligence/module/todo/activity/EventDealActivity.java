/*
 * Shows the to-do event screen: onCreate inflates the layout, then initView sets the title and
 * looks up the event-name view before initData runs.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

public class EventDealActivity extends CommonAfterLoginActivity {

    private TextView eventName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_deal);
        // initView must come after setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();
        initData();

    }

    private void initView() {
        setTitle("待办事项");
        eventName = (TextView) findViewById(R.id.event_deal_name);

    }

    private void initData() {
    }
}
