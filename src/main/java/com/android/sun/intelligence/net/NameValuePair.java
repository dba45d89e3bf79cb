package com.android.sun.intelligence.net;

/**
 * One request parameter. The value can be replaced in place, so a saved RequestParams can be
 * sent again with one field changed (for example the page number).
 */
public class NameValuePair {
    private final String name;
    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
