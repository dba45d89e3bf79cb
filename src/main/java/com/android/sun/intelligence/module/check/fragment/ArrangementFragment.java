/*
 * Shows a paged list of check arrangements for the current organisation and user, narrowed by four
 * spinner filters. Each filter change resets to page one and calls loadLocalData. That method
 * posts to the network through loadData when online, and reads a Realm cache when offline.
 * Successful responses are written into the cache under a key built from organisation, user, check
 * kind and the four filter values. Later pages are appended to the cached first page. setData then
 * renders the server rows. On the first page it puts locally created records in front, and it
 * overlays any locally edited copies by id. Tapping a row opens either an edit screen or a details
 * screen, and a RESULT_OK return reloads the list.
 */
package com.android.sun.intelligence.module.check.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.fragment.BaseInterFragment;
import com.android.sun.intelligence.module.check.BaseCheckArrangeActivity;
import com.android.sun.intelligence.module.check.QualityCheckArrangeActivity;
import com.android.sun.intelligence.module.check.QualityCheckDetailsActivity;
import com.android.sun.intelligence.module.check.SafetyCheckArrangeActivity;
import com.android.sun.intelligence.module.check.SafetyCheckDetailsActivity;
import com.android.sun.intelligence.module.check.bean.ArrangementListLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.utils.FilterImpl;
import com.android.sun.intelligence.module.check.view.ArrangementRecyclerView;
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
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查管理 - 检查安排的列表
 */
public class ArrangementFragment extends BaseInterFragment<CheckDetailsBean> implements FilterImpl {

    /**
     * Realm for the module, set in onAttach. It holds the per-filter list cache
     * (ArrangementListLocalBean) and the local edits (CheckArrangeLocalBean).
     */
    private Realm mRealm;
    /**
     * Supplies the current organisation id and user id used in requests, cache keys and
     * local-change queries.
     */
    private SPAgreement spAgreement;
    /**
     * Request code passed to the arrange and details screens. Only a RESULT_OK result carrying
     * this code triggers a reload.
     */
    public static final int REQUEST_CLICK_ITEM = 100;
    //当前页码
    private int page;
    //检查类型
    private String checkType = "";
    //状态类型
    private String status = "";
    //任务用户类型
    private String taskUserType = "";
    //排序
    private String sortType = "";
    //本地 Realm 缓存的key
    private String localStateKey;

    /**
     * List view that owns the page number (getPageNum and resetPageNum), load-more, item clicks
     * and the displayed rows.
     */
    private ArrangementRecyclerView arrangementRV;
    private NiceSpinner inspectionTypeSpinner, inspectionStateSpinner, inspectionOrderSpinner, allArrangementSpinner;
    private View mFragmentLayoutView;

