/*
 * Test web view that loads the URL passed under EXTRA_HOME_URL and sets up the WebView for it. It
 * turns JavaScript and pinch zoom on, and app, DOM and database storage off. Cache use depends on
 * connectivity, and the user agent gets a suffix.
 */
package com.android.sun.intelligence.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;

import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.StringUtils;

public class TestWebViewActivity extends CommonWebViewActivity {
    public static final String EXTRA_HOME_URL = "EXTRA_HOME_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadUrl is called after super.onCreate, so the parent has set up the WebView first.
        loadUrl(getIntent().getStringExtra(EXTRA_HOME_URL));
    }

    @Override
    protected String getDownloadPath() {
        return CacheTool.getDownloadPath();
    }

    @Override
    protected void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setCacheMode(settings);
        // Appends "_example_android_" and the getVersion value to the WebView's default user
        // agent.
        settings.setUserAgentString(StringUtils.format("%s_example_android_%s", settings.getUserAgentString(), getVersion()));
    }

    @Override
    protected void setCacheMode(WebSettings settings) {
        // When a network is available, pages are always fetched fresh; offline, cached copies are
        // used even if stale, and the network is tried only when nothing is cached.
        if (HttpUtils.isConnect(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }
}
