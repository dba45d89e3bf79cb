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
import com.android.sun.intelligence.module.todo.activity.AnnouncementDetailActivity;
import com.android.sun.intelligence.module.todo.activity.AnnouncementsMainActivity;
import com.android.sun.intelligence.module.todo.activity.AnnouncementsSearchActivity;
import com.android.sun.intelligence.module.todo.bean.AnnouncementLocalBean;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsBean;
import com.android.sun.intelligence.module.todo.view.AnnouncementsRecyclerView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists announcements in one of two modes. When hosted by AnnouncementsSearchActivity it runs
 * keyword searches; otherwise it is the main list, with an offline cache and an unread count in
 * the activity title.
 */
public class AnnouncementsFragment extends BaseFragment implements AnnouncementsRecyclerView.OnCheckBoxChangedListener,
        BaseRefreshRecyclerView.OnItemLongClickListener {

    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    public AnnouncementsRecyclerView messageRV;//消息提醒列表

    public static final int VIEW_TYPE_CATEGORY = 1;//消息分类
    public static final int VIEW_TYPE_LIST = 2;//消息列表
    private boolean isSearch;
    private String type;
    private String searchKey;
    private int unReadNum;
    private OnCheckBoxChangedListener listener;
    private FragmentActivity mAttachActivity;
    /**
     * 是否处于选择状态
     */
    private boolean isSelect = false;
    private int page = 1;
    private List<String> searchHistoryList = new ArrayList<>();
    /**
     * 获取消息提醒列表Key
     */
    private static final int MESSAGE_ALERT_GET_INFO = 1110;
    private ViewGroup mHintIV;
    private Realm realm;
    private SPAgreement spAgreement;
    private View mFragmentLayoutView;
    private String localStateKey;

    /**
     * type may be null or empty, which means all types: no "type" parameter is sent and the cache
     * key has no type suffix. searchKey is only read when the host is AnnouncementsSearchActivity.
     */
    public static AnnouncementsFragment getInstance(String type, String searchKey){
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.announcements_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        // 获取realm对象
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        type = getArguments().getString(EXTRA_TYPE);
        mHintIV = (ViewGroup) mFragmentLayoutView.findViewById(R.id.activity_search_base_emptyHint);
        messageRV = (AnnouncementsRecyclerView) mFragmentLayoutView.findViewById(R.id.message_list);
        messageRV.setOnCheckBoxChangedListener(this);
        messageRV.setSwipeEnable(true);
        messageRV.setLoadMoreCount(20);
        messageRV.setOnItemLongClickListener(this);
        messageRV.setIsSearchAll(false);
        messageRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView recyclerView, int page) {
                if (HttpUtils.isConnect(attachContext))
                    httpGetMessageRemindInfo(page);
                else{
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    messageRV.setOnLoadMoreComplete();
                }
            }
        });
        messageRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView recyclerView, int page) {
                if (HttpUtils.isConnect(attachContext))//网络链接是否可用
                    httpGetMessageRemindInfo(page);
                else{
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    messageRV.setOnRefreshComplete();
                }
            }
        });
        //获取消息提醒列表
        if (mAttachActivity instanceof AnnouncementsSearchActivity){
            if (TextUtils.isEmpty(type))
                messageRV.setIsSearchAll(true);
            messageRV.setSwipeEnable(false);
            searchKey = getArguments().getString(EXTRA_SEARCH_KEY);
            isSearch = true;
            // Existing history is loaded before the search so that later saves add to it rather
            // than replace it.
            searchHistoryList.addAll(spAgreement.getSaveStringList("announcements"));
            startSearch(searchKey);
        }else{
            if (HttpUtils.isConnect(attachContext)) {
                showProgressDialog(R.string.being_load);
                httpGetMessageRemindInfo(1);
            } else{// 无网络请求本地数据
                // The cache key joins the organisation id and the type, e.g. "12" + "PROJECT"
                // gives "12PROJECT". It must be built the same way here, in the handler and in
                // onFailed, or the cached entry is never found.
                localStateKey = spAgreement.getCurSelectOrgId() + type;
                AnnouncementLocalBean announcementLocalBean = AnnouncementLocalBean.findBeanById(realm, localStateKey);
                if (announcementLocalBean != null) {
                    try {
                        getMainData(new JSONObject(announcementLocalBean.getContentJson()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * An empty or null list hides the RecyclerView and shows the empty hint instead.
     */
    public void setData(List<AnnouncementsBean> list) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(list))
            setResultView(false);//隐藏列表显示无数据提示
        else{
            setResultView(true);
            messageRV.setList(list);
        }
    }
    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    private Set<String> monthCategorySet = new HashSet<>();

    /**
     * Resets the list's own page counter to 1 so that later load-more requests continue from the
     * first page.
     */
    public void httpGetMsgInfo() {
        if (HttpUtils.isConnect(mAttachActivity)) {//网络链接是否可用
            messageRV.setPageNum(1);
            httpGetMessageRemindInfo(1);
        } else {
            ToastManager.showShort(mAttachActivity, R.string.network_link_unavailable);
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        httpGetMessageRemindInfo(1);
    }
    /**
     * Bound to the main looper, so the cache write and all view updates run on the UI thread
     * whatever thread onSuccess is called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MESSAGE_ALERT_GET_INFO is passed to httpPost and returned as arg1 in onSuccess.
            if (msg.what == MESSAGE_ALERT_GET_INFO) {
                if (realm.isClosed())
                    return;
                page = msg.arg1;
                if (!isSearch){
                    setHide(mFragmentLayoutView);
                }
                final JSONObject jsonObject = (JSONObject) msg.obj;
                localStateKey = spAgreement.getCurSelectOrgId() + type;
                // 缓存到本地：第一页直接覆盖，后续页追加到已缓存列表
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Search results are not cached over the list's own entry.
                        if (isSearch)
                            return;
                        AnnouncementLocalBean announcementLocalBean = AnnouncementLocalBean.findBeanById(realm, localStateKey);
                        if (announcementLocalBean == null){
                            announcementLocalBean = realm.createObject(AnnouncementLocalBean.class, localStateKey);
                        }
                        // page is the page carried with this response, set above.
                        if (page == 1){
                            announcementLocalBean.setContentJson(jsonObject.toString());
                        } else{
                            ArrayList<AnnouncementsBean> moreBeanList = null;
                            try {
                                if (jsonObject != null && jsonObject.has("list")) {
                                    String array = JSONUtils.getJsonString(jsonObject, "list");
                                    if (!TextUtils.isEmpty(array)) {
                                        moreBeanList = JSONUtils.parseArray(array, AnnouncementsBean.class);
                                    }
                                }
                                String contentJson = announcementLocalBean.getContentJson();
                                if (contentJson != null && !TextUtils.isEmpty(contentJson)){
                                    JSONObject jsonObject1 = new JSONObject(contentJson);
                                    ArrayList<AnnouncementsBean> localBeanList = new ArrayList<>();
                                    if (jsonObject1.has("list")) {
                                        String array = JSONUtils.getJsonString(jsonObject1, "list");
                                        if (!TextUtils.isEmpty(array)) {
                                            localBeanList = JSONUtils.parseArray(array, AnnouncementsBean.class);
                                        }
                                    }
                                    // serializeNulls keeps null bean fields as keys, so cached
                                    // items have the same shape on every page.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    if (moreBeanList != null)
                                        localBeanList.addAll(moreBeanList);
                                    JSONArray jsonArray = new JSONArray();
                                    // Cached items and new items are serialized again with Gson
                                    // and written back under "list". Other top-level fields such
                                    // as formNum keep their page-1 values.
                                    if (!ListUtils.isEmpty(localBeanList)){
                                        for (AnnouncementsBean planBean : localBeanList){
                                            JSONObject objectChild = new JSONObject(gson.toJson(planBean));
                                            jsonArray.put(objectChild);
                                        }
                                    }
                                    jsonObject1.put("list", jsonArray);
                                    announcementLocalBean.setContentJson(jsonObject1.toString());
                                } else{
                                    announcementLocalBean.setContentJson(jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                // The cache is written before parsing, so a response that getMainData cannot parse
                // is still cached.
                getMainData(jsonObject);
                dismissProgressDialog();
            }
        }
    };
    /**
     * 获取通知公告列表
     */
    private void httpGetMessageRemindInfo(int page) {
        this.page = page;
        String url = Agreement.getImsInterf() + "remind/getMessageFileList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("page", String.valueOf(page));
        if (!TextUtils.isEmpty(type))
            params.addBodyParameter("type", type);
        if (isSearch){
            params.addBodyParameter("name", searchKey);
        }
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                //获取网络数据失败
                dismissProgressDialog();
                // Inside the callback, page is this method's parameter, not the field. A failed
                // load-more only ends the spinner and leaves the list as it is.
                if (page != 1) {
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageRV.setOnLoadMoreComplete();
                        }
                    });
                } else {
                    // A failed first page falls back to the cached copy for this organisation and
                    // type. The server's error message is shown only when no cache exists.
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (realm.isClosed())
                                return;
                            AnnouncementsFragment.this.page = page;
                            localStateKey = spAgreement.getCurSelectOrgId() + type;
                            AnnouncementLocalBean announcementLocalBean = AnnouncementLocalBean.findBeanById(realm, localStateKey);
                            if (announcementLocalBean != null) {
                                try {
                                    getMainData(new JSONObject(announcementLocalBean.getContentJson()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else{//无本地缓存时显示失败刷新
                                if (!isSearch)
                                    setFailRefresh(mFragmentLayoutView);
                                // This Runnable already runs on the UI thread, so the first branch
                                // is the one normally taken.
                                if (mAttachActivity.getMainLooper() == Looper.myLooper()){
                                    getFailData(result);
                                } else{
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

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                //获取网络数据成功
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                msg.arg1 = page;
                handler.sendMessage(msg);
            }

        }, MESSAGE_ALERT_GET_INFO);
    }
    /**
     * 解析通知公告列表数据
     */
    public void getMainData(JSONObject jsonObject) {
        String array;
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                if (!isSearch) {
                    // The title and unread count are only updated outside search and selection. A
                    // formNum of "0" or an empty formNum leaves the previous title in place.
                    if (!isSelect){
                        if (jsonObject.has("formNum")){
                            String formNum = jsonObject.getString("formNum");
                            if (!TextUtils.isEmpty(formNum) && !formNum.equals("0")){
                                String titleName = "\u5168\u90e8\u901a\u77e5\u516c\u544a";
                                if (!TextUtils.isEmpty(type)){
                                    if (type.equals("PROJECT")){//项目
                                        titleName = "\u9879\u76ee\u901a\u77e5\u516c\u544a";
                                    } else if (type.equals("INTERNAL")){//内部
                                        titleName = "\u5185\u90e8\u901a\u77e5\u516c\u544a";
                                    }
                                }
                                mAttachActivity.setTitle(titleName + "(" + formNum + ")");
                                unReadNum = Integer.parseInt(formNum);
                            }
                        }
                    }

                }
                if (jsonObject.has("list")) {
                    array = JSONUtils.getJsonString(jsonObject, "list");
                    if (!TextUtils.isEmpty(array) && array != "[]") {
                        ArrayList<AnnouncementsBean> beanList = JSONUtils.parseArray(array, AnnouncementsBean.class);
                        List<AnnouncementsBean> dataList = new ArrayList<>();
                        if (!ListUtils.isEmpty(beanList)) {
                            for (AnnouncementsBean announcementsBean : beanList){
                                String type = announcementsBean.getType();
                                // One header row is added the first time each item type appears.
                                // monthCategorySet is not cleared between pages, so a type already
                                // headed on an earlier page gets no second header.
                                if (isSearch && TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(type) && !monthCategorySet.contains(type)){
                                    monthCategorySet.add(type);
                                    AnnouncementsBean categoryBean = new AnnouncementsBean();
                                    categoryBean.setType(type);
                                    categoryBean.setViewType(VIEW_TYPE_CATEGORY);
                                    dataList.add(categoryBean);
                                }
                                announcementsBean.setViewType(VIEW_TYPE_LIST);
                                dataList.add(announcementsBean);
                            }
                            // Page 1 replaces the list through setData; later pages go through
                            // setList.
                            if (page == 1) {
                                setData(dataList);
                            }
                            else {
                                // In selection mode with select-all on, this resets the edit
                                // button once more rows arrive.
                                if (isSelect() && ((AnnouncementsMainActivity) mAttachActivity).getIsSelectAll())
                                    ((AnnouncementsMainActivity) mAttachActivity).setEditLeftBtn(false);
                                messageRV.setList(dataList);
                            }
                            messageRV.setOnRefreshComplete();
                            if (isSearch)
                                ((AnnouncementsSearchActivity)mAttachActivity).showCustomView();
                        } else{
                            // In search mode an empty result is shown by the host activity's empty
                            // view, not this fragment's hint.
                            if (isSearch) {
                                ((AnnouncementsSearchActivity)mAttachActivity).showEmptyView();
                                messageRV.setOnLoadMoreComplete();
                            } else{
                                if (page == 1)
                                    setData(null);
                                else
                                    messageRV.setList(dataList);
                                messageRV.setOnRefreshComplete();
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
     * 显示请求失败信息
     * @param jsonObject
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        String info;
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                info = jsonObject.getString("info");
                ToastManager.showShort(mAttachActivity, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 开始搜索数据
     *
     * @param searchKey 搜索关键字
     */
    private void startSearch(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        if (HttpUtils.isConnect(mAttachActivity)) {
            httpGetMessageRemindInfo(1);//刷新列表，最顶
        } else { // 无网络
            ToastManager.showShort(mAttachActivity, R.string.network_link_unavailable);
        }
    }

    public void notifyDataSetChanged(){
        messageRV.notifyDataSetChanged();
    }

    private void setResultView(Boolean hasResult) {
        if (!hasResult) {
            messageRV.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            mHintIV.setVisibility(View.GONE);
            messageRV.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns null rather than an empty list when there is nothing loaded.
     */
    public List<AnnouncementsBean> getDataList() {
        if (!ListUtils.isEmpty(messageRV.getList())) {
            return messageRV.getList();
        } else
            return null;
    }

    /**
     * messageRV can still be null if this is called before onActivityCreated. Then only the flag
     * is stored, and the list never gets the mode change.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (messageRV != null){
            messageRV.setSwipeEnable(!isSelect);
            messageRV.setSelect(isSelect);
        }
    }

    public boolean isSelect() {
        return isSelect;
    }
    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckBoxChanged(int position, AnnouncementsBean bean, boolean isChecked) {
        if (listener != null) {
            listener.onCheckBoxChanged(position, bean, isChecked);
        }
    }

    /**
     * position indexes messageRV's list, which includes category header rows. Clicks are ignored
     * while selecting and on header rows.
     */
    @Override
    public void onChildItemClick(View v, int position) {
        if (isSelect())
            return;
        AnnouncementsBean bean = messageRV.getList().get(position);
        if (bean.getViewType() != VIEW_TYPE_LIST){//过滤分类头部
            return;
        }
        if (listener != null) {
            listener.onChildItemClick(v, position);
        }
        if (isSearch) {
            AnnouncementsSearchActivity activity = (AnnouncementsSearchActivity) mAttachActivity;
            activity.saveSearchKey(activity.getSaveSearchHistoryTypeKey(), searchKey);
        }
        // Marks the item read locally, with status "1", and lowers the count without a server
        // call. The count appears in the title only while it is above zero.
        if (!bean.getIsRead()){
            unReadNum--;
            bean.setStatus("1");
        }
        if (!isSearch && !isSelect){
            String titleName = "\u5168\u90e8\u901a\u77e5\u516c\u544a";
            if (!TextUtils.isEmpty(type)){
                if (type.equals("PROJECT")){//项目
                    titleName = "\u9879\u76ee\u901a\u77e5\u516c\u544a";
                } else if (type.equals("INTERNAL")){//内部
                    titleName = "\u5185\u90e8\u901a\u77e5\u516c\u544a";
                }
            }
            if (unReadNum > 0){
                mAttachActivity.setTitle(titleName + "(" + unReadNum + ")");
            } else{
                mAttachActivity.setTitle(titleName);
            }
        }

        Intent intent = new Intent(mAttachActivity, AnnouncementDetailActivity.class);
        intent.putExtra("click_announcement_bean", (Serializable) messageRV.getList().get(position));
        // The result for request code 1002 comes back to this fragment through
        // startActivityForResult.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared main-thread Realm stays open here (see MyApplication.closeRealm); it is closed
        // at logout, and handler or callback work that finds it closed is dropped.
        if (realm != null){
            DBHelper.closeRealm(realm);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        if (isSelect())
            return;
        if (listener != null){
            listener.onChildItemLongClick(view, position);
        }
    }


    public interface OnCheckBoxChangedListener {
        void onCheckBoxChanged(int position,  AnnouncementsBean bean, boolean isChecked);
        void onChildItemClick(View v, int position);
        void onChildItemLongClick(View v, int position);
    }


}
