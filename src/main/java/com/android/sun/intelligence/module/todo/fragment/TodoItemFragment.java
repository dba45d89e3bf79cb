package com.android.sun.intelligence.module.todo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.diary.activity.WriteDiaryMainNewActivity;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.todo.activity.ToDoDetailsActivity;
import com.android.sun.intelligence.module.todo.activity.TodoItemSearchActivity;
import com.android.sun.intelligence.module.todo.bean.TodoItemBean;
import com.android.sun.intelligence.module.todo.bean.TodoItemLocalBean;
import com.android.sun.intelligence.module.todo.view.TodoItemRecyclerView;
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
import com.google.gson.internal.LinkedTreeMap;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the list in onActivityCreated as its OnCheckBoxChangedListener.
 */
public class TodoItemFragment extends BaseFragment implements TodoItemRecyclerView.OnCheckBoxChangedListener {

    /**
     * Rows with VIEW_TYPE_CATEGORY are header beans built in getMainData that carry only a
     * typeName; VIEW_TYPE_LIST marks the items parsed from the server.
     */
    public static final int VIEW_TYPE_CATEGORY = 1;//月份标签的类型
    public static final int VIEW_TYPE_LIST = 2;//内容的类型

    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";
    private static final String EXTRA_ORG_ID = "EXTRA_ORG_ID";
    public static final int SEARCH_TYPE = 1111;

    private TodoItemRecyclerView todoItemRV;//待办所有
    private FragmentActivity mAttachActivity;
    private Realm realm;
    private View mFragmentLayoutView;
    private ViewGroup mHintIV;//空提示

    private String orgId;
    /**
     * Page 1 makes getMainData and the cache writer replace their content; any higher page makes
     * them add to it.
     */
    private int page = 1;
    private boolean isSearch = false;//搜索页面
    private String searchKey;
    private int searchType;
    private static final int MESSAGE_ALERT_GET_INFO = 1110;
    private List<String> searchHistoryList = new ArrayList<>();
    /**
     * Kept across pages, so an item on page 2 whose type already headed a group on page 1 gets no
     * second header; it must be cleared before page 1 is requested again or the refreshed list
     * loses those headers.
     */
    private Set<String> monthCategorySet = new HashSet<>();//已添加的分类标题
    private static final int REQUEST_CODE = 10001;
    private String localStateKey;
    private SPAgreement spAgreement;

