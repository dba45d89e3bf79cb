/*
 * Shows the parallel list from BaseParallelListFragment fixed to finished records: it reuses the
 * parent's view, marks the list as finished and loads it with empty filters,
 * getDefaultChecker(true), the optional search key and false. httpReLoadData repeats that same
 * load. Tapping a row opens ParallelRecordActivity for that record's id.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.intelligence.module.parallel.activity.ParallelRecordActivity;
import com.android.sun.intelligence.module.parallel.view.ParallelRecyclerView;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

public class FinishedFragment extends BaseParallelListFragment implements BaseRefreshRecyclerView.OnItemClickListener {

    private ParallelRecyclerView parallelRV;

    /**
     * Only argument; when the arguments are missing the loads fall back to an empty key, while a
     * stored null key is passed on as null.
     */
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";

    public static FinishedFragment getInstance() {
        return getInstance(null);
    }

    /**
     * 产生一个固定为 已完成状态 的列表视图
     * @param searchKey 可空参数 - 搜索条件关键字
     */
    public static FinishedFragment getInstance(String searchKey) {
        FinishedFragment fragment = new FinishedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent builds the view and the list, so getParallelRV is only called after it.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        parallelRV = getParallelRV();
        parallelRV.setFinished(true);
        parallelRV.setOnItemClickListener(this);
        loadData("", "", "", "", "", "", getDefaultChecker(true), null == getArguments() ? "" : getArguments().getString(EXTRA_SEARCH_KEY), false);
        return parentView;
    }

    @Override
    public void httpReLoadData() {
        loadData("", "", "", "", "", "", getDefaultChecker(true), null == getArguments() ? "" : getArguments().getString(EXTRA_SEARCH_KEY), false);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // 101 is the request code used for the record screen.
        ParallelRecordActivity.enter(this, parallelRV.getList().get(position).getId(), 101);
    }
}
