/*
 * Supplies OkHttp with cookies kept in a PersistentCookieStore and keeps one shared instance.
 * Responses add their cookies to the store under the request URL, and requests load the cookies
 * matching theirs. getCookieValue looks up a named cookie whose domain appears inside the IMS
 * interface address, and the ticket getters use it.
 */
package com.android.sun.intelligence.net;

import com.android.sun.intelligence.MyApplication;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookiesManager implements CookieJar {

    //Log标签
    public final static String TAG = "CookiesTag";
    /**
     * The store is built when the class first loads, because the static cookiesManager instance is
     * created then, so MyApplication.context must already be set by that point.
     */
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(MyApplication.context);

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        // A null or empty list is ignored. Otherwise each cookie is added to the store one by one
        // under the response URL.
        if (cookies != null) {
            if (cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(httpUrl, item);
                }
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        return cookieStore.get(httpUrl);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }

    private static final CookiesManager cookiesManager = new CookiesManager();

    public String getCookieValue(String imsCookieName) {
        String imsCookieDomainHost = Agreement.getImsInterf();
        List<Cookie> cookieList = CookiesManager.getCookiesManager().getCookieStore().getCookies();
        for (Cookie cookie : cookieList) {
            if (imsCookieDomainHost.contains(cookie.domain()) && cookie.name().equals(imsCookieName)) {
                return cookie.value();
            }
        }
        // An empty string, not null, means no cookie with that name was found.
        return "";
    }

    public String getTicket() {
        return getCookieValue("ticket");
    }

    public String getTGt() {
        return getCookieValue("tGt");
    }

    public static CookiesManager getCookiesManager() {
        return cookiesManager;
    }
}
