/*
 * Shows a paged, pull-to-refresh list of check records for one type, optionally filtered by a
 * search key. Every network load goes through loadData, which posts the query and, on success,
 * hands the response to setMainData for display. Outside search, loadData also saves the response
 * into a Realm-backed DangerousListLocalBean keyed by org id and type: page 1 replaces the cached
 * list, and later pages are appended to it. When onResume finds no network, or when a first page
 * fails, the cached JSON is shown instead. The Realm is opened in onCreateView and closed in
 * onDestroy, so the posted runnables check realm.isClosed before using it.
 */
package com.android.sun.intelligence.module.dangerous.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.dangerous.activity.AddDangerousActivity;
import com.android.sun.intelligence.module.dangerous.activity.DangerousDetailActivity;
import com.android.sun.intelligence.module.dangerous.bean.DangerousBean;
import com.android.sun.intelligence.module.dangerous.bean.DangerousListLocalBean;
import com.android.sun.intelligence.module.dangerous.view.DangerousRecyclerView;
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
 * 类说明：dangerousList tab展示页
 *
 */
public class DangerousFragment extends BaseFragment implements BaseRefreshRecyclerView.OnItemClickListener {
    /**
     * Argument keys written by getInstance and read back through getArguments on every load.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private DangerousRecyclerView dangerousRV;
    /**
     * Sent as the "type" parameter and appended to the cache key, so each type keeps its own
     * cached list.
     */
    private String                type;

    private View                mFragmentLayoutView;
    private Realm               realm;
    private SPAgreement         spAgreement;
    /**
     * Built as "DangerousListLocalBean" + current org id + type; for example, org "12" with type
     * "0" gives "DangerousListLocalBean120".
     */
    private String              localStateKey;//本地缓存的key
    /**
     * Page of the latest request; the callbacks read their own page number rather than this field,
     * so an overlapping request does not change what an earlier callback sees.
     */
    private int                 page;//当前加载的页数
    /**
     * loadData sets this from whether the search text is non-empty. While it is true, nothing is
     * written to the cache, and a failed first page shows only a toast.
     */
    private boolean isSearch;//用来判断是否是搜索页面

