/*
 * Shows the user's group chats as a paged list fetched from the server, filtered by `type` (sent
 * as `sysCreateFlag`), either as a normal contact list or, when hosted by the search activity with
 * a key, as search results filtered by name. Visibility callbacks, pull-to-refresh and load-more
 * all call `httpGetOnlineChatInfo`, which records the requested page and posts the request. Its
 * success result goes through a main-thread handler into `getMainData`, where `page` decides
 * whether the list is replaced or extended. Tapping a row opens the chat, or returns the group id
 * when forwarding. Long-pressing a row of type "0" deletes it on the server, then from the local
 * list.
 */
package com.android.sun.intelligence.module.addressbook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.addressbook.activity.AddressGroupChatActivity;
import com.android.sun.intelligence.module.addressbook.activity.AddressGroupChatSearchActivity;
import com.android.sun.intelligence.module.addressbook.bean.GroupChatBean;
import com.android.sun.intelligence.module.addressbook.views.GroupChatRecyclerView;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.HeaderSearchView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own listener for row clicks, row long-presses and clicks on the header search
 * view.
 */
public class GroupChatFragment extends BaseLazyFragment implements BaseRefreshRecyclerView.OnItemClickListener, View.OnClickListener, BaseRefreshRecyclerView.OnItemLongClickListener {
    //接口请求常量
    private static final int GROUP_CHAT_DATA_GET_INFO = 10001;

