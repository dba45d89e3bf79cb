/*
 * Shows a paged list of message reminders for one organisation, fetched by POST and cached per
 * selected organisation in Realm so the list can be shown offline or after a failed first-page
 * request. Successful responses are posted to a main-looper Handler with their page number. The
 * Handler stores or merges them into the cached JSON and then renders them through getMainData.
 * When the host is MessageAlertSearchActivity the fragment runs in search mode: a keyword is sent,
 * nothing is cached and swipe is off. Item checks, clicks and long clicks go to a registered
 * listener, and a click also marks the item read and opens a detail screen.
 */
package com.android.sun.intelligence.module.todo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.todo.activity.MessageAlertDetailActivity;
import com.android.sun.intelligence.module.todo.activity.MessageAlertMainActivity;
import com.android.sun.intelligence.module.todo.activity.MessageAlertSearchActivity;
import com.android.sun.intelligence.module.todo.activity.MessageReportDetailActivity;
import com.android.sun.intelligence.module.todo.bean.MessageAlertBean;
import com.android.sun.intelligence.module.todo.bean.MessageAlertLocalBean;
import com.android.sun.intelligence.module.todo.view.MessageAlertRecyclerView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: new message remind fragment.
 */
public class MessageAlertFragment extends BaseFragment implements MessageAlertRecyclerView.OnCheckBoxChangedListener , BaseRefreshRecyclerView.OnItemLongClickListener{

    /**
     * Argument keys written by getInstance and read back in onActivityCreated.
     */
    private final static String EXTRA_ORG_ID = "EXTRA_ORG_ID";
    private final static String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    /**
     * Router values compared in onChildItemClick; a message whose router equals either one opens
     * MessageReportDetailActivity instead of MessageAlertDetailActivity.
     */
    private final static String Equipment_Rep="Equipment_Rep";
    private final static String Special_Person_Expired="Special_Person_Expired";
    //是否处于选择模式
    private boolean isSelect = false;
    /**
     * Page of the latest request, then of the latest response; getMainData and the cache merge
     * read it to choose between replacing the data (page 1) and adding to it (later pages).
     */
    private int page = 1;

    public MessageAlertRecyclerView messageRV;
    private View mFragmentLayoutView;
    private ViewGroup mHintIV;
    private FragmentActivity mAttachActivity;
    private String orgId;
    private Realm realm;
    private String searchKey;
    /**
     * True only when the host is MessageAlertSearchActivity; it adds the keyword parameter, skips
     * caching and skips the hide and fail-refresh views.
     */
    private boolean isSearch;
    private SPAgreement spAgreement;
    /**
     * Cache key for MessageAlertLocalBean, always taken from the currently selected org id in
     * SPAgreement, not from the orgId argument.
     */
    private String localStateKey;

    /**
     * Request code passed to HttpManager and echoed back as msg.what, so the Handler only
     * processes this request's results.
     */
    private static final int MESSAGE_ALERT_GET_INFO = 1110;


    /**
     * 历史搜索数据
     */
    private List<String> searchHistoryList = new ArrayList<>();
    /**
     * 首页未读消息数量
     */
    private int unReadNum;


