package com.android.sun.intelligence.module.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

/**
 * 在线客服（环信客服会话，IM 号 EXTRA_IM_NUMBER）。客服云服务在此不可用（com.hyphenate 为替身），
 * 界面照常收发：发出的消息列在右侧，客服一侧给出不可用的说明。
 */
public class ServiceChatActivity extends CommonAfterLoginActivity {
    private static final String EXTRA_IM_NUMBER = "EXTRA_IM_NUMBER";
    private LinearLayout messageLL;
    private ScrollView scrollView;
    private EditText contentET;
    private boolean hasReplied;

    public static void startActivity(Context context, String imNumber) {
        Intent intent = new Intent(context, ServiceChatActivity.class);
        intent.putExtra(EXTRA_IM_NUMBER, imNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_chat_layout);
        setTitle(getString(R.string.chat_online_service));
        messageLL = (LinearLayout) findViewById(R.id.activity_service_chat_messageLL);
        scrollView = (ScrollView) findViewById(R.id.activity_service_chat_scrollView);
        contentET = (EditText) findViewById(R.id.activity_service_chat_contentET);
        findViewById(R.id.activity_service_chat_sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        addMessage(getString(R.string.chat_service_welcome), false);
    }

    private void send() {
        String content = contentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        contentET.setText("");
        addMessage(content, true);
        if (!hasReplied) {
            hasReplied = true;
            addMessage(getString(R.string.chat_service_unavailable), false);
        }
    }

    private void addMessage(String text, boolean isSend) {
        TextView textView = new TextView(this);
        int padding = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        textView.setBackgroundColor(ContextCompat.getColor(this, isSend ? R.color.chat_send_bubble : android.R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = isSend ? Gravity.END : Gravity.START;
        params.setMargins(padding, padding / 2, padding, padding / 2);
        messageLL.addView(textView, params);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
