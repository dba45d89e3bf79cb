package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

/**
 * 其他表说明：不计分的检查表只记录隐患，没有得分
 */
public class OtherTableActivity extends CommonAfterLoginActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_table_layout);
        setTitle("其他表格");
    }
}
