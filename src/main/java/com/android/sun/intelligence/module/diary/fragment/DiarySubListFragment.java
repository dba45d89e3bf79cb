/*
 * Shows one category of diary or journal entries as a paged list with a month separator row before
 * each new month. The list comes from one of four server endpoints chosen by diaryListType, and is
 * cached in Realm under a key built from org, type, list type and status. That cache is replayed
 * when the device is offline or a first-page request fails. For the plain diary list under status
 * ALL or UNSUBMIT, unsynced local drafts are merged into the server rows before display. Tapping a
 * local diary looks up that day's state, which may open the write screen or a calendar dialog
 * marking writable days. A batch mode adds checkboxes and posts the chosen ids for review.
 * onCreateView must run before any loading, because it sets mRealm, spAgreement and listView.
 */
package com.android.sun.intelligence.module.diary.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.diary.activity.DiarySubDirListActivity;
import com.android.sun.intelligence.module.diary.activity.WriteDiaryMainNewActivity;
import com.android.sun.intelligence.module.diary.bean.DiaryCalendarItemStateBean;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateListLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListLocalBean;
import com.android.sun.intelligence.module.diary.bean.SGDiaryBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.CalendarViewDialog;
import com.android.sun.intelligence.module.diary.view.DiarySubDirListRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MonthView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级子模块列表Fragment
 */
public class DiarySubListFragment extends BaseLazyFragment {

    /**
     * Argument key for the status string; initView copies it into status, which is sent as the
     * "state" request parameter and is the last part of localStateKey.
     */
    public static final String EXTRA_DIARY_STATUS = "EXTRA_DIARY_STATUS";//三级模块的状态

    /**
     * Argument key for the category type; it picks the diaryDate or dailyDate field through
     * DiaryConstant.checkIsDiaryType and is part of every cache key in this class.
     */
    public static final String EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";//当前点击的二级类别类型

    /**
     * Argument key for the list kind; initView falls back to DIARY_LIST_TYPE_DIARY when the bundle
     * has no int under it.
     */
    public static final String EXTRA_DIARY_LIST_TYPE = "EXTRA_DIARY_LIST_TYPE";//当前二级列表的数据获取类型

    /**
     * Argument key for the project organisation id, which is sent as cjfOrgId only by the
     * DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER request.
     */
    public static final String EXTRA_PROJECT_ORG_ID = "EXTRA_PROJECT_ORG_ID";//项目组织id

    /**
     * List kinds map to requests in initData and onLoadMore: 0 to getDailyRrcordList, 1 to
     * getOrgDailyRecordList, 2 to getUserDiaryList, 3 to getProjectPersonDiaryList.
     */
    public static final int DIARY_LIST_TYPE_JOURNAL = 0x0;//日志列表

    public static final int DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER = 0x1;//参建单位日志

    /**
     * Only this kind, with status ALL or UNSUBMIT, has local drafts merged in by
     * getServerAndLocalData.
     */
    public static final int DIARY_LIST_TYPE_DIARY = 0x2;//日记列表

    public static final int DIARY_LIST_TYPE_DIARY_PROJECT = 0x3;//公司为单位的日记编写情况

    /**
     * Owns the adapter whose list is replaced in getMainData; click, load-more and checkbox events
     * all arrive through listeners set on it.
     */
    private DiarySubDirListRecyclerView listView;

    /**
     * Visible only in batch mode; its current text, all-pass or pass, decides in the click handler
     * whether every row or only the checked rows are submitted.
     */
    private TextView mBtnPass;

    /**
     * Server-side state filter, such as ALL, UNSUBMIT or MYVIEW, compared as a string in several
     * branches.
     */
    private String status;

    /**
     * Category type string, used in request parameters, cache keys and composite bean ids.
     */
    private String type;

    /**
     * Page of the request most recently started or answered; the list requests set it before
     * sending and again on success, and saveLocalData and insertLocalToList read it to tell page 1
     * (replace) from later pages (append or insert).
     */
    private int page;

    /**
     * Checkbox state indexed by adapter position; getMainData appends one false per adapter item
     * each time it runs, and resetMenuBtn sets every existing entry back to false.
     */
    private ArrayList<Boolean> checkedList = new ArrayList<>();

    private View mFragmentLayoutView;

    /**
     * Module Realm from DBHelper; every cache read and write transaction in this class goes
     * through it.
     */
    private Realm mRealm;

    /**
     * Preference store that supplies the user, current org and diary type, and receives the
     * selected diary id and date before the write screen is started.
     */
    private SPAgreement spAgreement;

    /**
     * Calendar inside the dialog from showCalendarViewDialog; setStateListData writes day markers
     * into its current month view, so state lists are applied only after the dialog exists.
     */
    private MonthCalendarView calendarView;

    /**
     * Key of the cached per-day state, built as orgId + "_" + date + "_" + type.
     */
    private String localDiaryStateKey;

    /**
     * Month labels that already have a separator row; it is cleared only in getData, so a later
     * page whose first rows belong to an already shown month adds no second separator.
     */
    private Set<String> monthCategorySet = new HashSet<>();

    /**
     * Key of the cached list JSON: org id, type, list kind and status joined with no separator,
     * e.g. org "A", type "SGDAILY", kind 0, status "ALL" give "ASGDAILY0ALL".
     */
    private String localStateKey;

    private ArrayList<DiarySubDirListBean> currentAllList = new ArrayList<>();

    private CalendarViewDialog dialog;

    /**
     * Passed as the last argument of httpGet by the user, project-person and journal list
     * requests; the org partner request uses the shorter overload without it.
     */
    private boolean cacheRefresh = true;

    /**
     * While true, row clicks are ignored so that tapping a checkbox row does not open the entry.
     */
    private boolean isShowCheckBox = false;

    /**
     * Empty when the four-argument getInstance is used.
     */
    private String projectOrgId;

    private int diaryListType = DIARY_LIST_TYPE_DIARY;

    /**
     * Convenience factory that passes an empty projectOrgId to the full factory.
     */
    public static DiarySubListFragment getInstance(Activity context, String status, String type, int diaryListType) {
        return getInstance(context, status, type, diaryListType, "");
    }

