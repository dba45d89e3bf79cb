/*
 * Check result codes; QUALIFIED makes CheckHttpUtils send empty improvement fields.
 */
package com.android.sun.intelligence.module.check.utils;

public interface CheckResult {
    int QUALIFIED = 1;
    int NORMAL = 2;
    int SERIOUS = 3;
}
