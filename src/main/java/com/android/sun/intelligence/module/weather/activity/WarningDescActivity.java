/*
 * Displays a weather-warning explanation, handed in by the caller as an HTML string extra, in a
 * WebView titled 预警说明.
 */
package com.android.sun.intelligence.module.weather.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

public class WarningDescActivity extends CommonAfterLoginActivity {
    private final static String CONTRACT_COUNTRY = "CONTRACT_COUNTRY";
    /**
     * Intent extra key under which callers put the HTML to show.
     */
    public final static String EXTERA_CONTENT = "EXTERA_CONTENT";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_desc);
        setTitle("预警说明");

        initView();
    }

    private void initView() {
        String content = getIntent().getStringExtra(EXTERA_CONTENT);
        WebView webView = (WebView) findViewById(R.id.activity_common_webView_interWV);
        TextView contentTv = (TextView) findViewById(R.id.contract_content_tv);
        TextView scopeTv = (TextView) findViewById(R.id.contract_scope_tv);

        // With no content the WebView stays blank; otherwise the string is loaded inline as UTF-8
        // text/html instead of from a URL.
        if (!TextUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
        }
    }
}
