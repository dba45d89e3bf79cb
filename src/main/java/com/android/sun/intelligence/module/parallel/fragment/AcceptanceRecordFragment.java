/*
 * Shows a paged list of acceptance records fetched by POST from the parallelAbleList endpoint. The
 * list is filtered by unit, branch, sub-branch and item ids and, in search mode, also by a name
 * key. initData reads the arguments that getInstance stored, then searches, loads from the
 * network, or, when offline, shows the list cached in Realm. Non-search responses are written to a
 * cache row keyed by the organization id plus the four filter ids: page 1 replaces the stored JSON
 * and later pages append their records to its data array. Load-more sets the list's page number
 * first, because loadData reads it for the request and for the page field that the callbacks and
 * setMainData test.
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
import com.android.sun.intelligence.module.parallel.activity.NewParallelTestActivity;
import com.android.sun.intelligence.module.parallel.bean.AcceptanceRecordBean;
import com.android.sun.intelligence.module.parallel.view.AcceptanceRecordRecyclerView;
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
 * Description: 验收记录
 */
public class AcceptanceRecordFragment extends BaseFragment {

    /**
     * Supplies the page number sent to the server and displays the records; its item click opens
     * NewParallelTestActivity for the clicked record.
     */
    private AcceptanceRecordRecyclerView recordRV;
    public String projectUnitId = "";      // 单位工程id
    public String branchId = "";           // 分部id
    public String subBranchId = "";        // 分项id
    public String itemId = "";             // 子项id
    /**
     * Empty-state view that setResultView shows in place of the list when the first page has no
     * records.
     */
    private ViewGroup mHintView;
    private View parentView;
    /**
     * Obtained in onCreateView and closed in onDestroy; the success callback checks isClosed
     * before caching, so a response that arrives after destruction skips the write.
     */
    private Realm realm;
    /**
     * Cache row id, rebuilt before every read or write from a fixed path, the org id and the four
     * filter ids; with all ids empty it is just the path followed by the org id. The same
     * concatenation appears in three places and must stay identical for reads to find what was
     * written.
     */
    private String localStateKey;
    private SPAgreement spAgreement;
    /**
     * Page number of the latest request, copied from the list in loadData; the callbacks read this
     * field rather than a captured copy, and 1 means the first page.
     */
    private int page;
    /**
     * In search mode nothing is cached, a failure never falls back to the cache, and the
     * fail-refresh and hide views are left alone.
     */
    boolean isSearch;
    /**
     * Name filter sent as the name body parameter; getInstance() with no arguments stores null
     * here.
     */
    private String searchKey;
    /**
     * Argument keys written by getInstance and read back in initData; each key must match on both
     * sides.
     */
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String EXTRA_IS_SEARCH = "EXTRA_IS_SEARCH";
    private static final String EXTRA_UNIT_ID = "EXTRA_UNIT_ID";
    private static final String EXTRA_DIVISION_CODE = "EXTRA_DIVISION_CODE";
    private static final String EXTRA_SUB_DIVISION_CODE = "EXTRA_SUB_DIVISION_CODE";
    private static final String EXTRA_SUB_OPTION_CODE = "EXTRA_SUB_OPTION_CODE";

    /**
     * Builds a non-search instance with a null key and empty ids, which makes initData load the
     * unfiltered list.
     */
    public static AcceptanceRecordFragment getInstance() {
        return getInstance(null, false, "", "", "", "");
    }

