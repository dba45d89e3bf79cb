package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.bean.StatisticsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.StatisticsRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

/**
 * 安全周月检查统计：各受检单位的检查次数，按检查结果（优良、合格、不合格）分扇形
 */
public class SafetyWeeklyCheckStatisticsActivity extends CommonAfterLoginActivity {
    private StatisticsRecyclerView statisticsRV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_check2_statistics);
        setTitle("周月检查统计");
        statisticsRV = (StatisticsRecyclerView) findViewById(R.id.activity_safety_check2_statistics_recyclerView);
        statisticsRV.setSwipeEnable(false);
        statisticsRV.setEnableLoadMore(false);
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        HttpManager.httpPost(CheckAgreement.getInstance().getWeeklyCheckStatisticsUrl(), params, new CheckLoadCallBack(this) {
            @Override
            void onResult(final JSONObject jsonObject) {
                statisticsRV.setList(JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), StatisticsBean.class));
            }
        });
    }
}
