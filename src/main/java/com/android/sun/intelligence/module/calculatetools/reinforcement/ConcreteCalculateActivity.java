/*
 * Concrete parameter screen built from five SpringView pickers and three result text views.
 * onCreate sets the layout, then initView looks up the views and initData fills each picker with
 * its option list: strength grade, rebar grade, seismic grade, bar coating and construction
 * condition. The calculate and clear handlers have empty bodies.
 */
package com.android.sun.intelligence.module.calculatetools.reinforcement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.calculatetools.views.SpringView;

import java.util.ArrayList;

public class ConcreteCalculateActivity extends BaseActivity {
    private SpringView springView_01,springView_02,springView_03,springView_04, springView_05;
    private TextView labetextView,laetextView,latextView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concrete_calculate);

        // initView must run first, because initData calls setData on the pickers that initView
        // looks up.
        initView();
        initData();
    }

    protected void initData() {
        //混凝土强度等级 C20 ~ C70
        ArrayList<String> arrayList = new ArrayList<>();
        int number = 20;
        // Eleven steps of 5 starting from 20 give C20, C25, up to C70.
        for (int i = 0; i < 11; i++) {
            arrayList.add("C"+String.valueOf(number));
            number += 5;
        }

        ArrayList<String> arrayList_1 = new ArrayList<>();
        arrayList_1.add("HPB300");
        arrayList_1.add("HRB335 HRBF335");
        arrayList_1.add("HRB400 HRBF400");
        arrayList_1.add("RRB400");
        arrayList_1.add("HRB500 HRBF500");

        ArrayList<String> arrayList_2 = new ArrayList<>();
        arrayList_2.add("一级抗震");
        arrayList_2.add("二级抗震");
        arrayList_2.add("三级抗震");
        arrayList_2.add("四级抗震");
        arrayList_2.add("非抗震");

        ArrayList<String> arrayList_3 = new ArrayList<>();
        arrayList_3.add("一般钢筋");
        arrayList_3.add("环氧树脂涂层带肋钢筋");

        ArrayList<String> arrayList_4 = new ArrayList<>();
        arrayList_4.add("正常");
        arrayList_4.add("易受扰动");

        // Each picker starts at index 0, so the first entry of every list is the initial choice,
        // for example C20 and HPB300.
        springView_01.setData(arrayList,0);
        springView_02.setData(arrayList_1,0);
        springView_03.setData(arrayList_2,0);
        springView_04.setData(arrayList_3,0);
        springView_05.setData(arrayList_4,0);
    }


    protected void initView() {
        setTitle("混凝土");
        springView_01 = (SpringView) findViewById(R.id.springview_01);
        springView_02 = (SpringView) findViewById(R.id.springview_02);
        springView_03 = (SpringView) findViewById(R.id.springview_03);
        springView_04 = (SpringView) findViewById(R.id.springview_04);
        springView_05 = (SpringView) findViewById(R.id.springview_05);

        // Result views for the three values. No code in this class sets their text.
        labetextView = (TextView) findViewById(R.id.labe_text);
        laetextView = (TextView) findViewById(R.id.lae_text);
        latextView = (TextView) findViewById(R.id.La_text);
    }

    public void onCalculateButtonClick() {

    }


    public void onClearAllButtonClick() {

    }
}