    /**
     * type is the search type 0 to 4 that httpGetTodoRemindInfo maps to status and beUrged; key is
     * the search keyword.
     */
    public static TodoItemFragment getInstance(String orgId, String key,int type) {
        TodoItemFragment todoItemFragment = new TodoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SEARCH_TYPE,type);
        bundle.putString(EXTRA_ORG_ID, orgId);
        bundle.putString(EXTRA_SEARCH_KEY, key);
        todoItemFragment.setArguments(bundle);
        return todoItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept because onActivityCreated and the failure handling look up and
        // toggle views inside it later.
        mFragmentLayoutView = inflater.inflate(R.layout.todo_item_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        // The Realm and SPAgreement are set up before any request is made, since the request
        // builder, the cache lookup and the handler all use them.
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        orgId = getArguments().getString(EXTRA_ORG_ID);
        mHintIV = (ViewGroup) mFragmentLayoutView.findViewById(R.id.activity_search_base_emptyHint);//待办空提示
        TextView emptyTV = (TextView) mFragmentLayoutView.findViewById(R.id.id_no_data_hint_text);//空文字提示
        todoItemRV = (TodoItemRecyclerView) mFragmentLayoutView.findViewById(R.id.message_list);
        todoItemRV.setOnCheckBoxChangedListener(this);
        todoItemRV.setSwipeEnable(true);
        todoItemRV.setLoadMoreCount(20);
        todoItemRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView view, int page) {
                // Requests the page number supplied by the list; offline, only a toast is shown
                // and the load-more state is completed at once.
                if (HttpUtils.isConnect(attachContext)){
                    httpGetTodoRemindInfo(page);
                }else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    todoItemRV.setOnLoadMoreComplete();
                }
            }
        });
        todoItemRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView view, int page) {
                if (HttpUtils.isConnect(attachContext)){
                    // Headers are cleared so the fresh first page gets them again; getMainData
                    // skips any typeName already in the set.
                    monthCategorySet.clear();
                    httpGetTodoRemindInfo(page);
                }else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    todoItemRV.setOnRefreshComplete();
                }
            }
        });
        // In the search host, swipe refresh is turned off and the search starts at once with no
        // progress dialog.
        if (mAttachActivity instanceof TodoItemSearchActivity) {
            //在搜索页面,没有下拉刷新
            todoItemRV.setSwipeEnable(false);
            searchType = getArguments().getInt(EXTRA_SEARCH_TYPE);
            searchKey = getArguments().getString(EXTRA_SEARCH_KEY);
            isSearch = true;
            searchHistoryList.addAll(spAgreement.getSaveStringList("todo"));
            startSearch(searchKey,searchType);
        } else {
            // Online, page 1 is loaded behind a progress dialog. Offline, the last cached response
            // for the selected org is rendered with no network call; page is still its initial 1,
            // so getMainData replaces the list.
            if (HttpUtils.isConnect(attachContext)){
                showProgressDialog(R.string.being_load);
                httpGetTodoRemindInfo(1);
            }else {
                localStateKey = spAgreement.getCurSelectOrgId();
                //本地获取上一次网络加载网络数据成功的state
                TodoItemLocalBean localBean = TodoItemLocalBean.findBeanById(realm, localStateKey);
                if (localBean != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(localBean.getContentJson());
                        getMainData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An empty keyword requests nothing and leaves the list as it is; offline, only a toast is
     * shown.
     */
    private void startSearch(String searchKey,int searchType) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        if (HttpUtils.isConnect(mAttachActivity)){
            httpGetTodoRemindInfo(1);
        }else {
            ToastManager.showShort(mAttachActivity,R.string.network_link_unavailable);
        }
    }

    /**
     * A null or empty list hides the RecyclerView and shows the empty hint; otherwise the hint is
     * hidden and the rows go to setList. getMainData routes only page 1 results here.
     */
    public void setData(List<TodoItemBean> data) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(data)) {
            setResultView(false);
        } else {
            setResultView(true);
            todoItemRV.setList(data);
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        httpGetTodoRemindInfo(1);
    }

    /**
     * The page is stored in the field because the success handler and getMainData read this.page
     * to choose between replacing and appending. A later request may overwrite it before an earlier
     * response arrives, so the success handler restores it from the message.
     */
    private void httpGetTodoRemindInfo(final int page) {
        this.page = page;
        String url = Agreement.getImsInterf()+"remind/getTaskList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        // When no org id came in the arguments, the first UserOrgInfoBean in Realm supplies it,
        // and it is kept in the field for later pages; if there is none, orgId stays empty.
        if (TextUtils.isEmpty(orgId)){
            UserOrgInfoBean userOrgInfoBean = realm.where(UserOrgInfoBean.class).findFirst();
            if (userOrgInfoBean!= null){
                orgId = userOrgInfoBean.getOrgId();
            }
        }
        params.addBodyParameter("orgId",orgId);
        params.addBodyParameter("page", String.valueOf(page));
        // searchType maps to status and beUrged as 0 to 0/0, 1 to 1/1, 2 to 1/2, 3 to 2/0 and 4 to
        // 3/0; any other value keeps the defaults 0/0. For example type 2 sends status=1,
        // beUrged=2 and the keyword.
        if (isSearch) {
            String status = "0";//0=待办（我的待办，抄送待办） 1 =已办  2=即将开始 3=已结束
            String beUrged = "0";//0我的代办 1=抄送待办 2=催办
            if (searchType ==0){
                status = "0";
                beUrged = "0";
            }else if (searchType ==1){
                status = "1";
                beUrged = "1";
            }else if (searchType ==2){
                status = "1";
                beUrged = "2";
            }else if (searchType ==3){
                status = "2";
                beUrged = "0";
            }else if (searchType ==4){
                status = "3";
                beUrged = "0";
            }
            params.addBodyParameter("status", status);
            params.addBodyParameter("beUrged",beUrged);
            params.addBodyParameter("keyword", searchKey);
        }
        // MESSAGE_ALERT_GET_INFO is passed as the request code and comes back as msg.what, which
        // is how the handler recognises this response.
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                dismissProgressDialog();
                // A page-1 failure runs on the UI thread. It restores the field page and renders
                // the cached JSON for the selected org, in search mode too. Without a cache, it
                // shows the failure view in normal mode and toasts the server's info text.
                if (page == 1) {
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be gone before the callback lands; Realm throws
                            // when it is read after being closed, so the fallback is dropped.
                            if (realm.isClosed()) {
                                return;
                            }
                            TodoItemFragment.this.page = page;
                            localStateKey = spAgreement.getCurSelectOrgId();
                            //本地获取上一次网络加载网络数据成功的state
                            TodoItemLocalBean localBean = TodoItemLocalBean.findBeanById(realm, localStateKey);
                            if (localBean != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(localBean.getContentJson());
                                    getMainData(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                if (!isSearch){
                                    setFailRefresh(mFragmentLayoutView);
                                }

                                // This already runs inside runOnUiThread, so normally the
                                // main-looper branch runs and getFailData is called directly.
                                if (mAttachActivity.getMainLooper() == Looper.myLooper()) {
                                    getFailData(jsonObject);
                                } else {
                                    mAttachActivity.runOnUiThread(new Runnable() {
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
                } else {
                    // A failure on a later page only completes load-more; the rows already shown
                    // stay.
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            todoItemRV.setOnLoadMoreComplete();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The response and the request's page travel in a Message so that the cache write
                // and the rendering run on the main looper. That is the thread the fragment's
                // Realm instance belongs to, and Realm instances are confined to their thread.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                message.arg1 = page;
                handler.sendMessage(message);
            }
        }, MESSAGE_ALERT_GET_INFO);
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the Realm is closed, or before it was opened, are dropped.
            if (realm == null || realm.isClosed()) {
                return;
            }
            if (msg.what == MESSAGE_ALERT_GET_INFO) {
                page = msg.arg1;
                if (!isSearch){
                    setHide(mFragmentLayoutView);
                }
                final JSONObject jsonObject = (JSONObject) msg.obj;
                // Only the normal list writes the cached entry for the org; search responses are
                // not stored.
                localStateKey = spAgreement.getCurSelectOrgId();
                if (!isSearch) {
                // The transaction creates the cache bean keyed by the org id when none exists yet.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        TodoItemLocalBean localBean = TodoItemLocalBean.findBeanById(realm, localStateKey);
                        if (localBean == null){
                            localBean = realm.createObject(TodoItemLocalBean.class, localStateKey);
                        }
                        // Page 1 replaces the whole cached JSON, including taskNum and any other
                        // top-level fields.
                        if (page == 1){
                            localBean.setContentJson(jsonObject.toString());
                        }else {
                            // A later page parses its list and adds it to the cached list. Each
                            // bean is re-serialised with a Gson that keeps null fields, then
                            // written back into the cached object, whose other top-level fields
                            // stay. For example, 20 cached items plus a 20-item page 2 give a
                            // cached list of 40, which an offline start later renders as a single
                            // page 1.
                            ArrayList<TodoItemBean> needAddTodoList = null;
                            try {
                                if (jsonObject!= null && jsonObject.has("list")) {
                                    String jsonString = JSONUtils.getJsonString(jsonObject, "list");
                                    if (!TextUtils.isEmpty(jsonString)) {
                                        needAddTodoList = JSONUtils.parseArray(jsonString, TodoItemBean.class);
                                    }
                                }
                                String contentJson = localBean.getContentJson();
                                // An empty cache simply takes this response as it is.
                                if (contentJson == null || TextUtils.isEmpty(contentJson)) {
                                    localBean.setContentJson(jsonObject.toString());
                                } else {
                                    JSONObject jsonObject1 = new JSONObject(contentJson);
                                    ArrayList<TodoItemBean> saveTodoList = new ArrayList<>();
                                    if (jsonObject1.has("list")) {
                                        String jsonString = JSONUtils.getJsonString(jsonObject1, "list");
                                        if (!TextUtils.isEmpty(jsonString)) {
                                            saveTodoList = JSONUtils.parseArray(jsonString, TodoItemBean.class);
                                        }
                                    }
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    if (needAddTodoList != null) {
                                        saveTodoList.addAll(needAddTodoList);
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    if (!ListUtils.isEmpty(saveTodoList)) {
                                        for (TodoItemBean dataListBean : saveTodoList) {
                                            JSONObject parseListBeanJSON = new JSONObject(gson.toJson(dataListBean));
                                            jsonArray.put(parseListBeanJSON);
                                        }
                                    }
                                    jsonObject1.put("list", jsonArray);
                                    localBean.setContentJson(jsonObject1.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                }
                // Rendering follows the cache write in both modes; the dialog is dismissed only
                // after the rows are set.
                getMainData(jsonObject);
                dismissProgressDialog();
            }
        }
    };

    /**
     * The title shows taskNum only in normal mode and only when it is non-empty and not "0", so a
     * zero count leaves the previous title in place. Rows are copied with headers inserted: page 1
     * types A, A, B give header A, A, A, header B, B; a following page with B, C gives B, header
     * C, C.
     */
    public void getMainData(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                if (!isSearch && jsonObject.has("taskNum")) {
                    String todoTitleNum = jsonObject.getString("taskNum");
                    if (!TextUtils.isEmpty(todoTitleNum) && !todoTitleNum.equals("0")) {
                        mAttachActivity.setTitle("待办事项(" + todoTitleNum + ")");
                    }
                }
                if (jsonObject.has("list")) {
                    String jsonString = JSONUtils.getJsonString(jsonObject, "list");
                    if (!TextUtils.isEmpty(jsonString)) {
                        ArrayList<TodoItemBean> todoItemBeen = JSONUtils.parseArray(jsonString, TodoItemBean.class);
                        ArrayList<TodoItemBean> todoItemBeenCopy = new ArrayList<>();
                        if (!ListUtils.isEmpty(todoItemBeen)) {
                            for (TodoItemBean todoItemBean : todoItemBeen) {
                                String typeName = todoItemBean.getTypeName();
                                //把类别不为null的都遍历出来就加一类type
                                if (!TextUtils.isEmpty(typeName) && !monthCategorySet.contains(typeName)) {
                                    monthCategorySet.add(typeName);
                                    TodoItemBean categoryTodo = new TodoItemBean();
                                    categoryTodo.setTypeName(typeName);
                                    categoryTodo.setViewType(VIEW_TYPE_CATEGORY);
                                    todoItemBeenCopy.add(categoryTodo);
                                }
                                todoItemBean.setViewType(VIEW_TYPE_LIST);
                                todoItemBeenCopy.add(todoItemBean);
                            }
                            // Page 1 goes through setData, which also toggles the empty hint;
                            // later pages go straight to setList.
                            if (page == 1){
                                setData(todoItemBeenCopy);
                            }else {
                                todoItemRV.setList(todoItemBeenCopy);
                            }
                            todoItemRV.setOnRefreshComplete();
                            // In search mode the host activity swaps its empty view for the result
                            // list.
                            if (isSearch) {
                                ((TodoItemSearchActivity) mAttachActivity).showCustomView();
                            }
                        } else {
                            // An empty page shows the search activity's empty view in search mode.
                            // In normal mode an empty page 1 shows the empty hint, while a later
                            // page passes an empty list to setList; both modes complete load-more.
                            if (isSearch) {
                                ((TodoItemSearchActivity) mAttachActivity).showEmptyView();
                                todoItemRV.setOnLoadMoreComplete();
                            } else {
                                if (page == 1){
                                    setData(null);
                                }else {
                                    todoItemRV.setList(todoItemBeenCopy);
                                }
                                todoItemRV.setOnRefreshComplete();
                                todoItemRV.setOnLoadMoreComplete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toasts the server's info string; when that key is missing, getString throws a JSONException,
     * which is only printed.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                String toastInfo = jsonObject.getString("info");
                ToastManager.showShort(mAttachActivity, toastInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyDataSetChanged() {
        todoItemRV.notifyDataSetChanged();
    }

    private void setResultView(Boolean hasResult) {
        if (!hasResult) {
            todoItemRV.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            todoItemRV.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null rather than an empty list when there are no rows; the list it returns includes
     * header rows.
     */
    public List<TodoItemBean> getDataList() {
        if (!ListUtils.isEmpty(todoItemRV.getList())){
            return todoItemRV.getList();
        }
        return null;
    }

    /**
     * Codes that onActivityResult treats as reload triggers when the screen returns RESULT_OK;
     * REQUEST_DIARY_CHECK is also the code passed to the diary screen.
     */
    private static final int REQUEST_SECURITY_CHECK_SUBMIT = 100;//安全检查任务下发页面
    private static final int REQUEST_SECURITY_CHECK_TASK = 101;//安全检查详情页
    private static final int REQUEST_SECURITY_TROUBLE_DETAIL = 102;//安全隐患详情页面
    private static final int REQUEST_QUALITY_CHECK_SUBMIT = 103;//质量检查任务下发页面
    public static final int REQUEST_DIARY_CHECK = 104;//日志详情页

    @Override
    public void onChildItemClick(View view, final int position) {
        // position indexes the rendered list, header rows included. Header beans are created with
        // only a typeName, so their empty appUrl makes this return early.
        TodoItemBean todoItemBean = todoItemRV.getList().get(position);
        if (todoItemBean == null || TextUtils.isEmpty(todoItemBean.getAppUrl())) {
            return;
        }
        // In search mode, opening a result saves the keyword to the search history.
        if (isSearch) {
            TodoItemSearchActivity activity = (TodoItemSearchActivity) mAttachActivity;
            activity.saveSearchKey(activity.getSaveSearchHistoryTypeKey(), searchKey);
        }
        // Items whose typeName is "取消" (cancelled) show a toast and open nothing.
        if ("取消".equals(todoItemBean.getTypeName())) {
            showShortToast("该待办事项已取消");
            return;
        }
        String srcType = todoItemBean.getSrcType();
        if (!TextUtils.isEmpty(srcType)) {
            LinkedTreeMap viewBody = todoItemBean.getVisitBody();
            if (srcType.equals("DIARY_DIARY")) {
                startDiaryCheck(true, viewBody);
            } else if (srcType.equals("DIARY_DAILY")) {
                startDiaryCheck(false, viewBody);
            } else {
                IntentUtils intentUtils = IntentUtils.getInstance();
                Intent intent = intentUtils.buildIntent(attachContext, srcType, viewBody);
                if (intent == null) {//intent为空，改用url打开详情
                    Intent todoIntent = new Intent(mAttachActivity, ToDoDetailsActivity.class);
                    todoIntent.putExtra("EXTRA_HOME_URL", todoItemBean.getAppUrl());
                    startActivityForResult(todoIntent,REQUEST_CODE);
                } else {
                    // The request code comes from IntentUtils, so the result is matched against
                    // the switch in onActivityResult.
                    startActivityForResult(intent, intentUtils.getRequestCode());
                }
            }
        } else {
            Intent todoIntent = new Intent(mAttachActivity, ToDoDetailsActivity.class);
            todoIntent.putExtra("EXTRA_HOME_URL", todoItemBean.getAppUrl());
            startActivityForResult(todoIntent,REQUEST_CODE);
        }
    }

    private void startDiaryCheck(boolean fromDiary, LinkedTreeMap viewBody) {
        // Gson parses JSON numbers inside a LinkedTreeMap as Double, hence the cast; a type of 0.0
        // passes true as the first flag of WriteDiaryMainNewActivity.start.
        double type = (Double) viewBody.get("type");
        String typeName = (String) viewBody.get("diaryType");
        String fromId;
        // fromDiary chooses whether the id comes from diaryId or dailyId.
        if (fromDiary) {
            fromId = (String) viewBody.get("diaryId");
        } else {
            fromId = (String) viewBody.get("dailyId");
        }
        String fromModelType = DiaryConstant.getDiaryTitle(typeName);
        // The diary type and id are saved to SPAgreement before the diary screen is launched.
        spAgreement.saveCurSelectDiaryType(typeName);
        spAgreement.saveCurSelectDiaryId(fromId);
        //跳转新界面
        WriteDiaryMainNewActivity.start((Activity) attachContext, fromModelType, type == 0.0, false, REQUEST_DIARY_CHECK);

    }

    /**
     * Resets everything before asking for page 1: the headers, the list's page counter, and a
     * progress dialog while the request runs.
     */
    public void reloadData() {
        showProgressDialog(R.string.being_load);
        monthCategorySet.clear();
        todoItemRV.setPageNum(1);
        httpGetTodoRemindInfo(1);
    }

    private static final int REQUEST_CODE_READ_INFO_DETAIL = 110;
    private static final int REQUEST_CODE_CONFIRM_INFO_DETAIL = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK){
                monthCategorySet.clear();
                todoItemRV.setPageNum(1);
                showProgressDialog(R.string.being_load);
                httpGetTodoRemindInfo(1);
            }
            return;
        }

        // Request codes not listed here are ignored.
        switch (requestCode) {
            case REQUEST_SECURITY_CHECK_SUBMIT:
            case REQUEST_SECURITY_CHECK_TASK:
            case REQUEST_SECURITY_TROUBLE_DETAIL:
            case REQUEST_QUALITY_CHECK_SUBMIT:
            case REQUEST_DIARY_CHECK:
            case REQUEST_CODE_READ_INFO_DETAIL:
            case REQUEST_CODE_CONFIRM_INFO_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    reloadData();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared main-thread Realm stays open here (see MyApplication.closeRealm); it is closed
        // at logout, and a result that finds it closed is dropped.
        DBHelper.closeRealm(realm);
    }
}