    /**
     * All filters go into the arguments bundle, so they are only applied when initData runs during
     * onCreateView.
     */
    public static AcceptanceRecordFragment getInstance(String searchKey, boolean isSearch, String unitId,
                                         String branchId, String subBranchId, String itemId) {
        AcceptanceRecordFragment fragment = new AcceptanceRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        bundle.putBoolean(EXTRA_IS_SEARCH, isSearch);
        bundle.putString(EXTRA_UNIT_ID, unitId);
        bundle.putString(EXTRA_DIVISION_CODE, branchId);
        bundle.putString(EXTRA_SUB_DIVISION_CODE, subBranchId);
        bundle.putString(EXTRA_SUB_OPTION_CODE, itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_accept_record_layout, container, false);
        recordRV = parentView.findViewById(R.id.id_accept_record_list);
        mHintView = parentView.findViewById(R.id.activity_search_base_emptyHint);
        // 禁止下拉刷新
        recordRV.setSwipeEnable(false);
        // Realm and preferences are set up before initData, because both the network path and the
        // cache path use them.
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        spAgreement = SPAgreement.getInstance(attachContext);
        recordRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView view, int nextPageNum) {
                // Must come before loadData, which reads the list's page number for targetPage and
                // for the page field.
                recordRV.setPageNum(nextPageNum);
                if (HttpUtils.isConnect(attachContext)) {
                    // The search key, null outside search mode, keeps a search's next page
                    // filtered. false suppresses the progress dialog.
                    loadData(searchKey, projectUnitId, branchId, subBranchId,
                            itemId, false);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    // Ends the load-more indicator, since no request will complete it.
                    recordRV.setOnLoadMoreComplete();
                }
            }
        });
        recordRV.setOnItemClickListener(itemClickListener);
        // Runs after the views are found and the listeners are attached, because it may fill the
        // list right away.
        initData();
        return parentView;
    }

    /**
     * A search with an empty key clears the list and requests nothing, and a search with a key
     * runs with the dialog. Otherwise, or when there are no arguments (the ids then stay ""),
     * loadLocalData chooses between network and cache.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            isSearch = bundle.getBoolean(EXTRA_IS_SEARCH);
            searchKey = bundle.getString(EXTRA_SEARCH_KEY);
            projectUnitId = bundle.getString(EXTRA_UNIT_ID);
            branchId = bundle.getString(EXTRA_DIVISION_CODE);
            subBranchId = bundle.getString(EXTRA_SUB_DIVISION_CODE);
            itemId = bundle.getString(EXTRA_SUB_OPTION_CODE);
            if(isSearch){   // 搜索
                if(TextUtils.isEmpty(searchKey)){
                    recordRV.setList(null);
                }else{
                    loadData(searchKey, projectUnitId, branchId, subBranchId, itemId, true);
                }
            }else{
                loadLocalData();
            }
        }else{
            loadLocalData();
        }
    }

    /**
     * Online it requests data with no name filter; offline it shows the cached JSON for the
     * current filters. When no row exists, nothing is shown, and malformed cached JSON is only
     * logged.
     */
    private void loadLocalData() {
        if (HttpUtils.isConnect(attachContext)) {
            loadData(null, projectUnitId, branchId, subBranchId,
                    itemId, true);
        } else {
            localStateKey = "quality/parrellel/parallelAbleList" + spAgreement.getCurSelectOrgId()
                    + projectUnitId + branchId + subBranchId + itemId;
            DangerousListLocalBean listLocalBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
            if (null != listLocalBean) {
                try {
                    setMainData(new JSONObject(listLocalBean.getContentJson()), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void httpReLoadData() {
        // Retry uses the current page number and the search key, and shows the dialog.
        loadData(searchKey, projectUnitId, branchId, subBranchId, itemId, true);
    }

    /**
     * The filter parameters also overwrite the fields, so later retries, load-more requests and
     * the cache key use the filters of the last request.
     */
    public void loadData(String searchKey, String projectUnitId,  String branchId,
                          String subBranchId, String itemId, final boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog(R.string.being_load);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", searchKey);
        params.addBodyParameter("projectUnitId", projectUnitId);
        params.addBodyParameter("branchId", branchId);
        params.addBodyParameter("subBranchId", subBranchId);
        params.addBodyParameter("itemId", itemId);
        // The list's current page number is sent, for a search as well.
        params.addBodyParameter("targetPage", String.valueOf(recordRV.getPageNum()));
        page = recordRV.getPageNum();
        this.projectUnitId = projectUnitId;
        this.branchId = branchId;
        this.subBranchId = subBranchId;
        this.itemId = itemId;
        // A failure on a later page only ends load-more, and a page-1 failure outside search falls
        // back to the cache. On success the page is cached (outside search) and then rendered.
        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/parallelAbleList",
                params, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result, int requestCode) {
                        if (isShowDialog) {
                            dismissProgressDialog();
                        }
                        // A failed later page keeps what is already shown and only stops the
                        // load-more indicator.
                        if (page != 1) {
                            recordRV.setOnLoadMoreComplete();
                            return;
                        }
                        // attachContext is null once the fragment has left its activity.
                        if (attachContext == null)
                            return;
                        ((Activity) attachContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localStateKey = "quality/parrellel/parallelAbleList" + spAgreement.getCurSelectOrgId()
                                        + projectUnitId + branchId + subBranchId + itemId;
                                DangerousListLocalBean listLocalBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                // In search mode, or without a cached row, the server's message is
                                // shown as a toast; only outside search does the fail-refresh view
                                // also appear.
                                if (isSearch || null == listLocalBean) {
                                    if (!isSearch){
                                        setFailRefresh(parentView);
                                    }
                                    showShortToast(JSONUtils.getJsonInfo(result));
                                    return;
                                }
                                try {
                                    setMainData(new JSONObject(listLocalBean.getContentJson()), isShowDialog);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final JSONObject result, final int requestCode) {
                        if (!isSearch) {
                            setHide(parentView);
                        }
                        dismissProgressDialog();
                        if (attachContext == null)
                            return;
                        ((Activity)attachContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //缓存存储进数据库
                                if(!isSearch && !realm.isClosed()){
                                    localStateKey = "quality/parrellel/parallelAbleList" + spAgreement.getCurSelectOrgId()
                                            + projectUnitId + branchId + subBranchId + itemId;
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            DangerousListLocalBean bigListLocalBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                            if (null == bigListLocalBean) {
                                                bigListLocalBean = realm.createObject(DangerousListLocalBean.class, localStateKey);
                                            }
                                            // Page 1 overwrites the row. For page 2, with cached
                                            // data [A, B] and response data [C], the row becomes
                                            // [A, B, C], and every other field of the cached
                                            // object keeps its page-1 value.
                                            if (page == 1){
                                                bigListLocalBean.setContentJson(result.toString());
                                            } else {    // 分页情况缓存
                                                JSONArray dataArray;
                                                List<AcceptanceRecordBean> insertRecordList=null, cacheRecordList = new ArrayList<>();
                                                try {
                                                    if (result != null && result.has("data")) {
                                                        String data = JSONUtils.getJsonString(result, "data");
                                                        if(!TextUtils.isEmpty(data)){
                                                            insertRecordList = JSONUtils.parseArray(data, AcceptanceRecordBean.class);
                                                        }
                                                    }
                                                    String listCache = bigListLocalBean.getContentJson();
                                                    if (listCache != null && !TextUtils.isEmpty(listCache)) {
                                                        JSONObject allObject = new JSONObject(listCache);
                                                        // 转为list
                                                        if(allObject.has("data")){
                                                            String data = JSONUtils.getJsonString(allObject, "data");
                                                            if(!TextUtils.isEmpty(data)){
                                                                cacheRecordList = JSONUtils.parseArray(data, AcceptanceRecordBean.class);
                                                            }
                                                        }
                                                        // serializeNulls keeps null bean fields as explicit
                                                        // JSON keys when the merged records are written
                                                        // back.
                                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                                        if (insertRecordList != null) {
                                                            cacheRecordList.addAll(insertRecordList);
                                                        }
                                                        dataArray = new JSONArray();
                                                        if(!ListUtils.isEmpty(cacheRecordList)){
                                                            for(AcceptanceRecordBean recordBean : cacheRecordList){
                                                                dataArray.put(new JSONObject(gson.toJson(recordBean)));
                                                            }
                                                        }
                                                        allObject.put("data", dataArray);
                                                        bigListLocalBean.setContentJson(allObject.toString());
                                                    }else{  // 缓存为空，直接缓存数据
                                                        bigListLocalBean.setContentJson(result.toString());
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
                        // Called right after the cache write is posted, not after it finishes;
                        // setMainData posts its own UI work.
                        setMainData(result, isShowDialog);
                    }
                });
    }

    /**
     * Parses the data array and sets the load-more page size from pageSize (0 when the key is
     * missing, per optInt). On the UI thread it dismisses the dialog if one was shown, then hands
     * over the records. Page 1 goes through setData, which shows the empty hint for an empty list;
     * later pages go straight to the list without touching visibility.
     */
    private void setMainData(final JSONObject jsonObject, final boolean isShowDialog) {
        final List<AcceptanceRecordBean> recordList = JSONUtils.parseArray(JSONUtils
                .getJsonString(jsonObject, "data"), AcceptanceRecordBean.class);
        recordRV.setLoadMoreCount(jsonObject.optInt("pageSize"));
        // Returns when the fragment has no activity, since the UI work is posted through
        // getActivity().
        if (isDetached() || getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowDialog) {
                    dismissProgressDialog();
                }
                if (page == 1) {
                    setData(recordList);
                } else {
                    recordRV.setList(recordList);
                }
                recordRV.setOnRefreshComplete();
            }
        });
    }

    /**
     * Shows either the list or the empty hint, never both; false shows only the hint.
     */
    private void setResultView(Boolean isSuccess) {
        if (!isSuccess) {
            recordRV.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            recordRV.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Also dismisses the dialog; a null or empty list shows the hint instead of the list.
     */
    public void setData(List<AcceptanceRecordBean> list) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(list)) {
            setResultView(false);
            return;
        }
        setResultView(true);
        recordRV.setList(list);
    }

    /**
     * Passes the clicked record's relateFileId with request code 10, so the result returns to
     * onActivityResult.
     */
    private BaseRefreshRecyclerView.OnItemClickListener itemClickListener = new BaseRefreshRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int position) {
            NewParallelTestActivity.enter(AcceptanceRecordFragment.this,null,recordRV.getList().get(position).getRelateFileId(),false,10);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK under any request code closes the host activity and passes RESULT_OK up to its
        // caller.
        if(resultCode == Activity.RESULT_OK && getActivity() != null){
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null if the view was never created.
        if (null != realm) {
            DBHelper.closeRealm(realm);
        }
    }

    /**
     * Exposes the list so the host can reach it.
     */
    public BaseRefreshRecyclerView getParallelRV() {
        return recordRV;
    }

}
