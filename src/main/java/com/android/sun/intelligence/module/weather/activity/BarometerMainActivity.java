/*
 * Shows a month calendar of daily weather for the currently selected organisation, with a header
 * that details one chosen day. Today's date is fixed when the activity is constructed, the grid is
 * drawn by CalendarAdapter, and the month's weather list is requested from the server. Responses
 * reach a main-looper Handler, are written to Realm inside a transaction, and then drive
 * upDateView, which picks the day to show and requests that day's detail. Horizontal flings shift
 * a static month offset, and grid taps select a day; the selected date is shared through
 * Constants.zYear, zMonth and zDay. A correction screen returns a date and weather id that refresh
 * both the month list and the day detail.
 */
package com.android.sun.intelligence.module.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.weather.adapter.CalendarAdapter;
import com.android.sun.intelligence.module.weather.bean.WeatherBean;
import com.android.sun.intelligence.module.weather.bean.WeatherDayBean;
import com.android.sun.intelligence.module.weather.view.Constants;
import com.android.sun.intelligence.module.weather.view.LunarCalendar;
import com.android.sun.intelligence.module.weather.view.SpecialCalendar;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.elrolin.calendar.widget.calendar.CalendarUtils;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarometerMainActivity extends CommonAfterLoginActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener {
    /**
     * Request codes passed to HttpManager come back as the requestCode in onSuccess and become
     * Message.what, so the handler tells month-list replies from day-detail replies by these two
     * values.
     */
    private static final int MINE_GET_WEATHER_INFO = 10000;
    private static final int MINE_GET_DAY_WEATHER_INFO = 10001;
    private static final int REQUEST_FOR_FIXED_WEATHER = 10002;
    private TextView titleName;
    private ImageView ivBack;
    private TextView statisticalTv;
    /**
     * Today's year, month and day, set once in the constructor, unpadded; every "is this today's
     * month" check compares against these.
     */
    private int year_c;
    private int month_c;
    private int day_c;
    private String currentDate = "";
    /**
     * Static, so the offset is shared by every instance; initData resets both to 0. jumpMonth
     * counts months away from today's month (+1 per left fling, -1 per right fling). jumpYear is
     * only ever set to 0 here and is passed unchanged to the adapter.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private ViewGroup weekLayout;
    private ViewGroup warningLayout;
    /**
     * Vertical position fractions for the grid, each a row-based multiple of Constants.scale.
     * currentLoction is today's row, selectLoction the last tapped row, and location whichever one
     * addGridView picks.
     */
    private float currentLoction = 1;
    private float location;
    private float selectLoction = 1;
    private GridView gridView;
    private GestureDetector gestureDetector;
    private CalendarAdapter calV;
    private RelativeLayout mTopLayout;
    // 当前日期
    private TextView timeTv;
    // 项目名称
    private TextView orgNameTv;
    private TextView orgAddressTv;
    private TextView degreeTv;
    private ImageView weatherIv;
    private TextView weatherTv;
    private TextView windTv;
    private ImageView warningIv;
    private TextView warningTv;
    private TextView fixedBtn;
    /**
     * Year, month and day of the month currently on screen, unpadded; jumpMonth rewrites them and
     * several requests read them back through Integer.valueOf.
     */
    private String currentYear;
    private String currentMonth;
    private String currentDay;
    private ViewGroup titleViewLayout;
    private SPAgreement spAgreement;
    public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";
    public static final String SELECT_FIXED_WEATHER_ID = "SELECT_FIXED_WEATHER_ID";
    public static final String SELECT_WEATHER_DATE = "SELECT_WEATHER_DATE";

    /**
     * Weather id of the most recent day-detail request, handed to the correction screen.
     */
    private String selectWeatherId;
    private String orgId;

    /**
     * Mirrors the server's "editable" flag from the month list; setFixedBtnVisibility shows the
     * correction button only while it is true.
     */
    private boolean canEdit = false;
    /**
     * Set by onActivityResult so that the next upDateView with data skips its own day-detail
     * request; upDateView then clears it.
     */
    private boolean isFixedWeather;

    /**
     * Last day detail shown in the header; it stays null until a detail response has been parsed,
     * and both click handlers read it.
     */
    private WeatherDayBean weatherDayBean;

    private Realm realm;

    /**
     * Runs on the main looper so the Realm writes and view updates below happen on the UI thread
     * even though HttpManager may call back elsewhere. Each branch wraps parsing in
     * beginTransaction/commitTransaction because insertOrUpdate needs an open write transaction.
     * The parse methods catch their own exceptions, so commit is always reached.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject headBean;
            switch (msg.what) {
                case MINE_GET_WEATHER_INFO:
                    headBean = (JSONObject) msg.obj;
                    realm.beginTransaction();
                    getMainData(realm, headBean);
                    realm.commitTransaction();
                    MyApplication.getInstance().closeRealm(realm);
                    break;
                case MINE_GET_DAY_WEATHER_INFO:
                    // A day detail is the last step of a load, so the spinner shown by initData or
                    // by a month change ends here.
                    dismissProgressDialog();
                    headBean = (JSONObject) msg.obj;
                    realm.beginTransaction();
                    getDayData(realm, headBean.toString());
                    realm.commitTransaction();
                    break;
            }
        }
    };

    /**
     * Runs at instantiation, before onCreate. Formatting with "yyyy-M-d" gives unpadded parts; for
     * example, the 5th of March yields month 3 and day 5, which split on "-" parse directly to
     * ints.
     */
    public BarometerMainActivity() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        currentDate = dateFormat.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        currentYear = String.valueOf(year_c);
        currentMonth = String.valueOf(month_c);
        currentDay = String.valueOf(day_c);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barometer_main);

        // Realm and orgId must exist before initData, because initData starts the first network
        // request and that request's reply writes to realm.
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(BarometerMainActivity.this).getModuleRealm();
        orgId = spAgreement.getCurSelectOrgId();

        initView();
        initData();
    }

    /**
     * Sets up the first screen. It stores today, zero-padded, as the selected date, draws an empty
     * grid, starts the month request if a network is available, and works out today's grid row.
     * For example, if getWeekdayOfMonth gives 3 and today is the 15th, currentRow = 15 + 2 = 17,
     * so the row is 17 / 7 = 2. In a 30-day month, 30 + 3 = 33 <= 35, so scale becomes 0.25 and
     * currentLoction = (4 - 2) * 0.25 = 0.5.
     */
    private void initData() {
        jumpMonth = 0;
        jumpYear = 0;
        String currentMonthStr = String.valueOf(month_c);
        currentMonthStr = String.valueOf(month_c).length() == 1 ? "0" + month_c
                : currentMonthStr;
        String currentDayStr = String.valueOf(day_c);
        currentDayStr = String.valueOf(day_c).length() == 1 ? "0" + day_c
                : currentDayStr;
        Constants.zYear = String.valueOf(year_c);
        Constants.zMonth = currentMonthStr;
        Constants.zDay = currentDayStr;
        // Draws the grid with no data first, so the calendar appears while the month request is
        // still pending.
        upDateView(null);
        if (HttpUtils.isConnect(this)) {
            showProgressDialog(R.string.being_load);
            setCurrentSelectDate(year_c, month_c, day_c, false);
        } else
            showShortToast(R.string.network_link_unavailable);
        SpecialCalendar specialCalendar = new SpecialCalendar();
        int dayOfMonth = specialCalendar.getDaysOfMonth(
                specialCalendar.isLeapYear(year_c), month_c);
        int week = specialCalendar.getWeekdayOfMonth(year_c, month_c);
        int currentRow = day_c;
        if (week != 7)// 星期天
        {
            dayOfMonth += week;//当前月总天数
            currentRow += (week - 1);//当前日期是第几行
        } else {
            currentRow -= 1;
        }
        // 35 cells means five rows, and more means six; the scale is one row's share of the height
        // (1/4 or 1/5), and the row is counted from the bottom.
        if (dayOfMonth <= 35) {
            Constants.scale = (float) 0.25;
            currentLoction = (4 - currentRow / 7) * Constants.scale;
        } else {
            Constants.scale = (float) 0.2;
            currentLoction = (5 - currentRow / 7) * Constants.scale;
        }
        location = currentLoction;
        // Built last, but it is only used when touch events arrive, and by then it is set.
        gestureDetector = new GestureDetector(this);
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        statisticalTv = (TextView) findViewById(R.id.id_select_all);
        statisticalTv.setVisibility(View.VISIBLE);
        statisticalTv.setText("统计");
        ivBack.setOnClickListener(this);
        statisticalTv.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        mTopLayout = (RelativeLayout) findViewById(R.id.rl_head);
        degreeTv = (TextView) findViewById(R.id.title_degree_tv);
        weatherIv = (ImageView) findViewById(R.id.title_icon_iv);
        timeTv = (TextView) findViewById(R.id.title_time_tv);
        weatherTv = (TextView) findViewById(R.id.title_org_weather_tv);
        windTv = (TextView) findViewById(R.id.title_org_wind_tv);
        orgNameTv = (TextView) findViewById(R.id.title_object_tv);
        orgAddressTv = (TextView) findViewById(R.id.title_org_address_tv);
        warningIv = (ImageView) findViewById(R.id.title_warning_icon_iv);
        warningTv = (TextView) findViewById(R.id.title_org_warning_tv);
        fixedBtn = (TextView) findViewById(R.id.title_fixed_weather_tv);
        warningLayout = (ViewGroup) findViewById(R.id.id_warning_layout);
        weekLayout = (ViewGroup) findViewById(R.id.id_week_layout);
        titleViewLayout = (ViewGroup) findViewById(R.id.id_title_view_layout);
        // A String argument selects the private setTitle(String) overload rather than the
        // CharSequence override; both write to the custom title view.
        setTitle("晴雨表");
    }

    @Override
    protected void initTitleView(boolean l) {
        // Ignores the argument and always passes false to the base class.
        super.initTitleView(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
    }

    private void setTitle(String title) {
        titleName.setText(title);
    }

    /**
     * Builds the whole-month range for the request: day 1 to the month's last day, as reported by
     * LunarCalendar.getMonthDays. Only the year and month shape the range. selectMonth is 1-based
     * and is turned into Calendar's 0-based month here.
     */
    private void setCurrentSelectDate(int year_c, int selectMonth,
                                      int selectDay, boolean isRefushOnly) {
        Calendar c;

        c = createSelectDate(year_c, selectMonth - 1, 1);
        String start = CalendarUtils.createReadableTime((c));
        int monthToMaxDay = LunarCalendar.getMonthDays(year_c, selectMonth);
        c = createSelectDate(year_c, selectMonth - 1, monthToMaxDay);
        String end = CalendarUtils.createReadableTime((c));
        getEventListFromServer(start, end, isRefushOnly);
    }

    /**
     * Starts from Calendar.getInstance(), so fields that are not set (time of day) keep the
     * current time. month is 0-based, so January is 0.
     */
    private Calendar createSelectDate(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return c;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A swipe counts only when the horizontal travel exceeds 120 pixels: right-to-left moves
        // to the next month, left-to-right to the previous one. Shorter movements are reported as
        // unhandled.
        if (e1 == null || e2 == null)
            return false;
        if (e1.getX() - e2.getX() > 120) {
            jumpMonth += 1;
            jumpMonth();
            return true;
        } else if (e1.getX() - e2.getX() < -120) {
            jumpMonth -= 1;
            jumpMonth();
            return true;
        }
        return false;
    }

    /**
     * Turns today's month plus jumpMonth into a target year and month, redraws the grid and
     * refetches that month. Trace: month_c 11 with jumpMonth 1 gives i = 12, a multiple of 12, so
     * the year is unchanged and m = 12. jumpMonth 2 gives i = 13, so m = 1 of the next year.
     * month_c 1 with jumpMonth -1 gives i = 0, so m = 12 of the previous year.
     */
    private void jumpMonth() {

        int dyear = year_c;
        int dmonth = month_c;
        int dday = day_c;
        // 每次滑动改变jumpMonth的值，计算要跳转到的年月
        int i = dmonth + jumpMonth;
        int m = 12;
        if (i > 0) {
            if (i % 12 == 0) {
                dyear = dyear + (i / 12) - 1;
            } else {
                m = i % 12;
                dyear = dyear + (i / 12);
            }
        } else {
            // For i <= 0, Java's truncating division and remainder are both zero or negative. i =
            // -1 gives year - 1 + 0 and m = 12 - 1 = 11, and i = -12 gives year - 2 and m = 12.
            dyear = (dyear - 1) + i / 12;
            m = 12 + (i) % 12;
        }
        currentYear = String.valueOf(dyear);
        currentMonth = String.valueOf(m);
        currentDay = String.valueOf(dday);
        String monthStr = String.valueOf(currentMonth);
        monthStr = (String.valueOf(currentMonth).length() == 1) ? "0"
                + currentMonth : monthStr;
        // Chooses the day to show in the target month. It keeps the stored selection if that
        // selection lies in the target month; otherwise, if the target month number differs from
        // today's, it falls back to day 1. Else today's day is kept.
        if (TextUtils.isEmpty(Constants.zDay)) {
            if (month_c != m) {
                currentDay = "1";
            }
        } else {
            if (Constants.zYear.equals(currentYear)
                    && Constants.zMonth.equals(monthStr)) {
                if (!TextUtils.isEmpty(Constants.zDay)) {
                    currentDay = Constants.zDay;
                } else {
                    if (month_c != m) {
                        currentDay = "1";
                    }
                }
            } else {
                if (month_c != m) {
                    currentDay = "1";
                }
            }
        }
        String currentDayStr = String.valueOf(currentDay);
        currentDayStr = (String.valueOf(currentDay).length() == 1) ? "0"
                + currentDay : currentDayStr;
        timeTv.setText(currentYear + "-" + monthStr + "-" + currentDayStr);
        upDateView(null);
        // The month request is started from a background thread, and its reply still reaches the
        // UI through the handler or runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (HttpUtils.isConnect(BarometerMainActivity.this))
                    setCurrentSelectDate(Integer.valueOf(currentYear),
                            Integer.valueOf(currentMonth),
                            Integer.valueOf(currentDay), false);
                else
                    showShortToast(R.string.network_link_unavailable);
            }
        }).start();
    }

    /**
     * Rebuilds the adapter on every call, so the grid reflects jumpMonth, today and the given
     * data. With data and no pending correction, it sets the date label and requests the detail of
     * the one day that should be shown. It always ends by dismissing the progress dialog.
     */
    private void upDateView(List<WeatherBean> mDataList) {
        weekLayout.setVisibility(View.VISIBLE);
        //设置location和点击监听
        addGridView();
        // A new adapter is created instead of updating the old one; calV is later read by the
        // item-click handler, so it must always be the adapter on screen.
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, mDataList);
        gridView.setAdapter(calV);
        String currentMonthStr = String.valueOf(month_c);
        currentMonthStr = (String.valueOf(month_c).length() == 1) ? "0"
                + month_c : currentMonthStr;

        String currentDayStr = String.valueOf(day_c);
        currentDayStr = (String.valueOf(day_c).length() == 1) ? "0" + day_c
                : currentDayStr;

        String cheMonth = String.valueOf(currentMonth);
        cheMonth = (String.valueOf(currentMonth).length() == 1) ? "0"
                + currentMonth : cheMonth;

        // Same day choice as in jumpMonth, in padded form: "01" for a month that is not today's
        // unless the stored selection is in the shown month.
        if (TextUtils.isEmpty(Constants.zDay)) {
            if (!cheMonth.equals(currentMonthStr)) {
                currentDayStr = "01";
            }
        } else {
            if (Constants.zYear.equals(currentYear)
                    && Constants.zMonth.equals(cheMonth)) {
                if (!TextUtils.isEmpty(Constants.zDay)) {
                    currentDayStr = Constants.zDay;
                } else {
                    if (!cheMonth.equals(currentMonthStr)) {
                        currentDayStr = "01";
                    }
                }
            } else {
                if (!cheMonth.equals(currentMonthStr)) {
                    currentDayStr = "01";
                }
            }
        }
        String cheCurrentDay = String.valueOf(currentDay);
        cheCurrentDay = (String.valueOf(currentDay).length() == 1) ? "0"
                + currentDay : cheCurrentDay;
        if (mDataList != null) {
            if (!isFixedWeather) {//用于固定天气
                String year;
                String month;
                String dayStr;
                // getMainData only passes non-empty lists here, so element 0 exists. Dates are
                // split on "-" and compared with zero-padded strings, so they are expected in
                // padded year-month-day form.
                year = mDataList.get(0).getDate().split("-")[0];
                month = mDataList.get(0).getDate().split("-")[1];
                if (year.equals(String.valueOf(year_c))
                        && month.equals(currentMonthStr)) {
                    timeTv.setText(year_c + "-" + currentMonthStr + "-"
                            + currentDayStr);
                } else {
                    timeTv.setText(currentYear + "-" + cheMonth + "-"
                            + cheCurrentDay);
                }
                // Entries from today's month are matched against currentDayStr and dated from
                // year_c/month_c. Entries from other months are matched against the padded
                // currentDay and dated from currentYear/currentMonth. The matching entry either
                // requests its detail or clears the header when it has no weather id.
                for (WeatherBean dataBean : mDataList) {
                    year = dataBean.getDate().split("-")[0];
                    month = dataBean.getDate().split("-")[1];
                    dayStr = dataBean.getDate().split("-")[2];
                    if (year.equals(String.valueOf(year_c))
                            && month.equals(currentMonthStr)) {
                        if (dayStr.equals(currentDayStr)) {
                            //根据天气id获取天气详情
                            String selectDate = CalendarUtils.createReadableTime(createSelectDate(year_c, month_c - 1, Integer.valueOf(currentDayStr)));
                            if (!TextUtils.isEmpty(dataBean.getWeatherId())) {
                                titleViewLayout.setVisibility(View.VISIBLE);
                                getEventDayFromServer(selectDate, dataBean.getWeatherId(), false);
                            } else {//无数据
                                titleViewLayout.setVisibility(View.GONE);
                                showEmptyView();
                            }
                        }
                    } else {
                        if (dayStr.equals(cheCurrentDay)) {
                            //根据天气id获取天气详情
                            String selectDate = CalendarUtils.createReadableTime(createSelectDate(Integer.valueOf(currentYear), Integer.valueOf(currentMonth) - 1, Integer.valueOf(currentDayStr)));
                            if (!TextUtils.isEmpty(dataBean.getWeatherId())) {
                                titleViewLayout.setVisibility(View.VISIBLE);
                                getEventDayFromServer(selectDate, dataBean.getWeatherId(), false);
                            } else {//无数据
                                titleViewLayout.setVisibility(View.GONE);
                                showEmptyView();
                            }
                        }
                    }
                }
            } else {//恢复默认值
                // The correction flow has already requested its own day detail in
                // onActivityResult, so this refresh only redraws the grid and consumes the flag.
                isFixedWeather = false;
            }
        }
        dismissProgressDialog();
    }

    /**
     * 获取指定日期的天气列表
     */
    private void getEventListFromServer(String start, String end, boolean isRefushOnly) {
        // Posts user, organisation and the start and end dates of the range; the endpoint is
        // relative to Agreement.getImsInterf().
        String url = Agreement.getImsInterf()
                + "rainsun/getCalendarWeatherList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", orgId);
        params.addBodyParameter("startDate", start);
        params.addBodyParameter("endDate", end);
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result,
                                 int requestCode) {
                // Failures are handled on the UI thread: directly if the callback already runs on
                // the main looper, otherwise through runOnUiThread.
                if (getMainLooper() == Looper.myLooper()) {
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
            public void onSuccess(JSONObject result, int requestCode) {
                // The passed request code becomes msg.what, routing the JSON to the
                // MINE_GET_WEATHER_INFO branch of the handler.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, MINE_GET_WEATHER_INFO);
    }

    /**
     * 获取指定某一天的气象详情
     */
    private void getEventDayFromServer(String date, String weatherId,
                                       boolean isRefushOnly) {
        // Recorded before the request is sent, so clickToFixedWeather passes the id of the last
        // day asked for, even if its response has not arrived.
        selectWeatherId = weatherId;
        String url = Agreement.getImsInterf()
                + "rainsun/getOneDateRainDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", orgId);
        params.addBodyParameter("date", date);
        params.addBodyParameter("weatherId", weatherId);
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result,
                                 int requestCode) {
                if (getMainLooper() == Looper.myLooper()) {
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
            public void onSuccess(JSONObject result, int requestCode) {
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, MINE_GET_DAY_WEATHER_INFO);
    }

    /**
     * Must run inside an open Realm write transaction, which the handler provides. It parses the
     * detail JSON, stores a field-by-field copy keyed by the parsed bean's values, then fills the
     * header from the parsed bean. An empty string is ignored, and a parse failure is printed and
     * leaves the header unchanged.
     */
    public void getDayData(Realm realm, String headStr) {
        if (!TextUtils.isEmpty(headStr)) {
            try {
                WeatherDayBean headBean = JSONUtils.parseObject(
                        headStr, WeatherDayBean.class);
                WeatherDayBean dayBean = new WeatherDayBean();
                dayBean.setId(headBean.getId());
                dayBean.setWeatherPic(headBean.getWeatherPic());
                dayBean.setTempMin(headBean.getTempMin());
                dayBean.setTempMax(headBean.getTempMax());
                dayBean.setWeatherCond(headBean.getWeatherCond());
                dayBean.setProjectCity(headBean.getProjectCity());
                dayBean.setDate(headBean.getDate());
                dayBean.setProjectAddress(headBean.getProjectAddress());
                dayBean.setProjectName(headBean.getProjectName());
                dayBean.setRuleDes(headBean.getRuleDes());
                dayBean.setSimplAppeDesc(headBean.getSimplAppeDesc());
                dayBean.setSimplePcDesc(headBean.getSimplePcDesc());
                dayBean.setWarnPic(headBean.getWarnPic());
                dayBean.setWeatherPY(headBean.getWeatherPY());
                dayBean.setWindDir(headBean.getWindDir());
                dayBean.setWindGrade(headBean.getWindGrade());
                realm.insertOrUpdate(dayBean);
                addTextToTopTextView(headBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析数据
     */
    public void getMainData(Realm realm, JSONObject mJsonObject) {
        // Reads "editable" into canEdit before the list is handled, so the fixed-button check in
        // the day detail that follows sees the current value. Each list entry is copied with its
        // date, warning id, weather id and picture URL and then stored. A non-empty list redraws
        // the grid, and an empty one only closes the spinner.
        if (!TextUtils.isEmpty(mJsonObject.toString())) {
            try {
                if (mJsonObject.has("editable"))
                    canEdit = mJsonObject.getBoolean("editable");
                if (mJsonObject.has("list")) {
                    ArrayList<WeatherBean> mDataList = JSONUtils.parseArray(mJsonObject.getString("list"), WeatherBean.class);
                    for (int i = 0; i < mDataList.size(); i++) {
                        WeatherBean bean = mDataList.get(i);
                        WeatherBean newBean = new WeatherBean();
                        newBean.setDate(bean.getDate());
                        newBean.setWarnId(bean.getWarnId());
                        newBean.setWeatherId(bean.getWeatherId());
                        newBean.setWeatherPicUrl(bean.getWeatherPicUrl());
                        realm.insertOrUpdate(newBean);
                    }
                    if (!ListUtils.isEmpty(mDataList))
                        upDateView(mDataList);
                    else
                        dismissProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the spinner, resets the grid to no data and blanks the header before reading "info".
     * If that key is missing, the JSONException only skips the toast.
     */
    private void getFailData(JSONObject mObjects) {

        dismissProgressDialog();
        if (!TextUtils.isEmpty(mObjects.toString())) {
            try {
                upDateView(null);
                showEmptyView();
                ToastManager.showShort(this,
                        mObjects.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Routes touches outside the grid to the same detector, so a fling anywhere on the screen
        // changes month.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Stores the bean for the warning and correction click handlers, then fills the header.
     * Temperatures: "12" and "18" give "12~18°", equal values "15" and "15" give "15°", and a
     * single present value gives that value with "°". Wind reads as direction followed by grade
     * plus "级". The warning row is shown when there is a warning picture or a description, and
     * hidden when both are empty.
     */
    public void addTextToTopTextView(WeatherDayBean mData) {
        this.weatherDayBean = mData;
        setFixedBtnVisibility(mData.getDate());
        if (mData != null) {
            String tempMin = mData.getTempMin();//最低温度
            String tempMax = mData.getTempMax();//最高温度
            StringBuffer temp = new StringBuffer();
            // The title block is made visible only when both temperatures are present.
            if (!TextUtils.isEmpty(tempMin) && !TextUtils.isEmpty(tempMax)) {
                titleViewLayout.setVisibility(View.VISIBLE);
                if (tempMin.equals(tempMax)) {
                    temp.append(tempMax).append("°");
                } else {
                    temp.append(tempMin).append("~").append(tempMax).append("°");
                }
            } else if (!TextUtils.isEmpty(tempMin)) {
                temp.append(tempMin).append("°");
            } else if (!TextUtils.isEmpty(tempMax)) {
                temp.append(tempMax).append("°");
            }
            degreeTv.setText(temp.toString());//温度

            String weatherCond = mData.getWeatherCond();//天气状况
            if (!TextUtils.isEmpty(weatherCond)) {
                weatherTv.setText(weatherCond);//天气状况
            }

            //风向和风级信息
            String windDir = mData.getWindDir();
            String windGrade = mData.getWindGrade();
            StringBuffer windAndGrade = new StringBuffer();
            if (!TextUtils.isEmpty(windDir)) windAndGrade.append(windDir);
            if (!TextUtils.isEmpty(windGrade))
                windAndGrade.append(windGrade).append("级");
            windTv.setText(windAndGrade);

            //项目信息
            String projectName = mData.getProjectName();
            if (!TextUtils.isEmpty(projectName)) {
                orgNameTv.setText(projectName);//项目名称
            }

            //项目地址信息
            String projectAddress = mData.getProjectAddress();
            if (!TextUtils.isEmpty(projectAddress)) {
                orgAddressTv.setText(projectAddress);//项目地址
            }
            String warnPic = mData.getWarnPic();
            if (!TextUtils.isEmpty(warnPic)) {
                warningLayout.setVisibility(View.VISIBLE);
                warningIv.setVisibility(View.VISIBLE);
                BitmapManager.display(warnPic, warningIv);
            } else {
                warningIv.setVisibility(View.GONE);
            }

            //天气图标URL
            String weatherPic = mData.getWeatherPic();
            if (!TextUtils.isEmpty(weatherPic)) {
                // 0 and weather_pic_defult are passed to BitmapManager.display alongside the URL.
                BitmapManager.display(weatherPic, weatherIv, 0, R.drawable.weather_pic_defult);
            }
            //描述信息
            String simplePcDesc = mData.getSimplePcDesc();
            if (!TextUtils.isEmpty(simplePcDesc)) {
                warningLayout.setVisibility(View.VISIBLE);
                warningTv.setText(simplePcDesc);
            } else {
                warningTv.setText("");
            }

            if (TextUtils.isEmpty(warnPic) && TextUtils.isEmpty(simplePcDesc)) {
                warningLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置申请修订的按钮是否显示
     */
    private boolean setFixedBtnVisibility(String selectDate) {
        //条件：1.必须是近3天,2.可编辑,3.前一个月的最近一天和倒数第二天但日期（日期等于1）
        String[] split = selectDate.split("-");
        // Hides the correction button, then shows it only when canEdit is set and the selected
        // date is one or two days before today. Today the 5th allows the 4th and 3rd through the
        // first branch. When today is the 1st, the previous month's last day (dValue 0) and
        // second-to-last day (dValue 1) qualify. When today is the 2nd, only the previous month's
        // last day qualifies, because the 1st is covered by the first branch. Returns whether it
        // was shown.
        String currentMonthStr = String.valueOf(month_c);
        currentMonthStr = (String.valueOf(month_c).length() == 1) ? "0"
                + month_c : currentMonthStr;
        fixedBtn.setVisibility(View.GONE);
        // The year is compared unpadded and the month as a zero-padded string, so the date must be
        // in "yyyy-MM-dd" form to match.
        if (split[0].equals(String.valueOf(year_c))
                && split[1].equals(currentMonthStr)) {
            int dayStr = Integer.parseInt(split[2]);//选中的日期
            int dValue = day_c - dayStr;
            if (dValue > 0 && dValue <= 2 && canEdit) {//3天之内
                fixedBtn.setVisibility(View.VISIBLE);
                return true;
            }
        }
        // January rolls back to December of the previous year.
        int prevYear = month_c == 1 ? year_c - 1 : year_c;
        int prevMonth = month_c == 1 ? 12 : month_c - 1;
        if (split[0].equals(String.valueOf(prevYear))
                && Integer.parseInt(split[1]) == prevMonth) {
            if (day_c == 1) {
                int dayStr = Integer.parseInt(split[2]);//选中的日期
                int monthToMaxDay = LunarCalendar.getMonthDays(prevYear, prevMonth);
                int dValue = monthToMaxDay - dayStr;
                if (dValue >= 0 && dValue <= 1 && canEdit) {
                    fixedBtn.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            if (day_c == 2) {
                int dayStr = Integer.parseInt(split[2]);//选中的日期
                int monthToMaxDay = LunarCalendar.getMonthDays(prevYear, prevMonth);
                int dValue = monthToMaxDay - dayStr;
                if (dValue == 0 && canEdit) {
                    fixedBtn.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses location, then attaches the touch and click listeners to the grid. Listeners are set
     * again on each redraw, replacing the previous ones.
     */
    private void addGridView() {
        //判断日期的位置
        if (jumpMonth == 0) {
            location = currentLoction;
        } else {
            location = 1;
        }
        // jumpMonth + month_c is added as ints before becoming a string; for example, jumpMonth 1
        // and month_c 10 give "11", which is then compared with the stored selected month.
        if ((jumpMonth + month_c + "").equals(Constants.zMonth)) {
            location = selectLoction;
        }
        Log.d("location", "location == " + location + "   currentLoction == " + currentLoction);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Grid touches go to the gesture detector, so flings over the calendar cells also
                // change month.
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                location = (float) ((5 - position / 7) * 0.2);
                // Positions that fail this check against the adapter's start and end positions are
                // ignored.
                if (startPosition <= position + 7
                        && position <= endPosition - 7) {
                    // The adapter's item text carries the solar day before the first ".", and only
                    // that day number is kept.
                    String scheduleDay = calV.getDateByClickItem(position)
                            .split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    String monthStr = String.valueOf(scheduleMonth);
                    monthStr = (String.valueOf(scheduleMonth).length() == 1) ? "0"
                            + scheduleMonth : monthStr;
                    // Records the tapped date as the shared selection; zDay is stored before the
                    // zero-padding below.
                    Constants.zYear = scheduleYear;
                    Constants.zMonth = monthStr;
                    Constants.zDay = scheduleDay;
                    float scheduleLoaction;
                    int showRow = position / 7;
                    // Row position counted from the bottom: with scale 0.2, position 15 is row 2,
                    // giving (6 - 3) * 0.2 = 0.6. With scale 0.25 the same row gives (4 - 2) *
                    // 0.25 = 0.5.
                    if (Constants.scale == 0.2f) {
                        scheduleLoaction = (6 - (showRow + 1)) * Constants.scale;
                    } else {
                        scheduleLoaction = (4 - showRow) * Constants.scale;
                    }
                    location = scheduleLoaction;
                    selectLoction = location;
                    // Redraws the grid so the adapter can mark the new selection, which it reads
                    // from Constants.
                    calV.notifyDataSetChanged();
                    Calendar c;

                    c = createSelectDate(Integer.valueOf(scheduleYear),
                            Integer.valueOf(scheduleMonth) - 1, Integer.valueOf(scheduleDay));
                    String selectDate = CalendarUtils.createReadableTime((c));
                    if (scheduleDay.length() == 1) {
                        scheduleDay = "0" + scheduleDay;
                    }
                    List<WeatherBean> mDataList = calV.getDataList();
                    WeatherBean headBean = null;
                    if (!ListUtils.isEmpty(mDataList)) {
                        // Entries are matched by day number alone, and the last matching entry
                        // wins.
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).getDate().split("-")[2].equals(scheduleDay)) {
                                headBean = mDataList.get(i);
                            }
                        }
                    }
                    String weatherId = null;
                    if (headBean != null) {
                        weatherId = headBean.getWeatherId();
                        timeTv.setText(headBean.getDate());
                    }
                    if (HttpUtils.isConnect(BarometerMainActivity.this)) {//判断有无网络
                        //根据天气id获取天气详情
                        if (!TextUtils.isEmpty(weatherId)) {
                            titleViewLayout.setVisibility(View.VISIBLE);
                            // When the correction button is shown for this date, the detail
                            // request passes true for isRefushOnly.
                            if (setFixedBtnVisibility(selectDate)) {
                                getEventDayFromServer(selectDate, weatherId, true);
                            } else {
                                getEventDayFromServer(selectDate, weatherId, false);
                            }
                        } else {//无数据
                            titleViewLayout.setVisibility(View.GONE);
                            showEmptyView();
                        }
                    } else
                        showShortToast(R.string.network_link_unavailable);
                }
            }
        });
    }

    /**
     * Blanks the weather parts of the header and hides the warning row; the project name and
     * address stay as they were.
     */
    private void showEmptyView() {
        degreeTv.setText("0°");
        weatherTv.setText("");//天气状况
        windTv.setText("");//风向和风级
        warningTv.setText("");
        weatherIv.setImageBitmap(null);
        warningIv.setImageBitmap(null);
        warningLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selected date so it does not outlive this screen, then closes the
        // Realm opened in onCreate.
        Constants.zYear = "";
        Constants.zMonth = "";
        Constants.zDay = "";
        DBHelper.closeRealm(realm);
    }

    /**
     * Opens the warning description with the rule text of the last loaded day; weatherDayBean is
     * set only after a day detail has been parsed.
     */
    public void clickToWaringDesc(View view) {
        Intent intent = new Intent(this, WarningDescActivity.class);
        intent.putExtra("EXTERA_CONTENT", weatherDayBean.getRuleDes());
        startActivity(intent);
    }

    /**
     * Passes the organisation, the last loaded day bean and the last requested weather id to the
     * correction screen, and waits for its result under REQUEST_FOR_FIXED_WEATHER.
     */
    public void clickToFixedWeather(View view) {
        Intent intent = new Intent(this, FixWeatherActivity.class);
        intent.putExtra(SELECT_ENGINE_ID, orgId);
        intent.putExtra("SELECT_WEATHER_BEAN", weatherDayBean);
        intent.putExtra("SELECT_WEATHER_ID", selectWeatherId);
        startActivityForResult(intent, REQUEST_FOR_FIXED_WEATHER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent sets isFixedWeather. Only when both a date and a corrected weather
        // id come back are the shown month refetched (whose redraw then skips its own detail
        // request) and the corrected day's detail requested directly.
        if (requestCode == REQUEST_FOR_FIXED_WEATHER) {
            if (data != null) {
                isFixedWeather = true;

                String selectWeatherDate = data.getStringExtra(SELECT_WEATHER_DATE);
                String fixedWeatherId = data.getStringExtra(SELECT_FIXED_WEATHER_ID);
                if (!TextUtils.isEmpty(selectWeatherDate) && !TextUtils.isEmpty(fixedWeatherId)) {
                    setCurrentSelectDate(Integer.valueOf(currentYear), Integer.valueOf(currentMonth), Integer.valueOf(currentDay), true);
                    getEventDayFromServer(selectWeatherDate, fixedWeatherId, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen, and the right-hand title button opens the statistics
        // screen.
        switch (v.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.id_select_all:
                startActivity(new Intent(this, StatisticalMainActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Only onFling acts on gestures; these callbacks do nothing, and the ones that return a value
     * report the event as not handled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
