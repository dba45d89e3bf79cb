/*
 * Shows a paged list of check records, filtered by four spinners for check type, state, sort order
 * and submitter group, and caches each filter combination's JSON in Realm for offline use. The
 * current filters live in four string fields. A spinner change resets the page and calls
 * loadLocalData, which asks the server when online or otherwise reads the cached bean. That bean
 * is keyed by org id, user id, type tag and the four filter values. A successful page 1 replaces
 * the cache, later pages are merged into its dataList, and a failed page 1 falls back to the
 * cache. The Realm is opened in initData and closed in onDestroy.
 */
package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.CheckRecordBean;
import com.android.sun.intelligence.module.check.bean.CheckRecordListLocalBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.TroubleListRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.spinner.NiceSpinner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：检查记录列表界面
 */

public class CheckRecordListActivity extends BaseTroubleActivity {
    /**
     * All four filters start as null. In the cache key, string concatenation turns a null into
     * "null", so the untouched state and an explicit "全部" choice (value "") produce different keys
     * and are cached separately.
     */
    private String checkType;
    private String status;//检查记录筛选
    private String sortType;//排序
    private String taskUserType;//全部安排

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record_list_layout);
        setTitle("检查记录");
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            CheckRecordSearchActivity.start(this);
        }
        return true;
    }

    /**
     * Row 0 holds the spinner labels and row 1 holds the matching server values at the same index.
     * For example, position 2 gives the label "月安检" and the value "2".
     */
    String[][] safetyInspectionTypeArr = new String[][]{
            new String[]{"全部", "周安检", "月安检", "专项安检", "安全巡检"},
            new String[]{"", "1", "2", "3", "4"}
    };
    String[][] qualityInspectionTypeArr = new String[][]{
            new String[]{"全部", "周质检", "月质检", "专项质检", "质量巡检"},
            new String[]{"", "1", "2", "3", "4"}
    };

    /**
     * The page number of the most recent request. onFailed reads it to tell a first-page failure
     * from a load-more failure.
     */
    private int page;
    private Realm realm;
    private SPAgreement spAgreement;
    /**
     * Key of the Realm cache entry last read or written. It is rebuilt from the current filters
     * before each lookup.
     */
    private String localStateKey;

    private void initData() {
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(CheckRecordListActivity.this).getModuleRealm();
        orderArr = new String[][]{
                new String[]{"最新发布时间", "综合排序"},
                new String[]{"createDate", "status"}
        };
        // The sort order defaults to "createDate" (newest publish time), so the first request is
        // sorted that way before the user touches the sort spinner.
        sortType = orderArr[1][0];
        allArrangementArr = new String[][]{
                new String[]{"全部", "我提交的", "本单位其他人员提交的", "其他单位人员提交的"},
                new String[]{"", "1", "2", "3"}
        };
        // Filled by an inherited helper. Like the other arrays, row 1 holds the values that
        // stateItemClickListener picks by position.
        troubleStateArr = getTroubleStateArr(false);
    }

    /**
     * Decided by CheckAgreement at call time. It is called both when the labels are attached and
     * in typeItemClickListener, so both see the same safety or quality array.
     */
    private String[][] getInspectionTypeArr() {
        return CheckAgreement.getInstance().isSafetyCheck() ? safetyInspectionTypeArr : qualityInspectionTypeArr;
    }

    private String[][] troubleStateArr;
    private String[][] orderArr;
    private String[][] allArrangementArr;
    private TroubleListRecyclerView troubleRV;

    private void initView() {
        NiceSpinner inspectionTypeTV = (NiceSpinner) findViewById(R.id.fragment_common_check_filter_inspectionTypeTV);
        NiceSpinner inspectionStateTV = (NiceSpinner) findViewById(R.id.fragment_common_check_filter_inspectionStateTV);
        NiceSpinner orderTV = (NiceSpinner) findViewById(R.id.fragment_common_check_filter_orderTV);
        NiceSpinner allArrangementTV = (NiceSpinner) findViewById(R.id.fragment_common_check_filter_allArrangementTV);
        troubleRV = (TroubleListRecyclerView) findViewById(R.id.fragment_check_record_list_troubleRV);
        // Each spinner shows row 0 of its array; the listeners map the clicked position back to
        // row 1.
        inspectionTypeTV.attachDataSource(ListUtils.toStringList(getInspectionTypeArr()[0]));
        inspectionStateTV.attachDataSource(ListUtils.toStringList(troubleStateArr[0]));
        orderTV.attachDataSource(ListUtils.toStringList(orderArr[0]));
        allArrangementTV.attachDataSource(ListUtils.toStringList(allArrangementArr[0]));
        inspectionTypeTV.addOnItemClickListener(typeItemClickListener);
        inspectionStateTV.addOnItemClickListener(stateItemClickListener);
        orderTV.addOnItemClickListener(sortItemClickListener);
        allArrangementTV.addOnItemClickListener(allItemClickListener);
        // Initial load, done with all filters still null.
        loadLocalData();
        troubleRV.setSwipeEnable(true);
        troubleRV.setShowCheck(true);
        troubleRV.setTroubleStateMap(getTroubleStateMap());
        initListener();
    }

    private void loadLocalData() {
        // Online, it requests the list's current page. Offline, it shows the cached response for
        // the current filters, and it leaves the list untouched when nothing is cached.
        if (HttpUtils.isConnect(this)) {
            loadData(troubleRV.getPageNum());
        } else {
            // Example key: if the org id is "o1", the user id is "u1", the type tag is "S" and
            // only checkType "1" is chosen, the key is "o1u1S1nullcreateDatenull".
            localStateKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() + CheckAgreement.getInstance().getTypeTag() + checkType + status + sortType + taskUserType;
            CheckRecordListLocalBean bean = CheckRecordListLocalBean.findBeanById(realm, localStateKey);
            if (null != bean) {
                try {
                    // A malformed cached JSON string is only printed, and the list keeps its
                    // current content.
                    setData(new JSONObject(bean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All four filter listeners follow the same pattern. They store the row-1 value for the
     * clicked position, reset the list to its first page and reload, so results from an older
     * filter are not paged further.
     */
    private AdapterView.OnItemClickListener stateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            status = troubleStateArr[1][position];
            troubleRV.resetPageNum();
            loadLocalData();
        }
    };
    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            checkType = getInspectionTypeArr()[1][position];
            troubleRV.resetPageNum();
            loadLocalData();
        }
    };
    private AdapterView.OnItemClickListener sortItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            sortType = orderArr[1][position];
            troubleRV.resetPageNum();
            loadLocalData();
        }
    };
    private AdapterView.OnItemClickListener allItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            taskUserType = allArrangementArr[1][position];
            troubleRV.resetPageNum();
            loadLocalData();
        }
    };

    private void initListener() {
        troubleRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Opens the record's detail screen with request code 10, using the id of the
                // clicked item.
                TroubleDetailsActivity.enterActivity(CheckRecordListActivity.this, troubleRV.getItem(position).getId(), 10);
            }
        });
        troubleRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView refreshView, int pageNum) {
                // Pull-to-refresh asks the server again. Offline, it dismisses any dialog, shows a
                // toast and stops the refresh animation so the list does not stay in the
                // refreshing state.
                if (HttpUtils.isConnect(CheckRecordListActivity.this))
                    loadData(troubleRV.getPageNum());
                else {
                    dismissProgressDialog();
                    ToastManager.showShort(CheckRecordListActivity.this, R.string.network_link_unavailable);
                    troubleRV.setOnRefreshComplete();
                }
            }
        });
        troubleRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView refreshView, int pageNum) {
                // Load-more follows the same online and offline split as refresh, but ends the
                // load-more indicator instead.
                if (HttpUtils.isConnect(CheckRecordListActivity.this))
                    loadData(troubleRV.getPageNum());
                else {
                    dismissProgressDialog();
                    ToastManager.showShort(CheckRecordListActivity.this, R.string.network_link_unavailable);
                    troubleRV.setOnLoadMoreComplete();
                }
            }
        });
    }

    @Override
    public void httpReLoadData() {
        // Inherited reload hook; it requests the list's current page again.
        loadData(troubleRV.getPageNum());
    }

    private void setData(JSONObject jsonObject) {
        // Parses the "dataList" part of either a server response or cached JSON. The list is then
        // updated on the main thread, and any refresh animation is ended.
        final List<CheckRecordBean> troubleList = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), CheckRecordBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                troubleRV.setOnRefreshComplete();
                troubleRV.setList(troubleList, true);
            }
        });
    }

    private void loadData(final int pageNum) {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("checkType", checkType);
        params.addBodyParameter("status", status);
        params.addBodyParameter("orderType", sortType);
        params.addBodyParameter("belongFlag", taskUserType);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        // Saved before the request so that onFailed can branch on it. The field is shared, so a
        // later request overwrites it before an earlier reply arrives.
        page = pageNum;
        // Captured when the request starts, so the response is cached under the filters that
        // produced it even if the user changes a spinner before the reply.
        final String requestKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() + CheckAgreement.getInstance().getTypeTag() + checkType + status + sortType + taskUserType;
        HttpManager.httpPost(CheckAgreement.getInstance().getCheckRecordListUrl(), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                // A failure on any page after the first just ends load-more. It does not fall back
                // to the cache.
                if (page != 1) {
                    troubleRV.setOnLoadMoreComplete();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A first-page failure rebuilds the key from the current filters and shows
                        // the cached copy. With no cache, it shows the server's message and marks
                        // the refresh as failed.
                        localStateKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() + CheckAgreement.getInstance().getTypeTag() + checkType + status + sortType + taskUserType;
                        CheckRecordListLocalBean bean = CheckRecordListLocalBean.findBeanById(realm, localStateKey);
                        if (null != bean) {
                            try {
                                setData(new JSONObject(bean.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showShortToast(JSONUtils.getJsonInfo(result));
                            setFailRefresh();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                setHide();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The transaction below writes under this key, and later offline lookups
                        // read it.
                        localStateKey = requestKey;
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                CheckRecordListLocalBean checkRecordListLocalBean = CheckRecordListLocalBean.findBeanById(realm, localStateKey);
                                if (checkRecordListLocalBean == null) {
                                    // Creates the cache row with the key as its id when this
                                    // filter combination has never been stored.
                                    checkRecordListLocalBean = realm.createObject(CheckRecordListLocalBean.class, localStateKey);
                                }
                                // The first page replaces the whole cached response, so stale
                                // later pages from an earlier session are dropped.
                                if (pageNum == 1) {
                                    checkRecordListLocalBean.setContentJson(result.toString());
                                } else {
                                    //加载更多的
                                    ArrayList<CheckRecordBean> requestList = null;
                                    try {
                                        if (result != null && result.has("dataList")) {
                                            String requestDataListStr = JSONUtils.getJsonString(result, "dataList");
                                            if (!TextUtils.isEmpty(requestDataListStr)) {
                                                requestList = JSONUtils.parseArray(requestDataListStr, CheckRecordBean.class);
                                            }
                                        }
                                        String historyJSonStr = checkRecordListLocalBean.getContentJson();
                                        if (null != historyJSonStr && !TextUtils.isEmpty(historyJSonStr)) {
                                            JSONObject oldJson = new JSONObject(historyJSonStr);
                                            ArrayList<CheckRecordBean> tempList = new ArrayList<>();
                                            if (oldJson.has("dataList")) {
                                                String dataListString = JSONUtils.getJsonString(oldJson, "dataList");
                                                if (!TextUtils.isEmpty(dataListString)) {
                                                    tempList = JSONUtils.parseArray(dataListString, CheckRecordBean.class);
                                                }
                                            }

                                            // serializeNulls keeps null bean fields as explicit
                                            // JSON nulls, so each record is rebuilt with the same
                                            // set of keys.
                                            Gson gson = new GsonBuilder().serializeNulls().create();
                                            if (requestList != null) {
                                                tempList.addAll(requestList);
                                            }
                                            JSONArray dataList = new JSONArray();
                                            if (!ListUtils.isEmpty(tempList)) {
                                                for (CheckRecordBean bean : tempList) {
                                                    dataList.put(new JSONObject(gson.toJson(bean)));
                                                }
                                            }
                                            JSONObject data = oldJson;
                                            data.put("dataList", dataList);
                                            checkRecordListLocalBean.setContentJson(data.toString());

                                        } else {
                                            //如果本地没有缓存过的直接保存
                                            checkRecordListLocalBean.setContentJson(result.toString());
                                        }
                                    } catch (JSONException e) {
                                        // On a JSON error the cached content keeps its previous
                                        // value, and the transaction still commits.
                                        e.printStackTrace();
                                    }


                                }
                            }
                        });
                        dismissProgressDialog();
                        // The list receives only this request's response, not the merged cache.
                        setData(result);
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in initData.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
