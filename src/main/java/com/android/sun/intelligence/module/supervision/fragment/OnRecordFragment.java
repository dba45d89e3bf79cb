/*
 * Lists supervision records in a pull-to-refresh list, fetching pages by HTTP POST and mirroring
 * each result into a Realm cache keyed by the current org, side id, type, date range, filter ids
 * and search key. Requests start in requestForGetData or in the list's refresh and load-more
 * listeners, and all of them go through httpGetOnlineRecordInfo. On success the result is passed
 * as a Message to the main-looper handler, which writes the cache and then calls getMainData to
 * fill the list; on failure or with no network the cached JSON is shown instead. The shared page
 * field, set for each request, decides whether a result replaces or extends both the list and the
 * cache. When a RecordSearchActivity host passes a search key, the fragment runs in search mode:
 * no swipe, no progress dialog, and found or empty results are reported to the host.
 */
package com.android.sun.intelligence.module.supervision.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SearchShowView;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.supervision.activity.AddRecordActivity;
import com.android.sun.intelligence.module.supervision.activity.OwnerSupervisionActivity;
import com.android.sun.intelligence.module.supervision.activity.RecordDetailActivity;
import com.android.sun.intelligence.module.supervision.activity.RecordFilterActivity;
import com.android.sun.intelligence.module.supervision.activity.RecordSearchActivity;
import com.android.sun.intelligence.module.supervision.activity.SideSupervisionActivity;
import com.android.sun.intelligence.module.supervision.bean.FilterBean;
import com.android.sun.intelligence.module.supervision.bean.SideSuperBean;
import com.android.sun.intelligence.module.supervision.bean.SideSuperListLocalBean;
import com.android.sun.intelligence.module.supervision.view.SideSuperRecyclerView;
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
 * Describe 督查督办列表页
 **/
