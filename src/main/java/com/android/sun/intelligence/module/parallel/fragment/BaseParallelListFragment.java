/*
 * Abstract list fragment that posts filter, search and paging parameters to the quality parrellel
 * dataList endpoint and shows the returned items in a ParallelRecyclerView with pull-to-refresh
 * and load-more. The public loadData overloads build or reuse RequestParams and keep them in a
 * static map shared by every instance of the same kind (FinishedFragment or not). They then hand
 * the params to the private loadData, which posts them and routes the reply through setMainData.
 * Non-search replies are also cached in Realm under a key made from the organisation and filter
 * values. That cache is shown when the device is offline or the first page fails. onCreateView
 * must run before any load, because it creates the list view, preferences and Realm that the loads
 * use.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.dangerous.bean.DangerousListLocalBean;
import com.android.sun.intelligence.module.parallel.bean.ParallelBean;
import com.android.sun.intelligence.module.parallel.view.ParallelRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.NameValuePair;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParallelListFragment extends BaseFragment implements BaseRefreshRecyclerView.OnLoadMoreListener,
        BaseRefreshRecyclerView.OnRefreshListener {

    private View parentView;
    private ParallelRecyclerView parallelRV;
    private ViewGroup mHintView;
    /**
     * Used both as the pageSize request value and as the recycler view's load-more count, so a
     * full page is 20 items.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Copied from the recycler view's page number when a request is sent; 1 means the reply
     * replaces the list and the cache, and any other value appends.
     */
    private int page;
    /**
     * Set by the string-argument loadData whenever searchKey is non-empty; while true, replies are
     * not cached, the fail and hide views are left alone, and a failed first page shows only a
     * toast.
     */
    private boolean isSearch;
    private boolean isFilter;
    private SPAgreement spAgreement;
    static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";

    /**
     * Clearing the map makes the next search build its params from its own arguments instead of
     * reusing the last saved filter.
     */
    public static void resetRequestParams() {
        paramsMap.clear();
    }

    /**
     * Keyed by whether the fragment is a FinishedFragment, so at most two param sets exist and
     * they are shared across all instances of each kind.
     */
    private static HashMap<Boolean, RequestParams> paramsMap = new HashMap<>();


    /**
     * Returns an empty checker for users whose company type passes isUserCompanyTypeYZ; otherwise
     * "myself" for reform lists and "others" for the rest.
     */
    public String getDefaultChecker(boolean isReform) {
        if (PermissionManager.isUserCompanyTypeYZ(getContext())) {
            return "";
        } else {
            return isReform ? "myself" : "others";
        }
    }

    /**
     * Maps isReform to the reformUserFlag value "myself" or "others" and passes false as
     * finishFlag.
     */
    public void loadData(String siteFl, String subName, String itemId, String bName, String planId, String resultCode, boolean isReform, String searchKey) {
        loadData(siteFl, subName, itemId, bName, planId, resultCode, isReform ? "myself" : "others", searchKey, false);
    }

    public void loadData(String siteFl, String subName, String itemId, String bName, String planId, String resultCode, boolean isReform, String searchKey, boolean finishFlag) {
        loadData(siteFl, subName, itemId, bName, planId, resultCode, isReform ? "myself" : "others", searchKey, finishFlag);
    }

    private Realm realm;
    /**
     * Realm primary key of the cached list for the current filter; rebuilt on every
     * string-argument load and read again by the reply callbacks.
     */
    private String localStateKey;

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    /**
     * Builds a fresh param set; targetPage comes from the recycler view's current page number, and
     * the finishFlag body value is whatever the caller passes, which here is whether this is a
     * FinishedFragment.
     */
    private RequestParams getParams(String siteFl, String subName, String itemId, String bName,
                                    String planId, String resultCode, String reformSearch, String searchKey, boolean finishFlag) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("finishFlag", String.valueOf(finishFlag));
        params.addBodyParameter("branchId", siteFl);
        params.addBodyParameter("subBranchId", subName);
        params.addBodyParameter("itemId", itemId);
        params.addBodyParameter("sendOrgId", bName);
        params.addBodyParameter("reformUserFlag", reformSearch);
        params.addBodyParameter("lotId", planId);
        params.addBodyParameter("status", resultCode);
        params.addBodyParameter("targetPage", String.valueOf(parallelRV.getPageNum()));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        params.addBodyParameter("name", searchKey);
        params.addBodyParameter("clientTag", "APP");
        return params;
    }

    public void loadData(String siteFl, String subName, String itemId, String bName, String planId, String resultCode, String reformSearch, String searchKey, boolean finishFlag) {
        // The key concatenates the values with no separator, and a null argument adds the text
        // "null"; for example org "7", site "a" and all other values empty give
        // "quality/parrellel/dataList7a".
        localStateKey = "quality/parrellel/dataList" + spAgreement.getCurSelectOrgId() + siteFl
                + subName + itemId + bName + planId + resultCode + reformSearch + searchKey;
        // Offline, the cached JSON for this exact key is shown as page 1 so it replaces the list;
        // with no cached row nothing is shown and no request is made.
        if (!HttpUtils.isConnect(attachContext)) {
            DangerousListLocalBean bean = DangerousListLocalBean.findBeanById(realm, localStateKey);
            if (bean != null) {
                page = 1;
                try {
                    setMainData(new JSONObject(bean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        showProgressDialog(R.string.being_load);
        // Decides which of the two shared param sets this fragment reads and writes.
        boolean isFinishedFragment = BaseParallelListFragment.this instanceof FinishedFragment;
        RequestParams params;
        if (paramsMap.containsKey(isFinishedFragment)) {
            params = paramsMap.get(isFinishedFragment);
        } else {
            params = new RequestParams();
        }
        // A search reuses the last saved filter params and overwrites only "name". If nothing was
        // saved yet, it builds params from the current arguments and stores them in
        // paramsMap.
        if (!TextUtils.isEmpty(searchKey)) {
            isSearch = true;
            // A search keeps the last filter params and only replaces the name
            List<NameValuePair> bodyParams = params.getBodyParams();
            // A search with no saved params, for example right after resetRequestParams, builds
            // params from the current arguments; because getParams already sets "name", the loop
            // below rewrites it with the same key.
            if (ListUtils.isEmpty(bodyParams)) {
                params = getParams(siteFl, subName, itemId, bName,
                        planId, resultCode, reformSearch, searchKey, isFinishedFragment);
                paramsMap.put(isFinishedFragment, params);
                bodyParams = params.getBodyParams();
            }
            for (NameValuePair pair : bodyParams) {
                if (pair.getName().equals("name")) {
                    pair.setValue(searchKey);
                    break;
                }
            }
        } else {
            // A plain filter load always rebuilds the params and overwrites the saved set, so
            // later paging and searches use this filter.
            isSearch = false;
            params = getParams(siteFl, subName, itemId, bName,
                    planId, resultCode, reformSearch, searchKey, isFinishedFragment);
            paramsMap.put(isFinishedFragment, params);
        }
        loadData(params, finishFlag);
    }

    /**
     * Paging and refresh resend the saved params with only targetPage changed. With no params
     * stored for this fragment kind, the load is ended without a request.
     */
    public void loadData(int targetPage) {
        boolean isFinishedFragment = BaseParallelListFragment.this instanceof FinishedFragment;
        RequestParams params = paramsMap.get(isFinishedFragment);
        if (params == null) {
            parallelRV.setOnLoadMoreComplete();
            parallelRV.setOnRefreshComplete();
            return;
        }
        // Only the first "targetPage" pair is changed; every other filter and search value stays
        // as last saved.
        for (NameValuePair pair : params.getBodyParams()) {
            if (pair.getName().equals("targetPage")) {
                pair.setValue(String.valueOf(targetPage));
                break;
            }
        }
        loadData(params, true);
    }

    /**
     * The finishFlag argument is not read here; the request body already carries its own
     * finishFlag pair.
     */
    private void loadData(RequestParams params, boolean finishFlag) {
        // Read when the request is sent, so the callbacks decide between replacing and appending
        // from the recycler view's page and not from the targetPage in the body.
        page = parallelRV.getPageNum();
        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/dataList"
                , params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        // A failed later page only ends the load-more spinner, and the rows
                        // already shown stay.
                        if (BaseParallelListFragment.this.page != 1) {
                            parallelRV.setOnLoadMoreComplete();
                        } else {
                            // The first-page fallback needs the hosting Activity's UI thread, so
                            // it is skipped once the fragment is detached.
                            if (isDetached() || attachContext == null) {
                                return;
                            }
                            ((Activity) attachContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DangerousListLocalBean bean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                    // Searches never fall back to the cache; a non-search with no
                                    // cached row marks the view as failed and shows the server's
                                    // message.
                                    if (isSearch || bean == null) {
                                        if (!isSearch)
                                            setFailRefresh(parentView);
                                        showShortToast(JSONUtils.getJsonInfo(result));
                                    } else {
                                        try {
                                            setMainData(new JSONObject(bean.getContentJson()));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        // Nothing is cached or shown once the fragment has left its Activity.
                        if (isDetached() || attachContext == null) {
                            return;
                        }
                        if (!isSearch)
                            setHide(parentView);
                        dismissProgressDialog();
                        ((Activity) attachContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only non-search results are cached, so a search never overwrites
                                // the filter's stored list.
                                if (!isSearch) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            DangerousListLocalBean bean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                            if (bean == null) {
                                                bean = realm.createObject(DangerousListLocalBean.class, localStateKey);
                                            }
                                            // Page 1 stores the whole reply, which replaces
                                            // whatever was cached for this key.
                                            if (BaseParallelListFragment.this.page == 1) {
                                                bean.setContentJson(result.toString());
                                            } else {
                                                try {
                                                    // newList stays null when the reply has no "data" or
                                                    // it is empty, and then the cached items are written
                                                    // back unchanged.
                                                    ArrayList<ParallelBean> newList = null;
                                                    if (result != null && result.has("data")) {
                                                        String jsonString = JSONUtils.getJsonString(result, "data");
                                                        if (!TextUtils.isEmpty(jsonString)) {
                                                            newList = JSONUtils.parseArray(jsonString, ParallelBean.class);
                                                        }
                                                    }
                                                    // With no cached JSON yet, the later page is stored
                                                    // on its own as the full reply.
                                                    String contentJson = bean.getContentJson();
                                                    if (contentJson == null || TextUtils.isEmpty(contentJson)) {
                                                        bean.setContentJson(result.toString());
                                                    } else {
                                                        // Append the new page to the cached list
                                                        JSONObject contentJsonObj = new JSONObject(contentJson);
                                                        ArrayList<ParallelBean> cachedList = new ArrayList<>();
                                                        if (contentJsonObj.has("data")) {
                                                            String jsonString = JSONUtils.getJsonString(contentJsonObj, "data");
                                                            if (!TextUtils.isEmpty(jsonString)) {
                                                                cachedList = JSONUtils.parseArray(jsonString, ParallelBean.class);
                                                            }
                                                        }
                                                        // serializeNulls keeps null fields when each bean is
                                                        // turned back into JSON, so the rewritten items keep
                                                        // the same keys; for example 20 cached and 20 new
                                                        // items are written as one 40-item "data" array.
                                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                                        if (newList != null) {
                                                            cachedList.addAll(newList);
                                                        }
                                                        JSONArray jsonArr = new JSONArray();
                                                        if (!ListUtils.isEmpty(cachedList)) {
                                                            for (ParallelBean parallelBean : cachedList) {
                                                                jsonArr.put(new JSONObject(gson.toJson(parallelBean)));
                                                            }
                                                        }
                                                        contentJsonObj.put("data", jsonArr);
                                                        bean.setContentJson(contentJsonObj.toString());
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
                        // Runs right after the cache write is posted and does not wait for it;
                        // setMainData posts its own UI update.
                        setMainData(result);
                    }
                }, -1);
    }

    /**
     * Page 1 goes through setData, which toggles the empty hint. Any other page value is handed
     * straight to setList. On the offline path, page is set to 1 so cached data replaces the list.
     */
    private void setMainData(JSONObject json) {
        // Only the "data" array is read; the rest of the reply is ignored here.
        String dataStr = JSONUtils.getJsonString(json, "data");
        final List<ParallelBean> parallelList = JSONUtils.parseArray(dataStr, ParallelBean.class);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // page is read when this runnable runs, not when the reply arrived.
                if (page == 1) {
                    setData(parallelList);
                } else {
                    parallelRV.setList(parallelList);
                }
                // Ends the refresh spinner on every path, including the cached fallbacks.
                parallelRV.setOnRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm opened in onCreateView stays open for the fragment's whole life and is closed
        // only here.
        if (realm != null)
            DBHelper.closeRealm(realm);
    }

    /**
     * The list and the empty hint are always shown one at a time.
     */
    private void setResultView(Boolean hasResult) {
        if (!hasResult) {
            parallelRV.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            parallelRV.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Also closes the progress dialog, so an empty first page ends the load with the hint shown.
     */
    public void setData(List<ParallelBean> parallelList) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(parallelList)) {
            setResultView(false);
        } else {
            setResultView(true);
            parallelRV.setList(parallelList);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_parallel_base_layout, container, false);
        parallelRV = (ParallelRecyclerView) parentView.findViewById(R.id.id_parallel_list);
        mHintView = (ViewGroup) parentView.findViewById(R.id.activity_search_base_emptyHint);
        parallelRV.setSwipeEnable(true);
        // spAgreement and realm are created here because loadData reads both; calling loadData
        // before onCreateView would fail.
        spAgreement = SPAgreement.getInstance(attachContext);
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        // Uses the same page size as the request, so the recycler view's load-more count matches
        // the number of items per request.
        parallelRV.setLoadMoreCount(PAGE_SIZE);
        parallelRV.setOnRefreshListener(this);
        parallelRV.setOnLoadMoreListener(this);
        return parentView;
    }

    public ParallelRecyclerView getParallelRV() {
        return parallelRV;
    }

    @Override
    public void onLoadMore(PullToRefreshRecyclerView view, int pageNum) {
        // Offline load-more does not use the cache; it shows a toast and ends the spinner.
        if (HttpUtils.isConnect(attachContext)) {
            loadData(pageNum);
        } else {
            ToastManager.showShort(attachContext, R.string.network_link_unavailable);
            parallelRV.setOnLoadMoreComplete();
        }
    }


    @Override
    public void onRefresh(PullToRefreshRecyclerView view, int pageNum) {
        if (HttpUtils.isConnect(attachContext)) {
            // Refresh resends the saved params with the recycler view's current page number rather
            // than the pageNum argument.
            loadData(parallelRV.getPageNum());
        } else {
            ToastManager.showShort(attachContext, R.string.network_link_unavailable);
            parallelRV.setOnRefreshComplete();
        }
    }
}
