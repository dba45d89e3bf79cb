/*
 * Shows a paged, pull-to-refresh list of DirectlyBean records fetched by POST from the
 * parallelSendFormList endpoint, filtered by the ids passed in the fragment arguments, and returns
 * the tapped record's name and id to the host activity as its result. A getInstance factory stores
 * the arguments, and initData reads them to do one of three things: request page one, show an
 * empty list for an empty search, or show the Realm-cached list when offline. loadData snapshots
 * the page number into page and the filters into fields, so refresh, load-more and httpReLoadData
 * repeat the same query. Outside search mode, each successful response is written to a Realm cache
 * keyed by org and filters, with later pages appended. That cache is shown again when the device
 * is offline at start or the first page fails.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.dangerous.bean.DangerousListLocalBean;
import com.android.sun.intelligence.module.parallel.bean.DirectlyBean;
import com.android.sun.intelligence.module.parallel.view.DirectlyRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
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
 * Acts as its own load-more and refresh listener; both set the page number in directlyRV before
 * calling loadData with the stored filters.
 */
public class DirectlyFragment extends BaseFragment implements BaseRefreshRecyclerView.OnLoadMoreListener, BaseRefreshRecyclerView.OnRefreshListener {
    private DirectlyRecyclerView directlyRV;

    private ViewGroup mHintView;
    private static final int CODE_CREATE_PARALLEL = 10;

    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String EXTRA_IS_SEARCH = "EXTRA_IS_SEARCH";
    private static final String EXTRA_PARALLEL_ID = "EXTRA_PARALLEL_ID";
    private static final String EXTRA_FORM_MODEL_ID = "EXTRA_FORM_MODEL_ID";
    private static final String EXTRA_UNIT_TYPE_ID = "EXTRA_UNIT_TYPE_ID";
    private static final String EXTRA_UNIT_ID = "EXTRA_UNIT_ID";
    private static final String EXTRA_DIVISION_CODE = "EXTRA_DIVISION_CODE";
    private static final String EXTRA_SUB_DIVISION_CODE = "EXTRA_SUB_DIVISION_CODE";
    private static final String EXTRA_SUB_OPTION_CODE = "EXTRA_SUB_OPTION_CODE";

    /**
     * Filter ids of the current query; initData overwrites them from the arguments, so any
     * argument left out by the chosen factory becomes null rather than keeping the empty default,
     * and loadData rewrites all but projectUnitId on each request.
     */
    public String formModelId = "", unitTypeId = "", branchId = "", subBranchId = "", itemId = "", projectUnitId = "";
    private SPAgreement spAgreement;
    private Realm realm;
    /**
     * Realm primary key of the cached list, rebuilt before each cache read or write from the
     * endpoint path, the selected org id and the five filter codes joined with no separator; for
     * example org 7, formModelId a and the other codes empty give
     * quality/parrellel/parallelSendFormList7a, and projectUnitId plays no part in it.
     */
    private String localStateKey;
    boolean isSearch;   //是否需要判断为搜素的方式进行请求
    /**
     * Page number captured when a request is sent; the callbacks compare it with 1 to choose
     * between replacing and appending, both for the list and for the cache.
     */
    private int page;

    private View parentView;

    /**
     * Non-search list with no search key, filters or parallel id, so every filter value is read
     * back from the arguments as null.
     */
    public static DirectlyFragment getInstance() {
        return getInstance(null, false);
    }