    /**
     * Both values go into the arguments bundle; either may be null, and an empty orgId is later
     * replaced by the first stored UserOrgInfoBean's org id.
     */
    public static MessageAlertFragment getInstance(String orgId , String searchKey) {
        MessageAlertFragment fragment = new MessageAlertFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORG_ID, orgId);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mFragmentLayoutView = inflater.inflate(R.layout.message_alert_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Realm and SPAgreement are obtained here, before any request, because both the request
        // builder and the cache lookup use them.
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        orgId = getArguments().getString(EXTRA_ORG_ID);
        mHintIV = (ViewGroup) mFragmentLayoutView.findViewById(R.id.activity_search_base_emptyHint);
        messageRV = (MessageAlertRecyclerView) mFragmentLayoutView.findViewById(R.id.message_list);
        messageRV.setSwipeEnable(true);
        messageRV.setLoadMoreCount(20);
        messageRV.setOnCheckBoxChangedListener(this);
        messageRV.setOnItemLongClickListener(this);
        // Load-more and pull-to-refresh both call the same request with the page the list view
        // supplies; offline, they only show a toast and stop the view's spinner so it doesn't
        // hang.
        messageRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView recyclerView, int page) {
                if (HttpUtils.isConnect(attachContext)) {
                    httpGetMessageRemindInfo(page);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    messageRV.setOnLoadMoreComplete();
                }
            }
        });
        messageRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView recyclerView, int page) {
                if (HttpUtils.isConnect(attachContext)) {
                    httpGetMessageRemindInfo(page);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    messageRV.setOnRefreshComplete();
                }
            }
        });
        // Search mode: swipe stays off, the key comes from the arguments, saved history under
        // "message" is loaded, and the search request runs only when the key is non-empty.
        if (mAttachActivity instanceof MessageAlertSearchActivity) {
            messageRV.setSwipeEnable(false);
            searchKey = getArguments().getString(EXTRA_SEARCH_KEY);
            isSearch = true;
            searchHistoryList.addAll(spAgreement.getSaveStringList("message"));
            startSearch(searchKey);
        } else {
            if (HttpUtils.isConnect(attachContext)) {
                showProgressDialog(R.string.being_load);
                httpGetMessageRemindInfo(1);
            } else {
                // Offline start: the cached JSON for the selected org is rendered directly; page
                // is still 1 here, so it replaces the list as a first page would. With no cache,
                // nothing is shown.
                localStateKey = spAgreement.getCurSelectOrgId();
                MessageAlertLocalBean findBean = MessageAlertLocalBean.findBeanById(realm, localStateKey);
                if (findBean != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(findBean.getContentJson());
                        getMainData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Closes the progress dialog, then shows the list for a non-empty result, or hides the list
     * and shows the empty hint for a null or empty one.
     */
    public void setData(List<MessageAlertBean> dataList) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(dataList)) {
            setResultView(false);
        } else {
            setResultView(true);
            messageRV.setList(dataList);
        }
    }

    public void httpGetMsgInfo() {
        if (HttpUtils.isConnect(mAttachActivity)) {
            // Resetting the view's page number to 1 keeps its later load-more pages in step with
            // this fresh first-page request.
            messageRV.setPageNum(1);
            httpGetMessageRemindInfo(1);
        } else {
            ToastManager.showShort(mAttachActivity, R.string.network_link_unavailable);
        }
    }

    @Override
    public void httpReLoadData() {
        // Always reloads page 1 behind a progress dialog, with no connectivity check.
        showProgressDialog(R.string.being_load);
        httpGetMessageRemindInfo(1);
    }

    /**
     * 获取消息列表
     *
     * @param page
     */
    private void httpGetMessageRemindInfo(final int page) {
        // The page is stored before sending so the failure path and getMainData see the page this
        // request is for.
        this.page = page;
        String url = Agreement.getImsInterf() + "remind/getMsgRemindList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        // With no org id from the arguments, the first stored UserOrgInfoBean supplies one and it
        // is kept in the field for later pages; with no such bean the empty value is sent.
        if (TextUtils.isEmpty(orgId)) {
            UserOrgInfoBean bean = realm.where(UserOrgInfoBean.class).findFirst();
            if (bean != null) {
                orgId = bean.getOrgId();
            }
        }
        params.addBodyParameter("orgId", orgId);
        params.addBodyParameter("page", String.valueOf(page));
        if (isSearch) {
            params.addBodyParameter("keyword", searchKey);
        }

        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The JSON and its page travel together in the Message; arg1 restores the field on
                // the main thread, so a response is handled as the page it answers.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                msg.arg1 = page;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                // A failed later page only stops the load-more spinner; a failed first page falls
                // back to the cache and, without a cache, to the fail view and an error toast.
                if (page != 1) {
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageRV.setOnLoadMoreComplete();
                        }
                    });
                } else {
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A closed Realm means the shared instance was closed, so the cache
                            // can't be read and the failure is dropped.
                            if (realm.isClosed()) {
                                return;
                            }
                            MessageAlertFragment.this.page = page;
                            //请求失败,加载本地数据
                            localStateKey = spAgreement.getCurSelectOrgId();
                            MessageAlertLocalBean findBean = MessageAlertLocalBean.findBeanById(realm, localStateKey);
                            if (findBean != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(findBean.getContentJson());
                                    getMainData(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The fail-refresh view is only used outside search mode; search
                                // screens manage their own empty state.
                                if (!isSearch) {
                                    setFailRefresh(mFragmentLayoutView);
                                }
                                // getFailData touches views and toasts, so it must run on the main
                                // looper; otherwise it is posted there along with closing the
                                // dialog.
                                if (mAttachActivity.getMainLooper() == Looper.myLooper()) {
                                    getFailData(result);
                                } else {
                                    mAttachActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            getFailData(result);
                                        }
                                    });
                                }
                            }
                        }
                    });

                }
            }
        }, MESSAGE_ALERT_GET_INFO);
    }

    /**
     * Runs on the main looper so the Realm transaction and the view updates happen on the thread
     * that owns the fragment's Realm and views.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_ALERT_GET_INFO) {
                // A response that arrives after the Realm has been closed is dropped before it can
                // touch the database.
                if (realm.isClosed()) {
                    return;
                }
                page = msg.arg1;
                if (!isSearch) {
                    setHide(mFragmentLayoutView);
                }
                final JSONObject jsonObject = (JSONObject) msg.obj;
                localStateKey = spAgreement.getCurSelectOrgId();
                // The transaction runs before rendering, so the cache holds this page even if
                // rendering throws.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Search results are never written to the cache, so it always holds the
                        // unfiltered list.
                        if (isSearch) {
                            return;
                        }
                        MessageAlertLocalBean findBean = MessageAlertLocalBean.findBeanById(realm, localStateKey);
                        if (findBean == null) {
                            // The bean is created with localStateKey as its id the first time this
                            // org is cached.
                            findBean = realm.createObject(MessageAlertLocalBean.class, localStateKey);
                        }
                        // page here is the fragment field, set above from the page carried
                        // with this response.
                        if (page == 1) {//保存第一页数据
                            // Page 1 replaces the whole cached response, so a refresh drops any
                            // pages merged earlier.
                            findBean.setContentJson(jsonObject.toString());
                        } else {//增量保存
                            // Later pages are merged: this response's "list" is parsed, then
                            // appended to the cached list.
                            ArrayList<MessageAlertBean> mnList = null;
                            try {
                                if (jsonObject != null && jsonObject.has("list")) {
                                    String messageList = JSONUtils.getJsonString(jsonObject, "list");
                                    if (!TextUtils.isEmpty(messageList)) {
                                        mnList = JSONUtils.parseArray(messageList, MessageAlertBean.class);
                                    }
                                }
                                String contentJson = findBean.getContentJson();
                                // With no cached content yet, the later page is stored as it
                                // arrives.
                                if (contentJson == null || TextUtils.isEmpty(contentJson)) {
                                    findBean.setContentJson(jsonObject.toString());
                                } else {
                                    // This local jsonObject shadows the response and holds the
                                    // cached content, so only its "list" is replaced and its other
                                    // fields, such as msgNum, keep their cached values. Example:
                                    // 20 cached beans plus a 20-bean page 2 gives 40 beans.
                                    JSONObject jsonObject = new JSONObject(contentJson);
                                    ArrayList<MessageAlertBean> dbList = new ArrayList<>();
                                    if (jsonObject.has("list")) {
                                        String dbMessageList = JSONUtils.getJsonString(jsonObject, "list");
                                        if ((!TextUtils.isEmpty(dbMessageList))) {
                                            dbList = JSONUtils.parseArray(dbMessageList, MessageAlertBean.class);
                                        }
                                    }
                                    // serializeNulls keeps null bean fields as explicit null keys
                                    // in the rewritten list.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    if (mnList != null) {
                                        dbList.addAll(mnList);
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    if (!ListUtils.isEmpty(dbList)) {
                                        for (MessageAlertBean bean : dbList) {
                                            jsonArray.put(new JSONObject(gson.toJson(bean)));
                                        }
                                    }
                                    // Each merged bean is converted back through Gson into a
                                    // JSONObject, so the stored "list" is real JSON and not one
                                    // quoted string.
                                    jsonObject.put("list", jsonArray);
                                    findBean.setContentJson(jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Rendering uses the fresh response, not the merged cache, so only this page's
                // items reach the list view.
                getMainData(jsonObject);
                dismissProgressDialog();
            }
        }
    };

    /**
     * 获取数据
     *
     * @param jsonObject
     */
    public void getMainData(JSONObject jsonObject) {
        // Updates the title count outside search and select mode, then routes the "list" array by
        // page: page 1 replaces the data, later pages go to setList, and an empty list ends
        // load-more. Any parse error is caught and printed, leaving the view as it was.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                messageRV.setOnRefreshComplete();
                if (!isSearch && !isSelect) {
                    // Example: msgNum "5" sets the title with "(5)" and unReadNum to 5; "0" or
                    // empty leaves both unchanged. A non-numeric value throws inside parseInt and
                    // is caught below.
                    if (jsonObject.has("msgNum")) {
                        String msgNum = jsonObject.getString("msgNum");
                        if (!TextUtils.isEmpty(msgNum) && !msgNum.equals("0")) {
                            mAttachActivity.setTitle("\u6d88\u606f\u63d0\u9192(" + msgNum + ")");
                            unReadNum = Integer.parseInt(msgNum);
                        }
                    }
                }

                // A response without "list", or with an empty "list" string, only completes the
                // refresh.
                if (jsonObject.has("list")) {
                    String messageList = JSONUtils.getJsonString(jsonObject, "list");
                    if (!TextUtils.isEmpty(messageList)) {
                        ArrayList<MessageAlertBean> dataList = JSONUtils.parseArray(messageList, MessageAlertBean.class);
                        if (!ListUtils.isEmpty(dataList)) {
                            //刷新第一页的数据
                            if (page == 1) {
                                setData(dataList);
                            } else {
                                // In select mode, when the main activity reports select-all is on,
                                // a later page turns its edit-left button off. The cast assumes
                                // the host is MessageAlertMainActivity whenever select mode is on.
                                if (isSelect()) {
                                    if (((MessageAlertMainActivity) mAttachActivity).getIsSelectAll()) {
                                        ((MessageAlertMainActivity) mAttachActivity).setEditLeftBtn(false);
                                    }
                                }
                                messageRV.setList(dataList);
                            }
                            messageRV.setOnRefreshComplete();
                            if (isSearch) {
                                ((MessageAlertSearchActivity) mAttachActivity).showCustomView();
                            }
                        } else {
                            //表示没有更多数据了
                            if (isSearch) {
                                ((MessageAlertSearchActivity) mAttachActivity).showEmptyView();
                                // An empty search page shows the search activity's empty view and
                                // ends load-more.
                                messageRV.setOnLoadMoreComplete();
                            } else {
                                // An empty first page shows the empty hint through setData(null);
                                // an empty later page is passed to setList, and load-more is ended
                                // either way.
                                if (page == 1) {
                                    //列表没有数据,需显示当前页面空视图
                                    setData(null);
                                } else {
                                    messageRV.setList(dataList);
                                }
                                messageRV.setOnLoadMoreComplete();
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
     * 请求数据失败的处理
     *
     * @param jsonObject
     */
    private void getFailData(JSONObject jsonObject) {
        // Toasts the server's "info" message; without that key the JSONException is caught and no
        // toast appears.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                String errorMsg = jsonObject.getString("info");
                ToastManager.showShort(mAttachActivity, errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty key sends no request; offline, only a toast is shown.
     */
    private void startSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        //请求网络
        if (HttpUtils.isConnect(mAttachActivity)) {
            httpGetMessageRemindInfo(1);
        } else {
            ToastManager.showShort(mAttachActivity, R.string.network_link_unavailable);
        }
    }

    public void notifyDataSetChanged() {
        messageRV.notifyDataSetChanged();
    }

    /**
     * 根据数据结果,显示列表或空视图
     *
     * @param hasResult
     */
    private void setResultView(Boolean hasResult) {
        // The list and the empty hint are always set to opposite visibility.
        if (!hasResult) {
            messageRV.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            messageRV.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
        }
    }

    /**
     * 获取到筛选后的列表的所有数据
     *
     * @return
     */
    public List<MessageAlertBean> getDataList() {
        // Returns null, not an empty list, when the view holds no items.
        if (!ListUtils.isEmpty(messageRV.getList())) {
            return messageRV.getList();
        }
        return null;
    }


    /**
     * 设置列表是否可进入选中模式
     *
     * @param isSelect
     */
    public void setIsSelect(boolean isSelect) {
        // May be called before the view exists; the flag is kept and the view is updated only once
        // messageRV is set. Swipe is turned off while selecting.
        this.isSelect = isSelect;
        if (messageRV != null) {
            messageRV.setSelect(isSelect);
            messageRV.setSwipeEnable(!isSelect);
        }
    }

    /**
     * 获取当前的未读消息数量，需用户未读消息更新
     *
     * @return
     */
    public int getUnReadNum() {
        // Starts from the last nonzero msgNum and drops by one for each unread item clicked.
        return unReadNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * 列表勾选、点击及长按事件监听
     */
    private OnCheckBoxChangedListener listener;

    /**
     * Receives check, click and long-click events passed on from the list view.
     */
    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckBoxChanged(int position, MessageAlertBean messageRemindBean, boolean isChecked) {
        // Check changes are forwarded even in select mode, unlike clicks and long clicks.
        if (listener != null) {
            listener.onCheckBoxChanged(position, messageRemindBean, isChecked);
        }
    }

    //点击事件
    @Override
    public void onChildItemClick(View view, int position) {
        // In select mode a tap only toggles the checkbox, so the listener, the read state and
        // navigation are all skipped.
        if (isSelect()) {//选中模式不响应点击事件
            return;
        }
        if (listener != null) {
            listener.onChildItemClick(view, position);
        }
        if (isSearch) {
            MessageAlertSearchActivity mAttachActivity = (MessageAlertSearchActivity) this.mAttachActivity;
            // A click in search mode saves the current key to the search history.
            mAttachActivity.saveSearchKey(mAttachActivity.getSaveSearchHistoryTypeKey(), searchKey);
        }
        // Uses the list position directly, so the position must index messageRV's current list.
        MessageAlertBean messageRemindBean = messageRV.getList().get(position);
        //点击后设置为已读
        if (!messageRemindBean.getIsRead()) {
            // Only an unread item lowers the count, so a second click on the same item doesn't.
            // Example: unReadNum 1, an unread item is clicked, the count becomes 0 and the title
            // loses its count.
            unReadNum--;
            messageRemindBean.setStatus("1");
        }
        if (!isSearch && !isSelect) {
            if (unReadNum > 0) {
                mAttachActivity.setTitle("\u6d88\u606f\u63d0\u9192(" + unReadNum + ")");
            } else {
                mAttachActivity.setTitle("\u6d88\u606f\u63d0\u9192");
            }
        }
        // The two router values open the report detail, which also gets the router and the msgId
        // from visitBody; any other router opens the plain detail.
        if(!TextUtils.isEmpty(messageRemindBean.getRouter())&&(messageRemindBean.getRouter().equals(Equipment_Rep)||messageRemindBean.getRouter().equals(Special_Person_Expired))) {
            LinkedTreeMap visitBody = messageRemindBean.getVisitBody();
            // With no visitBody no screen opens, but the item has already been marked read above.
            if (visitBody == null) return;
            String msgId = (String) visitBody.get("msgId");
            Intent intent = new Intent(mAttachActivity, MessageReportDetailActivity.class);
            if (!TextUtils.isEmpty(msgId)) {
                intent.putExtra("click_message_bean_msgId", msgId);
            }
            if (!TextUtils.isEmpty(messageRemindBean.getTitle())) {
                intent.putExtra("click_message_bean_title", messageRemindBean.getTitle());
            }
            if (!TextUtils.isEmpty(messageRemindBean.getMsgAbstract())) {
                intent.putExtra("click_message_bean_content", messageRemindBean.getMsgAbstract());
            }
            if (!TextUtils.isEmpty(messageRemindBean.getDateTimeFmt())) {
                intent.putExtra("click_message_bean_time", messageRemindBean.getDateTimeFmt());
            }
            if (!TextUtils.isEmpty(messageRemindBean.getRouter())) {
                intent.putExtra("click_message_bean_router", messageRemindBean.getRouter());
            }
            startActivityForResult(intent, MessageAlertMainActivity.REQUEST_FOR_MESSAGE_DETAIL);
            return;
        }
        // The plain detail screen gets only the title, abstract and time, and each extra is added
        // only when non-empty.
        Intent intent = new Intent(mAttachActivity, MessageAlertDetailActivity.class);
        if (!TextUtils.isEmpty(messageRemindBean.getTitle())) {
            intent.putExtra("click_message_bean_title", messageRemindBean.getTitle());
        }
        if (!TextUtils.isEmpty(messageRemindBean.getMsgAbstract())) {
            intent.putExtra("click_message_bean_content", messageRemindBean.getMsgAbstract());
        }
        if (!TextUtils.isEmpty(messageRemindBean.getDateTimeFmt())) {
            intent.putExtra("click_message_bean_time", messageRemindBean.getDateTimeFmt());
        }
         startActivityForResult(intent, MessageAlertMainActivity.REQUEST_FOR_MESSAGE_DETAIL);


    }


    //条目长按事件
    @Override
    public void onItemLongClick(RecyclerView recyclerView, View view, int position) {
        // Long clicks are ignored in select mode and otherwise go straight to the listener.
        if (isSelect()) {
            return;
        }
        if (listener != null) {
            listener.onChildItemLongClick(view, position);
        }
    }

    /**
     * Callbacks the host implements to receive item events from this fragment.
     */
    public interface OnCheckBoxChangedListener {
        void onCheckBoxChanged(int position, MessageAlertBean messageRemindBean, boolean isChecked);
        //点击事件
        void onChildItemClick(View view, int position);
        //条目长按事件
        void onChildItemLongClick(View view, int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending responses are removed so the Handler doesn't touch this fragment's views or
        // Realm after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        // The shared main-thread realm stays open here (see MyApplication.closeRealm); it is closed
        // at logout, and a result that finds it closed is dropped.
        DBHelper.closeRealm(realm);
    }
}
