package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.parallel.bean.HistoryRecordBean;
import com.android.sun.intelligence.module.parallel.view.HistoryRecordRecyclerView;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * 一个整改项的历史记录（每次检查、复查的结果），新的在前
 */
public class HistoryRecordActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_IS_OTHER_RECTIFY = "EXTRA_IS_OTHER_RECTIFY";

    private HistoryRecordRecyclerView recordRV;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        setTitle("历史记录");
        recordRV = findViewById(R.id.activity_history_record_RV);
        emptyView = findViewById(R.id.activity_search_base_emptyHint);
        recordRV.setOtherRectify(getIntent().getBooleanExtra(EXTRA_IS_OTHER_RECTIFY, false));
        recordRV.setSwipeEnable(false);
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        ParallelRecordActivity.load(this, "api/quality/parrellel/getHistoryRecord", "changeItemId", getIntent().getStringExtra(EXTRA_ID),
                new ParallelRecordActivity.OnLoadedListener() {
            @Override
            public void onLoaded(JSONObject jsonObject) {
                List<HistoryRecordBean> list = JSONUtils.parseArray(JSONUtils.getJsonString(jsonObject, "data"),
                        HistoryRecordBean.class);
                emptyView.setVisibility(ListUtils.isEmpty(list) ? View.VISIBLE : View.GONE);
                recordRV.setList(list);
            }
        });
    }

    public static void enter(Activity activity, String changeItemId, boolean isOtherRectify) {
        Intent intent = new Intent(activity, HistoryRecordActivity.class);
        intent.putExtra(EXTRA_ID, changeItemId);
        intent.putExtra(EXTRA_IS_OTHER_RECTIFY, isOtherRectify);
        activity.startActivity(intent);
    }
}