    /**
     * Everything the fragment needs is put into its arguments bundle, which Android keeps across
     * fragment recreation; initView reads the same keys back.
     */
    public static DiarySubListFragment getInstance(Activity context, String status, String type, int diaryListType, String projectOrgId) {
        DiarySubListFragment instance = new DiarySubListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DIARY_STATUS, status);
        bundle.putString(EXTRA_DIARY_TYPE, type);
        bundle.putInt(EXTRA_DIARY_LIST_TYPE, diaryListType);
        bundle.putString(EXTRA_PROJECT_ORG_ID, projectOrgId);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.diary_sub_list_fragment_layout, container, false);
        // Realm and preferences are obtained before initView so that the listeners it installs,
        // and the later getData call, find them set.
        mRealm = DBHelper.getInstance(attachContext).getModuleRealm();
        spAgreement = SPAgreement.getInstance(attachContext);
        initView(mFragmentLayoutView);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The lazy base fragment calls this on the first time the page becomes visible, so no request
     * is made for pages the user never opens.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loading always restarts from page 1: paging, month separators and the page field are
        // reset so the new list is rebuilt from scratch.
        listView.resetPageNum();
        monthCategorySet.clear();
        currentAllList.clear();
        page = 1;
        //如果网络获取不到，则去本地获取
        if (HttpUtils.isConnect(attachContext)) {
            // Online, initData requests page 1 and saveLocalData later caches and renders the
            // reply.
            initData();
        } else {
            // Offline, the list cached by saveLocalData under the same key is replayed instead.
            localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
            DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
            if (bean != null) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.getContentJson());
                    /**
                     * 日记列表的全部和草稿状态下，接口返回数据融合本地数据一起展示
                     */
                    if (diaryListType == DIARY_LIST_TYPE_DIARY && ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
                        // The cached copy holds server rows only, so local drafts are merged again
                        // here as in the online path.
                        jsonObject = getServerAndLocalData(jsonObject);
                    }
                    getMainData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Nothing cached for this key while offline, so the base fragment's failure view
                // is shown.
                setFailRefresh(mFragmentLayoutView);
            }
        }
    }

    /**
     * Every later return to this page reloads page 1, so edits made on the write screen show up.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        getData();
    }

    private void initView(View view) {
        type = getArguments().getString(EXTRA_DIARY_TYPE);
        status = getArguments().getString(EXTRA_DIARY_STATUS);
        // The list kind also goes to listView, which may lay rows out differently per kind.
        diaryListType = getArguments().getInt(EXTRA_DIARY_LIST_TYPE, DIARY_LIST_TYPE_DIARY);
        projectOrgId = getArguments().getString(EXTRA_PROJECT_ORG_ID);

        mBtnPass = (TextView) view.findViewById(R.id.id_pass_btn);
        listView = (DiarySubDirListRecyclerView) view.findViewById(R.id.rv_list_view);
        listView.setDiaryListType(diaryListType);
        listView.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // In batch mode a tap only toggles the checkbox, handled by the listener set in
                // onTitleRightBtn.
                if (isShowCheckBox) return;

                // Positions index the adapter list, which includes the month separator rows added
                // by getMainData.
                DiarySubDirListBean bean = listView.getAdapter().getList().get(position);

                //月份分隔项不响应点击
                if (bean.getViewType() == DiaryConstant.VIEW_TYPE_CATEGORY) return;

                // Local diaries are routed through the per-day state lookup when online, or
                // through the cached per-day state when offline.
                if (bean.isLocalDiary()) {
                    if (HttpUtils.isConnect(attachContext)) {
                        // The day's state decides whether the write screen or the calendar dialog
                        // opens; see setStateData.
                        getDiaryState(type, bean.getDate());
                    } else {
                        // Offline the date is stored first so the write screen started from the
                        // cached state has it.
                        spAgreement.saveCurSelectDiaryDate(bean.getDate());
                        getLocalStateData(bean.getDate());
                    }
                    return;
                }

                // The chosen entry travels through preferences; the start call itself carries only
                // the title and flags.
                spAgreement.saveCurSelectDiaryId(bean.getId());
                spAgreement.saveCurSelectDiaryDate(bean.getDate());

                String title = DiaryConstant.getDiaryTitle(type);
                String recordUserId = bean.getRecordUserId();
                String diaryStatus = bean.getStatus();

                // Entries in status UNVIEWED, MYVIEW or OTHERVIEW recorded by the current user
                // open through the start overload with an extra true argument; all other entries
                // use the shorter overload.
                if (("UNVIEWED".equals(diaryStatus) || "MYVIEW".equals(diaryStatus) || "OTHERVIEW".equals(diaryStatus)) && spAgreement.getUserId().equals(recordUserId)) {
                    WriteDiaryMainNewActivity.start(getActivity(), title, DiaryConstant.checkIsDiaryType(type), false, true, 0);
                } else {
                    WriteDiaryMainNewActivity.start(getActivity(), title, DiaryConstant.checkIsDiaryType(type), false, 0);
                }
            }
        });

        //不需要划拉效果
        listView.setSwipeEnable(false);

        // Page size used by listView to decide when load-more may fire.
        listView.setLoadMoreCount(DiaryConstant.PAGE_ITEM_COUNT);
        listView.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView mRecyclerView, int page) {
                // The page argument comes from listView and shadows the field of the same name;
                // each request method stores it into the field itself.
                if (HttpUtils.isConnect(attachContext)) {
                    showProgressDialog(R.string.being_load);
                    switch (diaryListType) {
                        case DIARY_LIST_TYPE_JOURNAL:
                            getDailyRrcordList(page);
                            break;
                        case DIARY_LIST_TYPE_DIARY:
                            getUserDiaryList(page);
                            break;
                        case DIARY_LIST_TYPE_DIARY_PROJECT:
                            getProjectPersonDiaryList(page);
                            break;
                        case DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER:
                            // The local variable shadows the field type, so the field is
                            // qualified; SGDAILY and SGSAFEDAILY select "2", any other type "1".
                            String type = "SGDAILY".equals(DiarySubListFragment.this.type) || "SGSAFEDAILY".equals(DiarySubListFragment.this.type) ? "2" : "1";
                            getOrgDailyRecordList(page, type, projectOrgId);
                            break;
                    }
                } else {
                    // Offline load-more only shows a toast and ends the load-more state so the
                    // footer stops spinning.
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    listView.setOnLoadMoreComplete();
                }
            }
        });
    }

    /**
     * Retry hook of the base fragment; it requests page 1 through initData but, unlike getData,
     * leaves monthCategorySet and listView paging as they are.
     */
    @Override
    public void httpReLoadData() {
        initData();
    }

    /**
     * 获取日记列表数据
     */
    private void initData() {
        // Same kind-to-request mapping as onLoadMore, fixed to page 1.
        switch (diaryListType) {
            case DIARY_LIST_TYPE_JOURNAL:
                getDailyRrcordList(1);
                break;
            case DIARY_LIST_TYPE_DIARY:
                getUserDiaryList(1);
                break;
            case DIARY_LIST_TYPE_DIARY_PROJECT:
                getProjectPersonDiaryList(1);
                break;
            case DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER:
                String type = "SGDAILY".equals(this.type) || "SGSAFEDAILY".equals(this.type) ? "2" : "1";
                getOrgDailyRecordList(1, type, projectOrgId);
                break;
        }
    }

    /**
     * 获取用户的日记列表
     */
    private void getUserDiaryList(int page) {

        // Every request in this class shows the progress dialog and each callback path dismisses
        // it again.
        showProgressDialog(getResources().getString(R.string.being_load));

        String url = Agreement.getImsInterf() + "diary/getUserDiaryList.do";

        RequestParams params = new RequestParams();
        // All list requests identify the caller by user id and the org currently selected in
        // preferences.
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("state", status);
        params.addBodyParameter("page", String.valueOf(page));
        // diaryType comes from preferences, not from the type field.
        params.addBodyParameter("diaryType", spAgreement.getCurSelectDiaryType());
        // Set before sending so onFailed can tell a failed load-more (page above 1) from a failed
        // first load.
        DiarySubListFragment.this.page = page;

        // Callbacks may arrive off the UI thread, so view and Realm work below is posted with
        // runOnUiThread.
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                // The dialog is dismissed before the detach check so it does not stay on screen
                // after an early return.
                dismissProgressDialog();
                if (isDetached()) {
                    return;
                }
                if (getActivity() == null) return;
                //如果只是刷新异常的话，本地什么都不去做
                if (DiarySubListFragment.this.page != 1) {
                    // A failed later page leaves the shown rows untouched and only ends the
                    // load-more state.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setOnLoadMoreComplete();
                        }
                    });
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed first page falls back to the list cached by saveLocalData under
                        // the same key.
                        localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;

                        DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
                        if (bean != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getContentJson());
                                /**
                                 * 日记列表的全部和草稿状态下，接口返回数据融合本地数据一起展示
                                 */
                                if (diaryListType == DIARY_LIST_TYPE_DIARY && ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
                                    // Server rows from cache are merged with current local drafts,
                                    // as after a successful load.
                                    jsonObject = getServerAndLocalData(jsonObject);
                                    getMainData(jsonObject);
                                } else {
                                    getMainData(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no cache the failure view is shown together with the server's
                            // info text.
                            setFailRefresh(mFragmentLayoutView);
                            // This Runnable already runs on the UI thread, so the main-looper
                            // branch is the one taken here.
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                getFailData(jsonObject);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        getFailData(jsonObject);

                                    }
                                });

                            }
                        }
                    }
                });

            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (isDetached()) {
                    return;
                }
                // setHide is called before the null-activity check, so the failure view is hidden
                // even if the result is then dropped.
                setHide(mFragmentLayoutView);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Restoring the field from this call's own page makes saveLocalData treat
                        // the reply as the page it answers, even if another request changed the
                        // field meanwhile.
                        DiarySubListFragment.this.page = page;
                        // Caching and rendering happen together; see saveLocalData.
                        saveLocalData(result);
                    }
                });


            }
        }, 0, cacheRefresh);
    }

    /**
     * 获取项目人员的日记列表
     */
    private void getProjectPersonDiaryList(int page) {
        // Same request, fallback and caching flow as getUserDiaryList, against the project-person
        // endpoint.
        showProgressDialog(getResources().getString(R.string.being_load));

        String url = Agreement.getImsInterf() + "diary/getProjectPersonDiaryList.do";

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("state", status);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("diaryType", spAgreement.getCurSelectDiaryType());
        // Stored before sending for the same load-more versus first-load check in onFailed.
        DiarySubListFragment.this.page = page;

        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                dismissProgressDialog();
                if (isDetached()) {
                    return;
                }
                if (getActivity() == null) return;
                //如果只是刷新异常的话，本地什么都不去做
                if (DiarySubListFragment.this.page != 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setOnLoadMoreComplete();
                        }
                    });
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same cache key as saveLocalData, so the last successful reply for this
                        // list is replayed.
                        localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;

                        DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
                        if (bean != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getContentJson());
                                /**
                                 * 日记列表的全部和草稿状态下，接口返回数据融合本地数据一起展示
                                 */
                                if (diaryListType == DIARY_LIST_TYPE_DIARY && ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
                                    jsonObject = getServerAndLocalData(jsonObject);
                                    getMainData(jsonObject);
                                } else {
                                    getMainData(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setFailRefresh(mFragmentLayoutView);
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                getFailData(jsonObject);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        getFailData(jsonObject);

                                    }
                                });

                            }
                        }
                    }
                });

            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (isDetached()) {
                    return;
                }
                setHide(mFragmentLayoutView);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Restores this call's page before caching, as in getUserDiaryList.
                        DiarySubListFragment.this.page = page;
                        saveLocalData(result);
                    }
                });


            }
        }, 0, cacheRefresh);
    }

    /**
     * 获取某种类型的列表
     */
    private void getDailyRrcordList(int page) {
        // An empty org id makes the two-argument version send the currently selected org.
        getDailyRrcordList(page, "");
    }

    /**
     * Requests partner-unit journals; type is "1" or "2" as chosen by the caller and cjfOrgId is
     * the project org from the arguments.
     */
    private void getOrgDailyRecordList(final int page, final String type, final String cjfOrgId) {
        // This request checks connectivity itself and returns before showing the progress dialog
        // when offline.
        if (!HttpUtils.isConnect(attachContext)) {
            ToastManager.showShort(attachContext, R.string.network_link_unavailable);
            return;
        }
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "diary/getOrgDailyRrcordList.do";
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", spAgreement.getUserId());
        rp.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        rp.addBodyParameter("page", String.valueOf(page));
        rp.addBodyParameter("type", type);
        rp.addBodyParameter("cjfOrgId", cjfOrgId);
        // Unlike the other list requests, the journal type sent here is the fragment's type field,
        // not the one in preferences.
        rp.addBodyParameter("dailyType", DiarySubListFragment.this.type);
        DiarySubListFragment.this.page = page;

        HttpManager.httpGet(url, rp, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                dismissProgressDialog();
                if (isDetached()) {
                    return;
                }
                if (getActivity() == null) return;
                //如果只是刷新异常的话，本地什么都不去做
                if (DiarySubListFragment.this.page != 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setOnLoadMoreComplete();
                        }
                    });
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parameter type shadows the field, so the cache key qualifies the
                        // field explicitly to match saveLocalData.
                        localStateKey = spAgreement.getCurSelectOrgId() + DiarySubListFragment.this.type + diaryListType + status;

                        DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);

                        if (bean != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getContentJson());
                                /**
                                 * 日记列表的全部和草稿状态下，接口返回数据融合本地数据一起展示
                                 */
                                if (diaryListType == DIARY_LIST_TYPE_DIARY && ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
                                    jsonObject = getServerAndLocalData(jsonObject);
                                    getMainData(jsonObject);
                                } else {
                                    getMainData(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setFailRefresh(mFragmentLayoutView);
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                getFailData(jsonObject);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        getFailData(jsonObject);

                                    }
                                });

                            }
                        }
                    }
                });

            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (isDetached()) {
                    return;
                }
                // Success follows the same path as the other lists: hide the failure view, then
                // cache and render on the UI thread.
                setHide(mFragmentLayoutView);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        DiarySubListFragment.this.page = page;
                        saveLocalData(result);
                    }
                });


            }
        }, 0);
    }

    /**
     * Shows the server's info text, hopping to the UI thread first when called from another
     * thread.
     */
    private void showHttpFailedInfo(final JSONObject jsonObject) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            getFailData(jsonObject);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    getFailData(jsonObject);

                }
            });

        }
    }


    /**
     * Requests the journal list; orgId overrides the selected org only when it is non-empty.
     */
    private void getDailyRrcordList(int page, String orgId) {
        showProgressDialog(getResources().getString(R.string.being_load));

        String url = Agreement.getImsInterf() + "diary/getDailyRrcordList.do";

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        if (TextUtils.isEmpty(orgId)) {
            params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        } else {
            params.addBodyParameter("orgId", orgId);
        }
        params.addBodyParameter("state", status);
        params.addBodyParameter("page", String.valueOf(page));
        // The journal type is sent as dailyType and comes from preferences.
        params.addBodyParameter("dailyType", spAgreement.getCurSelectDiaryType());
        // Stored before sending so onFailed can tell a failed load-more from a failed first load.
        DiarySubListFragment.this.page = page;

        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                dismissProgressDialog();
                if (isDetached()) {
                    return;
                }
                if (getActivity() == null) return;
                //如果只是刷新异常的话，本地什么都不去做
                if (DiarySubListFragment.this.page != 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.setOnLoadMoreComplete();
                        }
                    });
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same cache key as saveLocalData, so a failed first page replays the last
                        // stored reply.
                        localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;

                        DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
                        if (bean != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getContentJson());
                                /**
                                 * 日记列表的全部和草稿状态下，接口返回数据融合本地数据一起展示
                                 */
                                if (diaryListType == DIARY_LIST_TYPE_DIARY && ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
                                    jsonObject = getServerAndLocalData(jsonObject);
                                    getMainData(jsonObject);
                                } else {
                                    getMainData(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setFailRefresh(mFragmentLayoutView);
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                getFailData(jsonObject);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        getFailData(jsonObject);

                                    }
                                });

                            }
                        }
                    }
                });

            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (isDetached()) {
                    return;
                }
                setHide(mFragmentLayoutView);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Restores this call's page before caching, as in getUserDiaryList.
                        DiarySubListFragment.this.page = page;
                        saveLocalData(result);
                    }
                });


            }
        }, 0, cacheRefresh);
    }

    /**
     * 把获取到的数据存进数据库
     * 加入月份分隔
     */
    private void saveLocalData(final JSONObject jsonObject) {
        // Key recomputed here so it always matches the current org, type, kind and status.
        localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(realm, localStateKey);
                // First save under a key creates the Realm object with the key as its primary key.
                if (bean == null) {
                    bean = realm.createObject(DiarySubDirListLocalBean.class, localStateKey);
                }
                // Page 1 replaces the cached JSON with the whole reply, dropping any older pages.
                if (page == 1) {
                    bean.setContentJson(jsonObject.toString());
                } else {
                    try {
                        ArrayList<DiarySubDirListBean> dirListBeanList = null;

                        // A later page contributes only its dataList rows; a reply without
                        // dataList adds nothing.
                        if (jsonObject != null && jsonObject.has("dataList")) {
                            String jsonArray = JSONUtils.getJsonString(jsonObject, "dataList");
                            if (!TextUtils.isEmpty(jsonArray)) {
                                dirListBeanList = JSONUtils.parseArray(jsonArray, DiarySubDirListBean.class);
                            }
                        }

                        String localString = bean.getContentJson();
                        // With no cached text yet the reply is stored as it is.
                        if (localString == null || TextUtils.isEmpty(localString)) {
                            bean.setContentJson(jsonObject.toString());
                        } else {
                            // Otherwise the new rows are appended to the cached dataList, e.g. 20
                            // cached rows plus a 20-row page 2 give 40 stored rows, while other
                            // top-level keys such as dataListTitle keep their page 1 values.
                            JSONObject localJsonObject = new JSONObject(localString);

                            ArrayList<DiarySubDirListBean> localData = new ArrayList<>();

                            if (localJsonObject.has("dataList")) {
                                String localJsonArray = JSONUtils.getJsonString(localJsonObject, "dataList");
                                if (!TextUtils.isEmpty(localJsonArray)) {
                                    localData = JSONUtils.parseArray(localJsonArray, DiarySubDirListBean.class);
                                }
                            }

                            // serializeNulls makes Gson write every bean field, null ones
                            // included, so each cached row has the same keys.
                            Gson gson = new GsonBuilder().serializeNulls().create();

                            /**
                             * 添加到本地数据的后面
                             */
                            if (dirListBeanList != null) {
                                localData.addAll(dirListBeanList);
                            }

                            JSONArray jsonArray = new JSONArray();
                            if (!ListUtils.isEmpty(localData)) {
                                for (DiarySubDirListBean sgRecordBean : localData) {
                                    // Each bean goes through Gson back to a JSONObject so the
                                    // rewritten dataList is plain JSON again.
                                    jsonArray.put(new JSONObject(gson.toJson(sgRecordBean)));
                                }
                            }
                            localJsonObject.put("dataList", jsonArray);

                            bean.setContentJson(localJsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        /**
         * 日记列表的全部和草稿状态下，接口返回数据融合本地数据一起展示
         */
        if (diaryListType == DIARY_LIST_TYPE_DIARY && ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
            // The rendered data is this reply alone, not the accumulated cache; for ALL and
            // UNSUBMIT diary lists local drafts are merged in first.
            getMainData(getServerAndLocalData(jsonObject));
        } else {
            getMainData(jsonObject);
        }
    }

    /**
     * 解析本地数据以及服务器数据
     */
    public void getMainData(JSONObject json) {
        // Any exception in this method, including a failed cast of attachContext to
        // DiarySubDirListActivity, is caught at the end and only printed.
        try {
            String title = "";
            // The host activity title is set from dataListTitle, or to an empty string when the
            // key is absent.
            if (json.has("dataListTitle")) {
                title = JSONUtils.getJsonString(json, "dataListTitle");
            }

            ((DiarySubDirListActivity) attachContext).setTitle(title);

            // Without a dataList array nothing is rendered; only the load-more state is ended.
            JSONArray array = JSONUtils.getJsonArray(json, "dataList");
            if (array != null) {
                JSONObject object = null;
                ArrayList<DiarySubDirListBean> dataList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    String date = null;
                    // Diary types carry their date in diaryDate, other types in dailyDate.
                    if (DiaryConstant.checkIsDiaryType(type)) {
                        date = JSONUtils.getJsonString(object, "diaryDate");
                    } else {
                        date = JSONUtils.getJsonString(object, "dailyDate");
                    }

                    if (!TextUtils.isEmpty(date)) {
                        String month = null;
                        // The label is year + "年" + month + "月"; one is added because Calendar
                        // months count from 0.
                        Calendar monthTimeByStringTime = DateTool.getCalendarByStringTime(date);
                        if (monthTimeByStringTime != null) {
                            month = monthTimeByStringTime.get(Calendar.YEAR) + "年"
                                    + (monthTimeByStringTime.get(Calendar.MONTH) + 1) + "月";
                        } else {
                            // When the date cannot be parsed, the label is the text before the
                            // last '-', e.g. "yyyy-MM-dd" gives "yyyy-MM".
                            int lastIndex = date.lastIndexOf("-");
                            month = date.substring(0, lastIndex);
                        }
                        // A separator row is inserted before the first entry of each month not yet
                        // seen since the last getData.
                        if (!monthCategorySet.contains(month)) {
                            monthCategorySet.add(month);
                            /**
                             * 加入月份分隔类
                             */
                            DiarySubDirListBean dirBean = new DiarySubDirListBean();
                            // Separator rows get a composite id from org, type and month label,
                            // and the fixed id "123"; clicks on them are ignored by viewType.
                            dirBean.setOrgId(spAgreement.getCurSelectOrgId() + type + month);
                            dirBean.setId("123");
                            dirBean.setName(month);
                            // A separator's date is the last day of its month, formatted
                            // yyyy-MM-dd.
                            dirBean.setDate(DateTool.getTime(DateTool.getMonthEndDay(monthTimeByStringTime), "yyyy-MM-dd"));
                            dirBean.setViewType(DiaryConstant.VIEW_TYPE_CATEGORY);
                            dataList.add(dirBean);
                        }
                    }

                    DiarySubDirListBean bean = new DiarySubDirListBean();
                    // The orgId field of a row holds org + type + entry id, so rows from different
                    // orgs or types stay distinct.
                    bean.setOrgId(spAgreement.getCurSelectOrgId() + type + JSONUtils.getJsonString(object, "id"));
                    bean.setId(JSONUtils.getJsonString(object, "id"));
                    bean.setName(JSONUtils.getJsonString(object, "name"));
                    bean.setStatus(JSONUtils.getJsonString(object, "state"));
                    bean.setStatusDesc(JSONUtils.getJsonString(object, "stateDesc"));
                    bean.setDate(date);
                    bean.setReviewUserName(JSONUtils.getJsonString(object, "reviewUserName"));
                    bean.setReviewUserId(JSONUtils.getJsonString(object, "reviewUserId"));
                    bean.setRecordUserName(JSONUtils.getJsonString(object, "recordUserName"));
                    bean.setRecordUserId(JSONUtils.getJsonString(object, "recordUserId"));
                    bean.setAddFlag(JSONUtils.getJsonString(object, "addFlag"));
                    bean.setViewType(DiaryConstant.VIEW_TYPE_LIST);
                    bean.setReadType(JSONUtils.getJsonInt(object, "readType"));
                    // isLocalChange and isLocalDiary are present in rows produced by
                    // getServerAndLocalData and may be absent in plain server rows.
                    bean.setIsLocalChange(JSONUtils.getJsonString(object, "isLocalChange"));//是否是在线日记本地为编写的数据
                    bean.setLocalDiary(JSONUtils.getJsonBoolean(object, "isLocalDiary"));//是否是本地日记,服务端返回的数据

                    dataList.add(bean);
                }
                // The list passed holds only this reply's rows and any separators it added.
                listView.setList(dataList);

                listView.setCategoryStatus(status);

                // Ends any load-more spinner once the page is in the list.
                listView.setOnLoadMoreComplete();

                //将数组中的所有值置为false，方便于选中后能够将状态重置
                for (int i = 0; i < listView.getAdapter().getList().size(); i++) {
                    // One unchecked entry per adapter item, so checkbox positions can be stored by
                    // index.
                    checkedList.add(false);
                }

                boolean shouldShowOptionMenu = false;
                // The batch menu is offered only on the MYVIEW status and only when the list has
                // rows.
                if ("MYVIEW".equals(status)) {
                    if (listView.getAdapter() != null && !ListUtil.isEmpty(listView.getAdapter().getList())) {
                        shouldShowOptionMenu = true;
                    } else {
                        shouldShowOptionMenu = false;
                    }
                } else {
                    shouldShowOptionMenu = false;
                }

                final boolean showOptionMenu = shouldShowOptionMenu;
                final DiarySubDirListActivity subDirListActivity = ((DiarySubDirListActivity) attachContext);

                // The menu change is posted to the activity's UI thread.
                subDirListActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subDirListActivity.checkOptionMenu(showOptionMenu);
                    }
                });

            } else {
                // A reply without dataList still ends the load-more state.
                listView.setOnLoadMoreComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取合并后的数据
     *
     * @param json
     * @return
     */
    private JSONObject getServerAndLocalData(JSONObject json) {
        // Converts the reply's dataList into beans, merges local drafts into them and writes the
        // result back into the same JSON object, which is returned; on any exception the object is
        // returned as far as it was changed.
        try {
            JSONArray array = JSONUtils.getJsonArray(json, "dataList");
            ArrayList<DiarySubDirListBean> dataList = new ArrayList<>();
            if (array != null) {
                JSONObject object = null;
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    String date = null;
                    if (DiaryConstant.checkIsDiaryType(type)) {
                        date = JSONUtils.getJsonString(object, "diaryDate");
                    } else {
                        date = JSONUtils.getJsonString(object, "dailyDate");
                    }

                    // Server rows are rebuilt with the same fields getMainData reads, but without
                    // isLocalChange or isLocalDiary.
                    DiarySubDirListBean bean = new DiarySubDirListBean();
                    bean.setOrgId(spAgreement.getCurSelectOrgId() + type + JSONUtils.getJsonString(object, "id"));
                    bean.setId(JSONUtils.getJsonString(object, "id"));
                    bean.setName(JSONUtils.getJsonString(object, "name"));
                    bean.setStatus(JSONUtils.getJsonString(object, "state"));
                    bean.setStatusDesc(JSONUtils.getJsonString(object, "stateDesc"));
                    bean.setDate(date);
                    bean.setReviewUserName(JSONUtils.getJsonString(object, "reviewUserName"));
                    bean.setReviewUserId(JSONUtils.getJsonString(object, "reviewUserId"));
                    bean.setRecordUserName(JSONUtils.getJsonString(object, "recordUserName"));
                    bean.setRecordUserId(JSONUtils.getJsonString(object, "recordUserId"));
                    bean.setAddFlag(JSONUtils.getJsonString(object, "addFlag"));
                    bean.setViewType(DiaryConstant.VIEW_TYPE_LIST);
                    bean.setReadType(JSONUtils.getJsonInt(object, "readType"));

                    // The date is also stored in the type-specific date field of the bean.
                    if (DiaryConstant.checkIsDiaryType(type)) {
                        bean.setDiaryDate(date);
                    } else {
                        bean.setDailyDate(date);
                    }

                    dataList.add(bean);
                }
            }

            //获取本地更改的列表
            ArrayList<DiarySubDirListBean> localChangeBeanList = getLocalChangeBeanList();

            // Drafts are positioned by date among the server rows; see insertLocalToList.
            ArrayList<DiarySubDirListBean> arrayList = insertLocalToList(dataList, localChangeBeanList);
            JSONArray jsonArray = new JSONArray();
            Gson gson = new GsonBuilder().serializeNulls().create();
            if (!ListUtils.isEmpty(arrayList)) {
                for (DiarySubDirListBean sgRecordBean : arrayList) {
                    jsonArray.put(new JSONObject(gson.toJson(sgRecordBean)));
                }
            }
            // Replacing dataList in place means callers see the merged rows through the object
            // they passed in.
            json.put("dataList", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 根据服务器和本地数据进行数据的插入
     *
     * @param serverList
     * @param localChangeBeanList
     * @return
     */
    private ArrayList<DiarySubDirListBean> insertLocalToList
    (ArrayList<DiarySubDirListBean> serverList, ArrayList<DiarySubDirListBean> localChangeBeanList) {
        // With only drafts the result is the drafts, with only server rows it is the server rows,
        // and with neither it is empty; otherwise each draft is compared with every server row.
        String date;
        String date2;
        ArrayList<DiarySubDirListBean> finalList = new ArrayList<>();
        if (!ListUtils.isEmpty(localChangeBeanList) && ListUtils.isEmpty(serverList)) {
            finalList.addAll(localChangeBeanList);
        } else if (!ListUtils.isEmpty(serverList) && ListUtils.isEmpty(localChangeBeanList)) {
            finalList.addAll(serverList);
        } else if (!ListUtils.isEmpty(localChangeBeanList) && !ListUtils.isEmpty(serverList)) {
            // The result starts as the server rows in order; drafts are then inserted or matched
            // by date.
            finalList.addAll(serverList);
            for (int j = 0; j < serverList.size(); j++) {
                DiarySubDirListBean sgRecordBean = serverList.get(j);
                for (int i = 0; i < localChangeBeanList.size(); i++) {
                    DiarySubDirListBean diarySubDirListBean = localChangeBeanList.get(i);
                    date = diarySubDirListBean.getDate();
                    date2 = sgRecordBean.getDate();
                    // Against the first row of page 1, a draft for which
                    // DateTool.isBigTo(draftDate, rowDate) holds is put at index 0, so each such
                    // draft ends up before the ones inserted earlier.
                    if (page == 1 && j == 0) {
                        if (DateTool.isBigTo(date, date2)) {
                            finalList.add(0, diarySubDirListBean);
                        } else if (date.equals(date2)) {
                            // A draft with exactly the same date as a server row does not add a
                            // row; that server row is marked as not synchronised instead.
                            finalList.get(finalList.indexOf(sgRecordBean)).setIsLocalChange("未同步");
                        }
                    } else {
                        DiarySubDirListBean previousBean = null;
                        // The previous neighbour is the preceding server row, or for row 0 of a
                        // later page the last row already in the adapter.
                        if ((page == 1 || j != 0)) {
                            previousBean = serverList.get(j - 1);
                        } else {
                            previousBean = listView.getItem(listView.getAdapter().getList().size() - 1);
                        }
                        String diaryDate = previousBean.getDate();

                        if (date.equals(date2)) {
                            finalList.get(finalList.indexOf(sgRecordBean)).setIsLocalChange("未同步");
                        } else {
                            //服务器中如果有本地未上报日志范围内的就插入到中间
                            if (DateTool.isBigTo(date, date2) && DateTool.isBigTo(diaryDate, date)) {
                                // A draft is inserted before the current row when isBigTo holds
                                // for (draft, current row) and for (previous row, draft), i.e. it
                                // lies between those neighbours; a draft that passes no test is
                                // left out.
                                finalList.add(finalList.indexOf(sgRecordBean), diarySubDirListBean);
                            }
                        }
                    }
                }
            }
        }
        return finalList;
    }

    /**
     * get local change list
     */
    private ArrayList<DiarySubDirListBean> getLocalChangeBeanList() {
        // Drafts are local diaries of the current org and this type whose state field is "1".
        RealmResults<DiaryLocalBean> result = mRealm.where(DiaryLocalBean.class)
                .equalTo("orgId", spAgreement.getCurSelectOrgId())
                .equalTo("diaryType", type)
                .equalTo("state", "1")
                .findAll();
        ArrayList<DiarySubDirListBean> subDirListBeans = new ArrayList<>();

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                DiaryLocalBean diaryLocalBean = result.get(i);
                // Each draft's stored content is parsed as an SGDiaryBean; only its name is used
                // for the row text.
                SGDiaryBean sgDiaryBean = JSONUtils.parseObject(diaryLocalBean.getContentJson(), SGDiaryBean.class);

                DiarySubDirListBean listBean = new DiarySubDirListBean();
                String diaryName = sgDiaryBean.getName();
                if (!TextUtils.isEmpty(diaryName)) {
                    // The name is split on spaces: the first part, e.g. "yyyy-MM-dd", becomes the
                    // row date, and the label becomes "MM月dd日(X)" where X is the second part, so
                    // names need a space and two dashes in the first part.
                    String[] split = diaryName.split(" ");
                    listBean.setDate(split[0]);
                    String[] dateStr = split[0].split("-");
                    listBean.setName(dateStr[1] + "月" + dateStr[2] + "日(" + split[1] + ")");
                }
                if (DiaryConstant.checkIsDiaryType(type)) {
                    listBean.setDiaryDate(listBean.getDate());
                } else {
                    listBean.setDailyDate(listBean.getDate());
                }
                // Draft rows are marked not synchronised, with status UNSUBMIT and description 草稿.
                listBean.setIsLocalChange("未同步");
                listBean.setId(diaryLocalBean.getDiaryId());
                listBean.setViewType(DiaryConstant.VIEW_TYPE_LIST);
                listBean.setStatus("UNSUBMIT");
                // isLocalDiary decides in the click handler whether the row goes through the
                // per-day state lookup.
                listBean.setLocalDiary(diaryLocalBean.isLocalDiary());
                listBean.setStatusDesc("草稿");
                subDirListBeans.add(listBean);
            }
        }
        return subDirListBeans;
    }

    /**
     * 加载失败调用的方法,弹出错误信息
     */
    private void getFailData(JSONObject jsonObject) {
        // Shows the server's info text as a toast; a reply without "info" throws JSONException,
        // which is caught and only printed.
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

    /**
     * 批量办理
     */
    public void onTitleRightBtn() {
        // Enters batch mode: checkboxes are shown, row clicks are ignored and the pass button
        // appears.
        listView.setShowCheckbox(true);
        isShowCheckBox = true;//是否展示checkbox
        listView.getAdapter().notifyDataSetChanged();
        listView.setListener(new DiarySubDirListRecyclerView.OnCheckBoxClickListener() {
            @Override
            public void onCheckBoxClicked(int position, boolean isChecked) {
                //checkedList实际上放置的是每一个item的状态，position是指当前的item的位置
                checkedList.set(position, isChecked);

                // With nothing checked the button reads all-pass, so a click submits every row;
                // any check switches it to pass.
                if (isAllUnChecked()) {
                    mBtnPass.setText(getResources().getString(R.string.all_pass));
                } else {
                    mBtnPass.setText(getResources().getString(R.string.pass));
                }
            }
        });

        //显示通过按钮，默认为全部通过
        mBtnPass.setVisibility(View.VISIBLE);
        // Batch mode starts in all-pass mode.
        mBtnPass.setText(getResources().getString(R.string.all_pass));
        mBtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> diaryIds = new ArrayList<String>();
                // The click works on a copy of the adapter list so submitted positions match what
                // is shown.
                ArrayList<DiarySubDirListBean> arrayList = new ArrayList<>(listView.getAdapter().getList());

                // The button's text, not a separate flag, picks the mode; all-pass collects every
                // entry row and skips month separators.
                if (getResources().getString(R.string.all_pass).equals(mBtnPass.getText().toString())) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (DiaryConstant.VIEW_TYPE_LIST == arrayList.get(i).getViewType()) {
                            diaryIds.add(arrayList.get(i).getId());
                        }
                    }
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Pass mode collects ids at checked positions, relying on checkedList and
                        // the adapter list sharing indexes.
                        if (checkedList.get(i)) {
                            diaryIds.add(arrayList.get(i).getId());
                        }
                    }
                }

                // Ids are joined with commas for the single request parameter.
                String diaryIdStr = ListUtils.toStringBySeparator(diaryIds, ",");

                batchReviewDiary(diaryIdStr);
            }
        });
    }

    /**
     * True when no entry is checked, including when the list is empty.
     */
    private boolean isAllUnChecked() {
        for (int i = 0; i < checkedList.size(); i++) {
            if (checkedList.get(i)) return false;
        }
        return true;
    }

    private void batchReviewDiary(final String diaryIdStr) {

        showProgressDialog(R.string.being_submit);

        String url = null;
        RequestParams params = new RequestParams();

        // Diary types go to the diary endpoint with diaryIds, all other types to the journal
        // endpoint with dailyIds.
        if (DiaryConstant.checkIsDiaryType(type)) {
            url = Agreement.getImsInterf() + "diary/batchReviewDiary.do";
            params.addBodyParameter("diaryIds", diaryIdStr);
        } else {
            url = Agreement.getImsInterf() + "diary/batchReviewDaily.do";
            params.addBodyParameter("dailyIds", diaryIdStr);
        }
        params.addBodyParameter("userId", spAgreement.getUserId());

        // Posts the review; the fragment stays in batch mode if it fails.
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // On the main thread the failure is shown directly; otherwise it is posted to the
                // UI thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);

                        }
                    });

                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        // After a successful review batch mode is left and the list is reloaded
                        // from page 1 to show new statuses.
                        resetMenuBtn();
                        getData();
                    }
                });
            }
        });
    }

    /**
     * 重置checkbox
     */
    public void resetMenuBtn() {
        // Leaves batch mode: checkboxes and pass button are hidden and the menu item title is
        // reset.
        listView.setShowCheckbox(false);
        isShowCheckBox = false;
        listView.getAdapter().notifyDataSetChanged();

        mBtnPass.setVisibility(View.GONE);

        ((DiarySubDirListActivity) attachContext).setMenuItemTitle(getString(R.string.batch_pass));

        // Entries are reset to false rather than removed, so the list keeps its length.
        for (int i = 0; i < checkedList.size(); i++) {
            checkedList.set(i, false);
        }
    }

    /**
     * Key of the cached month state list, orgId + "_" + type + "_" + first day + "_" + last day;
     * set before each month is fetched.
     */
    private String stateListKey;

    /**
     * 获取具体的某一天的状态
     *
     * @param diaryType
     * @param clickDate 唯一标示——orgId(组织orgId）、userId(用户ID）、date（时间）、diaryType（日记类型）
     */
    public void getDiaryState(final String diaryType, final String clickDate) {
        // Asks the server for the state of one day; the reply's target field drives setStateData.
        String url = Agreement.getImsInterf() + "diary/getDiaryState.do";

        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", spAgreement.getUserId());
        rp.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        rp.addBodyParameter("date", clickDate);
        rp.addBodyParameter("diaryType", diaryType);

        // This request bypasses the HTTP cache, since the day's state changes as diaries are
        // written.
        HttpManager.httpGetWithoutCache(url, rp, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        // On failure the last state cached for this org, day and type is used, or
                        // the server's info is shown when there is none.
                        localDiaryStateKey = spAgreement.getCurSelectOrgId() + "_" + clickDate + "_" + type;
                        DiaryStateLocalBean stateLocalBean = DiaryStateLocalBean.findBeanById(mRealm, localDiaryStateKey);
                        if (stateLocalBean != null) {
                            try {
                                JSONObject object = new JSONObject(stateLocalBean.getContentJson());
                                setStateData(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showShortToast(JSONUtils.getJsonInfo(result));
                            dismissProgressDialog();
                        }
                    }
                });

            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        // The cache key uses the type field, while the request used the diaryType
                        // argument; the click handler passes the same value for both.
                        localDiaryStateKey = spAgreement.getCurSelectOrgId() + "_" + clickDate + "_" + type;
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                DiaryStateLocalBean stateLocalBean = DiaryStateLocalBean.findBeanById(realm, localDiaryStateKey);
                                if (stateLocalBean == null) {
                                    stateLocalBean = realm.createObject(DiaryStateLocalBean.class, localDiaryStateKey);
                                }
                                // The whole reply is cached so getLocalStateData can replay it
                                // offline.
                                stateLocalBean.setContentJson(result.toString());
                            }
                        });
                        //获取状态成功之后
                        setStateData(result);
                    }
                });

            }
        });
    }


    /**
     * Offline version of getDiaryState: replays the cached day state, or opens the write screen
     * directly when there is none.
     */
    private void getLocalStateData(String date) {
        localDiaryStateKey = spAgreement.getCurSelectOrgId() + "_" + date + "_" + type;
        DiaryStateLocalBean stateLocalBean = DiaryStateLocalBean.findBeanById(mRealm, localDiaryStateKey);
        if (stateLocalBean != null) {
            try {
                JSONObject object = new JSONObject(stateLocalBean.getContentJson());
                setStateData(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type), true, false, 0);
        }
    }

    /**
     * 根据状态跳转编写页面或展示日历选择框
     *
     * @param json
     */
    private void setStateData(JSONObject json) {
        // A reply without target does nothing.
        if (!json.has("target")) return;

        // FETCH and EDIT store today's date, not the clicked row's date, before starting the write
        // screen.
        String currentDate = DateTool.getTime(new Date(), "yyyy-MM-dd");

        String target = JSONUtils.getJsonString(json, "target");
        String id = JSONUtils.getJsonString(json, "id");

        // SHEDULE opens the calendar dialog when online; offline a toast says the day's diary is
        // already submitted.
        if ("SHEDULE".equals(target)) {
            if (!HttpUtils.isConnect(attachContext)) {
                showShortToast("当天日记已提交");
            } else {
                showCalendarViewDialog();
            }
        } else if ("FETCH".equals(target)) {
            // FETCH and EDIT both open the write screen for the returned id; they differ only in
            // the fourth start argument, true for FETCH and false for EDIT.
            spAgreement.saveCurSelectDiaryDate(currentDate);
            spAgreement.saveCurSelectDiaryId(id);
            WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type), true, true, 0);
        } else if ("EDIT".equals(target)) {
            spAgreement.saveCurSelectDiaryDate(currentDate);
            spAgreement.saveCurSelectDiaryId(id);
            WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type), true, false, 0);
        }
    }

    /**
     * 展示日历选择框
     */
    private void showCalendarViewDialog() {
        // The dialog's listener handles day taps and month changes; each month change loads that
        // month's state list.
        dialog = DialogUtils.getCalendarViewDialog(attachContext, 2, new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                Calendar calendar = createSelectDate(year, month, day);

                //点选时间
                String diaryDate = CalendarUtils.createReadableTime(calendar);

                // Taps are ignored until a state list for the shown month has been applied.
                if (ListUtils.isEmpty(diaryStateList)) return;

                for (int i = 0; i < diaryStateList.size(); i++) {

                    // Only the state entry whose formatted date equals the tapped day is used; the
                    // loop stops after it.
                    if (diaryDate.equals(diaryStateList.get(i).getDiaryDateFmt())) {
                        //判断点击的日记是否是之后的日期
                        if ("1".equals(diaryStateList.get(i).getOutDate())) {
                            ToastManager.showShort(attachContext, "不能写未来的日记");
                            return;
                        }

                        //判断当天是否需要写日记
                        if ("0".equals(diaryStateList.get(i).getNoNeed())) {
                            // A day that needs a diary opens the write screen only in UNWROTE,
                            // UNSUBMIT or UNPASSED state, and the dialog is closed.
                            String diaryStatus = diaryStateList.get(i).getState();
                            if ("UNWROTE".equals(diaryStatus) || "UNSUBMIT".equals(diaryStatus) || "UNPASSED".equals(diaryStatus)) {
                                spAgreement.saveCurSelectDiaryDate(diaryDate);
                                spAgreement.saveCurSelectDiaryId(diaryStateList.get(i).getId());
                                WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type), true, false, 0);
                                //在日记点击之后隐藏日记插件
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                // Other states count as already submitted.
                                ToastManager.showShort(attachContext, "当天日记已提交");
                            }
                        } else {
                            // A noNeed value other than "0" means no diary is required that day.
                            ToastManager.showShort(attachContext, "当天无需写日记");
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // The month shown is turned into its first and last day, which bound the state
                // list request and form its cache key.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);

                // DATE is set to 1 for the first day, then to the month length from CalendarUtils
                // for the last day.
                calendar.set(Calendar.DATE, 1);
                String beginStr = CalendarUtils.createReadableTime(calendar);

                calendar.set(Calendar.DATE, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
                String endStr = CalendarUtils.createReadableTime(calendar);

                stateListKey = spAgreement.getCurSelectOrgId() + "_" + type + "_" + beginStr + "_" + endStr;

                // Online the month is fetched, offline it is read from the cache under
                // stateListKey.
                if (HttpUtils.isConnect(attachContext)) {
                    getDiaryStateList(beginStr, endStr);
                } else {
                    getLocalStateListData();
                }
            }
        });

        // calendarView must be set before any state list arrives, since setStateListData draws
        // into it.
        calendarView = dialog.getCalendarView();

        dialog.show();

        // The dialog opens on the current month, so that month's state list is loaded first.
        Calendar calendar = Calendar.getInstance();
        //设置为第一天并格式化
        calendar.set(Calendar.DATE, 1);
        String beginStr = CalendarUtils.createReadableTime(calendar);

        //设置为当前月的最后一天
        calendar.set(Calendar.DATE, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        //get current month last day time
        String endStr = CalendarUtils.createReadableTime(calendar);

        // Key for the current month, computed the same way as in onPageChange.
        stateListKey = spAgreement.getCurSelectOrgId() + "_" + type + "_" + beginStr + "_" + endStr;

        if (HttpUtils.isConnect(attachContext)) {
            //获取日记状态列表
            getDiaryStateList(beginStr, endStr);
        } else {
            getLocalStateListData();
        }
    }

    /**
     * Replays the cached state list for stateListKey; with no cache it opens the write screen
     * directly.
     */
    private void getLocalStateListData() {
        DiaryStateListLocalBean stateListLocalBean = DiaryStateListLocalBean.findBeanById(mRealm, stateListKey);
        if (stateListLocalBean != null) {
            try {
                JSONObject jsonObject = new JSONObject(stateListLocalBean.getContentJson());
                setStateListData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WriteDiaryMainNewActivity.start(getActivity(), DiaryConstant.getDiaryTitle(type), true, false, 0);
        }
    }

    /**
     * 根据点击的年、月、日构造Calendar对象并返回
     */
    private Calendar createSelectDate(int year, int month, int day) {
        // Fields not set keep the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        return calendar;
    }

    /**
     * State entries for the month last applied; onClickDate searches them by date.
     */
    private ArrayList<DiaryCalendarItemStateBean> diaryStateList;

    /**
     * 获取日期区间内的日记状态列表
     */
    private void getDiaryStateList(String beginDate, String endDate) {
        // Asks for every day's diary state between two dates, bypassing the HTTP cache.
        String url = Agreement.getImsInterf() + "diary/getDiaryStateList.do";

        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", spAgreement.getUserId());
        rp.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        rp.addBodyParameter("diaryType", type);
        rp.addBodyParameter("beginDate", beginDate);
        rp.addBodyParameter("endDate", endDate);

        HttpManager.httpGetWithoutCache(url, rp, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // On failure the cached list for the same month is applied, or the server's info
                // is shown when there is none.
                dismissProgressDialog();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DiaryStateListLocalBean stateListLocalBean = DiaryStateListLocalBean.findBeanById(mRealm, stateListKey);
                        if (stateListLocalBean != null) {
                            try {
                                JSONObject object = new JSONObject(stateListLocalBean.getContentJson());
                                setStateListData(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showShortToast(JSONUtils.getJsonInfo(result));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        // The reply is cached under stateListKey before being applied, for offline
                        // use.
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                DiaryStateListLocalBean stateListLocalBean = DiaryStateListLocalBean.findBeanById(realm, stateListKey);
                                if (stateListLocalBean == null) {
                                    stateListLocalBean = realm.createObject(DiaryStateListLocalBean.class, stateListKey);
                                }
                                stateListLocalBean.setContentJson(result.toString());
                            }
                        });

                        setStateListData(result);
                    }
                });
            }
        });
    }

    /**
     * Parses the month's state list and marks days on the calendar's current month view.
     */
    private void setStateListData(JSONObject jsonObject) {
        String dataList = JSONUtils.getJsonString(jsonObject, "dataList");

        diaryStateList = JSONUtils.parseArray(attachContext, dataList, DiaryCalendarItemStateBean.class);

        // An empty or unparsable list leaves the previous markers in place.
        if (ListUtil.isEmpty(diaryStateList)) return;

        List<Integer> diaryStateCanWriteList = new ArrayList<>();
        List<Integer> diaryStateHasDiaryList = new ArrayList<>();

        // Entry dates are parsed as yyyy-MM-dd; only the day of month is kept, since markers apply
        // to the shown month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < diaryStateList.size(); i++) {

            try {
                //获取服务端返回的时间
                calendar.setTime(sdf.parse(diaryStateList.get(i).getDiaryDateFmt()));

                //获取所有可以写的日记日期并放置到容器中
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Future days, where outDate is "1", are never marked writable.
                if ("1".equals(diaryStateList.get(i).getOutDate())) {
                    //判断是否是可以写的时间只存储可以写的时间,如果是"1"则说明不能写，如果是"0"就可以写
                } else {
                    //判断是否是需要写日记的时间节点，如果是0则需要，如果是1则不需要

                    String state = diaryStateList.get(i).getState();

                    // A day is writable when noNeed is "0" and its state is UNWROTE, UNSUBMIT or
                    // UNPASSED; e.g. day 7 with outDate "0", noNeed "0" and state UNSUBMIT goes
                    // into both lists.
                    if ("0".equals(diaryStateList.get(i).getNoNeed())) {
                        //未填写，草稿，未通过状态下
                        if ("UNWROTE".equals(state) || "UNSUBMIT".equals(state) || "UNPASSED".equals(state)) {
                            diaryStateCanWriteList.add(day);
                        }
                    }
                }

                //添加带样式的日期
                if (!"UNWROTE".equals(diaryStateList.get(i).getState())) {
                    // Any state except UNWROTE marks the day as having a diary, future days
                    // included.
                    diaryStateHasDiaryList.add(day);
                }
            } catch (ParseException e) {
                // An entry whose date fails to parse is skipped; the others are still marked.
                e.printStackTrace();
            }
        }

        MonthView monthView = calendarView.getCurrentMonthView();
        // No month view yet means nothing is drawn.
        if (monthView == null) return;
        monthView.setDiaryStateCanWriteList(diaryStateCanWriteList);//设置可以写的日期
        monthView.setDiaryStateHasDiaryList(diaryStateHasDiaryList);//设置有日记的日期
        // postInvalidate makes the month view redraw with the new markers.
        monthView.postInvalidate();
    }
}