    /**
     * Both fields are set here, before any view exists, because every load path and query reads
     * them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mRealm = DBHelper.getInstance(context).getModuleRealm();
        spAgreement = SPAgreement.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.fragment_arrangement_layout, container, false);
        arrangementRV = mFragmentLayoutView.findViewById(R.id.fragment_arrangement_recyclerView);
        //初始化选择筛选View
        inspectionTypeSpinner = mFragmentLayoutView.findViewById(R.id.fragment_common_check_filter_inspectionTypeTV);
        inspectionStateSpinner = mFragmentLayoutView.findViewById(R.id.fragment_common_check_filter_inspectionStateTV);
        inspectionOrderSpinner = mFragmentLayoutView.findViewById(R.id.fragment_common_check_filter_orderTV);
        allArrangementSpinner = mFragmentLayoutView.findViewById(R.id.fragment_common_check_filter_allArrangementTV);

        //填充数据
        inspectionTypeSpinner.attachDataSource(ListUtils.toStringList(getInspectionTypeArr()[0]));
        // Each filter table holds spinner labels in row 0 and request values in row 1 at the same
        // index, so a clicked position selects its value.
        inspectionStateSpinner.attachDataSource(ListUtils.toStringList(inspectionStateArr[0]));
        inspectionOrderSpinner.attachDataSource(ListUtils.toStringList(orderArr[0]));
        allArrangementSpinner.attachDataSource(ListUtils.toStringList(allArrangementArr[0]));

        //禁止RecyclerView下拉刷新
        arrangementRV.setSwipeEnable(false);
        // Swipe refresh is off, so paging is driven only by load-more, and a filter change always
        // starts again from page one.
        arrangementRV.setOnLoadMoreListener(onLoadMoreListener);

        //设置点击事件
        arrangementRV.setOnItemClickListener(onItemClickListener);
        // Each spinner listener stores its row-1 value into one filter field and then reloads from
        // page one.
        inspectionTypeSpinner.addOnItemClickListener(typeItemClickListener);
        inspectionStateSpinner.addOnItemClickListener(stateItemClickListener);
        inspectionOrderSpinner.addOnItemClickListener(sortItemClickListener);
        allArrangementSpinner.addOnItemClickListener(allItemClickListener);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list untouched. A RESULT_OK return from a tapped
        // item refetches from page one, so edits made on the opened screen show up.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CLICK_ITEM:
                // 点击Item后，刷新
                arrangementRV.resetPageNum();
                loadLocalData();
                break;
        }
    }

    private BaseRefreshRecyclerView.OnLoadMoreListener onLoadMoreListener = new BaseRefreshRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore(PullToRefreshRecyclerView recyclerView, int pageNum) {
            // Offline load-more cannot fetch the next page. The code closes the load-more state so
            // the list does not stay in loading mode, and shows a network toast.
            if (HttpUtils.isConnect(attachContext)) {
                loadData();
            } else {
                dismissProgressDialog();
                ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                //结束加载更多
                arrangementRV.setOnLoadMoreComplete();
            }
        }
    };

    private BaseRefreshRecyclerView.OnItemClickListener onItemClickListener = new BaseRefreshRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            // A null item means there is no row at that position, so the click is ignored.
            CheckDetailsBean checkDetailsBean = arrangementRV.getItem(position);
            if (checkDetailsBean == null)
                return;
            // The current check kind picks the safety or quality pair of screens.
            if (CheckAgreement.getInstance().isSafetyCheck()) {
                // Drafts open the arrange screen with the whole bean for editing. Any other status
                // opens the details screen by id only.
                if (checkDetailsBean.getStatus() == BaseCheckArrangeActivity.TYPE_DRAFT) {
                    SafetyCheckArrangeActivity.enterActivity(ArrangementFragment.this,
                            checkDetailsBean, REQUEST_CLICK_ITEM);
                } else {
                    SafetyCheckDetailsActivity.enterActivity(ArrangementFragment.this,
                            checkDetailsBean.getId(), REQUEST_CLICK_ITEM);
                }
            } else {
                if (checkDetailsBean.getStatus() == BaseCheckArrangeActivity.TYPE_DRAFT) {
                    QualityCheckArrangeActivity.enterActivity((Activity) attachContext,
                            checkDetailsBean, REQUEST_CLICK_ITEM);
                } else {
                    QualityCheckDetailsActivity.enterActivity((BaseActivity) attachContext,
                            checkDetailsBean.getId(), REQUEST_CLICK_ITEM);
                }
            }
        }
    };
    private AdapterView.OnItemClickListener stateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, clicking position 2 stores inspectionStateArr[1][2] as the status
            // filter.
            status = inspectionStateArr[1][position];
            arrangementRV.resetPageNum();
            loadLocalData();
        }
    };
    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The type table depends on the current check kind, so the same position can map to
            // different values for safety and quality.
            checkType = getInspectionTypeArr()[1][position];
            arrangementRV.resetPageNum();
            loadLocalData();
        }
    };
    private AdapterView.OnItemClickListener sortItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            sortType = orderArr[1][position];
            arrangementRV.resetPageNum();
            loadLocalData();
        }
    };
    private AdapterView.OnItemClickListener allItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            taskUserType = allArrangementArr[1][position];
            arrangementRV.resetPageNum();
            loadLocalData();
        }
    };

    private String[][] getInspectionTypeArr() {
        // Chooses the safety or quality type table on every call, so the spinner and the click
        // handler read from the same table.
        return CheckAgreement.getInstance().isSafetyCheck() ? safetyInspectionTypeArr : qualityInspectionTypeArr;
    }

    public void loadData() {
        // Sends the current page request with all four filters. An empty filter string is sent as
        // an empty parameter.
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("checkType", checkType);
        params.addBodyParameter("status", status);
        params.addBodyParameter("order", sortType);
        params.addBodyParameter("taskUserType", taskUserType);
        // The page number comes from the list view. It is also copied into the page field, which
        // the callbacks and setData use to decide between replacing and appending.
        params.addBodyParameter("pageNum", String.valueOf(arrangementRV.getPageNum()));
        page = arrangementRV.getPageNum();
        // Cache key for this request, captured before the call. For example, org "o1", user "u1",
        // type tag "S", checkType "2" and the other filters empty give "o1u1S2". loadLocalData
        // builds the same string, so offline reads find what online loads stored.
        final String requestStateKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() +
                CheckAgreement.getInstance().getTypeTag() + checkType + status + sortType + taskUserType;
        // The endpoint depends on whether safety or quality checks are active.
        HttpManager.httpPost(CheckAgreement.getInstance().getArrangementListUrl(), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // A failed later page just ends load-more and keeps the rows already shown. Only a
                // first-page failure falls back to the cache.
                if (page != 1) {
                    //结束加载更多
                    arrangementRV.setOnLoadMoreComplete();
                    return;
                }
                // attachContext is null once the fragment has left its activity.
                if (attachContext == null)
                    return;
                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cache key is recorded for the failed request so the lookup uses the
                        // same filters as the request.
                        localStateKey = requestStateKey;
                        //查找当前筛选条件的本地数据
                        ArrangementListLocalBean localBean = ArrangementListLocalBean.findBeanById(mRealm, localStateKey);
                        // Cached content is a full earlier response, so setData can render it as
                        // if it had just arrived. If it cannot be parsed, nothing is shown and
                        // only the stack trace is printed.
                        if (localBean != null) {
                            try {
                                setData(new JSONObject(localBean.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no cache for these filters, the server message is shown and the
                            // fragment switches to its failure view (setFailRefresh), which offers
                            // a retry through httpReLoadData.
                            showShortToast(JSONUtils.getJsonInfo(result));
                            setFailRefresh(mFragmentLayoutView);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Hides the fragment's failure or empty state before the new data is shown.
                setHide(mFragmentLayoutView);
                if (attachContext == null)
                    return;
                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // localStateKey tracks the filters of the latest response that was used.
                        localStateKey = requestStateKey;
                        //存入本地数据库
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                //如果本地存在之前筛选条件下的数据，覆盖，否则就新增
                                ArrangementListLocalBean localBean = ArrangementListLocalBean.findBeanById(realm, localStateKey);
                                // This is an insert-or-update on the primary key localStateKey, so
                                // each filter combination has at most one cache row.
                                if (localBean == null) {
                                    localBean = realm.createObject(ArrangementListLocalBean.class, localStateKey);
                                }
                                //　如果当前页面为第一页，直接设置缓存数据
                                if (page == 1) {
                                    // Page one replaces the whole cached response, so rows from
                                    // earlier later pages do not survive a fresh start.
                                    localBean.setContentJson(result.toString());
                                } else {
                                    //如果不是第一页
                                    ArrayList<CheckDetailsBean> addList = null;
                                    try {
                                        // New rows are taken only from dataList. A missing or
                                        // empty dataList leaves addList null, and then nothing is
                                        // appended.
                                        if (result != null && result.has("dataList")) {
                                            String dataList = JSONUtils.getJsonString(result, "dataList");
                                            if (!TextUtils.isEmpty(dataList))
                                                addList = JSONUtils.parseArray(dataList, CheckDetailsBean.class);
                                        }
                                        String contentJson = localBean.getContentJson();
                                        // If nothing is cached yet, this later page is stored as
                                        // it is, without being merged.
                                        if (contentJson == null || TextUtils.isEmpty(contentJson)) {
                                            //如果缓存中无数据，直接设置
                                            localBean.setContentJson(result.toString());
                                        } else {
                                            JSONObject localJsonObject = new JSONObject(contentJson);
                                            List<CheckDetailsBean> localList = new ArrayList<>();
                                            if (localJsonObject.has("dataList")) {
                                                String dataList = JSONUtils.getJsonString(localJsonObject, "dataList");
                                                if (!TextUtils.isEmpty(dataList))
                                                    localList = JSONUtils.parseArray(dataList, CheckDetailsBean.class);
                                            }
                                            // serializeNulls keeps null bean fields as JSON nulls,
                                            // so re-serialised rows keep the same keys as the
                                            // server rows.
                                            Gson gson = new GsonBuilder().serializeNulls().create();
                                            // This is where rows are appended. For example, 20
                                            // cached rows from page one plus 20 rows from page two
                                            // are stored as 40 rows.
                                            if (addList != null)
                                                localList.addAll(addList);
                                            JSONArray dataJsonArray = new JSONArray();
                                            if (!ListUtils.isEmpty(localList)) {
                                                for (CheckDetailsBean bean : localList) {
                                                    dataJsonArray.put(new JSONObject(gson.toJson(bean)));
                                                }
                                            }
                                            // Only dataList is replaced. Any other fields of the
                                            // cached first-page object are kept.
                                            localJsonObject.put("dataList", dataJsonArray);
                                            localBean.setContentJson(localJsonObject.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
                // The screen is filled from this response's rows, not from the merged cache.
                dismissProgressDialog();
                setData(result);
            }
        });
    }

    /**
     * 设置界面数据
     *
     * @param result 数据结果
     */
    private void setData(JSONObject result) {

        // The rows are parsed from dataList.
        final List<CheckDetailsBean> arrangementList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "dataList"), CheckDetailsBean.class);
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CheckDetailsBean> toList = new ArrayList<>();
                // Locally created records (isLocalRecord true) are added only on page one, so they
                // appear once, at the top, and are not repeated on every page.
                if (page == 1) {
                    //获取本地新建的数据
                    ArrayList<CheckDetailsBean> completeList = getLocalChangeBeanList(true);
                    if (!ListUtils.isEmpty(completeList))
                        toList.addAll(completeList);
                }
                //获取本地修改过的云端数据
                ArrayList<CheckDetailsBean> changeList = getLocalChangeBeanList(false);
                // Overlays local edits onto server rows with the same id. Because every change is
                // compared, when two changes share an id the later one wins.
                if (!ListUtils.isEmpty(arrangementList) && !ListUtils.isEmpty(changeList)) {
                    for (int i = 0; i < arrangementList.size(); i++) {
                        CheckDetailsBean arrangementBean = arrangementList.get(i);
                        for (int j = 0; j < changeList.size(); j++) {
                            CheckDetailsBean changeBean = changeList.get(j);
                            // For example, server row id "a" with status 5 and a local edit of "a"
                            // with status 20 is shown with status 20, marked as locally changed,
                            // and with a blank check number.
                            if (arrangementBean.getId().equals(changeBean.getId())) {
                                //改变状态
                                arrangementBean.setLocalChange(true);
                                arrangementBean.setCheckName(changeBean.getCheckName());
                                arrangementBean.setCheckTypeName(changeBean.getCheckTypeName());
                                arrangementBean.setCreateOrgName(changeBean.getCreateOrgName());
                                arrangementBean.setCheckOrgNames(changeBean.getCheckOrgNames());
                                arrangementBean.setStatus(changeBean.getStatus());
                                arrangementBean.setStatusStr(changeBean.getStatusStr());
                                arrangementBean.setCheckNum(changeBean.getCheckNum());
                                arrangementBean.setDateStr(changeBean.getDateStr());
                            }
                        }
                    }
                }
                // Server rows follow any local new records. The combined list is handed to the
                // view, and the refresh state is then ended.
                if (!ListUtils.isEmpty(arrangementList))
                    toList.addAll(arrangementList);
                arrangementRV.setList(toList);
                //刷新完成
                arrangementRV.setOnRefreshComplete();
            }
        });
    }

    /**
     * 问题安排修改过的数据(本地)
     */
    private ArrayList<CheckDetailsBean> getLocalChangeBeanList(boolean isLocalRecord) {
        // Selects the current organisation's local records of the active check kind where state is
        // "1". isLocalRecord picks either records created on the device or local edits of server
        // records.
        RealmResults<CheckArrangeLocalBean> localBeans = mRealm.where(CheckArrangeLocalBean.class)
                .equalTo("orgId", spAgreement.getCurSelectOrgId())
                .equalTo("type", CheckAgreement.getInstance().getTypeTag())
                .equalTo("isLocalRecord", isLocalRecord)
                .equalTo("state", "1")
                .findAll();

        ArrayList<CheckDetailsBean> localChanges = new ArrayList<>();
        //获取本地操作过的对象
        if (localBeans != null) {
            for (int i = 0; i < localBeans.size(); i++) {
                CheckArrangeLocalBean tempLocalBean = localBeans.get(i);
                // Each local record stores a full bean as JSON. Only the summary fields shown in
                // the list are copied into a new bean keyed by the checkId.
                CheckDetailsBean originBean = JSONUtils.parseObject(tempLocalBean.getContentJson(), CheckDetailsBean.class);
                CheckDetailsBean changeBean = new CheckDetailsBean();
                changeBean.setId(tempLocalBean.getCheckId());
                changeBean.setCheckName(originBean.getCheckName());
                changeBean.setCheckTypeName(originBean.getCheckTypeName());
                changeBean.setCreateOrgName(originBean.getCreateOrgName());
                changeBean.setCheckOrgNames(originBean.getCheckOrgNames());
                changeBean.setStatus(originBean.getStatus());
                changeBean.setStatusStr(originBean.getStatusStr());
                // The check number is blanked on purpose, and the overlay in setData copies this
                // blank onto the matching server row.
                changeBean.setCheckNum("");
                changeBean.setDateStr(originBean.getDateStr());
                changeBean.setLocalChange(true);
                localChanges.add(changeBean);
            }
        }
        return localChanges;
    }

    @Override
    public void onFirstUserVisible() {
        // The first load waits until the fragment is first visible to the user.
        loadLocalData();
    }

    /**
     * Starts again from the first page, as the arrangement screen also calls this when a check it
     * opened comes back changed. When online, this goes to the network. When offline, it reads the
     * cache for the current filters.
     */
    public void loadLocalData() {
        // A fresh load always starts from page one, whichever path it takes.
        arrangementRV.resetPageNum();
        if (HttpUtils.isConnect(attachContext)) {
            loadData();
        } else {
            // This uses the same key format as loadData, so offline reads find entries written by
            // earlier online loads. Page is set to 1 so setData puts local new records first.
            localStateKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() +
                    CheckAgreement.getInstance().getTypeTag() + checkType + status + sortType + taskUserType;
            //查找当前筛选条件的本地数据
            ArrangementListLocalBean localBean = ArrangementListLocalBean.findBeanById(mRealm, localStateKey);
            //刷新页数设置为1
            page = 1;
            // A cached response for the current filters is rendered through setData. If the cached
            // JSON cannot be parsed, the list is not updated.
            if (localBean != null) {
                try {
                    setData(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //清空数据
                arrangementRV.setList(null);
                // With no cache the list is cleared, so rows from other filters are not left on
                // screen, and a network toast is shown.
                dismissProgressDialog();
                ToastManager.showShort(attachContext, R.string.network_link_unavailable);
            }
        }
    }

    @Override
    public void httpReLoadData() {
        // The retry from the failure view reloads the page the list currently reports, using the
        // current filters.
        loadData();
    }
}