    /**
     * Argument keys read in `onCreateView`; `EXTRA_TYPE` and `IS_FORWARDING` are also used as
     * extra names when launching the search activity.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String IS_FORWARDING = "IS_FORWARDING";

    private String type;
    private String searchKey;

    private View parentView;
    private GroupChatRecyclerView groupChatRv;

    private boolean isForwarding;
    private ViewGroup mHintView;
    private TextView mHintTV;

    private List<String> searchHistoryList = new ArrayList<>();
    /**
     * Bound to the main looper so that parsing the response and updating views run on the UI
     * thread, whatever thread the HTTP callback uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GROUP_CHAT_DATA_GET_INFO) {
                // Outside search mode `setHide` is called on the root view, matching the progress
                // dialog and fail view used only outside search.
                if (!isSearch) {
                    setHide(parentView);
                }
                Object obj = msg.obj;
                dismissProgressDialog();
                // A null result only dismisses the dialog; the list is left as it was.
                if (obj != null) {
                    getMainData((JSONObject) obj);
                }
            }
        }
    };
    /**
     * Page of the most recent request; `getMainData` treats 1 as a fresh load and any other value
     * as a further page.
     */
    private int page;
    private boolean isSearch;
    private SPAgreement spAgreement;
    private HeaderSearchView searchView;
    /**
     * Server-reported total, handed to the list view and lowered by one after each successful
     * delete.
     */
    private int totalNum;
    /**
     * Set when a chat is opened, so the next `onUserVisible` reloads page 1 exactly once.
     */
    private boolean isClickItem;

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The search-activity case is skipped here because `onCreateView` already starts that
        // request through `startSearch`.
        if (TextUtils.isEmpty(searchKey) || attachContext instanceof AddressGroupChatActivity) {
            requestForGetData();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reloads only after returning from an opened chat; the flag is cleared first so later
        // visibility changes do not fetch again.
        if ((TextUtils.isEmpty(searchKey) || attachContext instanceof AddressGroupChatActivity)
                && isClickItem) {
            isClickItem = false;
            groupChatRv.setPageNum(1);
            httpGetOnlineChatInfo(1, type);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // `onAttach` runs before `onCreateView`, so `spAgreement` is ready for the search history
        // and every request.
        spAgreement = SPAgreement.getInstance(context);
    }

    /**
     * Arguments must come from here: `onCreateView` reads them without a null check, and `type`
     * must be non-null because it is compared with `equals`.
     */
    public static GroupChatFragment getInstance(String type, String searchKey, boolean isForwarding) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        bundle.putBoolean(IS_FORWARDING, isForwarding);
        GroupChatFragment fragment = new GroupChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_organization_group_chat_layout, container, false);
        Bundle arguments = getArguments();
        type = arguments.getString(EXTRA_TYPE);
        searchKey = arguments.getString(EXTRA_SEARCH_KEY);
        isForwarding = arguments.getBoolean(IS_FORWARDING);
        // `type` is set just above because `initView` picks the empty-hint text from it.
        initView();
        initData();
        // Search mode needs both a non-empty key and the search activity as host: swipe refresh
        // and the header search are turned off, the hint text changes, and the saved history for
        // this type is loaded before the search starts.
        if (!TextUtils.isEmpty(searchKey) && attachContext instanceof AddressGroupChatSearchActivity) {
            groupChatRv.setSwipeEnable(false);
            isSearch = true;
            groupChatRv.setSearch(true);
            searchView.setVisibility(View.GONE);
            mHintTV.setText("暂无相关数据");
            searchHistoryList.addAll(spAgreement.getSaveStringList("key_address_group_chat_search_history" + type));
            startSearch(searchKey);
        } else {
            // Delete by long-press is offered only for type "0" outside search mode.
            if (type.equals("0")) {
                groupChatRv.setOnItemLongClickListener(this);
            }
            isSearch = false;
            groupChatRv.setSearch(false);
        }
        return parentView;
    }

    private void initView() {
        groupChatRv = (GroupChatRecyclerView) parentView.findViewById(R.id.fragment_group_chat_recyclerView);
        mHintView = (ViewGroup) parentView.findViewById(R.id.activity_search_base_emptyHint);
        mHintTV = (TextView) parentView.findViewById(R.id.id_no_data_hint_text);
        searchView = (HeaderSearchView) parentView.findViewById(R.id.header_search);
        if (type.equals("1")) {
            mHintTV.setText("暂无系统群聊");
        } else {
            mHintTV.setText("暂无群聊，可通过沟通列表的\n群聊天信息界面保存群聊到通讯录");
        }
    }

    public void initData() {
        groupChatRv.setOnItemClickListener(this);
        searchView.setOnClickListener(this);
        groupChatRv.setSwipeEnable(true);
        // Load-more count is 20, and both listeners below pass the page number supplied by the
        // view straight into the request.
        groupChatRv.setLoadMoreCount(20);
        groupChatRv.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView view, int page) {
                httpGetOnlineChatInfo(page, type);
            }
        });
        groupChatRv.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView view, int page) {
                httpGetOnlineChatInfo(page, type);
            }
        });
    }

    private void startSearch(String searchKey) {
        // An empty key makes no request, so the list stays as built.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        requestForGetData();
    }

    public void requestForGetData() {
        // Search loads show no progress dialog; both the view's page counter and the request
        // restart at 1.
        if (!isSearch) {
            showProgressDialog(R.string.being_load);
        }
        groupChatRv.setPageNum(1);
        httpGetOnlineChatInfo(1, type);
    }

    @Override
    public void httpReLoadData() {
        // Unlike `requestForGetData`, a reload always shows the progress dialog, even in search
        // mode.
        showProgressDialog(R.string.being_load);
        groupChatRv.setPageNum(1);
        httpGetOnlineChatInfo(1, type);
    }

    private void httpGetOnlineChatInfo(int page, String type) {
        // Stored before the call so the response handler knows which page it is handling.
        this.page = page;
        String url = Agreement.getImsInterf() + "group/getGroupListInContract.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", spAgreement.getUserName());
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("sysCreateFlag", type);
        // The name filter is sent only in search mode with a non-empty key.
        if (isSearch && !TextUtils.isEmpty(searchKey)) {
            params.addBodyParameter("name", searchKey);
        }
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure the server message is shown and the dialog closed; the retry view is
                // used only outside search mode.
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                if (!isSearch) {
                    setFailRefresh(parentView);
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Success is only forwarded to the main-thread handler, with the request code as
                // `what`.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, GROUP_CHAT_DATA_GET_INFO);
    }

    /**
     * 获取数据
     *
     * @param jsonObject
     */
    public void getMainData(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                // `total` is optional; when absent, the previously stored total stays in effect.
                if (jsonObject.has("total")) {
                    totalNum = jsonObject.getInt("total");
                    groupChatRv.setTotalNum(totalNum);
                }
                if (jsonObject.has("dataList")) {
                    String dataList = JSONUtils.getJsonString(jsonObject, "dataList");
                    if (!TextUtils.isEmpty(dataList) && dataList != "[]") {
                        // Each entry of `dataList` is parsed into a `GroupChatBean`.
                        List<GroupChatBean> infos = JSONUtils.parseArray(dataList, GroupChatBean.class);
                        if (!ListUtils.isEmpty(infos)) {
                            // Page 1 goes through `setData`, which also switches between the list
                            // and the hint; later pages go straight to `setList`.
                            if (page == 1) {
                                setData(infos);
                            } else {
                                groupChatRv.setList(infos);
                            }
                            groupChatRv.setOnRefreshComplete();
                            // Casts the host to the search activity, which holds only in search
                            // mode, and tells it to show its results view.
                            if (isSearch && !isForwarding) {
                                ((AddressGroupChatSearchActivity) attachContext).showCustomView();
                            }
                        } else {
                            // An empty page in search mode shows the host's empty view; otherwise
                            // page 1 switches to the hint and a later page passes null to the
                            // list.
                            if (isSearch && !isForwarding) {
                                ((AddressGroupChatSearchActivity) attachContext).showEmptyView();
                                groupChatRv.setOnLoadMoreComplete();
                            } else {
                                if (page == 1) {
                                    setData(null);
                                } else {
                                    groupChatRv.setList(null);
                                }
                                groupChatRv.setOnLoadMoreComplete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse error is printed and ignored, leaving the views as they were.
                e.printStackTrace();
            }
        }
    }

    public void setData(List<GroupChatBean> infos) {
        dismissProgressDialog();
        // Null or empty input shows the no-data hint instead of the list.
        if (ListUtils.isEmpty(infos)) {
            setResultView(false);
        } else {
            groupChatRv.setList(infos);
            setResultView(true);
        }
    }

    /**
     * 根据有无数据设置显示
     *
     * @param hasData
     */
    private void setResultView(Boolean hasData) {
        // The header search view is hidden together with the list whenever there is no data.
        if (!hasData) {
            groupChatRv.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else {
            groupChatRv.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 服务器删除
     */
    private void httpToDeleteInfo(final GroupChatBean groupChatBean) {
        String url = Agreement.getImsInterf() + "group/updateGroupUserContractFlag.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", spAgreement.getUserName());
        params.addBodyParameter("groupId", groupChatBean.getId());
        // Sends `joinInContract` as "0" for this group's id, using a GET request without cache.
        params.addBodyParameter("joinInContract", "0");
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The fragment may have been detached while the request ran; in that case no views
                // are touched.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // The bean is removed from the view's list and the total lowered by one;
                        // the view is refreshed if rows remain, otherwise the no-data hint is
                        // shown.
                        List<GroupChatBean> infos = groupChatRv.getList();
                        infos.remove(groupChatBean);
                        groupChatRv.setTotalNum(--totalNum);
                        showShortToast("删除成功");
                        if (!ListUtils.isEmpty(infos)) {
                            groupChatRv.notifyDataSetChanged();
                        } else {
                            setResultView(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Positions past the end of the list are ignored; with 3 items, position 3 returns here.
        if (position >= ListUtils.getCount(groupChatRv.getList())) {
            return;
        }
        GroupChatBean groupChatBean = groupChatRv.getList().get(position);
        if (groupChatBean == null) {
            return;
        }
        // In forwarding mode the group id goes back to the host as "has_select_group_chat" with
        // `RESULT_OK`, and the host finishes instead of opening a chat.
        if (isForwarding) {
            Intent data = new Intent();
            data.putExtra("has_select_group_chat", groupChatBean.getId());
            ((Activity) attachContext).setResult(Activity.RESULT_OK, data);
            ((Activity) attachContext).finish();
            return;
        }
        if (isSearch) {
            AddressGroupChatSearchActivity searchActivity = (AddressGroupChatSearchActivity) attachContext;
        }
        // Makes `onUserVisible` reload page 1 when the user returns to this list.
        isClickItem = true;
        // After opening the chat, the host, which must be a `CommonAfterLoginActivity`, destroys
        // the activities back to the main screen.
        GroupChatActivity.startActivity(attachContext, groupChatBean.getId());
        ((CommonAfterLoginActivity) attachContext).destroyActivitiesToMain();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Opens the search activity with the same type and forwarding flag for a result; the host
        // must be `AddressGroupChatActivity` for the cast below.
        if (i == R.id.header_search) {
            Intent intent = new Intent(attachContext, AddressGroupChatSearchActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(IS_FORWARDING, isForwarding);
            ((AddressGroupChatActivity) attachContext).startActivityForResult(intent, AddressGroupChatActivity.REQUEST_FOR_SELECT);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        final GroupChatBean groupChatBean = groupChatRv.getList().get(position);
        if (groupChatBean == null) {
            return;
        }
        // Forwarding mode offers no delete menu.
        if (isForwarding) {
            return;
        }
        // A one-item menu; index 0 is the delete choice.
        String[] stringItems = {"删除"};
        new AlertDialog.Builder(attachContext)
                .setItems(stringItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Deletion is attempted only with a network connection; otherwise a
                            // toast reports that the network is unavailable.
                            if (HttpUtils.isConnect(attachContext)) {
                                showProgressDialog(R.string.being_load);
                                httpToDeleteInfo(groupChatBean);
                            } else {
                                ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                            }
                        }
                    }
                })
                .create()
                .show();
    }
}