    /**
     * @param searchKey 可空参数 - 搜索条件关键字
     * @param isSearch  不可空参数 - 本视图是否有进入搜索页面
     */
    public static DirectlyFragment getInstance(String searchKey, boolean isSearch) {
        DirectlyFragment fragment = new DirectlyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SEARCH, isSearch);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the variant below except that no parallel id is stored, so loadData reads busiId as
     * null.
     */
    public static DirectlyFragment getInstance(String searchKey, boolean isSearch, String formModelId, String unitTypeId, String projectUnitId, String branchId, String subBranchId, String itemId) {
        DirectlyFragment fragment = new DirectlyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SEARCH, isSearch);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        bundle.putString(EXTRA_FORM_MODEL_ID, formModelId);
        bundle.putString(EXTRA_UNIT_TYPE_ID, unitTypeId);
        bundle.putString(EXTRA_UNIT_ID, projectUnitId);
        bundle.putString(EXTRA_DIVISION_CODE, branchId);
        bundle.putString(EXTRA_SUB_DIVISION_CODE, subBranchId);
        bundle.putString(EXTRA_SUB_OPTION_CODE, itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every value is stored under its own key; initData reads back all but the parallel id, which
     * loadData reads straight from the arguments on every request.
     */
    public static DirectlyFragment getInstance(String searchKey, boolean isSearch, String parallelId, String formModelId, String unitTypeId, String projectUnitId, String branchId, String subBranchId, String itemId) {
        DirectlyFragment fragment = new DirectlyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SEARCH, isSearch);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        bundle.putString(EXTRA_PARALLEL_ID, parallelId);
        bundle.putString(EXTRA_FORM_MODEL_ID, formModelId);
        bundle.putString(EXTRA_UNIT_TYPE_ID, unitTypeId);
        bundle.putString(EXTRA_UNIT_ID, projectUnitId);
        bundle.putString(EXTRA_DIVISION_CODE, branchId);
        bundle.putString(EXTRA_SUB_DIVISION_CODE, subBranchId);
        bundle.putString(EXTRA_SUB_OPTION_CODE, itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_directly_layout, container, false);
        directlyRV = (DirectlyRecyclerView) parentView.findViewById(R.id.id_directly_list);
        mHintView = (ViewGroup) parentView.findViewById(R.id.activity_search_base_emptyHint);
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        spAgreement = SPAgreement.getInstance(attachContext);

        // Page size of 20, also sent as pageSize in each request.
        directlyRV.setLoadMoreCount(20);
        directlyRV.setOnLoadMoreListener(this);
        directlyRV.setOnRefreshListener(this);
        directlyRV.setSwipeEnable(true);
        directlyRV.setOnItemClickListener(itemClickListener);
        // Must run after the list view, realm and spAgreement are set, since initData may read the
        // cache or start a request that uses them.
        initData();
        return parentView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            isSearch = bundle.getBoolean(EXTRA_IS_SEARCH);
            String key = bundle.getString(EXTRA_SEARCH_KEY);
            formModelId = bundle.getString(EXTRA_FORM_MODEL_ID);
            unitTypeId = bundle.getString(EXTRA_UNIT_TYPE_ID);
            projectUnitId = bundle.getString(EXTRA_UNIT_ID);
            branchId = bundle.getString(EXTRA_DIVISION_CODE);
            subBranchId = bundle.getString(EXTRA_SUB_DIVISION_CODE);
            itemId = bundle.getString(EXTRA_SUB_OPTION_CODE);

            if (isSearch) {
                // An empty search key shows an empty list and sends no request.
                if (TextUtils.isEmpty(key)) {
                    directlyRV.setList(null);
                } else {
                    loadData(key, formModelId, unitTypeId, branchId, subBranchId, itemId);
                }
            } else {
                //无网络时读取缓存
                if (HttpUtils.isConnect(attachContext)) {
                    loadData(null, formModelId, unitTypeId, branchId, subBranchId, itemId);
                } else {
                    localStateKey = "quality/parrellel/parallelSendFormList" + spAgreement.getCurSelectOrgId()
                            + formModelId + unitTypeId + branchId + subBranchId + itemId;
                    // With no cached entry nothing is shown; a cached body that is not valid JSON
                    // is only logged.
                    DangerousListLocalBean localBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                    if (localBean != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(localBean.getContentJson());
                            setMainData(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void httpReLoadData() {
        // Retries without a search key, reusing the filters kept from the last loadData call.
        loadData(null, formModelId, unitTypeId, branchId, subBranchId, itemId);
    }

    /**
     * Sends one page request built from the current page number and the given filters and stores
     * the filters in the fields for later refresh and load-more calls; the key is only sent as the
     * name parameter and is not kept.
     */
    public void loadData(final String key, String formModelId, String unitTypeId, String branchId, String subBranchId, String itemId) {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", key);
        params.addBodyParameter("pageSize", String.valueOf(directlyRV.getLoadMoreCount()));
        // targetPage comes from the list view, which onRefresh resets to 1 and onLoadMore sets to
        // the requested page.
        params.addBodyParameter("targetPage", String.valueOf(directlyRV.getPageNum()));
        params.addBodyParameter("busiId", getArguments().getString(EXTRA_PARALLEL_ID));//工作id
        params.addBodyParameter("sendDirId", formModelId);
        params.addBodyParameter("unitTypeCode", unitTypeId);
        params.addBodyParameter("projectUnitId", projectUnitId);
        params.addBodyParameter("branchCode", branchId);
        params.addBodyParameter("subBranchCode", subBranchId);
        params.addBodyParameter("itemCode", itemId);

        page = directlyRV.getPageNum();

        this.formModelId = formModelId;
        this.unitTypeId = unitTypeId;
        this.branchId = branchId;
        this.subBranchId = subBranchId;
        this.itemId = itemId;

        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/parallelSendFormList", params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result, int requestCode) {
                        dismissProgressDialog();

                        // Only a failed first page falls back to the cache; a failed later page
                        // just ends the load-more indicator and keeps the rows already shown.
                        if (page != 1) {
                            directlyRV.setOnLoadMoreComplete();
                            return;
                        }
                        if (attachContext == null) {
                            return;
                        }

                        ((Activity) attachContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Built from this request's filter arguments, so the lookup
                                // matches the key under which this same query was last cached.
                                localStateKey = "quality/parrellel/parallelSendFormList" + spAgreement.getCurSelectOrgId()
                                        + formModelId + unitTypeId + branchId + subBranchId + itemId;
                                DangerousListLocalBean localBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                // Search results are never cached, so in search mode a failure
                                // only shows the server message; outside search the failure view
                                // is shown only when no cached entry exists.
                                if (!isSearch && localBean != null) {
                                    try {
                                        JSONObject localObject = new JSONObject(localBean.getContentJson());
                                        setMainData(localObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (!isSearch) {
                                        setFailRefresh(parentView);
                                    }
                                    showShortToast(JSONUtils.getJsonInfo(result));
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        // A response arriving after the fragment is detached is dropped without
                        // touching views or the cache.
                        if (isDetached() || attachContext == null) {
                            return;
                        }
                        if (!isSearch) {
                            setHide(parentView);
                        }
                        dismissProgressDialog();
                        ((Activity) attachContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSearch) {
                                    localStateKey = "quality/parrellel/parallelSendFormList" + spAgreement.getCurSelectOrgId()
                                            + formModelId + unitTypeId + branchId + subBranchId + itemId;
                                    // The cache write runs in a Realm transaction on the UI
                                    // thread, on the same realm that initData and onFailed read
                                    // from.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            DangerousListLocalBean localBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                            // The first response for a key creates its row with
                                            // the key as primary key.
                                            if (localBean == null) {
                                                localBean = realm.createObject(DangerousListLocalBean.class, localStateKey);
                                            }
                                            // Page one replaces the cached body with the whole
                                            // response.
                                            if (page == 1) {
                                                localBean.setContentJson(result.toString());
                                            } else {
                                                // Later pages are merged: the cached data array is
                                                // parsed, this page's items are appended and the
                                                // combined list is written back as data of the
                                                // cached object, so after pages 1 and 2 of 20 rows
                                                // each the cache holds 40; other fields of the
                                                // cached object keep their page-one values.
                                                try {
                                                    ArrayList<DirectlyBean> lastList = null;
                                                    if (null != result && result.has("data")) {
                                                        String dataJson = JSONUtils.getJsonString(result, "data");
                                                        //判断是否存在请求数据
                                                        if (!TextUtils.isEmpty(dataJson)) {
                                                            lastList = JSONUtils.parseArray(dataJson, DirectlyBean.class);
                                                        }
                                                    }
                                                    String contentJson = localBean.getContentJson();
                                                    if (null != contentJson && !TextUtils.isEmpty(contentJson)) {
                                                        JSONObject totalJson = new JSONObject(contentJson);
                                                        ArrayList<DirectlyBean> totalList = new ArrayList<>();
                                                        if (totalJson.has("data")) {
                                                            String dataJson = JSONUtils.getJsonString(totalJson, "data");
                                                            if (!TextUtils.isEmpty(dataJson)) {
                                                                totalList = JSONUtils.parseArray(dataJson, DirectlyBean.class);
                                                            }
                                                        }
                                                        // serializeNulls keeps null bean fields in the
                                                        // rewritten items as explicit JSON nulls instead of
                                                        // dropping them.
                                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                                        if (lastList != null) {
                                                            totalList.addAll(lastList);
                                                        }

                                                        JSONArray lastArray = new JSONArray();
                                                        if (!ListUtils.isEmpty(totalList)) {
                                                            for (DirectlyBean item : totalList) {
                                                                JSONObject itemObj = new JSONObject(gson.toJson(item));
                                                                lastArray.put(itemObj);
                                                            }
                                                        }
                                                        totalJson.put("data", lastArray);
                                                        localBean.setContentJson(totalJson.toString());
                                                    } else {
                                                        // With no cached body to merge into, this page's
                                                        // response alone is stored.
                                                        localBean.setContentJson(result.toString());
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // Runs for search and non-search alike; setMainData parses the data array
                        // and posts the view update to the UI thread.
                        setMainData(result);
                    }
                });
    }

    /**
     * Parses the response's data array into beans and hands them to the list on the UI thread,
     * with page deciding whether the empty-hint handling in setData runs.
     */
    private void setMainData(JSONObject jsonObject) {
        List<DirectlyBean> list = JSONUtils.parseArray(JSONUtils.getJsonString(jsonObject, "data"), DirectlyBean.class);

        // A list can come after the fragment has left its activity, such as the cached list that
        // onFailed posts.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page one goes through setData, which toggles the empty hint; later pages skip
                // it, so an empty extra page does not hide the rows already loaded.
                if (page == 1) {
                    setData(list);
                } else {
                    directlyRV.setList(list);
                }
                // Ends the pull-to-refresh indicator in both cases.
                directlyRV.setOnRefreshComplete();
            }
        });
    }


    /**
     * 显示为空的提示文字
     *
     * @param hasData 是否存在数据
     */
    private void setResultView(Boolean hasData) {
        // Swaps between the list and the empty hint so that exactly one of them is visible.
        if (!hasData) {
            directlyRV.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            directlyRV.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Also closes the progress dialog; an empty or null list shows the empty hint and leaves the
     * list view's contents unchanged.
     */
    public void setData(List<DirectlyBean> list) {
        dismissProgressDialog();

        if (ListUtils.isEmpty(list)) {
            setResultView(false);
        } else {
            setResultView(true);
            directlyRV.setList(list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK also closes the host activity with RESULT_OK;
        // requestCode is not checked and the child's data is not passed on.
        if (resultCode == Activity.RESULT_OK && getActivity() != null) {
            Activity instance = getActivity();
            instance.setResult(Activity.RESULT_OK);
            instance.finish();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshRecyclerView lib, int page) {
        directlyRV.setPageNum(page);
        // When offline the indicator is stopped and no request is sent.
        if (HttpUtils.isConnect(attachContext)) {
            loadData(getSearchKey(), formModelId, unitTypeId, branchId, subBranchId, itemId);
        } else {
            ToastManager.showShort(attachContext, R.string.network_link_unavailable);
            directlyRV.setOnLoadMoreComplete();
        }
    }

    /**
     * Returns an empty string only when there are no arguments; a missing key in existing
     * arguments yields null.
     */
    private String getSearchKey() {
        Bundle bundle = getArguments();
        return null == bundle ? "" : bundle.getString(EXTRA_SEARCH_KEY);
    }

    @Override
    public void onRefresh(PullToRefreshRecyclerView lib, int newState) {
        // A refresh always restarts from page one, so the callbacks replace the list and the cache
        // instead of appending.
        directlyRV.setPageNum(1);
        if (HttpUtils.isConnect(attachContext)) {
            loadData(getSearchKey(), formModelId, unitTypeId, branchId, subBranchId, itemId);
        } else {
            ToastManager.showShort(attachContext, R.string.network_link_unavailable);
            directlyRV.setOnRefreshComplete();
        }
    }

    //平行列表选中监听器
    private BaseRefreshRecyclerView.OnItemClickListener itemClickListener = new BaseRefreshRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            // Returns the tapped record's name and id to the host activity as RESULT_OK data and
            // then closes it.
            Activity activity = getActivity();
            Intent intent = new Intent();
            DirectlyBean item = directlyRV.getItem(position);
            intent.putExtra("EXTRA_RECORD_NAME", item.getName());
            intent.putExtra("EXTRA_RECORD_ID", item.getId());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    };

    /**
     * Returns the list view created in onCreateView, or null before that.
     */
    public BaseRefreshRecyclerView getParallelRV() {
        return directlyRV;
    }
}
