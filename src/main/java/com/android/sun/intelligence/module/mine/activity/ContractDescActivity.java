package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

/**
 * 合同说明：工程详情页传来的合同范围和合同说明
 */
public class ContractDescActivity extends CommonAfterLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_desc);
        setTitle("合同说明");
        setText(R.id.contract_scope, getIntent().getStringExtra("CONTRACT_SCOPE"));
        setText(R.id.contract_desc, getIntent().getStringExtra("CONTRACT_DESC"));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? "无" : text);
    }
}