    /**
     * @param type 0-我的检查,1-所有检查
     */
    public static DangerousFragment getInstance(String type) {
        DangerousFragment fragment = new DangerousFragment();
        Bundle            bundle   = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onResume, refresh and load-more pass this key to loadData, which then switches to search
     * mode and turns swipe refresh off.
     */
    public static DangerousFragment getInstance(String type, String searchKey) {
        DangerousFragment fragment = new DangerousFragment();
        Bundle            bundle   = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.fragment_dangerous_layout, container, false);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // one of the getInstance methods.
        type = getArguments().getString(EXTRA_TYPE);
        spAgreement = SPAgreement.getInstance(attachContext);
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        dangerousRV = (DangerousRecyclerView) mFragmentLayoutView.findViewById(R.id.fragment_list_inspectionRV);
        // loadData sends this count as pageSize with every request.
        dangerousRV.setLoadMoreCount(10);
        dangerousRV.setSwipeEnable(true);
        dangerousRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView recyclerView, int pageNumber) {
                // Both listeners check connectivity first. When offline they only show a toast and
                // end the loading indicator, so the list does not stay in its loading state.
                if (HttpUtils.isConnect(attachContext)) {
                    loadData(pageNumber, getArguments().getString(EXTRA_SEARCH_KEY));
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    dangerousRV.setOnLoadMoreComplete();
                }
            }
        });

        dangerousRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView recyclerView, int pageNumber) {
                if (HttpUtils.isConnect(attachContext)) {
                    loadData(pageNumber, getArguments().getString(EXTRA_SEARCH_KEY));
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    dangerousRV.setOnRefreshComplete();
                }
            }
        });

        dangerousRV.setOnItemClickListener(this);

        return mFragmentLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes. When offline, it rebuilds the list from the
        // cached JSON stored under the same key that loadData writes.
        if (HttpUtils.isConnect(attachContext)) {
            loadData(dangerousRV.getPageNum(),getArguments().getString(EXTRA_SEARCH_KEY));
        } else {
            localStateKey = "DangerousListLocalBean" + spAgreement.getCurSelectOrgId() + type;
            DangerousListLocalBean localBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
            // With no cache entry the list is left as it is; a corrupt cache only logs the
            // JSONException.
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

    @Override
    public void httpReLoadData() {
        // Passes a null search key, so a retry always runs in non-search mode, even in a fragment
        // created with a search key.
        loadData(dangerousRV.getPageNum(), null);
    }

    @Override
    public void onItemClick(RecyclerView parent, View viewClick, int position) {
        DangerousBean bean = dangerousRV.getList().get(position);
        if (bean == null) return;
        // Records with state 0 reopen AddDangerousActivity with mode "2", the record id and
        // request code 10001; any other state opens DangerousDetailActivity.
        if (bean.getState()==0){
            AddDangerousActivity.enter(getActivity(), "2", bean.getId(),10001);
        }else {
            DangerousDetailActivity.enter(attachContext, bean.getId());
        }
    }

    /**
     * 加载检查列表
     */
    private void loadData(final int pageNumber, String content) {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        // Non-empty content turns on search mode and disables swipe refresh. The empty branch does
        // not turn swipe refresh back on.
        if (!TextUtils.isEmpty(content)) {
            isSearch = true;
            dangerousRV.setSwipeEnable(false);
        }else {
            isSearch = false;
        }
        // queryName is added even when content is null or empty.
        params.addBodyParameter("queryName", content);
        params.addBodyParameter("type", type);
        // Only type "0" adds createUserId, which narrows the query to the current user's records.
        if ("0".equals(type)){
            params.addBodyParameter("createUserId", spAgreement.getUserId());
        }

        params.addBodyParameter("createOrgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("pageSize", String.valueOf(dangerousRV.getLoadMoreCount()));
        // targetPage is whatever page number the list view or getPageNum handed in, and pageSize
        // is the load-more count set in onCreateView.
        params.addBodyParameter("targetPage", String.valueOf(pageNumber));
        page=pageNumber;

        HttpManager.httpPost((Agreement.getImsInterf() + "hazardousProject/findCheckRecordList.do"), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                dismissProgressDialog();
                // Only a failed first page falls back to the cache. A failed later page just ends
                // the load-more state and leaves the rows already shown.
                if (pageNumber == 1){//加载失败时，加载本地数据
                    ((Activity) attachContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy may have closed the Realm before this posted runnable
                            // runs.
                            if (realm.isClosed()) {
                                return;
                            }
                            localStateKey = "DangerousListLocalBean" + spAgreement.getCurSelectOrgId() + type;
                            DangerousListLocalBean localBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                            // In search mode, or when nothing is cached, this shows the server
                            // message from the failure JSON; the failure view appears only outside
                            // search.
                            if (isSearch || localBean == null) {
                                if (!isSearch) {
                                    setFailRefresh(mFragmentLayoutView);
                                }
                                showShortToast(JSONUtils.getJsonInfo(jsonObject));
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(localBean.getContentJson());
                                    setMainData(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }else {
                    dangerousRV.setOnLoadMoreComplete();
                }
            }

            @Override
            public void onSuccess(final JSONObject jsonObject, int requestCode) {
                // Drops responses that arrive after the fragment has been detached.
                if (isDetached()) return;
                if (!isSearch) {
                    setHide(mFragmentLayoutView);
                }
                dismissProgressDialog();

                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSearch && !realm.isClosed()) {
                            localStateKey = "DangerousListLocalBean" + spAgreement.getCurSelectOrgId() + type;
                            //非搜索时，将结果缓存到本地数据库
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The transaction's Realm argument is used for the lookup and
                                    // insert, and the entry is created on first use with
                                    // localStateKey as its primary key.
                                    DangerousListLocalBean localBean = DangerousListLocalBean.findBeanById(realm, localStateKey);
                                    if (localBean == null) {
                                        localBean = realm.createObject(DangerousListLocalBean.class, localStateKey);
                                    }
                                    // Page 1 replaces the cached JSON wholesale; any later page is
                                    // appended to the cached "list" array.
                                    if (pageNumber == 1) {
                                        //下拉
                                        localBean.setContentJson(jsonObject.toString());
                                    } else {
                                        //上拉 --> 追加到本地缓存的列表
                                        ArrayList<DangerousBean> listBean = null;
                                        try {
                                            // Merges the cache in four steps: parse this page's
                                            // "list", parse the cached "list", append the new rows
                                            // after the old ones, then write the result back under
                                            // "list". For example, 10 cached rows plus a second
                                            // page of 10 give 20 cached rows. The other top-level
                                            // keys keep their values from the cached object.
                                            if (jsonObject != null && jsonObject.has("list")) {
                                                String array = JSONUtils.getJsonString(jsonObject, "list");
                                                if (!TextUtils.isEmpty(array)) {
                                                    listBean = JSONUtils.parseArray(array, DangerousBean.class);
                                                }
                                            }
                                            String localJsonBean = localBean.getContentJson();
                                            if (localJsonBean != null && !TextUtils.isEmpty(localJsonBean)) {
                                                JSONObject localJson = new JSONObject(localJsonBean);
                                                ArrayList<DangerousBean> localBean_list = new ArrayList<DangerousBean>();
                                                if (localJson.has("list")) {
                                                    String localArray = JSONUtils.getJsonString(localJson, "list");
                                                    if (!TextUtils.isEmpty(localArray)) {
                                                        localBean_list = JSONUtils.parseArray(localArray, DangerousBean.class);
                                                    }
                                                }
                                                // serializeNulls keeps null fields as explicit
                                                // nulls, so every re-serialised row keeps the same
                                                // set of keys.
                                                Gson gson = new GsonBuilder().serializeNulls().create();
                                                if (listBean != null) {
                                                    localBean_list.addAll(listBean);
                                                }
                                                JSONArray newJSONArray = new JSONArray();
                                                if (!ListUtils.isEmpty(localBean_list)) {
                                                    for (DangerousBean inspection : localBean_list) {
                                                        JSONObject jsonObject = new JSONObject(gson.toJson(inspection));
                                                        newJSONArray.put(jsonObject);
                                                    }
                                                }
                                                localJson.put("list", newJSONArray);
                                                localBean.setContentJson(localJson.toString());
                                            } else {
                                                // With an empty cache, this page's response is
                                                // stored as it is.
                                                localBean.setContentJson(jsonObject.toString());
                                            }
                                        } catch (JSONException e) {
                                            // Malformed JSON skips the content update, but the
                                            // transaction still commits, so a newly created entry
                                            // may be left without content.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                // The page is displayed from the response itself, whether or not the cache write
                // succeeded.
                setMainData(jsonObject);
            }
        }
        , 0);
    }


    private void setMainData(JSONObject jsonObject) {
        // The "list" array is parsed on the calling thread, and only the view update is handed to
        // the UI thread.
        String array = JSONUtils.getJsonString(jsonObject, "list");
        final List<DangerousBean> inspectionList = JSONUtils.parseArray(array, DangerousBean.class);

        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();//主线程隐藏
                dangerousRV.setList(inspectionList);
                // Ends the refresh indicator for network loads and cached loads alike.
                dangerousRV.setOnRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreateView; pending callbacks check isClosed, so they do
        // not touch it after this point.
        if (realm != null) DBHelper.closeRealm(realm);
    }
}
