package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.UnitStatisticsLocalBean;
import com.android.sun.intelligence.module.check.bean.UnitWorksStatisticsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.TipsView;
import com.android.sun.intelligence.module.check.view.UnitWorksStatisticsRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * 单位工程整改统计：按总包工程、检查类型和时间段筛选，每个单位工程一张整改饼图；在线结果缓存供离线查看
 */
public class UnitWorksStatisticsActivity extends BaseStatisticsActivity {
    private static final int REQUEST_LOAD_TOTAL_WORKS = 1;
    private UnitWorksStatisticsRecyclerView statisticsRV;
    private SPAgreement spAgreement;
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        setContentView(R.layout.activity_unit_works_statistics_layout);
        setTitle("单位工程整改统计");
        if (HttpUtils.isConnect(this)) {
            CheckAgreement.getInstance().loadTotalWorksList(this, new HttpManager.RequestCallBack() {
                @Override
                public void onFailed(int code, JSONObject result, int requestCode) {
                    resolveLoadTotalWorksResult(statisticsRV, result, false);
                }

                @Override
                public void onSuccess(JSONObject result, int requestCode) {
                    resolveLoadTotalWorksResult(statisticsRV, result, true);
                }
            }, REQUEST_LOAD_TOTAL_WORKS);
        }
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        statisticsRV = (UnitWorksStatisticsRecyclerView) findViewById(R.id.activity_unit_works_statistics_recyclerView);
        statisticsRV.setSwipeEnable(false);
        statisticsRV.setEnableLoadMore(false);
        ((TipsView) findViewById(R.id.common_check_statistics_hint_tipsView)).setTypeArr(ARR_RECTIFY_TYPE);
        setStatisticsName("单位工程整改统计");
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private String getLocalKey() {
        return spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + getSelectTotalWorks()
                + getSelectCheckType() + getStartTime() + getEndTime();
    }

    @Override
    void loadData() {
        if (!HttpUtils.isConnect(this)) {
            UnitStatisticsLocalBean localBean = UnitStatisticsLocalBean.findBeanById(realm, getLocalKey());
            if (localBean != null) {
                setData(JSONUtils.getJsonObject(localBean.getContentJson()));
            }
            return;
        }
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("zbOrgId", getSelectTotalWorks());
        params.addBodyParameter("checkType", getSelectCheckType());
        params.addBodyParameter("beginDate", getStartTime());
        params.addBodyParameter("endDate", getEndTime());
        HttpManager.httpPost(CheckAgreement.getInstance().getUnitWorksStatisticsUrl(), params, new CheckLoadCallBack(this) {
            @Override
            void onResult(final JSONObject jsonObject) {
                final String key = getLocalKey();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        UnitStatisticsLocalBean bean = UnitStatisticsLocalBean.findBeanById(realm, key);
                        if (bean == null) {
                            bean = realm.createObject(UnitStatisticsLocalBean.class, key);
                        }
                        bean.setContentJson(jsonObject.toString());
                    }
                });
                setData(jsonObject);
            }
        });
    }

    private void setData(JSONObject jsonObject) {
        statisticsRV.setList(JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), UnitWorksStatisticsBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
