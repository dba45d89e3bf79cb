/*
 * Shows classified check statistics for the selected organisation. It asks the server when a
 * connection exists and otherwise reads JSON cached earlier in Realm. init first requests the
 * total-works list and then loadData fetches the statistics. Both requests share one callBack,
 * which tells them apart by request code. Each successful response is stored in Realm under a key
 * built from the current selections, and the same keys are rebuilt when a request fails or the
 * device is offline, so cached JSON is replayed as if the server had answered. The Realm instance
 * opened in onCreate serves every path and is closed in onDestroy.
 */
package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.ClassifyStatisticsBean;
import com.android.sun.intelligence.module.check.bean.ClassifyStatisticsLocalBean;
import com.android.sun.intelligence.module.check.bean.OrgListLocalBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.ClassifyStatisticsRecyclerView;
import com.android.sun.intelligence.module.check.view.TipsView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyStatisticsActivity extends BaseStatisticsActivity {
    /**
     * Request codes are passed with each request and echoed back to callBack, which uses them to
     * pick the total-works or the statistics branch; any code other than 1 is handled as a
     * statistics response.
     */
    private static final int REQUEST_LOAD_TOTAL_WORKS = 1;// 请求的标识码->加载总表单
    private static final int REQUEST_LOAD_STATISTICS = 2;// 请求的标识码->加载统计
    private ClassifyStatisticsRecyclerView statisticsRV;// 分类统计
    private SPAgreement spAgreement;
    /**
     * Cache keys are rebuilt before every read or write because the selected organisation, total
     * works and check type can change between loads.
     */
    private String localOrgListKey;
    private String localClassKey;
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_statistics_layout);
        setTitle("分类统计");
        // Both fields must be set before init(), since its offline branch reads the selected
        // organisation id and queries realm straight away.
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        init();
    }

    @Override
    protected void initView() {
        super.initView();
        statisticsRV = (ClassifyStatisticsRecyclerView) findViewById(R.id.activity_classify_statistics_recyclerView);
        statisticsRV.setSwipeEnable(false);
        statisticsRV.setEnableLoadMore(false);
        ((TipsView) findViewById(R.id.common_check_statistics_hint_tipsView)).setTypeArr(ARR_RECTIFY_TYPE);
        setStatisticsName("分类统计");
    }

    /**
     * 获取分类统计
     */
    private void init() {
        // Offline, the cached list is passed with isSuccess true so it renders exactly like a
        // fresh response; with no cache, nothing is rendered for the total-works list.
        if (HttpUtils.isConnect(this)) {
            showProgressDialog(R.string.being_load);
            CheckAgreement.getInstance().loadTotalWorksList(this, callBack, REQUEST_LOAD_TOTAL_WORKS);
        } else {
            localOrgListKey = "OrgListLocalBean" + spAgreement.getCurSelectOrgId();
            OrgListLocalBean localBean = OrgListLocalBean.findBeanById(realm, localOrgListKey);
            if (localBean != null) {
                try {
                    resolveLoadTotalWorksResult(statisticsRV, new JSONObject(localBean.getContentJson()), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 加载数据
        loadData();
    }

    @Override
    public void httpReLoadData() {
        init();
    }

    @Override
    void loadData() {
        if (HttpUtils.isConnect(this)) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("zbOrgId", getSelectTotalWorks());
            params.addBodyParameter("checkType", getSelectCheckType());
            params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
            HttpManager.httpPost(CheckAgreement.getInstance().getClassifyStatisticsUrl(), params, callBack, REQUEST_LOAD_STATISTICS);
        } else {
            // The key is plain concatenation with no separator and must match the one built in
            // callBack's success branch, or offline reads miss the entry; for example organisation
            // "12", type tag "A", total works "7" and check type "1" give "12A71".
            localClassKey = spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + getSelectTotalWorks() + getSelectCheckType();
            ClassifyStatisticsLocalBean localBean = ClassifyStatisticsLocalBean.findBeanById(realm, localClassKey);
            if (localBean != null) {
                try {
                    resolveLoadClassifyStatisticsResult(new JSONObject(localBean.getContentJson()), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理分类统计数据
     */
    private void resolveLoadClassifyStatisticsResult(final JSONObject jsonObject, final boolean isSuccess) {
        // The dialog is dismissed before the thread switch, so it closes on failures as well.
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ClassifyStatisticsBean> list = null;
                if (isSuccess) {
                    list = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), ClassifyStatisticsBean.class);
                } else {
                    showFailureToast(jsonObject);
                }
                // Failure, or a parse that yields null, becomes an empty list, so setList always
                // gets a non-null list and a failed load clears the rows shown.
                if (list == null) {
                    list = new ArrayList<>();
                }
                statisticsRV.setList(list);
            }
        });
    }

    private HttpManager.RequestCallBack callBack = new HttpManager.RequestCallBack() {
        // A failed request first falls back to the Realm cache under the key a success would have
        // written; only without a cache is the server result passed on as a failure.
        @Override
        public void onFailed(final int code, final JSONObject result, int requestCode) {
            if (requestCode == REQUEST_LOAD_TOTAL_WORKS) {
                // 加载总表单失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localOrgListKey = "OrgListLocalBean" + spAgreement.getCurSelectOrgId();
                        OrgListLocalBean localBean = OrgListLocalBean.findBeanById(realm, localOrgListKey);
                        if (localBean != null) {
                            try {
                                resolveLoadTotalWorksResult(statisticsRV, new JSONObject(localBean.getContentJson()), true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            resolveLoadTotalWorksResult(statisticsRV, result, false);
                        }
                    }
                });
            } else {
                // 加载统计失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localClassKey = spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + getSelectTotalWorks() + getSelectCheckType();
                        ClassifyStatisticsLocalBean localBean = ClassifyStatisticsLocalBean.findBeanById(realm, localClassKey);
                        if (localBean != null) {
                            try {
                                resolveLoadClassifyStatisticsResult(new JSONObject(localBean.getContentJson()), true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Runs only when there is neither a response nor a cache; a cached
                            // statistics entry hides the failure completely.
                            setFailRefresh();
                            resolveLoadClassifyStatisticsResult(result, false);
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccess(final JSONObject result, int requestCode) {
            if (requestCode == REQUEST_LOAD_TOTAL_WORKS) {
                // 加载总表单成功
                runOnUiThread(new Runnable() {
                    // The write is posted to the UI thread because realm was opened there in
                    // onCreate, and a Realm instance may only be used on the thread that opened
                    // it.
                    @Override
                    public void run() {
                        localOrgListKey = "OrgListLocalBean" + spAgreement.getCurSelectOrgId();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Find-or-create keeps one row per key: the first success creates
                                // it with the key as primary key, and later successes overwrite
                                // its JSON.
                                OrgListLocalBean contentBean = OrgListLocalBean.findBeanById(realm, localOrgListKey);
                                if (contentBean == null) {
                                    contentBean = realm.createObject(OrgListLocalBean.class, localOrgListKey);
                                }
                                contentBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
                resolveLoadTotalWorksResult(statisticsRV, result, true);
            } else {
                // 加载统计成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localClassKey = spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + getSelectTotalWorks() + getSelectCheckType();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ClassifyStatisticsLocalBean contentBean = ClassifyStatisticsLocalBean.findBeanById(realm, localClassKey);
                                if (contentBean == null) {
                                    contentBean = realm.createObject(ClassifyStatisticsLocalBean.class, localClassKey);
                                }
                                contentBean.setContentJson(result.toString());
                            }
                        });
                    }
                });
                // Only a successful statistics response calls setHide, before the list is
                // rendered.
                setHide();
                resolveLoadClassifyStatisticsResult(result, true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DBHelper closes the single instance shared by all cache reads and writes.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
