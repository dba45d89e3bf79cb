/*
 * Shows a paged list of weather statistics for the selected organization and user, fetched from
 * the getWeatherCount endpoint. initData and httpReLoadData request page 1, and the list's
 * load-more listener requests later pages. Every request goes through httpGetStatisticalInfo,
 * which records its page in the shared page field. Successful responses are posted to a
 * main-thread Handler and parsed by getMainData, which uses that field to tell a first page from a
 * later one. Failures show the server's info message as a toast.
 */
package com.android.sun.intelligence.module.weather.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.weather.bean.StatisticalBean;
import com.android.sun.intelligence.module.weather.view.StatisticalMainRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticalMainActivity extends CommonAfterLoginActivity {
    private TextView mHintIV;
    private StatisticalMainRecyclerView recyclerView;
    /**
     * Page of the latest request; written by httpGetStatisticalInfo and read by getMainData when
     * the response is parsed.
     */
    private int page = 1;
    private SPAgreement spAgreement;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_main);
        // Must be set before initData runs, because every request reads the org and user ids from
        // it.
        spAgreement = SPAgreement.getInstance(this);
        initView();
        initData();
    }

    private void initData() {
        // The dialog is dismissed by the success handler or by the failure path, whichever runs.
        showProgressDialog(R.string.being_load);
        httpGetStatisticalInfo(page);
    }

    private void initView() {
        setTitle("统计");

        mHintIV = (TextView) findViewById(R.id.activity_search_base_emptyHint);
        mHintIV.setText("无数据");
        recyclerView = (StatisticalMainRecyclerView) findViewById(R.id.id_recycler_view);
        recyclerView.setSwipeEnable(false);
        recyclerView.setLoadMoreCount(6);

        // pageNum is kept by the list view; httpReLoadData puts it back to 1 with setPageNum.
        recyclerView.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView view, int pageNum) {
                httpGetStatisticalInfo(pageNum);
            }
        });
    }

    /**
     * getMainData calls this only for page 1: a null or empty list hides the list and shows the
     * 无数据 hint, otherwise the list is shown and given the rows.
     */
    public void setData(List<StatisticalBean> list) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(list)) {
            setResultView(false);
        } else {
            setResultView(true);
            recyclerView.setList(list);
        }
    }

    private void setResultView(Boolean hasData) {
        if (!hasData) {
            recyclerView.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        // Restarts the view's page counter so that later load-more calls count on from this fresh
        // first page.
        recyclerView.setPageNum(1);
        httpGetStatisticalInfo(1);
    }

    private void httpGetStatisticalInfo(int page) {
        // Stored before sending so the response handler knows which page it is parsing.
        this.page = page;
        String url = Agreement.getImsInterf() + "rainsun/getWeatherCount.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("page", String.valueOf(page));
        // STATISTICAL_GET_INFO comes back as requestCode and is what the handler matches on.
        HttpManager.httpGet(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                setFailRefresh();
                // The toast and dialog touch views, so when the callback is not on the main thread
                // they are posted with runOnUiThread.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The request code goes into what so handleMessage can pick out this request's
                // replies.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, STATISTICAL_GET_INFO);
    }

    private static final int STATISTICAL_GET_INFO = 10002;
    // Delivers successful responses to the main thread
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored; setHide runs before the data is parsed.
            if (msg.what == STATISTICAL_GET_INFO) {
                setHide();
                JSONObject jsonObject = (JSONObject) msg.obj;
                getMainData(jsonObject);
                dismissProgressDialog();
            }
        }
    };

    public void getMainData(JSONObject obj) {
        // A missing or empty dataList leaves the list and hint as they are.
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                if (obj.has("dataList")) {
                    String jsonStr = JSONUtils.getJsonString(obj, "dataList");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        List<StatisticalBean> list = JSONUtils.parseArray(jsonStr, StatisticalBean.class);
                        if (!ListUtils.isEmpty(list)) {
                            // Example: a first load with 3 rows calls setData and shows the list;
                            // page 2 with 3 rows goes straight to setList without changing
                            // visibility.
                            if (page == 1) {
                                setData(list);
                            } else {
                                recyclerView.setList(list);
                            }
                        } else {
                            // An empty page 1 shows the hint through setData(null); an empty later
                            // page still goes to setList. Both cases then call
                            // setOnLoadMoreComplete, the only place it is called.
                            if (page == 1) {
                                setData(null);
                            } else {
                                recyclerView.setList(list);
                            }
                            recyclerView.setOnLoadMoreComplete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server's text from the info key; if that key is missing, getString throws and no
     * toast appears.
     */
    private void getFailData(JSONObject obj) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                ToastManager.showShort(this, obj.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
