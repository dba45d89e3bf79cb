/*
 * Edits the acceptance state of a lot: a check result held in the base activity's mTvCheckResult
 * plus a rectification text, both passed in and returned as plain string extras. Either extra
 * being non-empty switches the screen to edit mode and prefills the fields, and submit returns the
 * trimmed texts with RESULT_OK.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;

/**
 * 新增，编辑 验收情况
 */

public class AddNewQualityAcceptLotStateActivity extends AddNewBaseActivity {


    /**
     * These extra keys serve both for the launch input and for the returned result.
     */
    public static final String EXTRA_STATE_DES = "EXTRA_STATE_DES";
    public static final String EXTRA_REFORM = "EXTRA_REFORM";
    private EditText mEtReformName;
    private String stateDes;
    private String reformName;


    /**
     * @param context        上下文
     * @param requestCodeExt 请求码
     */
    public static void start(Activity context, int requestCodeExt) {
        // No extras are set, so the screen opens in add mode.
        Intent intent = new Intent(context, AddNewQualityAcceptLotStateActivity.class);
        context.startActivityForResult(intent, requestCodeExt);
    }

    /**
     * @param context        上下文
     * @param stateNameExt   编辑的验收情况信息、没有时为null
     * @param reform         整改要求名称
     * @param requestCodeExt 请求码
     */
    public static void start(Activity context, String stateNameExt, String reform, int requestCodeExt) {
        Intent intent = new Intent(context, AddNewQualityAcceptLotStateActivity.class);
        intent.putExtra(EXTRA_STATE_DES, stateNameExt);
        intent.putExtra(EXTRA_REFORM, reform);
        context.startActivityForResult(intent, requestCodeExt);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        setContentView(R.layout.activity_add_new_quality_accept_lot_state);
        initView();
    }

    private void initParam() {
        stateDes = getIntent().getStringExtra(EXTRA_STATE_DES);
        reformName = getIntent().getStringExtra(EXTRA_REFORM);
        // Edit mode starts if either text is non-empty, so a record that has only a rectification
        // note still counts as an edit.
        if (!TextUtils.isEmpty(stateDes)||!TextUtils.isEmpty(reformName)) {
            isEditType = true;
        }
    }


    private void initView() {
        if (isEditType) {
            setTitle("编辑验收情况");
        } else {
            setTitle("新增验收情况");
        }
        mEtReformName = (EditText) findViewById(R.id.et_reform_name);
        // 编辑
        if (isEditType) {
            mTvCheckResult.setText(stateDes);
            mEtReformName.setText(reformName);
            // The cursor goes after the existing rectification text, or to 0 when it is empty.
            mEtReformName.setSelection(TextUtils.isEmpty(reformName) ? 0 : reformName.length());
        }

    }

    @Override
    protected void submit() {
        String result = mTvCheckResult.getText().toString().trim();
        // Both values are trimmed before being returned. The check result is read from the field
        // the base class provides.
        reformName = mEtReformName.getText().toString().trim();


        "验收不合格".equals(result);


        Intent intent = new Intent();
        intent.putExtra(EXTRA_STATE_DES, result);
        intent.putExtra(EXTRA_REFORM, reformName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
