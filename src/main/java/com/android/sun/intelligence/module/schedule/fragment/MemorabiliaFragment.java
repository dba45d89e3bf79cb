/*
 * Shows one category of schedule entries as a paged, pull-to-refresh list and keeps a
 * per-organisation, per-type copy of the server JSON in Realm for offline use.
 * httpGetMemorabiliaInfo requests a page, and its success callback posts the response to a
 * main-thread handler. The handler writes the response into the Realm cache and then renders it
 * through getMainData and setData. A first page replaces the cache, and later pages are merged
 * into the cached "list" array. When offline, or when a first-page request fails, the cached JSON
 * is rendered instead. In edit mode, tapping an entry whose isThreeDate is true opens the editor,
 * and long-pressing it offers a delete.
 */
package com.android.sun.intelligence.module.schedule.fragment;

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
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.schedule.activity.AddMemorabiliaActivity;
import com.android.sun.intelligence.module.schedule.activity.MemorabiliaMainActivity;
import com.android.sun.intelligence.module.schedule.bean.MemorabiliaBean;
import com.android.sun.intelligence.module.schedule.bean.MemorabiliaListLocalBean;
import com.android.sun.intelligence.module.schedule.views.MemorabiliaRecyclerView;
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
 * Registers itself as the list's click and long-click listener in onCreateView, so both callbacks
 * index into MemorabiliaRV's current list.
 */
