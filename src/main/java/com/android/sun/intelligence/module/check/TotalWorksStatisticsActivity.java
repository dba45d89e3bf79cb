/*
 * Shows contract-project rectification statistics for the selected organisation, check type and
 * date range, with the raw server JSON cached in Realm. onCreate opens the module Realm and calls
 * loadData, which httpReLoadData also calls. Online, loadData posts the filters, stores the reply
 * under a key built from the same filters, then renders it. When the request fails or there is no
 * connection, it renders the cached JSON for that key instead. setData turns the JSON into beans
 * for the list, and onDestroy closes the Realm.
 */
package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.TotalStatisticsLocalBean;
import com.android.sun.intelligence.module.check.bean.TotalWorksStatisticsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.TipsView;
import com.android.sun.intelligence.module.check.view.TotalWorksStatisticsRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：总包工程统计
 */

public class TotalWorksStatisticsActivity extends BaseStatisticsActivity{

    private TotalWorksStatisticsRecyclerView statisticsRV;
    /**
     * Module Realm opened in onCreate on the UI thread and closed in onDestroy; it is only touched
     * on that thread, as Realm instances are thread-confined.
     */
    private Realm realm;
    private SPAgreement spAgreement = SPAgreement.getInstance(this);
    /**
     * Cache key, rebuilt before every lookup so it matches the filters current at that moment.
     */
    private String localClassKey;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_works_statistics_layout);
        setTitle("总包工程整改统计");
        realm = DBHelper.getInstance(this).getModuleRealm();
        loadData();

    }


    @Override
    protected void initView() {
        super.initView();
        statisticsRV = (TotalWorksStatisticsRecyclerView) findViewById(R.id.activity_total_works_statistics_recyclerView);
        // The list shows one full result per request, so swipe refresh and paging are turned off.
        statisticsRV.setSwipeEnable(false);
        statisticsRV.setEnableLoadMore(false);
        ((TipsView)findViewById(R.id.common_check_statistics_hint_tipsView)).setTypeArr(ARR_RECTIFY_TYPE);

        setTotalWorksVGVisibility(View.GONE);
        setTimeVGVisibility(View.VISIBLE);
        setStatisticsName("总包工程整改统计");
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    @Override
    void loadData() {

        if(HttpUtils.isConnect(this)){
            showProgressDialog(R.string.being_load);
            final RequestParams params = new RequestParams();
            params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
            params.addBodyParameter("checkType",getSelectCheckType());
            params.addBodyParameter("beginDate",getStartTime());
            params.addBodyParameter("endDate",getEndTime());
            HttpManager.httpPost(CheckAgreement.getInstance().getTotalWorksStatisticsUrl(), params, new HttpManager.RequestCallBack() {
                @Override
                public void onSuccess(final JSONObject result, int requestCode) {
                    setHide();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Key is a plain concatenation with no separator, e.g. org "7", tag
                            // "A", check type "2", start "s", end "e" gives "7A2se".
                            localClassKey = spAgreement.getCurSelectOrgId()
                                    + CheckAgreement.getInstance().getTypeTag()+ getSelectCheckType()+getStartTime()+getEndTime();

                            // Upsert: reuses the row for this key if present, otherwise creates it
                            // with the key as id, then overwrites its JSON with the latest reply.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    TotalStatisticsLocalBean localBean= TotalStatisticsLocalBean.findBeanById(realm,localClassKey);
                                    if(localBean ==null){
                                        localBean= realm.createObject(TotalStatisticsLocalBean.class,localClassKey);
                                    }
                                    localBean.setContentJson(result.toString());
                                }
                            });

                            // The dialog is dismissed only after the cache write, so it stays up
                            // while the transaction runs.
                            dismissProgressDialog();
                            setData(result);
                        }
                    });

                }

                @Override
                public void onFailed(int code, final JSONObject result, int requestCode) {
                    dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localClassKey = spAgreement.getCurSelectOrgId()
                                    + CheckAgreement.getInstance().getTypeTag()+ getSelectCheckType()+getStartTime()+getEndTime();
                            // On failure, cached data for the same filters takes priority, and no
                            // failure toast is shown when a cache hit exists.
                            TotalStatisticsLocalBean localBean= TotalStatisticsLocalBean.findBeanById(realm,localClassKey);
                            if(localBean!=null){
                                try {
                                    setData(new JSONObject(localBean.getContentJson()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // Only with no cache does the user see the error and the retry
                                // state.
                                showFailureToast(result);
                                setFailRefresh();
                            }
                        }
                    });
                }
            });
        }else {
            // Offline path shows no progress dialog; with no cached row for this key, nothing is
            // rendered and the list keeps its previous contents.
            localClassKey = spAgreement.getCurSelectOrgId()
                    + CheckAgreement.getInstance().getTypeTag()+ getSelectCheckType()+getStartTime()+getEndTime();

            TotalStatisticsLocalBean localBean= TotalStatisticsLocalBean.findBeanById(realm,localClassKey);
            if(localBean!=null){
                try {
                    setData(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void setData(final JSONObject jsonObject) {
        // Extracts the data-list string from the response and parses each element into a bean,
        // then replaces the whole list.
        List<TotalWorksStatisticsBean> beanList = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), TotalWorksStatisticsBean.class);

        statisticsRV.setList(beanList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm is null only if onCreate never reached the DBHelper call, so the close is guarded.
        if(realm!=null){
            DBHelper.closeRealm(realm);
        }
    }
}
