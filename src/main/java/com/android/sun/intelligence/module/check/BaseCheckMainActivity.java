package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.view.CheckModelRecyclerView;
import com.android.sun.intelligence.module.common.offline.OfflineListActivity;
import com.android.sun.intelligence.view.BaseRecyclerView;

/**
 * 安全/质量检查模块首页：检查类型名称与功能宫格（图标和名称两个数组一一对应），右上角进入离线列表
 */
public class BaseCheckMainActivity extends CommonAfterLoginActivity {
    private CheckModelRecyclerView modelRV;
    private TextView typeNameTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_main_layout);
        modelRV = (CheckModelRecyclerView) findViewById(R.id.activity_check_main_modelRV);
        typeNameTV = (TextView) findViewById(R.id.activity_check_main_typeNameTV);
    }

    public void setData(int[] iconResArr, String[] nameArr) {
        modelRV.setData(iconResArr, nameArr);
    }

    public void setOnItemClickListener(BaseRecyclerView.OnItemClickListener listener) {
        modelRV.setOnItemClickListener(listener);
    }

    public void setTypeName(String typeName) {
        typeNameTV.setText(typeName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.offline_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            startActivity(new Intent(this, OfflineListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
