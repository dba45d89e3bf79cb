/*
 * Lists the selectable weather types and returns the user's choice to FixWeatherActivity. The
 * types are fetched from the server and shown in a WeatherSelectRecyclerView, which marks the item
 * named by the SELECT_ITEM extra. A "自定义天气" entry with pinyin "qita" is appended at the end:
 * tapping it opens a text-input dialog, while tapping any other row returns that row's bean.
 * Long-pressing a deletable row deletes it on the server and refetches the list. Successful
 * fetches are routed through a main-looper Handler, keyed by the request code, into getMainData.
 */
package com.android.sun.intelligence.module.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.weather.bean.SelectWeatherBean;
import com.android.sun.intelligence.module.weather.view.WeatherSelectRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择天气
 */

public class SelectWeatherActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener, BaseRecyclerView.OnItemLongClickListener {

    public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";
    public static final String SELECT_ITEM = "SELECT_ITEM";
    /**
     * Used both as the request code passed to httpGet and as the message what the handler switches
     * on.
     */
    private static final int MINE_GET_WEATHER_INFO = 10003;

    private DBHelper dbHelper;
    private SPAgreement spAgreement;
    /**
     * 当前引擎id
     */
    private String orgId;
    private WeatherSelectRecyclerView recyclerView;
    /**
     * Condition text of the current choice, handed to the list so that item is marked.
     */
    private String selectedName;

    /**
     * The list view is created in code and added here, so initView must look this up before
     * initData runs.
     */
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_weather);
        dbHelper = DBHelper.getInstance(this);
        spAgreement = SPAgreement.getInstance(this);
        orgId = getIntent().getStringExtra(SELECT_ENGINE_ID);
        selectedName = getIntent().getStringExtra(SELECT_ITEM);
        initView();
        initData();
    }

    /**
     * The list is set up before the fetch starts, so getMainData always has a recyclerView to
     * fill.
     */
    private void initData() {
        recyclerView = new WeatherSelectRecyclerView(this);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemLongClickListener(this);
        recyclerView.setSelectName(selectedName);
        container.addView(recyclerView);
        showProgressDialog(R.string.being_load);
        getSelectFromServer();
    }

    private void initView() {
        setTitle("选择天气");
        container = (ViewGroup) findViewById(R.id.activity_select_weather_fragmentContainer);
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getSelectFromServer();
    }

    /**
     * 从之早获取所有的选择天气数据
     */
    private void getSelectFromServer() {
        String url = Agreement.getImsInterf() + "rainsun/getSystemWeather.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("orgId", orgId);
        HttpManager.httpGet(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                setFailRefresh();
                if (SelectWeatherActivity.this.getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Passes the result to the main-looper handler, with the request code as what so
                // handleMessage can tell the response apart.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, MINE_GET_WEATHER_INFO, true);
    }

    /**
     * 删除自定义天气
     */
    private void deleteFromServer(String id) {
        showProgressDialog(R.string.being_delete);
        String url = Agreement.getImsInterf() + "rainsun/delCustomWeatherType.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("id", id);
        // Deletion uses the uncached GET variant. On success it toasts and refetches, and the
        // refetch's handler path closes the progress dialog shown at the start.
        HttpManager.httpGetWithoutCache(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                if (SelectWeatherActivity.this.getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("删除成功");
                        getSelectFromServer();
                    }
                });
            }

        });
    }

    /**
     * Bound to the main looper, so list updates in getMainData run on the UI thread whatever
     * thread delivered the response.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MINE_GET_WEATHER_INFO://获取天气信息
                    setHide();
                    dismissProgressDialog();
                    JSONObject allData = (JSONObject) msg.obj;
                    getMainData(allData);
                    break;
            }
        }
    };

    public void getMainData(JSONObject allDataJson) {
        if (!TextUtils.isEmpty(allDataJson.toString())) {
            try {
                // Only the "list" array is read. A response without it, or any parse exception,
                // leaves the current list unchanged.
                if (allDataJson.has("list")) {
                    ArrayList<SelectWeatherBean> list = JSONUtils.parseArray(allDataJson.getString("list"), SelectWeatherBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        SelectWeatherBean bean = list.get(i);
                        SelectWeatherBean bean1 = new SelectWeatherBean();
                        bean1.setHanZi(bean.getHanZi());
                        bean1.setPinYin(bean.getPinYin());
                    }
                    // The custom entry is appended only to a non-empty list, so it is always the
                    // last item. onItemClick and onItemLongClick rely on that position.
                    if (!ListUtils.isEmpty(list)) {
                        SelectWeatherBean bean = new SelectWeatherBean();
                        bean.setHanZi("自定义天气");
                        bean.setPinYin("qita");
                        list.add(bean);
                        recyclerView.setList(list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Input is limited to 10 characters and trimmed. The returned bean carries pinyin "qita",
     * which makes FixWeatherActivity upload the typed text as the condition with an empty type id.
     */
    public void clickEditCheck() {
        final DoubleButtonDialog specialDialog = DialogUtils.getDoubleButtonDialog(this,
                this.getString(R.string.select_special_weather), "");
        specialDialog.showInputLayout();
        specialDialog.setLengthFilter(10);
        specialDialog.setInputEmptyHint("请输入自定义天气");
        specialDialog.setEditHint(this.getString(R.string.select_special_weather_hint));
        specialDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                specialDialog.dismiss();
                SelectWeatherBean bean = new SelectWeatherBean();
                bean.setHanZi(specialDialog.getInputMsg().toString().trim());
                bean.setPinYin("qita");
                Intent intent = new Intent();
                intent.putExtra(FixWeatherActivity.SELECT_WEATHER_RESULT, bean);
                SelectWeatherActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        specialDialog.show();
    }

    /**
     * 删除Dialog
     */
    private void showDeleteDialog(String name, final String weatherTypeId) {
        // The weather name is formatted into the confirmation prompt; confirming sends the row's
        // id to deleteFromServer.
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, "删除提示", StringUtils.format("确定删除%s？", name));
        buttonDialog.show();
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                deleteFromServer(weatherTypeId);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        List<SelectWeatherBean> list = recyclerView.getList();
        // Positions past the end are ignored and the last position opens the custom-weather
        // dialog. For example, with 5 server types plus the custom entry, the size is 6: position
        // 5 opens the dialog and positions 0 to 4 return their bean.
        if (position > list.size() - 1) {
            return;
        }
        if (position == list.size() - 1) {
            clickEditCheck();
        } else {
            SelectWeatherBean bean = list.get(position);
            Intent intent = new Intent();
            intent.putExtra(FixWeatherActivity.SELECT_WEATHER_RESULT, bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        List<SelectWeatherBean> list = recyclerView.getList();
        // Using >= excludes the custom entry and out-of-range positions. Only beans whose isDel()
        // is true get a delete prompt, and they pass their own id.
        if (position >= list.size() - 1) {
            return;
        }
        SelectWeatherBean bean = list.get(position);
        if (bean.isDel()) {
            showDeleteDialog(bean.getHanZi(), bean.getId());
        }
    }
}
