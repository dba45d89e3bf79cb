/*
 * Simple key/value pair whose getters never return null: getId maps null or empty to "", and
 * getValue also maps the text "null" to "".
 */
package com.android.sun.intelligence.module.diary.bean;

import android.text.TextUtils;

public class KeyValueBean {

    private String id; // 键值对中的键
    private String value; // 键值对中的值
    public String getId() {
        // Unlike getValue, a stored id of "null" is returned as "null", not "".
        return TextUtils.isEmpty(id) ? "" : id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return getString(value);
    }
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Example: null gives "", "" gives "", "null" gives "", and "abc" gives "abc".
     */
    private String getString(String msg) {
        if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
            return "";
        } else {
            return msg;
        }
    }
}
