/*
 * Test screen that takes a URL typed into a text field and opens the attendance web view with it
 * under the EXTRA_HOME_URL extra. Empty input shows a toast instead.
 */
package com.android.sun.intelligence.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceWebViewActivity;

public class TestInputActivity extends CommonAfterLoginActivity {
    private EditText inputET;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_input_layout);
        inputET = (EditText) findViewById(R.id.activity_test_input_editText);
    }

    /**
     * The view argument is not used, and the text is passed on unchecked apart from being
     * non-empty.
     */
    public void enter(View view) {
        String url = inputET.getText().toString();
        if (TextUtils.isEmpty(url)) {
            showShortToast("请输入URL");
            return;
        }
        Intent intent = new Intent(this, WorkAttendanceWebViewActivity.class);
        intent.putExtra("EXTRA_HOME_URL", url);
        startActivity(intent);
    }
}