public class MemorabiliaFragment extends BaseLazyFragment implements BaseRefreshRecyclerView
        .OnItemLongClickListener, BaseRefreshRecyclerView.OnItemClickListener {
    /**
     * Request code for the editor started in onItemClick, and onActivityResult matches it.
     */
    private static final int REQUEST_FOR_EDIT = 0x2712;
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_SE = "EXTRA_SE";
    private static final String EXTRA_ORG_ID = "EXTRA_ORG_ID";
    /**
     * Serves both as the HTTP request code passed to HttpManager and as the Message.what the
     * handler checks, so a response is only handled if the two match.
     */
    private static final int MEMORABILIA_DATA_GET_INFO = 0x2711;
    /**
     * Page the current response belongs to: 1 means replace (cache and view), any larger value
     * means merge or append.
     */
    private int page = 1;
    private String type = "1";
    private String orgId;
    /**
     * Realm key of the cache row, built from the selected org id followed by type, e.g. org "A7"
     * and type "1" give "A71", so every org and type pair has its own row.
     */
    private String localStateKey;
    private DBHelper dbHelper;
    private SPAgreement spAgreement;
    private Realm realm;
    private View mFragmentLayoutView;
    private MemorabiliaRecyclerView MemorabiliaRV;
    private ViewGroup mHintView;
    private TextView mHintTV;
    /**
     * Read from the fragment arguments; it gates the hint text, click-to-edit and long-press
     * delete.
     */
    private boolean isEditSE;

    /**
     * Bound to the main looper so that Realm writes and view updates for a response run on the UI
     * thread, the thread that opened realm in onCreateView.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MEMORABILIA_DATA_GET_INFO) {
                setHide(mFragmentLayoutView);
                page = msg.arg1;
                final JSONObject jsonObject = (JSONObject) msg.obj;
                // The key is recomputed from the currently selected org at write time, not taken
                // from orgId captured at creation.
                localStateKey = spAgreement.getCurSelectOrgId() + type;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        MemorabiliaListLocalBean findBean = MemorabiliaListLocalBean.findBeanById(realm, localStateKey);
                        // The first write for a key creates the row with the key as its primary
                        // key.
                        if (findBean == null) {
                            findBean = realm.createObject(MemorabiliaListLocalBean.class, localStateKey);
                        }
                        // Page 1 overwrites the whole cached JSON, so a refresh drops previously
                        // merged pages.
                        if (page == 1) {
                            findBean.setContentJson(jsonObject.toString());
                        } else {
                            try {
                                ArrayList<MemorabiliaBean> list = null;
                                if (jsonObject != null && jsonObject.has("list")) {
                                    String list1 = JSONUtils.getJsonString(jsonObject, "list");
                                    if (!TextUtils.isEmpty(list1)) {
                                        list = JSONUtils.parseArray(list1, MemorabiliaBean.class);
                                    }
                                }
                                // Merging needs the earlier pages; if there is no cached JSON yet,
                                // this page is stored alone.
                                String oldJsonInfo = findBean.getContentJson();
                                if (oldJsonInfo != null && !TextUtils.isEmpty(oldJsonInfo)) {
                                    JSONObject jsonObject = new JSONObject(oldJsonInfo);
                                    ArrayList<MemorabiliaBean> cachedList = new ArrayList<>();
                                    if (jsonObject.has("list")) {
                                        String list1 = JSONUtils.getJsonString(jsonObject, "list");
                                        if (!TextUtils.isEmpty(list1)) {
                                            cachedList = JSONUtils.parseArray(list1, MemorabiliaBean.class);
                                        }
                                    }
                                    // serializeNulls keeps null bean fields as explicit keys, so
                                    // each re-encoded entry has the same shape when parsed again
                                    // later.
                                    Gson gson = new GsonBuilder()
                                            .serializeNulls()
                                            .create();
                                    // New entries go after the cached ones: 20 cached from page 1
                                    // plus 20 from page 2 give a cached list of 40. The old
                                    // object's other top-level keys are kept, and only "list" is
                                    // replaced.
                                    if (list != null) {
                                        cachedList.addAll(list);
                                    }
                                    JSONArray jsonArray = new JSONArray();
                                    if (!ListUtils.isEmpty(cachedList)) {
                                        for (MemorabiliaBean info : cachedList) {
                                            jsonArray.put(new JSONObject(gson.toJson(info)));
                                        }
                                    }
                                    jsonObject.put("list", jsonArray);
                                    findBean.setContentJson(jsonObject.toString());
                                } else {
                                    findBean.setContentJson(jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Rendering runs after the transaction and uses only this response, not the merged
                // cache, so the list view receives just the new page.
                if (jsonObject != null) {
                    getMainData(jsonObject);
                }
                dismissProgressDialog();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Type and edit mode travel in the arguments Bundle, so they are restored when the system
     * recreates the fragment.
     */
    public static MemorabiliaFragment getInstance(String type, boolean isEdit) {
        MemorabiliaFragment fragment = new MemorabiliaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putBoolean(EXTRA_SE, isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every field used by the handler, the callbacks and onFirstUserVisible is set here, so
        // this must run before any request is made.
        mFragmentLayoutView = inflater.inflate(R.layout.fragment_memorabilia_main_layout, container, false);
        dbHelper = DBHelper.getInstance(attachContext);
        spAgreement = SPAgreement.getInstance(attachContext);
        // This instance is held for the fragment's lifetime and closed in onDestroy.
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        Bundle bundle = getArguments();
        // orgId is captured once here and sent with every page request.
        orgId = spAgreement.getCurSelectOrgId();
        type = bundle.getString(EXTRA_TYPE);
        isEditSE = bundle.getBoolean(EXTRA_SE);
        mHintView = (ViewGroup) mFragmentLayoutView.findViewById(R.id.activity_search_base_empty_Hint);
        mHintTV = (TextView) mFragmentLayoutView.findViewById(R.id.id_no_data_hint_text);
        // The empty hint reads differently in edit mode, where the user can add entries.
        if (isEditSE) {
            mHintTV.setText("点击右上角新增大事记");
        } else {
            mHintTV.setText("暂无相关数据");
        }
        MemorabiliaRV = (MemorabiliaRecyclerView) mFragmentLayoutView.findViewById(R.id.fragment_message_list);
        MemorabiliaRV.setOnItemClickListener(this);
        MemorabiliaRV.setOnItemLongClickListener(this);
        MemorabiliaRV.setSwipeEnable(true);
        MemorabiliaRV.setLoadMoreCount(20);
        MemorabiliaRV.setType(type);
        MemorabiliaRV.setSelectable(isEditSE);
        // Load-more and refresh both request the page number supplied by the list view. When
        // offline, they end the indicator right away so the list does not stay in its loading
        // state.
        MemorabiliaRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView view, int page) {
                if (HttpUtils.isConnect(attachContext)) {
                    httpGetMemorabiliaInfo(page);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    MemorabiliaRV.setOnLoadMoreComplete();
                }
            }
        });
        MemorabiliaRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView view, int page) {
                if (HttpUtils.isConnect(attachContext)) {
                    httpGetMemorabiliaInfo(page);
                } else {
                    ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                    MemorabiliaRV.setOnRefreshComplete();
                }
            }
        });
        return mFragmentLayoutView;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // On first display, the fragment loads page 1 when online, otherwise the cached JSON for
        // the current org and type, otherwise the empty hint.
        if (HttpUtils.isConnect(attachContext)) {
            requestForGetData();
        } else {
            localStateKey = spAgreement.getCurSelectOrgId() + type;
            MemorabiliaListLocalBean localBean = MemorabiliaListLocalBean.findBeanById(realm, localStateKey);
            if (localBean != null) {
                try {
                    getMainData(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                setResultView(false);
            }
        }
    }

    /**
     * The list's page counter is reset to 1 together with the request, so the counter and the page
     * field agree.
     */
    public void requestForGetData() {
        showProgressDialog(R.string.being_load);
        MemorabiliaRV.setPageNum(1);
        httpGetMemorabiliaInfo(1);
    }

    /**
     * Null and empty lists both show the hint and hide the list; otherwise the list is shown with
     * the given entries.
     */
    public void setData(List<MemorabiliaBean> list) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(list)) {
            setResultView(false);
        } else {
            setResultView(true);
            MemorabiliaRV.setList(list);
        }
    }

    /**
     * Deletes one entry on the server. The caller shows the progress dialog, and both callbacks
     * dismiss it.
     */
    private void httpToDeleteInfo(final MemorabiliaBean memorabiliaBean) {
        String url = Agreement.getImsInterf() + "shedule/delectScheEvents.do";
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", spAgreement.getUserId());
        rp.addBodyParameter("id", memorabiliaBean.getId());
        HttpManager.httpGetWithoutCache(url, rp, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // A fragment that is no longer attached to an activity skips the UI update.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // remove matches the bean by equals in the adapter's list, before the host
                        // activity is asked to refresh its fragments; the cast requires the host
                        // to be MemorabiliaMainActivity.
                        MemorabiliaRV.getList().remove(memorabiliaBean);
                        showShortToast("删除成功");
                        ((MemorabiliaMainActivity) attachContext).refreshFragmentData();
                        MemorabiliaRV.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Retry entry point from the base fragment; it does the same as requestForGetData.
     */
    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        MemorabiliaRV.setPageNum(1);
        httpGetMemorabiliaInfo(1);
    }

    private void httpGetMemorabiliaInfo(final int page) {
        // The handler and getMainData read this field when the response arrives. The handler first
        // sets it to the page that response was for.
        this.page = page;
        String url = Agreement.getImsInterf() + "shedule/getScheEventsList.do";
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", spAgreement.getUserId());
        rp.addBodyParameter("orgId", orgId);
        rp.addBodyParameter("type", type);
        rp.addBodyParameter("page", String.valueOf(page));
        // Responses come back off the UI thread through this callback. Success is forwarded to the
        // handler with the request code as what and the requested page as arg1.
        HttpManager.httpGet(url, rp, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // Failure branches on the captured page argument, not the field, since another
                // request may have changed the field meanwhile.
                dismissProgressDialog();
                // A failed first page falls back to the cached JSON on the UI thread, and shows
                // the server's message only if nothing is cached. A failed later page just ends
                // the load-more indicator.
                if (page == 1) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localStateKey = spAgreement.getCurSelectOrgId() + type;
                                MemorabiliaListLocalBean localBean = MemorabiliaListLocalBean.findBeanById(realm, localStateKey);
                                if (localBean != null) {
                                    try {
                                        getMainData(new JSONObject(localBean.getContentJson()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showShortToast(JSONUtils.getJsonInfo(result));
                                    setFailRefresh(mFragmentLayoutView);
                                }
                            }
                        });
                    }
                } else {
                    MemorabiliaRV.setOnLoadMoreComplete();
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Message.obtain reuses a pooled message instead of allocating one per response.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                message.arg1 = page;
                handler.sendMessage(message);
            }
        }, MEMORABILIA_DATA_GET_INFO, true);
    }

    /**
     * Reads the "list" array from a response or cached object and routes it by the page field:
     * page 1 goes through setData, which also toggles the empty hint, and later pages are handed
     * to the list view directly.
     */
    public void getMainData(JSONObject jobj) {
        if (TextUtils.isEmpty(jobj.toString())) {

        } else {
            try {
                // An object without a "list" key changes nothing on screen.
                if (jobj.has("list")) {
                    String list = JSONUtils.getJsonString(jobj, "list");
                    if (!TextUtils.isEmpty(list)) {
                        List<MemorabiliaBean> beansAry = JSONUtils.parseArray(list, MemorabiliaBean.class);
                        if (page == 1) {
                            setData(beansAry);
                        } else {
                            MemorabiliaRV.setList(beansAry);
                        }
                        MemorabiliaRV.setOnRefreshComplete();
                    } else {
                        // An empty list on page 1 shows the hint; on later pages it ends both the
                        // refresh and load-more indicators.
                        if (page == 1) {
                            setData(null);
                        } else {
                            MemorabiliaRV.setList(null);
                            MemorabiliaRV.setOnRefreshComplete();
                            MemorabiliaRV.setOnLoadMoreComplete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server's "info" message as a toast after dismissing the progress dialog; a missing
     * "info" key is caught and only logged.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (TextUtils.isEmpty(jsonObject.toString())) {

        } else {
            try {
                String info = jsonObject.getString("info");
                ToastManager.showShort(attachContext, info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyDataSetChanged() {
        MemorabiliaRV.notifyDataSetChanged();
    }

    //判断是否有数据
    private void setResultView(Boolean result) {
        // false hides the list and shows the hint view, and true does the reverse, so exactly one
        // of them is visible.
        if (!result) {
            MemorabiliaRV.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            MemorabiliaRV.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Callers get null, not an empty list, when there are no entries.
     */
    public List<MemorabiliaBean> getDataList() {
        if (!ListUtils.isEmpty(MemorabiliaRV.getList())) {
            return MemorabiliaRV.getList();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FOR_EDIT:
                // Only a RESULT_OK from the editor triggers the host activity's refresh;
                // cancelling leaves the list untouched.
                if (resultCode == Activity.RESULT_OK) {
                    ((MemorabiliaMainActivity) attachContext).refreshFragmentData();
                }
                break;

        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, final int position) {
        // position indexes MemorabiliaRV's current list, so it must refer to an entry still
        // present in that list.
        final MemorabiliaBean memorabiliaBean = MemorabiliaRV.getList().get(position);
        if (memorabiliaBean != null) {
            if (memorabiliaBean.isThreeDate() && isEditSE) {
                String[] items = {"删除"};
                AlertDialog.Builder builder = new AlertDialog.Builder(attachContext);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (HttpUtils.isConnect(attachContext)) {
                                showProgressDialog(R.string.being_load);
                                httpToDeleteInfo(memorabiliaBean);
                            } else {
                                ToastManager.showShort(attachContext, R.string.network_link_unavailable);
                            }
                        }
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        MemorabiliaBean bean = MemorabiliaRV.getList().get(position);
        if (bean != null) {
            if (bean.isThreeDate() && isEditSE) {
                Intent intent = new Intent(attachContext, AddMemorabiliaActivity.class);
                intent.putExtra("EXTERA_BEAN", bean);
                intent.putExtra("EXTERA_TYPE", type);
                startActivityForResult(intent, REQUEST_FOR_EDIT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
