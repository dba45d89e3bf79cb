/*
 * Shows an organisation's diary journals in one of two layouts, chosen by the fragment arguments:
 * a paged, date-ordered recycler list with month header rows, or a ListView of per-project diary
 * counts. When the device is online, each layout loads from the server and caches the result in
 * Realm under a key joined from the current organisation id, the order type and the org type. When
 * offline, or when a first load fails, it reads that cached wrapper back instead. Server callbacks
 * switch to the UI thread before touching views or Realm. Row clicks store the chosen diary id,
 * date or type in SPAgreement and then open the next activity.
 */
package com.android.sun.intelligence.module.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.diary.activity.DiarySubDirListActivity;
import com.android.sun.intelligence.module.diary.activity.WriteDiaryMainNewActivity;
import com.android.sun.intelligence.module.diary.adapter.JournalListByProjectAdapter;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListWrapper;
import com.android.sun.intelligence.module.diary.view.JournalListWithSummaryInfoRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBean;
import com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBeanListWrapper;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy-loading fragment whose httpReLoadData override repeats the first request for whichever
 * layout is active; onAttach must run before onCreateView because it sets mContext and mRealm,
 * which every load and cache read uses.
 */
public class JournalListByProjectFragment extends BaseLazyFragment {
    /**
     * Module Realm opened in onAttach and shared by every cache read and write; all its
     * transactions run on the UI thread.
     */
    private Realm mRealm;
    /**
     * Values of EXTRA_ORDER_TYPE; ORDER_TYPE_BY_DATE gives the paged recycler list, and any other
     * value gives the per-project ListView.
     */
    public static final int ORDER_TYPE_BY_PROJECT = 0;
    public static final int ORDER_TYPE_BY_DATE = 1;
    /**
     * Org type strings sent to the server; the click handlers test only ORG_TYPE_SHI_GONG, so any
     * other value, including null, takes the 监理 titles and codes.
     */
    public static final String ORG_TYPE_JIAN_LI = "1";
    public static final String ORG_TYPE_SHI_GONG = "2";
    public static final String EXTRA_ORG_TYPE = "EXTRA_ORG_TYPE";
    public static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
    private View convertView;
    private View emptyView;
    private SPAgreement spAgreement;
    private JournalListWithSummaryInfoRecyclerView recyclerView;
    private ListView listView;
    private String orgType;
    /**
     * Overwritten in onCreateView; Bundle.getInt returns 0 when the extra is absent, so a missing
     * extra means ORDER_TYPE_BY_PROJECT, not this default.
     */
    private int orderType = ORDER_TYPE_BY_DATE;
    /**
     * Page number of the latest date-list request, kept so the asynchronous callbacks and
     * getMainData can tell a first page (1) from a load-more.
     */
    private int page;
    private Context mContext;
    /**
     * Months that already have a header row since the last page-1 load, so a month that spans
     * several pages gets only one header.
     */
    private Set<String> monthCategorySet = new HashSet<>();
    /**
     * Per-project cache wrapper, built on the first successful count load and reused afterwards.
     */
    private DiaryCountByOrgBeanListWrapper mListWrapper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mRealm = DBHelper.getInstance(mContext).getModuleRealm();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments must not be null here; getString returns null when the org type extra is
        // missing.
        orgType = getArguments().getString(EXTRA_ORG_TYPE);
        orderType = getArguments().getInt(EXTRA_ORDER_TYPE);
        spAgreement = SPAgreement.getInstance(getActivity());
        if (orderType == ORDER_TYPE_BY_DATE) {
            convertView = inflater.inflate(R.layout.diary_item_list_by_date_layout, container, false);
            recyclerView = (JournalListWithSummaryInfoRecyclerView) convertView.findViewById(R.id.id_recycler_view);
            // Only the first page is requested here; later pages come through the load-more
            // listener below.
            if (HttpUtils.isConnect(mContext)) {
                getOrgDailyRecordList(1, orgType);
            }else{
                // Offline path: the cache key is the string join of org id, order type and org
                // type, e.g. org id A7, order 1 and type 2 give A712, the same key getMainData
                // writes under.
                DiarySubDirListWrapper mWrapDiarySubDirListWrapper = mRealm.where(DiarySubDirListWrapper.class).equalTo("id", SPAgreement.getInstance(mContext).getCurSelectOrgId() + orderType + orgType).findFirst();
                if (mWrapDiarySubDirListWrapper != null) {
                    recyclerView.setList(mWrapDiarySubDirListWrapper.getRealmList());
                    // Marks loading as finished right away, because cached rows cannot be paged
                    // further while offline.
                    recyclerView.setOnLoadMoreComplete();
                }
            }
            recyclerView.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The position indexes the adapter's whole list, which includes the month
                    // header rows as well as entries.
                    DiarySubDirListBean bean = recyclerView.getAdapter().getList().get(position);
                    String id = bean.getId();
                    String date = bean.getDate();
                    SPAgreement.getInstance(mContext).saveCurSelectDiaryId(id);
                    SPAgreement.getInstance(mContext).saveCurSelectDiaryDate(date);
                    // The title text depends only on orgType: 施工 for ORG_TYPE_SHI_GONG, 监理 for
                    // anything else.
                    String title = ORG_TYPE_SHI_GONG.equals(orgType) ? "施工日志" : "监理日志";
                    WriteDiaryMainNewActivity.start(getActivity(), title, false, false, 0);
                }
            });
            recyclerView.setSwipeEnable(false);
            // Page size of 20, the same threshold getMainData uses to decide that the last page
            // has arrived.
            recyclerView.setLoadMoreCount(20);
            recyclerView.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore(PullToRefreshRecyclerView mPullToRefreshRecyclerView, int page) {
                    // The page number comes from the recycler view, and getOrgDailyRecordList
                    // stores it in the field before sending the request.
                    getOrgDailyRecordList(page, orgType);
                }
            });
        } else {
            convertView = inflater.inflate(R.layout.diary_item_list_by_project_layout, container, false);
            listView = (ListView) convertView.findViewById(R.id.id_list_view);
            emptyView = convertView.findViewById(R.id.id_empty_view);
            // Per-project layout: load the counts when online, otherwise bind whatever is cached;
            // if nothing is cached, the list stays empty.
            if (HttpUtils.isConnect(mContext)) {
                getDailyCntByOrg(orgType);
            } else {
                getLocalData();
            }
        }
        return convertView;
    }

    /**
     * Looks up the cached count wrapper and binds it to the ListView; it returns null when nothing
     * is cached, which getDailyCntByOrg's failure path uses to decide whether to show an error.
     */
    private DiaryCountByOrgBeanListWrapper getLocalData() {
        DiaryCountByOrgBeanListWrapper mWrapDiaryCountByOrgBeanListWrapper = mRealm.where(DiaryCountByOrgBeanListWrapper.class).equalTo("id", spAgreement.getCurSelectOrgId() + orderType + orgType).findFirst();
        if (mWrapDiaryCountByOrgBeanListWrapper == null) {
            return mWrapDiaryCountByOrgBeanListWrapper;
        }
        try {
            JournalListByProjectAdapter mJournalListByProjectAdapter = new JournalListByProjectAdapter(mWrapDiaryCountByOrgBeanListWrapper != null ? mWrapDiaryCountByOrgBeanListWrapper.getRealmList() : null, mContext);
            // listView is only set in the per-project layout, so this method depends on that
            // branch of onCreateView having run.
            listView.setAdapter(mJournalListByProjectAdapter);
            mJournalListByProjectAdapter.setOrgType(orgType);
            mJournalListByProjectAdapter.setListener(new JournalListByProjectAdapter.OnItemPreferenceClickListener() {
                @Override
                public void onSgItemPreferenceClick(String id) {
                    processClickJournal(id);
                }

                @Override
                public void onSafeItemPreferenceClick(String id) {
                    processClickSafeJournal(id);
                }
            });
        } catch (Exception e) {
            // A binding error is only printed; the wrapper is still returned, so callers treat the
            // cache as present.
            e.printStackTrace();
        }
        return mWrapDiaryCountByOrgBeanListWrapper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
    @Override
    public void httpReLoadData() {
        super.httpReLoadData();
        // Repeats the first request of the active layout: page 1 of the date list, or the
        // per-project counts.
        if (orderType == ORDER_TYPE_BY_DATE) {
            getOrgDailyRecordList(1, orgType);
        } else {
            getDailyCntByOrg(orgType);
        }
    }
    /**
     * Requests the per-project diary counts for the current organisation; on success it rebuilds
     * the cache wrapper and binds a new adapter, and on failure it falls back to the cache.
     */
    private void getDailyCntByOrg(String orgType) {
        showProgressDialog(R.string.being_load);
        SPAgreement spAgreement = SPAgreement.getInstance(mContext);
        String getDailyCntByOrgUrl = Agreement.getImsInterf() + "diary/getDailyCntByOrg.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("orgType", orgType);
        HttpManager.httpGetWithoutCache(getDailyCntByOrgUrl, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // The callback can arrive after the fragment has been detached; without an
                // activity, nothing is shown.
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // The error and retry view appear only when there is no cache to show;
                            // otherwise getLocalData has already bound the cached rows.
                            if (getLocalData() == null) {
                                showHttpFailedInfo(result);
                                setFailRefresh(convertView);
                            }
                        }
                    });
                }
            }
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    // Hides any retry view shown by an earlier failure before the new data is
                    // bound.
                    setHide(convertView);
                    dismissProgressDialog();
                    // A response without dataList, or with an empty one, leaves the list showing
                    // the empty view.
                    if (result.has("dataList")) {
                        // The wrapper is kept for the fragment's life; every successful load
                        // refills the same RealmList before the whole list is written.
                        if (mListWrapper == null) {
                            mListWrapper = new DiaryCountByOrgBeanListWrapper();
                            // Same key format that getLocalData reads, so the next offline start
                            // finds this data.
                            mListWrapper.setId(spAgreement.getCurSelectOrgId() + orderType + orgType);
                            mListWrapper.setRealmList(new RealmList<DiaryCountByOrgBean>());
                        }
                        mListWrapper.getRealmList().clear();
                        JSONArray jsonArray = JSONUtils.getJsonArray(result, "dataList");
                        if (jsonArray.length() > 0) {
                            final ArrayList<DiaryCountByOrgBean> list = JSONUtils.parseArray(jsonArray.toString(), DiaryCountByOrgBean.class);
                            int size = list.size();
                            for (int i=0; i<size; i++) {
                                DiaryCountByOrgBean mListBean = list.get(i);
                                mListBean.setId(getClass().getSimpleName()+ orderType + orgType);
                                mListWrapper.getRealmList().add(mListBean);
                            }
                           // This already runs on the UI thread, and Activity.runOnUiThread runs
                           // the action at once in that case, so the Realm write follows the
                           // parsing directly.
                           getActivity().runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   try {
                                       mRealm.beginTransaction();
                                       // insertOrUpdate replaces the stored wrapper under its id,
                                       // so earlier counts for the same key are overwritten, not
                                       // added to.
                                       mRealm.insertOrUpdate(mListWrapper);
                                       mRealm.commitTransaction();
                                       // The adapter is built from the freshly parsed list, not
                                       // from the Realm-backed list.
                                       JournalListByProjectAdapter mJournalListByProjectAdapter = new JournalListByProjectAdapter(list, mContext);
                                       listView.setAdapter(mJournalListByProjectAdapter);
                                       mJournalListByProjectAdapter.setOrgType(orgType);
                                       mJournalListByProjectAdapter.setListener(new JournalListByProjectAdapter.OnItemPreferenceClickListener() {
                                           @Override
                                           public void onSgItemPreferenceClick(String id) {
                                              processClickJournal(id);
                                           }
                                            @Override
                                           public void onSafeItemPreferenceClick(String id) {
                                              processClickSafeJournal(id);
                                           }
                                       });
                                   }catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           });
                        } else {
                            listView.setEmptyView(emptyView);
                        }
                    } else {
                        listView.setEmptyView(emptyView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    }
                });
            }
        });
    }

    /**
     * Opens the ordinary diary list for the clicked project; the saved diary type code (SGDAILY or
     * JLDAILY) must match the code passed to the activity.
     */
    private void processClickJournal(String id) {
        if (ORG_TYPE_SHI_GONG.equals(orgType)) {
            spAgreement.saveCurSelectDiaryType("SGDAILY");
            DiarySubDirListActivity.start(getActivity(), "ALL", "SGDAILY", "施工日志", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER, id, 0);
        } else {
            spAgreement.saveCurSelectDiaryType("JLDAILY");
            DiarySubDirListActivity.start(getActivity(), "ALL", "JLDAILY", "监理日志", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER, id, 0);
        }
    }

    /**
     * Same as processClickJournal, but for the safety diary codes SGSAFEDAILY and JLSAFEDAILY.
     */
    private void processClickSafeJournal(String id) {
        if (ORG_TYPE_SHI_GONG.equals(orgType)) {
            spAgreement.saveCurSelectDiaryType("SGSAFEDAILY");
            DiarySubDirListActivity.start(getActivity(), "ALL", "SGSAFEDAILY", "施工安全日志", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER, id, 0);
        } else {
            spAgreement.saveCurSelectDiaryType("JLSAFEDAILY");
            DiarySubDirListActivity.start(getActivity(), "ALL", "JLSAFEDAILY", "监理安全日志", DiarySubDirListActivity.DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER, id, 0);
        }
    }

    /**
     * Shows the server's info message as a toast; if the response has no info field, getString
     * throws, the exception is printed and no toast appears.
     */
    public void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!android.text.TextUtils.isEmpty(jsonObject.toString())) {
            try {
                String info = jsonObject.getString("info");
                ToastManager.showShort(mContext, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void showHttpFailedInfo(final JSONObject jsonObject) {
        // Compares the context's main looper with the current thread's looper, so the failure
        // message is shown directly when already on the UI thread and posted to it otherwise.
        if (mContext.getMainLooper() == Looper.myLooper()) {
            getFailData(jsonObject);
        } else {
            getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    dismissProgressDialog();
                    getFailData(jsonObject);
                }
            });
        }
    }


    /**
     * Date-list cache wrapper, reset on page 1 and grown on each later page.
     */
    private DiarySubDirListWrapper mDiarySubDirListWrapper;
    /**
     * Requests one page of the organisation's diary records; it does nothing but show a toast when
     * offline, and the response is parsed by getMainData on the UI thread.
     */
    private void getOrgDailyRecordList(int page, final String type) {
        if (!HttpUtils.isConnect(mContext)) {
            ToastManager.showShort(mContext, R.string.network_link_unavailable);
            return;
        }
        // Stored before the request is sent, because the callbacks read the field rather than the
        // page parameter.
        this.page = page;
        showProgressDialog(R.string.being_load);
        String getOrgDailyRecordListUrl = Agreement.getImsInterf() + "diary/getOrgDailyRrcordList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(mContext).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(mContext).getCurSelectOrgId());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("type", type);
        HttpManager.httpGetWithoutCache(getOrgDailyRecordListUrl, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // A failed load-more only closes the dialog, stops the loading footer and keeps
                // the rows already shown; only page 1 falls back to the cache.
                if (JournalListByProjectFragment.this.page != 1) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                recyclerView.setOnLoadMoreComplete();
                            }
                        });
                    }
                } else {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // A failed first page falls back to the cached rows under the same
                                // key; the error and retry view appear only when there is no
                                // cache.
                                DiarySubDirListWrapper mWrapDiarySubDirListWrapper = mRealm.where(DiarySubDirListWrapper.class).equalTo("id", SPAgreement.getInstance(mContext).getCurSelectOrgId() + orderType + orgType).findFirst();
                                if (mWrapDiarySubDirListWrapper != null) {
                                    recyclerView.setList(mWrapDiarySubDirListWrapper.getRealmList());
                                    recyclerView.setOnLoadMoreComplete();
                                } else {
                                    showHttpFailedInfo(result);
                                    setFailRefresh(convertView);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        setHide(convertView);
                        dismissProgressDialog();
                        getMainData(result);
                    }
                });
            }
        });
    }

    /**
     * Turns one page of the response into recycler rows, adding a header row (view type 1) before
     * the first entry of each new month and one entry row (view type 2) per record, then writes
     * the cumulative wrapper to Realm and hands this page's rows to the view.
     */
    public void getMainData(JSONObject jsonObject) {
        // Created on page 1 and reused across later pages, so each insertOrUpdate writes every row
        // loaded so far, not just the latest page.
        if (page == 1) {
            // A new first page starts over, so month headers can appear again and the cache
            // wrapper is rebuilt from nothing.
            monthCategorySet.clear();
            mDiarySubDirListWrapper = null;
        }
        if (mDiarySubDirListWrapper == null) {
            mDiarySubDirListWrapper = new DiarySubDirListWrapper();
            mDiarySubDirListWrapper.setId(SPAgreement.getInstance(mContext).getCurSelectOrgId() + orderType + orgType);
            mDiarySubDirListWrapper.setRealmList(new RealmList<DiarySubDirListBean>());
        }
        try {
            JSONArray jsonArray = JSONUtils.getJsonArray(jsonObject, "dataList");
            if (jsonArray != null) {
                ArrayList<DiarySubDirListBean> list = new ArrayList<>();
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject mJsonObject =jsonArray.getJSONObject(i);
                    String date = JSONUtils.getJsonString(mJsonObject,"dailyDate");
                    //月份分类
                    if (!TextUtils.isEmpty(date)) {
                       // The month is the text before the last hyphen, e.g. a-b-c gives a-b; a
                       // date with no hyphen makes substring throw, and the outer catch then drops
                       // the whole page, saving and showing nothing.
                       String month = date.substring(0, date.lastIndexOf("-"));
                       // The set outlives a single request, so a month header is added once per
                       // load from page 1 even when that month's entries span several pages.
                       if (!monthCategorySet.contains(month)) {
                           monthCategorySet.add(month);
                           DiarySubDirListBean mDiarySubDirListBean = new DiarySubDirListBean();
                           mDiarySubDirListBean.setOrgId(SPAgreement.getInstance(mContext).getCurSelectOrgId() + month);
                           // Every header row gets the same fixed id; its orgId, made from the org
                           // id plus the month, is what makes each header distinct.
                           mDiarySubDirListBean.setId("123");
                           mDiarySubDirListBean.setName(month);
                           mDiarySubDirListBean.setViewType(1);
                           list.add(mDiarySubDirListBean);
                           mDiarySubDirListWrapper.getRealmList().add(mDiarySubDirListBean);
                       }
                    }
                    DiarySubDirListBean mDiarySubDirListBean = new DiarySubDirListBean();
                    // The entry's orgId is the current org id joined with the record id, so the
                    // same record under two organisations gives two distinct values.
                    mDiarySubDirListBean.setOrgId(SPAgreement.getInstance(mContext).getCurSelectOrgId() + JSONUtils.getJsonString(mJsonObject,"id"));
                    mDiarySubDirListBean.setId(JSONUtils.getJsonString(mJsonObject,"id"));
                    mDiarySubDirListBean.setName(JSONUtils.getJsonString(mJsonObject,"name"));
                    mDiarySubDirListBean.setDate(JSONUtils.getJsonString(mJsonObject,"dailyDate"));
                    mDiarySubDirListBean.setOrgName(JSONUtils.getJsonString(mJsonObject,"orgName"));
                    mDiarySubDirListBean.setOrgSimpleName(JSONUtils.getJsonString(mJsonObject,"orgSimpleName"));
                    mDiarySubDirListBean.setViewType(2);
                    list.add(mDiarySubDirListBean);
                    mDiarySubDirListWrapper.getRealmList().add(mDiarySubDirListBean);
                }
                mRealm.beginTransaction();
                mRealm.insertOrUpdate(mDiarySubDirListWrapper);
                mRealm.commitTransaction();
                // Only the rows parsed from this response, including any new month headers, are
                // passed to the view.
                recyclerView.setList(list);
                // A page with fewer than 20 records is taken as the last one, e.g. 13 records stop
                // load-more, while exactly 20 leave it on for another request.
                if (jsonArray.length()<20) {
                    recyclerView.setOnLoadMoreComplete();
                }
            } else {
                // A response with no dataList also ends load-more, without changing the cache.
                recyclerView.setOnLoadMoreComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
