/*
 * Lets the user correct one day's weather record and send the correction to the server. The day's
 * WeatherDayBean, the engine id and the weather id arrive as intent extras, and the day's values
 * are shown in five text views. The user edits the condition through SelectWeatherActivity and
 * edits temperature and wind through two scroll-picker dialogs. These text views are both the
 * display and the source of the upload, so their suffixes matter: the minimum temperature is held
 * without "℃", while the maximum keeps "℃" and the grade keeps "级". On confirm, the views are
 * packed into JSON and posted; on success, the weather id and date are returned as the result.
 */
package com.android.sun.intelligence.module.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.weather.bean.SelectWeatherBean;
import com.android.sun.intelligence.module.weather.bean.WeatherDayBean;
import com.android.sun.intelligence.module.weather.view.ScrollViewDialog;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改单天天气
 */

public class FixWeatherActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    /**
     * Intent extra keys. SELECT_WEATHER_RESULT is also the key SelectWeatherActivity uses to
     * return its pick.
     */
    public static final String SELECT_WEATHER_BEAN="SELECT_WEATHER_BEAN";
    public static final String SELECT_ENGINE_ID="SELECT_ENGINE_ID";
    public static final String SELECT_WEATHER_RESULT="SELECT_WEATHER_RESULT";
    public static final String SELECT_WEATHER_ID="SELECT_WEATHER_ID";
    /**
     * Request code that onActivityResult matches to take the result from SelectWeatherActivity.
     */
    private static final int REQUEST_FOR_SELECT_WEATHER = 1111;
    private TextView titleName;
    private ImageView ivBack;
    private TextView selectTv;
    private WeatherDayBean weatherDayBean;
    /**
     * 当前引擎的ID
     */
    private String orgId;
    private TextView weatherTv;//天气
    private TextView temperMinTv;
    private TextView temperMaxTv;
    private TextView windGradeTv;
    private TextView windDirectionTv;
    /**
     * Weather returned by SelectWeatherActivity, null until one comes back; once set, it takes
     * priority over weatherDayBean both for the preselected item and for the uploaded condition.
     */
    private SelectWeatherBean bean;
    /**
     * Not used in the upload; only echoed back in the result intent on success.
     */
    private String weatherId;
    private WeatherDayBean fixedBean;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_weather);
        // Any of these extras may be absent; with no WeatherDayBean the views stay empty and
        // confirm sends nothing.
        orgId=getIntent().getStringExtra(FixWeatherActivity.SELECT_ENGINE_ID);
        weatherDayBean= (WeatherDayBean) getIntent().getSerializableExtra(FixWeatherActivity.SELECT_WEATHER_BEAN);
        weatherId=getIntent().getStringExtra(FixWeatherActivity.SELECT_WEATHER_ID);
        spAgreement=SPAgreement.getInstance(this);
        // initView must run before initData, because initData writes into the views and attaches
        // listeners to them.
        initView();
        initData();
    }

    @Override
    protected void initTitleView(boolean homeFlag) {//头部灭有右边按钮
        super.initTitleView(false);
    }

    /**
     * Writes straight into the custom title view, so titleName must already be looked up by
     * initView.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
    }

    private void setTitle(String title) {
        titleName.setText(title);
    }
    private void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        selectTv= (TextView) findViewById(R.id.id_select_all);
        // The title bar's right-hand view serves as the confirm button; its clicks are handled
        // under id_select_all in onClick.
        selectTv.setText("确定");
        weatherTv= (TextView) findViewById(R.id.id_weather_tv);
        temperMinTv= (TextView) findViewById(R.id.id_temperature_min_tv);
        temperMaxTv= (TextView) findViewById(R.id.id_temperature_max_tv);
        windGradeTv= (TextView) findViewById(R.id.id_wind_grade_tv);
        windDirectionTv= (TextView) findViewById(R.id.id_wind_direction_tv);
        // A String argument binds to the private setTitle(String) overload, the more specific
        // match.
        setTitle("修正天气");
    }
    /**
     * Passes the currently chosen condition text so the picker can mark it: the newly picked
     * bean's text if any, else the day's original condition.
     */
    public void clickToSelectWeather(View view ){//选择天气
        Intent intent = new Intent(this, SelectWeatherActivity.class);
        intent.putExtra(SelectWeatherActivity.SELECT_ENGINE_ID, orgId);
        if (bean!=null){
            intent.putExtra(SelectWeatherActivity.SELECT_ITEM, bean.getHanZi());
        }else if (weatherDayBean!=null){
            intent.putExtra(SelectWeatherActivity.SELECT_ITEM, weatherDayBean.getWeatherCond());
        }
        startActivityForResult(intent, REQUEST_FOR_SELECT_WEATHER);
    }
    public void clickToSelectTemperature(View view){//选择温度
        // Both columns offer -40℃ to 60℃ inclusive, 101 entries each, so the user can pick either
        // bound in either column.
        List<String > list1=new ArrayList<>();
        for (int temperature=-40;temperature<=60;temperature++){
            list1.add(temperature+"℃");
        }
        List<String> list2=new ArrayList<>();
        for (int temperature=-40;temperature<=60;temperature++){
            list2.add(temperature+"℃");
        }
       final ScrollViewDialog dialog=DialogUtils.getScrollViewDialog(this,"温度",list1,list2);
        // The minimum view holds a bare number, so "℃" is appended to match a list entry, e.g.
        // "12" becomes "12℃"; the maximum view already carries it.
        if (!TextUtils.isEmpty(temperMinTv.getText())){
            dialog.setPicker1Default(temperMinTv.getText()+"℃");
        }
        if (!TextUtils.isEmpty(temperMaxTv.getText())){
            dialog.setPicker2Default(temperMaxTv.getText().toString());
        }
        dialog.show();
        dialog.setOnButtonClickListener(new ScrollViewDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view, String value1, String value2) {
                dialog.dismiss();
                // Strips the trailing "℃" and compares the numbers, swapping if needed so the
                // lower value always goes to the minimum view. For example, value1 "30℃" and
                // value2 "5℃" give max "30℃" and min "5".
                if (Integer.parseInt(value1.substring(0,value1.length()-1))>Integer.parseInt(value2.substring(0,value2.length()-1))){
                    temperMaxTv.setText(value1);
                    temperMinTv.setText(value2.substring(0,value2.length()-1));
                }else {
                    temperMinTv.setText(value1.substring(0,value1.length()-1));
                    temperMaxTv.setText(value2);
                }
            }
        });
    }
    public void clickToSelectWind(View view){//选择风力风向
        List<String> list1=new ArrayList<>();
        for (int grade=1;grade<=17;grade++){
            list1.add(grade+"级");
        }
        List<String> list2=new ArrayList<>();
        list2.add("东风");
        list2.add("南风");
        list2.add("西风");
        list2.add("北风");
        list2.add("东南风");
        list2.add("东北风");
        list2.add("西南风");
        list2.add("西北风");
        list2.add("无持续风向");
        // Directions are the first column and grades the second, so value1 is a direction and
        // value2 a grade such as "3级".
        final ScrollViewDialog dialog=DialogUtils.getScrollViewDialog(this,"风力",list2,list1);
        if (!TextUtils.isEmpty(windDirectionTv.getText())){
            dialog.setPicker1Default(windDirectionTv.getText().toString());
        }
        if (!TextUtils.isEmpty(windGradeTv.getText())){
            dialog.setPicker2Default(windGradeTv.getText().toString());
        }
        dialog.hideHenGang();
        dialog.show();
        dialog.setOnButtonClickListener(new ScrollViewDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view, String value1, String value2) {
                dialog.dismiss();
                // Stored exactly as picked; onClick later strips the "级" from the grade.
                windDirectionTv.setText(value1);
                windGradeTv.setText(value2);
            }
        });
    }
    /**
     * Fills only the non-empty fields and adds the same suffixes the pickers produce, so later
     * parsing in onClick sees a consistent format.
     */
    private void initData() {
        if (weatherDayBean!=null){
            if (!TextUtils.isEmpty(weatherDayBean.getWeatherCond())){
                weatherTv.setText(weatherDayBean.getWeatherCond());
            }
            if (!TextUtils.isEmpty(weatherDayBean.getTempMin())){
                temperMinTv.setText(weatherDayBean.getTempMin());
            }
            if (!TextUtils.isEmpty(weatherDayBean.getTempMax())){
                temperMaxTv.setText(weatherDayBean.getTempMax()+"℃");
            }
            if (!TextUtils.isEmpty(weatherDayBean.getWindDir())){
                windDirectionTv.setText(weatherDayBean.getWindDir());
            }
            if (!TextUtils.isEmpty(weatherDayBean.getWindGrade())){
                windGradeTv.setText(weatherDayBean.getWindGrade()+"级");
            }
        }
        // Listeners are attached even without a WeatherDayBean; confirm then does nothing.
        ivBack.setOnClickListener(this);
        selectTv.setOnClickListener(this);
    }
    /**
     * Posts userId, orgId and the JSON-encoded correction. The progress dialog shown here is
     * closed by getFailData on failure or by the success runnable.
     */
    private void upDateToServer(String item) {
        showProgressDialog(R.string.being_change);
        String url = Agreement.getImsInterf() + "rainsun/correctionWeather.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId",spAgreement.getUserId() );
        requestParams.addBodyParameter("orgId", orgId);
        requestParams.addBodyParameter("weatherJson",item);
        HttpManager.httpPost(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {

                // The failure callback may arrive off the main thread; the UI work runs directly
                // on the main looper and is otherwise posted to it.
                if (FixWeatherActivity.this.getMainLooper() == Looper.myLooper()) {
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
                        dismissProgressDialog();
                        // The caller gets back the original weather id and the day's date.
                        // weatherDayBean is non-null here, because onClick only uploads when it
                        // exists.
                        Intent intent=new Intent();
                        intent.putExtra("SELECT_FIXED_WEATHER_ID", weatherId);
                        intent.putExtra("SELECT_WEATHER_DATE", weatherDayBean.getDate());
                        FixWeatherActivity.this.setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }

        });
    }
    /**
     * Shows the server's "info" text as a toast; if that key is missing, the JSONException is only
     * logged and no message appears.
     */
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A cancelled pick comes back with null data, so the previous
        // bean is kept.
        switch (requestCode) {
            case REQUEST_FOR_SELECT_WEATHER://修改天气
                if (data != null) {
                    bean = (SelectWeatherBean) data.getSerializableExtra(FixWeatherActivity.SELECT_WEATHER_RESULT);
                    if (bean!=null){
                        weatherTv.setText(bean.getHanZi());
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.id_select_all:
                // Builds the correction body from the WeatherDayBean id and the current text-view
                // contents.
                JSONObject jsonObject=new JSONObject();
                if (weatherDayBean!=null){
                    try {
                        jsonObject.put("id",weatherDayBean.getId());
                        if (bean!=null){
                            // "qita" marks a user-typed custom weather. Its typed text is sent as
                            // the condition with an empty type id, while a system type sends its
                            // id and pinyin.
                            if (bean.getPinYin().equals("qita")){
                                jsonObject.put("weatherCond",bean.getHanZi());
                                jsonObject.put("weatherTypeId","");
                            }else {
                                jsonObject.put("weatherTypeId",bean.getId());
                                jsonObject.put("weatherCond",bean.getPinYin());
                            }
                            jsonObject.put("weatherPic",bean.getPinYin());
                        }else if (!TextUtils.isEmpty(weatherDayBean.getWeatherPY())){
                            jsonObject.put("weatherCond",weatherDayBean.getWeatherPY());
                            jsonObject.put("weatherPic",weatherDayBean.getWeatherPY());
                        }
                        jsonObject.put("tempMin",temperMinTv.getText().toString());
                        String max=temperMaxTv.getText().toString();
                        // Drops the last character ("℃" or "级"), e.g. "30℃" becomes "30" and "3级"
                        // becomes "3"; an empty view sends "".
                        jsonObject.put("tempMax",TextUtils.isEmpty(max)?"":max.substring(0,max.length()-1));
                        String level=windGradeTv.getText().toString();
                        jsonObject.put("windGrade",TextUtils.isEmpty(level)?"":level.substring(0,level.length()-1));
                        jsonObject.put("windDir",windDirectionTv.getText().toString());
                        // Without a connection, only a toast is shown and nothing is posted.
                        if (HttpUtils.isConnect(FixWeatherActivity.this)){
                            upDateToServer(jsonObject.toString());
                        }else {
                            showShortToast(R.string.network_link_unavailable);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
