package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

/**
 * 选择检查类型：周检(1)、月检(2)、专项检查(3)；返回类型名称 RESULT_CHECK_NAME 与类型 EXTRA_CHECK_MODE
 */
public class CheckTypeActivity extends CommonAfterLoginActivity {
    private static final String[] TYPE_NAMES = {"周检", "月检", "专项检查"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_type_layout);
        setTitle("检查类型");
        ListView listView = (ListView) findViewById(R.id.activity_check_type_listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, TYPE_NAMES));
        int checkType = getIntent().getIntExtra("EXTRA_CHECK_MODE", 1);
        listView.setItemChecked(checkType - 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("RESULT_CHECK_NAME", TYPE_NAMES[position]);
                data.putExtra("EXTRA_CHECK_MODE", position + 1);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    public static void enterActivity(BaseActivity activity, int checkType, int requestCode) {
        Intent intent = new Intent(activity, CheckTypeActivity.class);
        intent.putExtra("EXTRA_CHECK_MODE", checkType);
        activity.startActivityForResult(intent, requestCode);
    }
}
