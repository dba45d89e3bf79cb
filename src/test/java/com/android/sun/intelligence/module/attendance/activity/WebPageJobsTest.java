/*
 * Opens WorkAttendanceWebViewActivity directly on given URLs and checks the title and the
 * WebView's loaded URL. It also calls the getCurAppInfo bridge method to see which pages get
 * session data in the reply. Page contents are fetched over HTTP from the same URL to confirm what
 * the backend serves.
 */
package com.android.sun.intelligence.module.attendance.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.android.sun.Start;
import com.android.sun.intelligence.base.activity.CommonWebViewActivity;
import com.android.sun.intelligence.net.Agreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a web page of the app's web screens; the page comes from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    @Test
    public void theNewFunctionsPageOpensWithItsTitle() throws Exception {
        enterMain();
        // The page path is appended to the base URL from Agreement, and the same URL is then
        // fetched below.
        String url = Agreement.getJgUrl() + "attendance/IntroductionList";
        WorkAttendanceWebViewActivity.enterActivity(Start.top(), url, "新功能介绍");
        Start.pump();
        assertEquals("WorkAttendanceWebViewActivity", top());
        assertEquals("新功能介绍", ((TextView) Start.find("activity_base_title_name")).getText().toString());
        WebView web = (WebView) Start.find("activity_common_webView_interWV");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page.contains("<title>新功能介绍</title>"));
        }
        Start.back();
        assertEquals("AppMainActivity", top());
    }

    @Test
    public void onlyTheServersOwnPagesAreHandedTheSessionToken() throws Exception {
        enterMain();
        // The first URL is on the server's own HTML base and the second is an outside host; the
        // loop treats them the same except for the token check.
        String[] urls = {Agreement.getImsHtml() + "/newfn/termOfService.html", "https://www.example.com/news.html"};
        for (String url : urls) {
            WorkAttendanceWebViewActivity.enterActivity(Start.top(), url, "网页");
            Start.pump();
            ((CommonWebViewActivity) Start.top()).getCurAppInfo("{}");
            Start.pump();
            // The bridge answers by loading a javascript: callback URL, so its text carries the
            // reply.
            String callBack = shadowOf((WebView) Start.find("activity_common_webView_interWV")).getLastLoadedUrl();
            assertTrue(callBack, callBack.contains("getCurAppInfo") && callBack.contains("appVersion"));
            // url == urls[0] is a reference check that holds only on the first pass, so the token
            // and ticket must appear for the server's page and be absent for the outside one.
            assertEquals(url, url == urls[0], callBack.contains("tokenId") && callBack.contains("ticket"));
            // Going back returns to the main activity, so the next pass opens from the same place.
            Start.back();
        }
    }
}
