/*
 * Shows the title, content and time of one message reminder. enterActivity packs the three strings
 * into Intent extras under the CLICK_MESSAGE_BEAN_* keys, and onCreate reads them back into
 * fields. initView then binds the views, and initData copies each non-empty string into its
 * TextView. If the permission for request code 2000 is refused, a long toast tells the user.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.utils.SPAgreement;

/**
 * Description：消息提醒详情页面
 */
public class MessageAlertDetailActivity extends CommonAfterLoginActivity {

    private TextView titleTv;
    private TextView timeTv;
    private TextView sourceTV;
    private TextView companyTv;
    private TextView contentTv;
    private Button readBtn;
    private Button hiddenBtn;
    private LinearLayout bottomLayout;
    private LinearLayout accessoryLayout;
    private String time;
    private String content;
    private String title;

    public static final String CLICK_MESSAGE_BEAN = "click_message_bean";
    public static final String CLICK_MESSAGE_BEAN_TITLE = "click_message_bean_title";
    public static final String CLICK_MESSAGE_BEAN_CONTENT = "click_message_bean_content";
    public static final String CLICK_MESSAGE_BEAN_TIME = "click_message_bean_time";
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert_detail);
        spAgreement = SPAgreement.getInstance(this);
        // These keys must match the ones enterActivity writes; an absent key yields a null field,
        // which initData then skips.
        Bundle extras = getIntent().getExtras();
        title = extras.getString(CLICK_MESSAGE_BEAN_TITLE);
        content = extras.getString(CLICK_MESSAGE_BEAN_CONTENT);
        time = extras.getString(CLICK_MESSAGE_BEAN_TIME);
        // initView runs before initData because initData writes into the TextViews that initView
        // looks up.
        initView();
        initData();
    }


    private void initView() {
        setTitle("详情");
        timeTv = (TextView) findViewById(R.id.message_time);
        titleTv = (TextView) findViewById(R.id.message_title);
        contentTv = (TextView) findViewById(R.id.message_content);
        sourceTV = (TextView) findViewById(R.id.announcement_source);
        companyTv = (TextView) findViewById(R.id.message_company);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        accessoryLayout = (LinearLayout) findViewById(R.id.attachment_layout);
        readBtn = (Button) findViewById(R.id.bottom_share);
        hiddenBtn = (Button) findViewById(R.id.bottom_delete);
    }

    private void initData() {

        // TextUtils.isEmpty treats null and "" alike, so a missing or empty extra leaves the
        // layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        if (!TextUtils.isEmpty(time)) {
            timeTv.setText(time);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String message = null;
            // Only request code 2000 has a message; for any other code, message stays null and the
            // isEmpty check below suppresses the toast.
            if (requestCode == 2000) {
                message = "你拒绝了此应用读取本地文件的权限的申请!";
            }

            if (!TextUtils.isEmpty(message)) {
                showLongToast(message);
            }
        }
    }

    /**
     * 进入MessageAlertDetail
     */
    public static void enterActivity(BaseActivity activity, String title, String content, String time) {
        Intent intent = new Intent(activity, MessageAlertDetailActivity.class);
        intent.putExtra(CLICK_MESSAGE_BEAN_TITLE, title);
        intent.putExtra(CLICK_MESSAGE_BEAN_CONTENT, content);
        intent.putExtra(CLICK_MESSAGE_BEAN_TIME, time);
        activity.startActivity(intent);
    }

}
