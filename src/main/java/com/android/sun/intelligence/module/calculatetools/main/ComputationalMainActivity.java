/*
 * Shows the top-level list of eight calculation tool categories with icons. When a row is tapped,
 * it opens CalculateItemMainActivity with the tapped row index as the "position" extra. onCreate
 * runs initView before initData because initData uses the list view that initView looks up.
 */
package com.android.sun.intelligence.module.calculatetools.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.SetItemBean;
import com.android.sun.intelligence.module.calculatetools.bean.TypeBean;
import com.android.sun.intelligence.module.calculatetools.views.ToolsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具名称列表数据
 */
public class ComputationalMainActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ToolsListView setListView;
    private ArrayList<TypeBean> typelist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computational_main);
        initView();
        initData();
    }

    protected void initData() {
        setListView.addDividerIndex(4, null);
        setListView.setList(getItemList());
        setListView.setOnItemClickListener(this);
    }

    protected void initView() {
        setTitle("工具名称");
        setListView = (ToolsListView) findViewById(R.id.activity_set_listView);
        ((ViewGroup) findViewById(R.id.compulate_boot_button)).setVisibility(View.GONE);
    }

    /**
     * Builds the rows in display order. A row's index becomes the position extra, and
     * CalculateItemMainActivity resets any index past its last group, 2, to 0.
     */
    private List<SetItemBean> getItemList() {
        List<SetItemBean> list = new ArrayList<SetItemBean>();
        list.add(new SetItemBean(R.mipmap.tool_area, getString(R.string.area_volume_angle)));
        list.add(new SetItemBean(R.mipmap.tool_electric,getString(R.string.electrical_compulate)));
        list.add(new SetItemBean(R.mipmap.tool_cube, getString(R.string.turkish_base)));
        list.add(new SetItemBean(R.mipmap.tool_fixture, getString(R.string.reinforcement_calculation)));
        list.add(new SetItemBean(R.mipmap.tool_profiles, getString(R.string.profile_calculation)));
        list.add(new SetItemBean(R.mipmap.tool_common, getString(R.string.commonly_tools)));
        list.add(new SetItemBean(R.mipmap.tool_conversion, getString(R.string.unit_conversion)));
        list.add(new SetItemBean(R.mipmap.tool_standard, getString(R.string.standard_specifications)));
        return list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(ComputationalMainActivity.this, CalculateItemMainActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
