/*
 * Shows a check mark beside the sex passed in the "mine_info_current_sex" extra. Choosing the
 * other option returns "0" for men or "1" for women under INFO_SET_SEX with RESULT_OK. Choosing
 * the option that is already checked finishes without calling setResult, so the caller gets the
 * default cancelled result and no value.
 */
package com.android.sun.intelligence.module.mine.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

/**
 * 设置性别页面，点击男或者女时将所选字段通过返回值返回
 */

public class SetSexActivity extends CommonAfterLoginActivity {

    public static final String INFO_SET_SEX = "info_set_sex";

    private ImageView menSelect;
    private ImageView womenSelect;
    private String currentSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sex);
        // May be null when the caller passes no extra. In that case neither option is checked.
        currentSex = getIntent().getStringExtra("mine_info_current_sex");
        iniView();
        initData();
    }

    private void iniView() {
        setTitle("设置性别");
        menSelect = (ImageView) findViewById(R.id.select_men);
        womenSelect = (ImageView) findViewById(R.id.select_women);
        // Any non-empty value other than "男" checks the women option.
        if (!TextUtils.isEmpty(currentSex)) {
            if (currentSex.equals("男")) {
                menSelect.setVisibility(View.VISIBLE);
            } else {
                womenSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clickSelectMen(View view) {
        // Visibility doubles as the current selection, so re-picking the checked option returns
        // nothing.
        if (menSelect.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(INFO_SET_SEX, "0");
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    public void clickSelectWomen(View view) {
        // Same rule as clickSelectMen, but this option returns "1".
        if (womenSelect.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(INFO_SET_SEX, "1");
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void initData() {

    }
}
