/*
 * Turns a to-do item's form type and its business data map into an Intent for the matching detail
 * screen, and records the request code for that screen. Callers use the one shared instance: call
 * buildIntent, then read getRequestCode, because the code is stored in a field that each matching
 * call overwrites. Every check case first sets CheckAgreement's safety flag: true for security
 * types, false for quality types.
 */
package com.android.sun.intelligence.module.todo.fragment;

import android.content.Context;
import android.content.Intent;

import com.android.sun.intelligence.module.check.QualityCheckDetailsActivity;
import com.android.sun.intelligence.module.check.SafetyCheckDetailsActivity;
import com.android.sun.intelligence.module.check.TaskDetailsActivity;
import com.android.sun.intelligence.module.check.TroubleDetailsActivity;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.parallel.activity.FeedbackFormActivity;
import com.android.sun.intelligence.module.parallel.activity.ParallelRecordActivity;
import com.google.gson.internal.LinkedTreeMap;

public class IntentUtils {

    /**
     * Request codes let the caller tell which screen returned a result; both trouble-detail cases
     * share 102.
     */
    public static final int REQUEST_JL_REVIEW = 111;
    public static final int REQUEST_SG_REPLY = 110;
    private static final int REQUEST_QUALITY_CHECK_SUBMIT = 103;
    private static final int REQUEST_SECURITY_TROUBLE_DETAIL = 102;
    private static final int REQUEST_SECURITY_CHECK_TASK = 101;
    private static final int REQUEST_SECURITY_CHECK_SUBMIT = 100;
    private static final IntentUtils ourInstance = new IntentUtils();

    public static IntentUtils getInstance() {
        return ourInstance;
    }

    private IntentUtils() {
    }

    /**
     * Starts at 0 and keeps the value from the last matched form type, because an unknown type
     * leaves it untouched.
     */
    private int requestCode;
    public Intent buildIntent(Context context, String formType, LinkedTreeMap setBusiness) {
        Intent intent = null;
        // A null formType makes the String switch throw NullPointerException; an unlisted type
        // skips every case and null is returned.
        switch (formType) {
            case "SECURITY_CHECK_SUBMIT":
                CheckAgreement.getInstance().setSafetyCheck(true);
                // Map values are cast to String, so a non-String value throws ClassCastException,
                // while a missing key passes null on to the screen.
                intent = SafetyCheckDetailsActivity.buildIntent(context, (String) setBusiness.get("checkId"));
                requestCode = REQUEST_SECURITY_CHECK_SUBMIT;
                break;
            case "SECURITY_CHECK_TASK":
                CheckAgreement.getInstance().setSafetyCheck(true);
                intent = TaskDetailsActivity.buildIntent(context, (String) setBusiness.get("checkTaskId"), (String) setBusiness.get("checkId"));
                requestCode = REQUEST_SECURITY_CHECK_TASK;
                break;
            case "SECURITY_CHECK_REPLY":
            case "SECURITY_CHECK_RECHECK":
                CheckAgreement.getInstance().setSafetyCheck(true);
                intent = TroubleDetailsActivity.buildIntent(context, (String) setBusiness.get("checkDtlId"));
                requestCode = REQUEST_SECURITY_TROUBLE_DETAIL;
                break;
            case "QUALITY_CHECK_SUBMIT":
            case "QUALITY_CHECK_TASK":
                CheckAgreement.getInstance().setSafetyCheck(false);
                intent = QualityCheckDetailsActivity.buildIntent(context, (String) setBusiness.get("checkId"));
                requestCode = REQUEST_QUALITY_CHECK_SUBMIT;
                break;
            case "QUALITY_CHECK_REPLY":
            case "QUALITY_CHECK_RECHECK":
                CheckAgreement.getInstance().setSafetyCheck(false);
                // Quality reply and recheck open the same trouble screen with the same code as the
                // security ones; only the flag set above differs.
                intent = TroubleDetailsActivity.buildIntent(context, (String) setBusiness.get("checkDtlId"));
                requestCode = REQUEST_SECURITY_TROUBLE_DETAIL;
                break;
            case "KEY_CHECKRESULT_REPLY":// 检查结果待检查人
                intent = FeedbackFormActivity.buildIntent(context, (String) setBusiness.get("busiId"));
                requestCode = REQUEST_SG_REPLY;
                break;
            case "KEY_CHECKRESULT_REVIEW": // 检查结果待复核
                intent = ParallelRecordActivity.buildIntent(context, (String) setBusiness.get("busiId"));
                requestCode = REQUEST_JL_REVIEW;
                break;
        }
        return intent;
    }

    /**
     * Meaningful only after a buildIntent call that returned a non-null Intent.
     */
    public int getRequestCode() {
        return requestCode;
    }
}
