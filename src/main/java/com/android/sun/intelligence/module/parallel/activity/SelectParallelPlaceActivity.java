/*
 * Fills a single-choice list with eight entries built locally, with no network request, and shows
 * each entry's name.
 */
package com.android.sun.intelligence.module.parallel.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.base.activity.SimpleListChoiceActivity;
import com.android.sun.intelligence.module.parallel.bean.ProjectNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择批次部位
 */
public class SelectParallelPlaceActivity extends SimpleListChoiceActivity<ProjectNameBean> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择检验批部位");
        List<ProjectNameBean> list = new ArrayList<>();
        // i runs from 0 to 7. For example, i = 0 gives id "0" and a name ending in 1, and i = 7
        // gives id "7" and a name ending in 8.
        for (int i = 0; i < 8; ++i) {
            list.add(new ProjectNameBean(String.valueOf(i), "部位名称" + (i+1)));
        }
        setList(list);
    }

    @Override
    public CharSequence getShowText(int position) {
        return getList().get(position).getName();
    }
}
