/*
 * Shows a pull-to-refresh list of rectification records filtered by four spinners, and keeps a
 * Realm cache for each filter combination so the first page can still be shown when a request
 * fails. Spinner clicks store the request value for the chosen position in a protected field and
 * call the subclass's reloadData, as do refresh, load-more, the first visible moment and
 * httpReLoadData. loadData posts the request and records the page number, a cache key and a new
 * sequence number. onSuccess ignores any reply whose request code is not the latest sequence,
 * writes the reply into the cache and shows it through setData, while onFailed on page 1 shows the
 * cached reply instead. onAttach must run before onCreateView, since the views read the state
 * labels and state map it fetches from the host activity.
 */
package com.android.sun.intelligence.module.check.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.check.BaseTroubleActivity;
import com.android.sun.intelligence.module.check.TroubleDetailsActivity;
import com.android.sun.intelligence.module.check.bean.CheckRecordBean;
import com.android.sun.intelligence.module.check.bean.RectifyTrackingLocalBean;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRectifyTrackingFragment extends BaseLazyFragment implements HttpManager.RequestCallBack {
    /**
     * Each filter table pairs display labels in row 0, which feed a spinner, with request values
     * in row 1 at the same index; choosing position 2 here sends "3", and position 0 sends an
     * empty value.
     */
    private String[][] troubleGradeArr = {{"全部", "一般", "严重"}, {"", "2", "3"}};
    /**
     * Filled from the host activity in onAttach; its two rows must be the same length, because the
     * spinner position chosen from row 0 indexes row 1.
     */
    private String[][] recordStateArr;//整改状态
    private String[][] recordOrderArr = {{"发布时间", "综合排序"}, {"", "comp"}};
    private String[][] checkFormArr = {{"全部", "自检", "检查"}, {"", "1", "0"}};
    /**
     * Current filter values; they start empty, which matches the row 1 value at position 0 of the
     * three fixed tables above.
     */
    protected String troubleGrade = "";
    protected String recordState = "";
    protected String recordOrder = "";
    protected String checkForm = "";
    private HashMap<Integer, Integer> troubleStateMap;
    private ViewGroup filterLayout;
    protected TroubleListRecyclerView troubleRV;
    protected SPAgreement spAgreement;
    protected Realm realm;
    private View parentView;
    /**
     * Page number of the last request, which onSuccess and onFailed use to tell a first page from
     * a load-more reply; each loadData call overwrites it, so with overlapping requests it
     * describes the newest one.
     */
    private int page;
    /**
     * Incremented for every request and passed as its request code, so onSuccess can drop replies
     * to requests that a later one has superseded.
     */
    private int requestSeq;
    /**
     * Cache key of the last request, built in loadData from the organisation, user, type tag and
     * every filter value.
     */
    protected String localStateKey;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes a BaseTroubleActivity host a precondition: attaching to any other
        // activity throws ClassCastException.
        BaseTroubleActivity baseTroubleActivity = (BaseTroubleActivity) context;
        recordStateArr = baseTroubleActivity.getRectifyTroubleStateArr();
        troubleStateMap = baseTroubleActivity.getTroubleStateMap();
        spAgreement = SPAgreement.getInstance(context);
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_rectify_layout, container, false);
        NiceSpinner inspectionTypeTV = (NiceSpinner) parentView.findViewById(R.id.fragment_common_check_filter_inspectionTypeTV);
        NiceSpinner inspectionStateTV = (NiceSpinner) parentView.findViewById(R.id.fragment_common_check_filter_inspectionStateTV);
        NiceSpinner orderTV = (NiceSpinner) parentView.findViewById(R.id.fragment_common_check_filter_orderTV);
        NiceSpinner allArrangementTV = (NiceSpinner) parentView.findViewById(R.id.fragment_common_check_filter_allArrangementTV);
        troubleRV = (TroubleListRecyclerView) parentView.findViewById(R.id.fragment_rectify_troubleRV);
        filterLayout = (ViewGroup) parentView.findViewById(R.id.fragment_rectify_filterLayout);
        inspectionTypeTV.attachDataSource(ListUtils.toStringList(troubleGradeArr[0]));
        inspectionStateTV.attachDataSource(ListUtils.toStringList(recordStateArr[0]));
        orderTV.attachDataSource(ListUtils.toStringList(recordOrderArr[0]));
        allArrangementTV.attachDataSource(ListUtils.toStringList(checkFormArr[0]));
        troubleRV.setTroubleStateMap(troubleStateMap);
        troubleRV.setShowCheck(false);
        inspectionTypeTV.addOnItemClickListener(gradeItemClickListener);
        inspectionStateTV.addOnItemClickListener(stateItemClickListener);
        orderTV.addOnItemClickListener(sortItemClickListener);
        allArrangementTV.addOnItemClickListener(formItemClickListener);
        troubleRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView pullToRefreshRecyclerView, int i) {
                // When offline, the refresh indicator must be stopped here, because no request is
                // made that would end it.
                if (HttpUtils.isConnect(attachContext)) {
                    reloadData(true);
                } else {
                    dismissProgressDialog();
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    troubleRV.setOnRefreshComplete();
                }
            }
        });
        troubleRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView pullToRefreshRecyclerView, int i) {
                // Load-more follows the same path as refresh; offline it ends the load-more
                // indicator instead.
                if (HttpUtils.isConnect(attachContext)) {
                    reloadData(true);
                } else {
                    dismissProgressDialog();
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    troubleRV.setOnLoadMoreComplete();
                }
            }
        });
        troubleRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i) {
                final CheckRecordBean checkRecordBean = troubleRV.getItem(i);
                // In selection mode a tap toggles the selected flag only for status 10 or 20 and
                // redraws just that row; any other status shows a toast and leaves the flag alone.
                // Outside selection mode the tap opens the record's details.
                if (troubleRV.isShowSelect()) {
                    if (checkRecordBean.getStatus() == 10 || checkRecordBean.getStatus() == 20) {
                        checkRecordBean.setSelected(!checkRecordBean.isSelected());
                        troubleRV.getAdapter().notifyItemChanged(i);
                    } else {
                        showShortToast("只能转发待整改和未通过的整改项");
                    }
                } else {
                    TroubleDetailsActivity.enterActivity((BaseActivity) attachContext, checkRecordBean.getId(), 11);
                }
            }
        });
        return parentView;
    }

    @Override
    public void onFirstUserVisible() {
        // The first time the fragment becomes visible the list loads with needLoadMore false, the
        // same flag the filter spinners pass.
        reloadData(false);
    }

    /**
     * 重新加载数据
     */
    public abstract void reloadData(boolean needLoadMore);

    @Override
    public void httpReLoadData() {
        reloadData(true);
    }

    /**
     * 隐藏筛选栏
     */
    public void hideFilterLayout() {
        // The spinner values stay in their fields, so hiding the bar does not change the filters
        // later requests send.
        filterLayout.setVisibility(View.GONE);
    }

    public void setShowSelect(boolean showSelect) {
        troubleRV.setShowSelect(showSelect);
    }

    public ArrayList<String> getSelectTroubleIdList() {
        return troubleRV.getSelectTroubleIdList();
    }


    private AdapterView.OnItemClickListener gradeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Storing the row 1 value, resetting the list's page number and then reloading is the
            // same sequence in all four filter listeners.
            troubleGrade = troubleGradeArr[1][position];
            troubleRV.resetPageNum();
            reloadData(false);
        }
    };


    private AdapterView.OnItemClickListener stateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            recordState = recordStateArr[1][position];
            troubleRV.resetPageNum();
            reloadData(false);
        }
    };


    private AdapterView.OnItemClickListener sortItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            recordOrder = recordOrderArr[1][position];
            troubleRV.resetPageNum();
            reloadData(false);
        }
    };

    private AdapterView.OnItemClickListener formItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            checkForm = checkFormArr[1][position];
            troubleRV.resetPageNum();
            reloadData(false);
        }
    };

    /**
     * Each filter argument is sent as a body field, so an empty string sends an empty field for
     * that filter. The reply comes back to this fragment's onSuccess or onFailed with the
     * incremented requestSeq as its request code.
     */
    public void loadData(String troubleGrade, String troubleState, String order, String checkForm, String type, int pageNum, boolean needLoadMore) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("checkResult", troubleGrade);
        params.addBodyParameter("status", troubleState);
        params.addBodyParameter("order", order);
        params.addBodyParameter("checkModel", checkForm);
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("type", type);
        page = pageNum;
        // The values are joined with no separator; for example org "A", user "B", tag "T", grade
        // "2", state "", order "comp", form "1" and type "t" give "ABT2comp1t". The same key is
        // the Realm id that onFailed looks up.
        localStateKey = spAgreement.getCurSelectOrgId() + spAgreement.getUserId() + CheckAgreement.getInstance().getTypeTag() + troubleGrade + troubleState + order + checkForm + type;
        HttpManager.httpPost(CheckAgreement.getInstance().getRectifyTrackingUrl(), params, BaseRectifyTrackingFragment.this, ++requestSeq);
    }

    @Override
    public void onFailed(int code, final JSONObject result, int requestCode) {
        dismissProgressDialog();
        // A failed load-more only ends the load-more indicator and keeps the rows already shown;
        // the cache is read only for page 1.
        if (page != 1) {
            troubleRV.setOnLoadMoreComplete();
            return;
        }
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no network reply, a cached reply for the same key is shown in place of the
                // first page; if none exists, the server message is toasted and the failure view
                // is shown.
                RectifyTrackingLocalBean rectifyTrackingLocalBean = RectifyTrackingLocalBean.findBeanById(realm, localStateKey);
                if (rectifyTrackingLocalBean != null) {
                    try {
                        setData(new JSONObject(rectifyTrackingLocalBean.getContentJson()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showShortToast(JSONUtils.getJsonInfo(result));
                    setFailRefresh(parentView);
                }
            }
        });
    }

    @Override
    public void onSuccess(final JSONObject result, final int requestCode) {
        // setHide runs for every reply, before the stale check below.
        setHide(parentView);
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply whose code is not the latest requestSeq belongs to an older request,
                // whose page and cache key have already been overwritten. Once onDestroy has
                // closed the Realm, the transaction would throw.
                if (requestCode != requestSeq || realm.isClosed()) {
                    return;
                }
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RectifyTrackingLocalBean rectifyTrackingLocalBean = RectifyTrackingLocalBean.findBeanById(realm, localStateKey);
                        if (rectifyTrackingLocalBean == null) {
                            // The lookup before createObject means each key has at most one cached
                            // object.
                            rectifyTrackingLocalBean = realm.createObject(RectifyTrackingLocalBean.class, localStateKey);
                        }
                        // Page 1 replaces the cached reply whole; later pages append their
                        // dataList to the cached one.
                        if (page == 1) {
                            rectifyTrackingLocalBean.setContentJson(result.toString());
                        } else {
                            ArrayList<CheckRecordBean> checkRecordBeans = null;
                            try {
                                if (result != null && result.has("dataList")) {
                                    String dataListString = JSONUtils.getJsonString(result, "dataList");
                                    if (!TextUtils.isEmpty(dataListString)) {
                                        checkRecordBeans = JSONUtils.parseArray(dataListString, CheckRecordBean.class);
                                    }
                                }
                                // If nothing is cached yet, the later page alone becomes the
                                // cache.
                                String contentJson = rectifyTrackingLocalBean.getContentJson();
                                if (contentJson == null || TextUtils.isEmpty(contentJson)) {
                                    rectifyTrackingLocalBean.setContentJson(result.toString());
                                } else {
                                    JSONObject jsonObjectTemp = new JSONObject(contentJson);
                                    ArrayList<CheckRecordBean> checkRecordBeanTemps = new ArrayList<>();
                                    if (jsonObjectTemp.has("dataList")) {
                                        String dataListString = JSONUtils.getJsonString(jsonObjectTemp, "dataList");
                                        if (!TextUtils.isEmpty(dataListString)) {
                                            checkRecordBeanTemps = JSONUtils.parseArray(dataListString, CheckRecordBean.class);
                                        }
                                    }
                                    // serializeNulls keeps null fields as JSON null, so they still
                                    // appear in each re-serialised record.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    if (checkRecordBeans != null) {
                                        // Example: 10 cached records plus a page of 5 give 15,
                                        // with the old ones first; only dataList is replaced, and
                                        // the cached object's other top-level fields stay as they
                                        // were from the first write.
                                        checkRecordBeanTemps.addAll(checkRecordBeans);
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    if (!ListUtils.isEmpty(checkRecordBeanTemps)) {
                                        for (CheckRecordBean checkRecordBean1 : checkRecordBeanTemps) {
                                            jsonArray.put(new JSONObject(gson.toJson(checkRecordBean1)));
                                        }
                                    }
                                    jsonObjectTemp.put("dataList", jsonArray);
                                    rectifyTrackingLocalBean.setContentJson(jsonObjectTemp.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The list receives only this reply's records, not the merged cache.
                setData(result);
            }
        });
    }

    protected void setData(final JSONObject jsonObject) {
        // Parsing happens on the calling thread; only the view updates are posted to the UI
        // thread, where the refresh indicator ends, the records are set and the progress dialog is
        // dismissed.
        final List<CheckRecordBean> checkRecordBeans = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), CheckRecordBean.class);
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                troubleRV.setOnRefreshComplete();
                troubleRV.setList(checkRecordBeans, true);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm opened in onAttach is closed here, which is why onSuccess checks isClosed
        // before writing.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
