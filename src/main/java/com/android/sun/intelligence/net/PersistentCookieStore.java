package com.android.sun.intelligence.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory and in SharedPreferences (one JSON array of Set-Cookie strings per host),
 * so a login survives a restart of the app. Expired cookies are dropped.
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            try {
                JSONArray array = new JSONArray(String.valueOf(entry.getValue()));
                for (int i = 0; i < array.length(); i++) {
                    Cookie cookie = url == null ? null : Cookie.parse(url, array.getString(i));
                    if (cookie != null) hostCookies(entry.getKey()).put(key(cookie), cookie);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    /**
     * Stores the cookie for the url's host, replacing one of the same name, domain and path. An
     * already expired cookie removes the stored one.
     */
    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        Map<String, Cookie> map = hostCookies(host);
        if (cookie.expiresAt() <= System.currentTimeMillis()) {
            map.remove(key(cookie));
        } else {
            map.put(key(cookie), cookie);
        }
        JSONArray array = new JSONArray();
        for (Cookie c : map.values()) {
            array.put(c.toString());
        }
        prefs.edit().putString(host, array.toString()).apply();
    }

    /**
     * The unexpired cookies that match the url (domain, path and secure rules).
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getCookies()) {
            if (cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> map : cookies.values()) {
            for (Cookie cookie : map.values()) {
                if (cookie.expiresAt() > now) result.add(cookie);
            }
        }
        return result;
    }
}