public class OnRecordFragment extends BaseLazyFragment implements View.OnClickListener,
        BaseRefreshRecyclerView.OnItemClickListener {
    /**
     * Argument and intent extra keys; onClick passes the same type and side id keys on to the
     * search and filter screens.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String EXTRA_SIDE_ID = "EXTRA_SIDE_ID";
    private static final String EXTRA_SE = "EXTRA_SE";
    /**
     * Request code handed to HttpManager and echoed back by onSuccess as the Message what, which
     * the handler switches on.
     */
    private static final int RECORD_DATA_GET_INFO = 10001;
    /**
     * Request code for the edit screen opened from an item click when type is "0"; on return the
     * list reloads and a SideSupervisionActivity host refreshes its related fragments.
     */
    public static final int REQUEST_FOR_EDIT = 10008;//编辑
    /**
     * Request code for RecordFilterActivity; its result replaces every filter field before the
     * list reloads.
     */
    private static final int REQUEST_FOR_FILTER = 1007;
    private SideSuperRecyclerView recordRv;
    private View parentView;
    private ViewGroup mHintView, searchLayout;
    private TextView mHintTV;
    private SearchShowView searchView;
    /**
     * localStateKey is rebuilt before each cache read or write; filterStartTime and filterEndTime
     * stay null unless the arguments or a filter result set them.
     */
    private String type, searchKey, sideId, filterStartTime, filterEndTime, localStateKey;
    /**
     * isSearch is fixed in onCreateView and switches search behaviour everywhere else; hasFilter
     * only chooses the filter icon.
     */
    private boolean isSearch, hasFilter;
    private List<String> searchHistoryList = new ArrayList<>();
    private Realm realm;
    private SPAgreement spAgreement;
    private ImageView searchFilter;
    /**
     * Selected filter beans, passed on to the search and filter screens; their ids are copied into
     * the id lists below.
     */
    private ArrayList<FilterBean> totalList, divEntList, divOrgList;
    //选中状态下的数据id
    private ArrayList<String> filterTotalIdList, filterentIdList, filterOrgIdList;
    /**
     * Page of the latest request, set in httpGetOnlineRecordInfo and read by the handler and
     * getMainData to choose the page-1 path or the later-page path; the offline cache path leaves
     * it unchanged.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be set before onCreateView, which reads the search history from it, and before any
        // request, which reads the user and org ids.
        spAgreement = SPAgreement.getInstance(context);
    }

    /**
     * Only type, search key and side id go into the arguments, so the filter times and filter
     * lists read in onCreateView start null for fragments built here.
     */
    public static OnRecordFragment getInstance(String type, String searchKey, String sideId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        bundle.putString(EXTRA_SIDE_ID, sideId);
        OnRecordFragment fragment = new OnRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_on_record_layout, container, false);
        // The Realm opened here is closed in onDestroy; the handler checks that it is still open
        // before writing to it.
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        Bundle bundle = getArguments();
        type = bundle.getString(EXTRA_TYPE);
        searchKey = bundle.getString(EXTRA_SEARCH_KEY);
        sideId = bundle.getString(EXTRA_SIDE_ID);
        filterStartTime = bundle.getString("EXTRA_START_TIME");
        filterEndTime = bundle.getString("EXTRA_END_TIME");
        totalList = bundle.getParcelableArrayList("EXTRA_TOTAL_DATA");
        divEntList = bundle.getParcelableArrayList("EXTRA_DIVIDER_ENT_DATA");
        divOrgList = bundle.getParcelableArrayList("EXTRA_DIVIDER_ORG_DATA");
        // The id lists start empty, and getFilterIdList only appends to them, so they must be new
        // or cleared before it runs.
        filterTotalIdList = new ArrayList<>();
        filterentIdList = new ArrayList<>();
        filterOrgIdList = new ArrayList<>();
        //获取过滤情况
        getFilterIdList();
        // initView must run before the search branch below, which uses recordRv, searchLayout and
        // mHintTV.
        initView();
        initData();
        // Search mode needs both a non-empty key and a RecordSearchActivity host, because later
        // code casts attachContext to that class whenever isSearch is true.
        if (!TextUtils.isEmpty(searchKey) && attachContext instanceof RecordSearchActivity) {
            recordRv.setSwipeEnable(false);
            isSearch = true;
            searchLayout.setVisibility(View.GONE);
            mHintTV.setText("暂无相关数据");
            searchHistoryList.addAll(spAgreement.getSaveStringList("key_side_record_search_history" + type));
            // startSearch requests page 1 straight away; no dialog is shown because isSearch is
            // already true.
            startSearch(searchKey);
        } else {
            isSearch = false;
        }
        //有sideId时直接加载数据
        if (!TextUtils.isEmpty(sideId)) {
            // With a side id the load starts here instead of waiting for onFirstUserVisible.
            getLocalData();
        }
        return parentView;
    }

    /**
     * Online, this always fetches page 1. Offline, it rebuilds the cache key and shows the cached
     * JSON, or the empty hint when nothing was cached under that key.
     */
    private void getLocalData() {
        if (HttpUtils.isConnect(attachContext)) {
            requestForGetData();
        } else {
            // Null parts are concatenated as "null" and lists as their toString. For example, org
            // "A", no side id, type "1", no dates and no filters give "Anull1nullnull[][][]". No
            // search suffix is added here; this matches the key written on success whenever
            // isSearch is false, because that suffix is then empty.
            localStateKey = spAgreement.getCurSelectOrgId() + sideId + type + filterEndTime + filterStartTime
                    + filterTotalIdList.toString() + filterentIdList.toString() + filterOrgIdList.toString();
            SideSuperListLocalBean localBean = SideSuperListLocalBean.findBeanById(realm, localStateKey);
            if (localBean != null) {
                try {
                    JSONObject jsonObject = new JSONObject(localBean.getContentJson());
                    getMainData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                setResultView(false);
            }
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loads on first visibility for plain lists and for the side and owner supervision hosts;
        // a search fragment has already loaded in onCreateView.
        if (TextUtils.isEmpty(searchKey) || attachContext instanceof SideSupervisionActivity
                || attachContext instanceof OwnerSupervisionActivity) {
            getLocalData();
        }
    }

    /**
     * Both listeners take the page number from the list view. Without network they only toast and
     * end the refresh or load-more state, so the list's progress indicator stops.
     */
    public void initData() {
        recordRv.setOnItemClickListener(this);
        searchView.setOnClickListener(this);
        searchFilter.setOnClickListener(this);
        recordRv.setSwipeEnable(true);
        recordRv.setLoadMoreCount(20);
        recordRv.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final PullToRefreshRecyclerView recyclerView, int pageNum) {
                if (HttpUtils.isConnect(attachContext)) {
                    httpGetOnlineRecordInfo(pageNum, type);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    recordRv.setOnLoadMoreComplete();
                }
            }
        });
        recordRv.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView recyclerView, int pageNum) {
                if (HttpUtils.isConnect(attachContext)) {
                    httpGetOnlineRecordInfo(pageNum, type);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    recordRv.setOnRefreshComplete();
                }
            }
        });
    }

    /**
     * Reads type, so the arguments must already be parsed; type.equals throws if type is null.
     */
    private void initView() {
        recordRv = (SideSuperRecyclerView) parentView.findViewById(R.id.fragment_on_record_recyclerView);
        mHintView = (ViewGroup) parentView.findViewById(R.id.activity_search_base_emptyHint);
        mHintTV = (TextView) parentView.findViewById(R.id.id_no_data_hint_text);
        searchLayout = (ViewGroup) parentView.findViewById(R.id.id_search_layout);
        searchView = (SearchShowView) parentView.findViewById(R.id.header_search);
        searchFilter = (ImageView) parentView.findViewById(R.id.id_search_filter);
        //type为0时没有筛选
        if (type.equals("0")) {
            searchFilter.setVisibility(View.GONE);
        } else {
            searchFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only after a filter result; it shows the active-filter icon when hasFilter is true.
     */
    private void updateFilterIcon(boolean hasFilter) {
        searchFilter.setImageResource(!hasFilter ? R.mipmap.public_search_screen : R.mipmap.public_search_screening);
    }

    //开始搜索
    private void startSearch(String searchKey) {
        if (TextUtils.isEmpty(searchKey))
            return;
        requestForGetData();
    }

    /**
     * Resets the list's page counter to 1 so that later load-more calls continue from page 2, then
     * fetches page 1; the dialog is skipped in search mode.
     */
    public void requestForGetData() {
        if (!isSearch) {
            showProgressDialog(R.string.being_load);
        }
        recordRv.setPageNum(1);
        httpGetOnlineRecordInfo(1, type);
    }

    /**
     * 设置首页数据源
     */
    public void setData(List<SideSuperBean> data) {
        // Page-1 path: dismisses the dialog and switches between the list and the empty hint. Null
        // or empty data shows the hint without calling setList.
        dismissProgressDialog();
        if (ListUtils.isEmpty(data)) {
            setResultView(false);
        } else {
            setResultView(true);
            recordRv.setList(data);
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        recordRv.setPageNum(1);
        httpGetOnlineRecordInfo(1, type);
    }

    /**
     * @param state 列表状态
     */
    private void httpGetOnlineRecordInfo(final int page, final String state) {
        // Stored before the call so that the handler and getMainData know which page a response
        // belongs to.
        this.page = page;
        String httpUrl = Agreement.getImsInterf() + "side/getFormSupervisionList.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        // A side id is sent as orgId in place of the currently selected org id.
        if (TextUtils.isEmpty(sideId)) {
            requestParams.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        } else {
            requestParams.addBodyParameter("orgId", sideId);
        }
        requestParams.addBodyParameter("state", state);
        requestParams.addBodyParameter("page", String.valueOf(page));
        // The name parameter is sent only in search mode.
        if (isSearch && !TextUtils.isEmpty(searchKey)) {
            requestParams.addBodyParameter("name", searchKey);
        }
        //增加筛选条件
        if (!TextUtils.isEmpty(filterStartTime)) {
            requestParams.addBodyParameter("startTime", filterStartTime);
        }
        if (!TextUtils.isEmpty(filterEndTime)) {
            requestParams.addBodyParameter("endTime", filterEndTime);
        }
        // Filter id lists are sent comma-joined, so ids a and b become "a,b"; empty lists are left
        // out.
        if (!ListUtils.isEmpty(filterTotalIdList)) {
            requestParams.addBodyParameter("zbOrgId", ListUtils.toStringBySeparator(filterTotalIdList, ","));
        }
        if (!ListUtils.isEmpty(filterentIdList)) {
            requestParams.addBodyParameter("fbOrgId", ListUtils.toStringBySeparator(filterentIdList, ","));
        }
        if (!ListUtils.isEmpty(filterOrgIdList)) {
            requestParams.addBodyParameter("units", ListUtils.toStringBySeparator(filterOrgIdList, ","));
        }
        HttpManager.httpPost(httpUrl, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                // Here page is the parameter. For later pages a failure only ends the load-more
                // state, and the cache is not read.
                if (page != 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            recordRv.setOnLoadMoreComplete();
                        }
                    });
                } else {
                    // Without an activity there is no UI thread to post to, so the failure is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Built like the success-path key, with the search key appended in
                            // search mode, so a failed first page can show what an earlier
                            // successful request stored.
                            localStateKey = spAgreement.getCurSelectOrgId() + sideId + state + filterEndTime + filterStartTime
                                    + filterTotalIdList.toString() + filterentIdList.toString() + filterOrgIdList.toString() + (isSearch ? searchKey : "");
                            SideSuperListLocalBean localBean = SideSuperListLocalBean.findBeanById(realm, localStateKey);
                            if (localBean != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(localBean.getContentJson());
                                    getMainData(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Nothing is cached: the server info is toasted, the refresh
                                // spinner stops, and outside search mode the retry view is shown.
                                showShortToast(JSONUtils.getJsonInfo(jsonObject));
                                recordRv.setOnRefreshComplete();
                                if (!isSearch) {
                                    setFailRefresh(parentView);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The result is handed to the main-looper handler so that caching and UI work run
                // on the main thread, where the Realm was opened.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, RECORD_DATA_GET_INFO);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject;
            switch (msg.what) {
                case RECORD_DATA_GET_INFO:
                    // After onDestroy the Realm is closed, so late responses are dropped here
                    // before any UI or cache work.
                    if (realm == null || realm.isClosed()) {
                        break;
                    }
                    if (!isSearch) {
                        setHide(parentView);
                    }
                    dismissProgressDialog();
                    jsonObject = (JSONObject) msg.obj;
                    //缓存数据
                    localStateKey = spAgreement.getCurSelectOrgId() + sideId + type + filterEndTime + filterStartTime
                            + filterTotalIdList.toString() + filterentIdList.toString() + filterOrgIdList.toString() + (isSearch ? searchKey : "");
                    // The key built just above uses type, and every request from this fragment
                    // passes type as state, so it matches the key the failure path reads.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            SideSuperListLocalBean localBean = SideSuperListLocalBean.findBeanById(realm, localStateKey);
                            if (localBean == null) {
                                localBean = realm.createObject(SideSuperListLocalBean.class, localStateKey);
                            }
                            // Page 1 replaces the cached JSON as a whole.
                            if (page == 1) {
                                localBean.setContentJson(jsonObject.toString());
                            } else {
                                // Later pages parse the new dataList and the cached dataList,
                                // append the new items to the cached ones and write the result
                                // back. The cache therefore holds every page loaded so far; for
                                // example, 20 cached items plus a page of 5 give 25.
                                ArrayList<SideSuperBean> moreBeans = null;
                                try {
                                    if (jsonObject != null && jsonObject.has("dataList")) {
                                        String dataListStr = JSONUtils.getJsonString(jsonObject, "dataList");
                                        if (!TextUtils.isEmpty(dataListStr)) {
                                            moreBeans = JSONUtils.parseArray(dataListStr, SideSuperBean.class);
                                        }
                                    }
                                    String contentJson = localBean.getContentJson();
                                    // With no cached JSON yet, the later page on its own becomes
                                    // the cache.
                                    if (contentJson == null || TextUtils.isEmpty(contentJson)) {
                                        localBean.setContentJson(jsonObject.toString());
                                    } else {
                                        JSONObject localJsonObject = new JSONObject(contentJson);
                                        ArrayList<SideSuperBean> localBeans = new ArrayList<>();
                                        if (localJsonObject.has("dataList")) {
                                            String dataListStr = JSONUtils.getJsonString(localJsonObject, "dataList");
                                            if (!TextUtils.isEmpty(dataListStr)) {
                                                localBeans = JSONUtils.parseArray(dataListStr, SideSuperBean.class);
                                            }
                                        }
                                        // serializeNulls writes null bean fields as JSON nulls
                                        // instead of dropping them when the merged items are
                                        // re-serialized.
                                        Gson mGson = new GsonBuilder().serializeNulls().create();
                                        if (moreBeans != null) {
                                            localBeans.addAll(moreBeans);
                                        }
                                        JSONArray jsonArray = new JSONArray();
                                        if (!ListUtils.isEmpty(localBeans)) {
                                            for (SideSuperBean item : localBeans) {
                                                jsonArray.put(new JSONObject(mGson.toJson(item)));
                                            }
                                        }
                                        localJsonObject.put("dataList", jsonArray);
                                        localBean.setContentJson(localJsonObject.toString());
                                    }
                                } catch (JSONException e) {
                                    // A parse failure leaves the cached JSON as it was before this
                                    // page, because setContentJson is only reached after parsing
                                    // succeeds.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // The list is updated after the cache transaction has run.
                    if (jsonObject != null) {
                        getMainData(jsonObject);
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the network, cache and failure-fallback paths; it branches on the page field of
     * the latest request, not on where the JSON came from.
     */
    public void getMainData(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                // A missing or empty dataList changes nothing, and no completion call is sent to
                // the list.
                if (jsonObject.has("dataList")) {
                    String dataListStr = JSONUtils.getJsonString(jsonObject, "dataList");
                    if (!TextUtils.isEmpty(dataListStr)) {
                        ArrayList<SideSuperBean> datas = JSONUtils.parseArray(dataListStr, SideSuperBean.class);
                        if (!ListUtils.isEmpty(datas)) {
                            // Page 1 goes through setData so the empty hint is hidden; later pages
                            // go straight to the list view.
                            if (page == 1) {
                                setData(datas);
                            } else {
                                recordRv.setList(datas);
                            }
                            recordRv.setOnRefreshComplete();
                            //搜索判断是不是有搜索结果
                            if (isSearch) {
                                ((RecordSearchActivity) attachContext).showCustomView();
                            }
                        } else {
                            // An empty page is reported to the host in search mode; otherwise page
                            // 1 shows the empty hint. Both branches end the load-more state.
                            if (isSearch) {
                                //搜索结果的没有数据
                                ((RecordSearchActivity) attachContext).showEmptyView();
                                recordRv.setOnLoadMoreComplete();
                            } else {
                                //recyclerView的显示分为搜索与非搜索
                                if (page == 1) {
                                    setData(null);
                                } else {
                                    recordRv.setList(new ArrayList<SideSuperBean>());
                                }
                                recordRv.setOnLoadMoreComplete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed, and the view is left as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * Toasts the "info" string of a failure body; a missing key raises a JSONException, which is
     * only printed.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                String info = jsonObject.getString("info");
                ToastManager.showShort(attachContext, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyDataSetChanged() {
        recordRv.notifyDataSetChanged();
    }

    /**
     * After each call exactly one of the list and the empty hint is visible.
     */
    private void setResultView(Boolean hasData) {
        if (!hasData) {
            recordRv.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            recordRv.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets every filter field; it must run before a new filter result is read, because
     * getFilterIdList appends to the id lists.
     */
    private void clearFilterData() {
        filterOrgIdList.clear();
        filterentIdList.clear();
        filterTotalIdList.clear();
        filterStartTime = null;
        filterEndTime = null;
        hasFilter = false;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        SideSuperBean bean = recordRv.getList().get(position);
        if (bean == null) {
            return;
        }
        // In search mode, opening a result saves the search key to the host's history.
        if (isSearch) {
            //把搜索字段，保存
            ((RecordSearchActivity) attachContext).saveSearchKey
                    (((RecordSearchActivity) attachContext).getSaveSearchHistoryTypeKey(), searchKey);
        }
        // Items of type "0" open the edit screen with bean type "2" and wait for a result; other
        // types open the detail screen.
        if (type.equals("0")) {
            //跳转到编辑页面
            Intent intent = new Intent(attachContext, AddRecordActivity.class);
            intent.putExtra("EXTRA_BEAN_ID", bean.getId());
            intent.putExtra("EXTRA_BEAN_TYPE", "2");
            startActivityForResult(intent, REQUEST_FOR_EDIT);
        } else {
            Intent intent = new Intent(attachContext, RecordDetailActivity.class);
            intent.putExtra("EXTRA_BEAN_ID", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_search:
                // The search screen receives the current type, side id, dates and filter lists so
                // that its results keep the same scope; empty lists and a missing side id are left
                // out.
                Intent intent = new Intent(attachContext, RecordSearchActivity.class);
                intent.putExtra(EXTRA_TYPE, type);
                if (!TextUtils.isEmpty(sideId)) {
                    intent.putExtra(EXTRA_SIDE_ID, sideId);
                }
                intent.putExtra("EXTRA_START_TIME", filterStartTime);
                intent.putExtra("EXTRA_END_TIME", filterEndTime);
                if (!ListUtils.isEmpty(totalList)) {
                    intent.putParcelableArrayListExtra("EXTRA_TOTAL_DATA", totalList);
                }
                if (!ListUtils.isEmpty(divEntList)) {
                    intent.putParcelableArrayListExtra("EXTRA_DIVIDER_ENT_DATA", divEntList);
                }
                if (!ListUtils.isEmpty(divOrgList)) {
                    intent.putParcelableArrayListExtra("EXTRA_DIVIDER_ORG_DATA", divOrgList);
                }
                startActivity(intent);
                break;
            case R.id.id_search_filter:
                // The current filter values pre-fill the filter screen, whose result comes back
                // through onActivityResult.
                Intent intentFilter = new Intent(attachContext, RecordFilterActivity.class);
                if (!TextUtils.isEmpty(sideId)) {
                    intentFilter.putExtra(EXTRA_SIDE_ID, sideId);
                }
                intentFilter.putExtra("EXTRA_START_TIME", filterStartTime);
                intentFilter.putExtra("EXTRA_END_TIME", filterEndTime);
                if (!ListUtils.isEmpty(totalList)) {
                    intentFilter.putParcelableArrayListExtra("EXTRA_TOTAL_DATA", totalList);
                }
                if (!ListUtils.isEmpty(divEntList)) {
                    intentFilter.putParcelableArrayListExtra("EXTRA_DIVIDER_ENT_DATA", divEntList);
                }
                if (!ListUtils.isEmpty(divOrgList)) {
                    intentFilter.putParcelableArrayListExtra("EXTRA_DIVIDER_ORG_DATA", divOrgList);
                }
                startActivityForResult(intentFilter, REQUEST_FOR_FILTER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored, so nothing reloads.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FOR_FILTER:

                clearFilterData();
                //处理筛选过的数据
                filterStartTime = data.getStringExtra("EXTRA_START_TIME");
                filterEndTime = data.getStringExtra("EXTRA_END_TIME");
                // The date range counts as a filter only when both ends are set; getFilterIdList
                // may still set hasFilter from the lists.
                if (!TextUtils.isEmpty(filterStartTime) && !TextUtils.isEmpty(filterEndTime)) {
                    hasFilter = true;
                }
                totalList = data.getParcelableArrayListExtra("EXTRA_TOTAL_DATA");
                divEntList = data.getParcelableArrayListExtra("EXTRA_DIVIDER_ENT_DATA");
                divOrgList = data.getParcelableArrayListExtra("EXTRA_DIVIDER_ORG_DATA");
                // Ids are rebuilt from the returned beans and the icon is updated; then page 1 is
                // fetched, or read from the cache under the new key.
                getFilterIdList();
                updateFilterIcon(hasFilter);
                getLocalData();
                break;
            case REQUEST_FOR_EDIT:
                //编辑返回后刷新数据，并刷新相关fragment
                getLocalData();
                // Only a SideSupervisionActivity host has related fragments to refresh.
                SideSupervisionActivity activity = getActivity() instanceof SideSupervisionActivity
                        ? (SideSupervisionActivity) getActivity() : null;
                if (activity != null) {
                    activity.refreshLocalFragmentData(1, 1);
                }
                break;
        }
    }

    /**
     * Appends each selected bean id to the matching id list and sets hasFilter when any list has
     * entries; it never clears the lists, so callers start from empty ones.
     */
    private void getFilterIdList() {
        //获取过滤条件id
        if (!ListUtils.isEmpty(totalList)) {
            hasFilter = true;
            for (FilterBean bean : totalList) {
                filterTotalIdList.add(bean.getId());
            }
        }
        if (!ListUtils.isEmpty(divEntList)) {
            hasFilter = true;
            for (FilterBean bean : divEntList) {
                filterentIdList.add(bean.getId());
            }
        }
        if (!ListUtils.isEmpty(divOrgList)) {
            hasFilter = true;
            for (FilterBean bean : divOrgList) {
                filterOrgIdList.add(bean.getId());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the Realm opened in onCreateView; the handler's isClosed check drops any response
        // that arrives later.
        super.onDestroy();
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
