/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.android.sun.intelligence.module.parallel.bean;

public class ParallelTestBean {
}
