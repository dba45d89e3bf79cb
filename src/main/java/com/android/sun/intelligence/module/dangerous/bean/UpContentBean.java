/*
 * Declares an empty class with no fields or methods.
 */
package com.android.sun.intelligence.module.dangerous.bean;

public class UpContentBean {
}
