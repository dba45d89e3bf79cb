package com.android.sun.intelligence.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered request parameters. A name may be added more than once; every pair is sent in the order
 * added (on the URL for GET, form-encoded for POST, as form parts for uploads).
 */
public class RequestParams {
    private static final String LIST_SPLIT = ",";
    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new NameValuePair(name, value));
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    /**
     * Joins the items with ",", e.g. ["a","b"] gives "a,b"; null or empty gives "".
     */
    public String listToStringWithSplit(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                if (sb.length() > 0) sb.append(LIST_SPLIT);
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
