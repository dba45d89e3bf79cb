/*
 * Holds the string keys used for Intent extras between the check module's screens, plus one int
 * code. Each key's value is the same as its constant name, so keys stay distinct as long as the
 * names do.
 */
package com.android.sun.intelligence.module.check;

public interface CommonExtra {
    String EXTRA_IMG_LIST = "EXTRA_IMG_LIST";
    String EXTRA_TROUBLE_ID = "EXTRA_TROUBLE_ID";
    String EXTRA_EDIT_TYPE = "EXTRA_EDIT_TYPE";
    String EXTRA_EVALUATE_FORM_NAME = "EXTRA_EVALUATE_FORM_NAME";
    String EXTRA_EVALUATE_ITEM_NAME = "EXTRA_EVALUATE_ITEM_NAME";

    String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    String EXTRA_TASK_ID = "EXTRA_TASK_ID";
    String EXTRA_CHECK_ORG_ID = "EXTRA_CHECK_ORG_ID";
    String EXTRA_CHECK_STATE = "EXTRA_CHECK_STATE";

    String EXTRA_DEDUCT_MARKS_NAME = "EXTRA_DEDUCT_MARKS_NAME";
    String EXTRA_DEDUCT_MARKS_ITEM_ID = "EXTRA_DEDUCT_MARKS_ITEM_ID";
    String EXTRA_DEDUCTION_ID = "EXTRA_DEDUCTION_ID";

    int TYPE_DELETE = 1101;
}
