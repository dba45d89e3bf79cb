/*
 * Base screen for a message's receipt details, where subclasses supply the inner layout, view
 * binding and data loading. onCreate sets the shared layout and shows the current user's real name
 * from SPAgreement. It inflates the subclass layout into the ViewStub and calls initView with it,
 * then finds the message in Realm by EXTRA_MSG_ID. After filling the time and content it calls
 * loadData, so a subclass's views always exist before loading starts. If the ViewStub or the
 * message is missing, onCreate returns early and loadData is not called.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

/**
 * 类描述：消息的回执详情
 */
public abstract class ReceiptMsgDetailActivity extends CommonAfterLoginActivity {
    /**
     * Message id used for the Realm lookup here and read again by subclasses in loadData.
     */
    public static final String EXTRA_MSG_ID = "EXTRA_MSG_ID";

    private String realName;
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_msg_detail_layout);
        setTitle(getString(R.string.receipt_detail));
        realName = SPAgreement.getInstance(this).getRealName();
        TextView nameTV = (TextView) findViewById(R.id.activity_receipt_msg_detail_name);
        TextView timeTV = (TextView) findViewById(R.id.activity_receipt_msg_detail_time);
        TextView contentTV = (TextView) findViewById(R.id.activity_receipt_msg_detail_content);
        // Each header view is null-checked before being set.
        if (nameTV != null) {
            nameTV.setText(realName);
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.activity_receipt_msg_detail_singleVS);
        if (viewStub == null) {
            return;
        }
        // The subclass layout replaces the ViewStub, and the inflated view is passed to initView.
        viewStub.setLayoutResource(getLayoutResId());
        View contentView = viewStub.inflate();
        initView(contentView);

        realm = MyApplication.getInstance().getRealm();
        // Takes the first stored message whose messageId matches the extra, or null when none
        // does.
        ChatBean chatBean = realm.where(ChatBean.class).
                equalTo("messageId", getIntent().getStringExtra(EXTRA_MSG_ID)).findFirst();
        if (chatBean == null) {
            return;
        }
        if (timeTV != null) {
            timeTV.setText(chatBean.getChatTime());
        }
        if (contentTV != null) {
            contentTV.setText(chatBean.getContent());
        }
        loadData(chatBean, realm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        MyApplication.getInstance().closeRealm(realm);
    }

    abstract int getLayoutResId();

    abstract void initView(View contentView);

    /**
     * Called only after initView has run and a matching message was found, and it receives the
     * same open Realm instance.
     */
    abstract void loadData(ChatBean chatBean, Realm realm);
}
