package com.android.sun.intelligence.module.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.im.smack.IMService;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonSpinnerTitleActivity;
import com.android.sun.intelligence.base.customview.HeaderNoticeView;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceActivity;
import com.android.sun.intelligence.module.cabinet.activity.DataMainActivity;
import com.android.sun.intelligence.module.calculatetools.main.CalculateItemMainActivity;
import com.android.sun.intelligence.module.calendar.activity.CalendarMainActivity;
import com.android.sun.intelligence.module.calendar.activity.MeetingInfoDetailActivity;
import com.android.sun.intelligence.module.dangerous.activity.DangerousMainActivity;
import com.android.sun.intelligence.module.parallel.activity.ParallelMainActivity;
import com.android.sun.intelligence.module.calendar.activity.OnDutyDetailActivity;
import com.android.sun.intelligence.module.calendar.activity.WorkInfoDetailActivity;
import com.android.sun.intelligence.module.chat.activity.ServiceChatActivity;
import com.android.sun.intelligence.module.check.QualityCheckMainActivity;
import com.android.sun.intelligence.module.check.SafetyCheckMainActivity;
import com.android.sun.intelligence.module.diary.activity.DiaryMainActivity;
import com.android.sun.intelligence.module.diary.activity.JournalMainByYeZhuActivity;
import com.android.sun.intelligence.module.diary.bean.orgManagedByJianLiLocalBean;
import com.android.sun.intelligence.module.diary.util.HttpSaveDataToLocalUtils;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.module.main.adapter.IndexItemRecycleViewAdapter;
import com.android.sun.intelligence.module.main.bean.IndexScheduleLocalBean;
import com.android.sun.intelligence.module.main.bean.IndexScheduleWeatherBean;
import com.android.sun.intelligence.module.main.bean.MainMenuBean;
import com.android.sun.intelligence.module.main.bean.ScheduleItemBean;
import com.android.sun.intelligence.module.main.bean.SystemNoticeBean;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.main.view.CustomScheduleWidget;
import com.android.sun.intelligence.module.mine.activity.MineProjectActivity;
import com.android.sun.intelligence.module.mine.activity.MineProjectDetailActivity;
import com.android.sun.intelligence.module.mine.util.UpgradeUtils;
import com.android.sun.intelligence.module.schedule.activity.ScheduleMainActivity;
import com.android.sun.intelligence.module.supervision.activity.OwnerSupervisionActivity;
import com.android.sun.intelligence.module.supervision.activity.SideSupervisionActivity;
import com.android.sun.intelligence.module.todo.activity.AnnouncementsMainActivity;
import com.android.sun.intelligence.module.todo.activity.MessageAlertDetailActivity;
import com.android.sun.intelligence.module.todo.activity.MessageAlertMainActivity;
import com.android.sun.intelligence.module.todo.activity.TodoItemMainActivity;
import com.android.sun.intelligence.module.weather.activity.BarometerMainActivity;
import com.android.sun.intelligence.module.weather.bean.WeatherDayBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.CookiesManager;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.UserInfoUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;
import com.guojunustb.library.WeekViewEvent;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页主要的Fragment
 */

public class MainModelFragment extends BaseLazyFragment implements BaseRecyclerView.OnItemClickListener, View.OnClickListener, HeaderNoticeView.OnTitleClickListener {


    /**
     * 安全检查
     */
    public static final String id_safety = "ff8080814eafbc4d014ebf05577b0000";
    /**
     * 质量检查
     */
    public static final String id_quality = "ff8080814eafbc4d014ebf05577b0001";
    /**
     * 资料柜
     */
    public static final String id_cabinet = "ff8080814eafbc4d014ebf05577b0003";
    /**
     * 项目日程
     */
    public static final String id_schedule = "ff8080814eafbc4d014ebf05577b0004";
    /**
     * 合同甲方清单
     */
    public static final String id_contract = "ff8080814eafbc4d014ebf05577b0005";
    /**
     * 投资清单
     */
    public static final String id_investment = "ff8080814eafbc4d014ebf05577b0006";
    /**
     * 项目工作日志
     */
    public static final String id_diary = "ff8080814eafbc4d014ebf05577b0007";
    /**
     * 记录
     */
    public static final String id_recording = "ff8080814eafbc4d014ebf05577b0008";
    /**
     * 日程快记
     */
    public static final String id_schedule_quick = "ff8080814eafbc4d014ebf05577b0009";
    /**
     * 安全日常,质量日常记录，简称"日常"
     */
    public static final String id_day = "ff8080814eafbc4d014ebf05577b0010";

    /*
     * 天气
     */
    public static final String id_weather = "ff8080814eafbc4d014ebf05577b0011";
    /**
     * 我的项目
     */
    public static final String id_project = "ff8080814eafbc4d014ebf05577b0012";

    /**
     * 检测工具
     */
    public static final String id_calculate = "ff8080814eafbc4d014ebf05577b0013";

    /**
     * 考勤
     */
    public static final String id_workAttendance = "ff8080814eafbc4d014ebf05577b0014";

    public static final String id_more="100001";

    /**
     * 上次弹出通知框的时间
     */
    public static final String LAST_SHOW_NOTICE_DATA = "LAST_SHOW_NOTICE_DATA";
    /**
     * 上次获取版本号的时间
     */
    public static final String LAST_UPDATE_GRADE_DATA = "LAST_UPDATE_GRADE_DATA";
    /**
     * 上次显示的通知的ID
     */
    public static final String LAST_SHOW_NOTICE_ID = "LAST_SHOW_NOTICE_ID";

    public static final int REQUEST_CODE_EDIT_MENU = 1003;
    /**
     * 接入授权请求码
     */
    public static final int REQUEST_CODE_TO_ACCESSAUTHORIZE = 1004;

    private static final int REQUEST_QUERY_TODAY = 1001;

    private static final int REQUEST_QUERY_TOMORROW = 1002;

    /**
     * 刷新控件
     */
    private SmartRefreshLayout mRefreshLayout;

    /**
     * 头部控件
     */
    private ClassicsHeader mClassicsHeader;
    /**
     * 组织列表
     */
    private ArrayList<UserOrgInfoBean> dataList;
    /**
     * 菜单列表
     */
    private ArrayList<MainMenuBean> menuDataList;
    /*
     * 菜单id列表
     * */
    private ArrayList<String> menuIdsList;


    /**
     * 日程
     */
    private CustomScheduleWidget mTodaySchedule, mTomorrowSchedule;

    private IndexItemRecycleViewAdapter adapter;
    /*
     * 待办红点，通告红点,消息红点
     * */
    private RoundTextView todoPoint, notifyPoint, msgPoint;

    private Calendar todayCalendar, tomorrowCalendar;

    private String currentDate;

    /**
     * 判断数据加载是否完成
     */
    private int successNum;

    private BaseRecyclerView rv;

    private HeaderNoticeView headerNoticeView;

    private View viewTodolayout, viewMsglayout, viewNotificationlayout;

    private SPAgreement spAgreement;

    private HttpSaveDataToLocalUtils httpSaveDataToLocalUtils;

    private SystemNoticeBean systemNoticeBean;

    private String localUnReadNumKey;

    private String localNoticeKey;

    private String localScheduleKey;

    private Realm realm;

    private String curSelOrgId;

    /**
     * 標識是否含有組織機構數據，（如果沒組織機構數據，則只能跳轉到考勤）
     */
    private boolean hasOrgList = true;


    public MainModelFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_model_layout, container, false);
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onUserVisible() {
        getSystemNoticeFromServer();

        if (hasOrgList && HttpUtils.isConnect(getActivity())) {
            getUnReadNumFromServer(spAgreement.getCurSelectOrgId());
            getIndexScheduleWeatherList();
            String orgIdManagedByJianLiLocalBeanKey = "orgManagedByJianLiLocalBean" + spAgreement.getCurSelectOrgId();
            orgManagedByJianLiLocalBean orgIdManagedByJianLiLocalBean = com.android.sun.intelligence.module.diary.bean.orgManagedByJianLiLocalBean.findBeanById(realm, orgIdManagedByJianLiLocalBeanKey);
            if (orgIdManagedByJianLiLocalBean == null) {
                httpSaveDataToLocal();
            }
        }


        curSelOrgId = spAgreement.getCurSelectOrgId();
        if (!TextUtils.isEmpty(curSelOrgId)) {
            MainModelFragment.this.loadModuleInfoFromLocal(curSelOrgId);
        }
    }


    private void initView(View view) {
        //刷新控件
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        mClassicsHeader = view.findViewById(R.id.id_header);
        mClassicsHeader.setArrowResource(R.drawable.loading_22);
        mClassicsHeader.setProgressResource(R.drawable.loading_22);

        rv = view.findViewById(R.id.rv);
        todoPoint = view.findViewById(R.id.tv_todo_tips);
        msgPoint = view.findViewById(R.id.tv_msg_tips);
        notifyPoint = view.findViewById(R.id.tv_notification_tips);
        mTodaySchedule = view.findViewById(R.id.id_schedule_today);
        headerNoticeView = view.findViewById(R.id.id_top_notice_view);


        viewTodolayout = view.findViewById(R.id.id_todo_layout);
        viewTodolayout.setOnClickListener(this);
        viewMsglayout = view.findViewById(R.id.id_msg_layout);
        viewMsglayout.setOnClickListener(this);
        viewNotificationlayout = view.findViewById(R.id.id_notification_layout);
        viewNotificationlayout.setOnClickListener(this);

        view.findViewById(R.id.id_app_main_to_chat).setOnClickListener(this);

        todayCalendar = Calendar.getInstance();
        tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);
        initScheduleWidget(mTodaySchedule, todayCalendar);

        mTodaySchedule.setOnClickListener(new CustomScheduleWidget.OnClickListener() {
            @Override
            public void onDataClick() {
                jumpToCalendarActivity("TODAY ");
            }

            @Override
            public void onWeatherClick() {
                if (hasEmptyOrgListData()) {
                    return;
                }

                startActivity(new Intent(attachContext, BarometerMainActivity.class));
            }

            @Override
            public void onPlan1Click() {
                if (!ListUtils.isEmpty(mTodaySchedule.getEventsInfoList())) {
                    MainModelFragment.this.onEventClick(mTodaySchedule.getEventsInfoList().get(0));
                }

            }

            @Override
            public void onPlan2Click() {
                if (!ListUtils.isEmpty(mTodaySchedule.getEventsInfoList())) {
                    MainModelFragment.this.onEventClick(mTodaySchedule.getEventsInfoList().get(1));
                }

            }

            @Override
            public void onMoreClick() {
                if (hasEmptyOrgListData()) {
                    return;
                }

                jumpToCalendarActivity("TODAY ");
            }
        });
        mTomorrowSchedule = (CustomScheduleWidget) view.findViewById(R.id.id_schedule_tomorrow);
        initScheduleWidget(mTomorrowSchedule, tomorrowCalendar);
        mTomorrowSchedule.setOnClickListener(new CustomScheduleWidget.OnClickListener() {
            @Override
            public void onDataClick() {
                jumpToCalendarActivity("TOMORROW");
            }

            @Override
            public void onWeatherClick() {
                startActivity(new Intent(attachContext, BarometerMainActivity.class));
            }

            @Override
            public void onPlan1Click() {
                if (!ListUtils.isEmpty(mTomorrowSchedule.getEventsInfoList())) {
                    MainModelFragment.this.onEventClick(mTomorrowSchedule.getEventsInfoList().get(0));
                }

            }

            @Override
            public void onPlan2Click() {
                if (!ListUtils.isEmpty(mTomorrowSchedule.getEventsInfoList())) {
                    MainModelFragment.this.onEventClick(mTomorrowSchedule.getEventsInfoList().get(1));
                }

            }

            @Override
            public void onMoreClick() {
                jumpToCalendarActivity("TOMORROW");
            }
        });

        mTodaySchedule.setTitle("今日日程");
        mTomorrowSchedule.setTitle("明日日程");


    }


    /**
     * 检查当前选择的情况是否否有组织结构数据
     *
     * @return
     */
    private boolean hasEmptyOrgListData() {
        if (!hasOrgList) {
            showShortToast("您尚未加入项目");
            return true;
        }

        return false;
    }

    //检索事件被点击时调用
    public void onEventClick(WeekViewEvent event) {

        if (hasEmptyOrgListData()) {
            return;
        }

        if (event == null) {
            return;
        }

        if (event.getType() == 1) {
            //work
            WorkInfoDetailActivity.start((Activity) attachContext, event.getId(), REQUEST_QUERY_TODAY);

        } else if (event.getType() == 2) {
            //meet
            MeetingInfoDetailActivity.start((Activity) attachContext, event.getId(), 0);

        } else if (event.getType() == 3) {
            //onDut
            OnDutyDetailActivity.start((Activity) attachContext, event.getId(), "", 0);

        }

    }


    /*
     * 开始日程的初始化加载
     * */
    private void initScheduleWidget(CustomScheduleWidget layout, Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int years = calendar.get(Calendar.YEAR);

        //month 格式 ：05,06 ...
        //day 格式：01,02 ... 28,29 ... 31

        StringBuffer stringBuffer = new StringBuffer();
        if (String.valueOf(month).length() == 1) {
            stringBuffer.append("0" + month);
        } else {
            stringBuffer.append(month);
        }
        stringBuffer.append("-");
        if (String.valueOf(day).length() == 1) {
            stringBuffer.append("0" + day);
        } else {
            stringBuffer.append(day);
        }

        layout.setMonthAndDay(stringBuffer.toString());
        layout.setWeekTime(calendar.get(Calendar.DAY_OF_WEEK));
    }


    /*
     * 更新UI
     * */
    private void processServerSuccessData(JSONObject jsonObject, int requestCode) {

        if (jsonObject.has("dataList")) {
            String result = JSONUtils.getDataListString(jsonObject);
            ArrayList<IndexScheduleWeatherBean> scheduleWeatherList = JSONUtils.parseArray(result, IndexScheduleWeatherBean.class);
            if (ListUtils.isEmpty(scheduleWeatherList)) {
                return;
            }

            final ArrayList<WeekViewEvent> todayInfoList = new ArrayList<>();
            final ArrayList<WeekViewEvent> tomorrowInfolist = new ArrayList<>();

            WeatherDayBean todayWeather;
            WeatherDayBean tomorrowWeather;
            String todayCount;
            String tomorrowCount;

            if (scheduleWeatherList.size() == 2) {
                IndexScheduleWeatherBean todayBean = scheduleWeatherList.get(0);
                IndexScheduleWeatherBean tomorrowBean = scheduleWeatherList.get(1);
                createEvent(todayInfoList, todayBean);
                createEvent(tomorrowInfolist, tomorrowBean);

                todayWeather = todayBean.getWeatherMap();
                tomorrowWeather = tomorrowBean.getWeatherMap();
                todayCount = todayBean.getScheduleCnt();
                tomorrowCount = tomorrowBean.getScheduleCnt();

            } else {
                IndexScheduleWeatherBean todayBean = scheduleWeatherList.get(0);
                todayWeather = todayBean.getWeatherMap();
                tomorrowWeather = null;
                todayCount = todayBean.getScheduleCnt();
                tomorrowCount = "";

                setInfoWeather(todayWeather, mTodaySchedule);
                createEvent(todayInfoList, todayBean);
            }

            final WeatherDayBean todayWeatherValue = todayWeather;
            final WeatherDayBean tomorrowWeatherValue = tomorrowWeather;
            final String todayCountValue = todayCount;
            final String tomorrowCountValue = tomorrowCount;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInfoWeather(todayWeatherValue, mTodaySchedule);
                    setInfoWeather(tomorrowWeatherValue, mTomorrowSchedule);

                    mTodaySchedule.setEventsInfoList(todayInfoList);
                    mTomorrowSchedule.setEventsInfoList(tomorrowInfolist);

                    mTodaySchedule.setCount(todayCountValue);
                    mTomorrowSchedule.setCount(tomorrowCountValue);
                }
            });

        }


        hintDialog();
    }


    private void setInfoWeather(WeatherDayBean weatherDayBean, CustomScheduleWidget scheduleWidget) {
        if (weatherDayBean != null) {
            scheduleWidget.setWeatherLayoutVisibility(true);
            setWeatherData(scheduleWidget, weatherDayBean);
        } else {
            scheduleWidget.setWeatherLayoutVisibility(false);
        }

    }


    /**
     * 创建会议或者日程信息
     *
     * @param eventList
     * @param indexScheduleWeatherBean
     */
    private void createEvent(ArrayList<WeekViewEvent> eventList, IndexScheduleWeatherBean indexScheduleWeatherBean) {
        List<ScheduleItemBean> scheduleList = indexScheduleWeatherBean.getScheduleList();
        if (!ListUtils.isEmpty(scheduleList)) {
            for (ScheduleItemBean info : scheduleList) {
                eventList.add(createEventFromScheduleItem(info, 0));
            }
        }
    }


    /**
     * 根据日程条目创建一个Event
     *
     * @param scheduleItem
     * @param type       0 使用第一种颜色，其它使用第二种颜色
     * @return
     */
    private WeekViewEvent createEventFromScheduleItem(ScheduleItemBean scheduleItem, int type) {
        WeekViewEvent mEvents = new WeekViewEvent();
        try {
            mEvents.setId(scheduleItem.getId());
            mEvents.setName(scheduleItem.getName());
            mEvents.setType(Integer.valueOf(scheduleItem.getType()));
            mEvents.setStartTime(CalendarUtils.createCalendarFromSystemTime(scheduleItem.getStartDate()));
            mEvents.setEndTime(CalendarUtils.createCalendarFromSystemTime(scheduleItem.getEndDate()));

            //设置不同颜色
            if (type == 0) {
                mEvents.setColor(ContextCompat.getColor(attachContext, R.color.event_color_01));
            } else {
                mEvents.setColor(ContextCompat.getColor(attachContext, R.color.event_color_02));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mEvents;
    }

    /**
     * tab = today or tomorrow
     *
     * @param tab
     */
    private void jumpToCalendarActivity(String tab) {
        if (hasEmptyOrgListData()) {
            return;
        }
        CalendarMainActivity.start((Activity) attachContext, tab, 0);
    }

    /**
     * 将服务器获取的数据存入本地，方便以后无网获取
     */
    public void httpSaveDataToLocal() {
        if (httpSaveDataToLocalUtils != null) {
            httpSaveDataToLocalUtils.httpSaveDataToLocal(false);
        }
    }

    /*
     * 查询日历日程与项目天气
     * */
    public void getIndexScheduleWeatherList() {
        final SPAgreement spAgreement = SPAgreement.getInstance(attachContext);
        if (!HttpUtils.isConnect(attachContext)) {
            dismissProgressDialog();
            localScheduleKey = "IndexScheduleLocalBean" + spAgreement.getCurSelectOrgId() + currentDate;
            IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localScheduleKey);
            if (indexScheduleLocalBean != null) {
                try {
                    processServerSuccessData(new JSONObject(indexScheduleLocalBean.getContentJson()), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return;
        }
        String url = Agreement.getImsInterf() + "org/getIndexScheduleList.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", SPAgreement.getInstance(attachContext).getUserId());
        requestParams.addBodyParameter("orgId", SPAgreement.getInstance(attachContext).getCurSelectOrgId());
        HttpManager.httpGetWithoutCache(url, requestParams, REQUEST_QUERY_TODAY,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        if (isDetached()) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localScheduleKey = "IndexScheduleLocalBean" + spAgreement.getCurSelectOrgId() + currentDate;
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localScheduleKey);
                                        if (indexScheduleLocalBean == null) {
                                            indexScheduleLocalBean = realm.createObject(IndexScheduleLocalBean.class, localScheduleKey);
                                        }
                                        indexScheduleLocalBean.setContentJson(result.toString());
                                    }
                                });

                            }
                        });


                        processServerSuccessData(result, requestCode);

                    }

                    @Override
                    public void onFailed(int code, JSONObject result, int
                            requestCode) {
                        if (isDetached()) {
                            return;
                        }

                        dismissProgressDialog();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localScheduleKey = "IndexScheduleLocalBean" + spAgreement.getCurSelectOrgId() + currentDate;
                                IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localScheduleKey);
                                if (indexScheduleLocalBean != null) {
                                    try {
                                        processServerSuccessData(new JSONObject(indexScheduleLocalBean.getContentJson()), 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showShortToast("获取日程数据失败");
                                }

                            }
                        });

                    }

                });
    }

    /**
     * 首页接入授权接口
     *
     * @param selectOrgId 选中项目的ID或者子公司ID
     */
    public void httpGetAccessAuthorize(final String selectOrgId) {
        String url = Agreement.getJgUrl() + "api/home/accessAuthorize";
        RequestParams requestParams = new RequestParams();
        SPAgreement spAgreement = SPAgreement.getInstance(attachContext);
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("companyId", spAgreement.getCurCompanyId());
        requestParams.addBodyParameter("orgId", selectOrgId);
        requestParams.addBodyParameter("ticket", CookiesManager.getCookiesManager().getTicket());
        requestParams.addBodyParameter("accessAuthorize", "1");
        HttpManager.httpGetWithoutCache(url, requestParams, REQUEST_CODE_TO_ACCESSAUTHORIZE,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {

                    }

                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {

                    }
                }
        );
    }

    private void initData() {
        getCurrentDate();
        spAgreement = SPAgreement.getInstance(attachContext);
        realm = DBHelper.getInstance(attachContext).getModuleRealm();
        httpSaveDataToLocalUtils = new HttpSaveDataToLocalUtils(attachContext, realm);
        headerNoticeView.setOnTitleClickListener(this);
        headerNoticeView.setOnNoticeDeleteClickListener(new HeaderNoticeView.OnNoticeDeleteClickListener() {
            @Override
            public void onDeleteClick(View v) {
                //1、消失通知布局。
                //2、缓存显示时间
                spAgreement.putLong(LAST_SHOW_NOTICE_DATA, System.currentTimeMillis());
                headerNoticeView.setVisibility(View.GONE);
            }
        });

        dataList = new ArrayList<>();
        menuDataList = new ArrayList<>();
        menuIdsList = new ArrayList<>();

        showProgressDialog(getString(R.string.being_load));


        rv.setLayoutManager(new GridLayoutManager(attachContext, 3));

        adapter = new IndexItemRecycleViewAdapter();
        rv.setAdapter(adapter);
        rv.setOnItemClickListener(this);


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initSuccessNum();
                showProgressDialog(getString(R.string.being_load));
                getOrgIdList();
            }
        });

        curSelOrgId = spAgreement.getCurSelectOrgId();
        if (!TextUtils.isEmpty(curSelOrgId)) {
            loadModuleInfoFromLocal(curSelOrgId);
        }

        if (HttpUtils.isConnect(attachContext)) {
            String tgtId = spAgreement.getTgtId();
            if (tgtId == null || TextUtils.isEmpty(tgtId)) {
                getLoginAgain();
            }

            getOrgIdList();


        } else {
            getIndexScheduleWeatherList();
            getUnReadNumFromServer(spAgreement.getCurSelectOrgId());

        }
        getSystemNoticeFromServer();

    }

    /**
     * 从本地加载对应项目或子公司的模块信息
     *
     * @param curOrgId 当前选中的项目或子公司
     */
    public void loadModuleInfoFromLocal(String curOrgId) {
        List<String> funcModuleIds = spAgreement.getFuncModuleIds(curOrgId);
        refreshMenuData(funcModuleIds);
    }

    private void getLoginAgain() {
        final SPAgreement spAgreement = SPAgreement.getInstance(MyApplication.getInstance());
        LoginUtils.loginIn(spAgreement.getLoginAccount(), spAgreement.getPassWord(), null, null, MyApplication.getInstance().getVersion(), 1, new HttpManager.RequestCallBack() {
            public void onSuccess(JSONObject result, int requestCode) {
                LoginUtils.saveLoginResult(spAgreement.getLoginAccount(), result);
            }

            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();

        if (attachContext == null) {
            return;
        }
        try {
            Intent intent = new Intent(attachContext, IMService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                attachContext.startForegroundService(intent);
            } else {
                attachContext.startService(intent);
            }
        } catch (Exception e) {
            Log.e("MainModelFragment", "dismissProgressDialog() startService : " + e.getMessage().toString());
        }

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        if (ListUtils.isEmpty(adapter.getList())) {
            return;
        }

        //处理快捷方式的点击
        if (position > adapter.getList().size() - 1) {
            return;
        }
        String functionId = adapter.getList().get(position);
        MainMenuBean mainMenuBean = new MainMenuBean();

        if (ListUtils.isEmpty(menuDataList)) {
            RealmResults<MainMenuBean> menuBeanRealmResults = realm.where(MainMenuBean.class).findAll();
            if (!ListUtils.isEmpty(menuBeanRealmResults)) {
                menuDataList.addAll(menuBeanRealmResults);
            }
        }

        /**
         *找到具体的页面配置
         */
        for (MainMenuBean bean : menuDataList) {
            if (functionId.equals(bean.getId())) {
                mainMenuBean = bean;
                break;
            }
        }

        if (id_more.equals(functionId)) {
            mainMenuBean.setId(id_more);
        }

        mainMenuBean = TextUtils.isEmpty(mainMenuBean.getId()) ? null : mainMenuBean;

        // 如果沒有任何組織機構數據，則不能點擊其它（考勤除外）
        if (!hasOrgList && !functionId.equals(id_workAttendance)) {
            showShortToast("您尚未加入项目");
            return;
        }
        switch (functionId) {
            case "ff8080814eafbc4d014ebf05577b0002"://危大工程
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, DangerousMainActivity.class);
                break;
            case "ff8080814eafbc4d014ebf05577b0015"://平行检验
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, ParallelMainActivity.class);
                break;
            case id_safety://安全日常检查
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, SafetyCheckMainActivity.class);
                break;
            case id_quality://质量日常检查
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, QualityCheckMainActivity.class);
                break;
            case id_cabinet://资料柜
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, DataMainActivity.class);
                break;
            case id_schedule://日程
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, ScheduleMainActivity.class);
                break;
            case id_diary://工作日志
                if ("f396262ec56a4705909d4a3f320bbf70".equals(SPAgreement.getInstance(getActivity()).getCurSelectOrgTypeId())) {
                    UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, JournalMainByYeZhuActivity.class);
                } else {
                    UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, DiaryMainActivity.class);
                }
                break;
            case id_recording://记录
                String type = spAgreement.getCurSelectOrgTypeId();
                if (type.equals("f396262ec56a4705909d4a3f320bbf70")) {
                    UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, OwnerSupervisionActivity.class);                   //业主
                } else if (type.equals("016adc2ba5c24589b04b400888e94f78")) {
                    UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, SideSupervisionActivity.class);                   //监理
                }
                break;

            case id_weather://气压计
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, BarometerMainActivity.class);
                break;

            case id_day://日常
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, CalendarMainActivity.class);
                break;
            case id_project://项目
                startProjectList();
                break;
            case id_calculate://检测工具
                Intent intent = new Intent(attachContext, CalculateItemMainActivity.class);
                intent.putExtra("IS_CHAT_SEND", false);
                startActivity(intent);

                break;
            case id_more://更多
                MainEditItemActivity.start((Activity) attachContext, new ArrayList<String>(spAgreement.getFuncModuleIds(spAgreement.getCurSelectOrgId())), hasOrgList, REQUEST_CODE_EDIT_MENU);
                break;
            case id_workAttendance://考勤

                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, WorkAttendanceActivity.class);

                break;
            default:
                UserInfoUtils.startModuleActivity(getActivity(), mainMenuBean, null);      //自动生成模块菜单的点击
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_app_main_to_chat://跳转到客服聊天界面
                ServiceChatActivity.startActivity(attachContext,"10333-0");
                break;
            case R.id.id_todo_layout:
                if (hasEmptyOrgListData()) {
                    return;
                }

                spAgreement.setToBeDoneTag(spAgreement.getCurSelectOrgId(), false);
                startActivity(new Intent(attachContext, TodoItemMainActivity.class));
                break;
            case R.id.id_msg_layout:
                if (hasEmptyOrgListData()) {
                    return;
                }

                spAgreement.setRemindTag(spAgreement.getCurSelectOrgId(), false);
                startActivity(new Intent(attachContext, MessageAlertMainActivity.class));
                break;
            case R.id.id_notification_layout:
                if (hasEmptyOrgListData()) {
                    return;
                }

                startActivity(new Intent(attachContext, AnnouncementsMainActivity.class));
                break;
        }
    }

    private void startProjectList() {
        RealmResults<UserOrgInfoBean> realmResults = realm.where(UserOrgInfoBean.class).findAll();
        if (realmResults.size() == 1) {
            Intent intent = new Intent(attachContext, MineProjectDetailActivity.class);
            intent.putExtra("EXTRA_ORG_ID", realmResults.get(0).getOrgId());
            startActivity(intent);
        } else {
            startActivity(new Intent(attachContext, MineProjectActivity.class));
        }
    }


    /**
     * 查询用户部门列表
     */
    private void getOrgIdList() {
        final SPAgreement spAgreement = SPAgreement.getInstance(attachContext);
        final String curCompanyId = spAgreement.getCurCompanyId();
        if (TextUtils.isEmpty(curCompanyId)) {
            return;
        }
        String url = Agreement.getImsInterf() + "org/getMyOrgList.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("entId", curCompanyId);
        HttpManager.httpGetWithoutCache(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                try {
                    if (result.has("dataList")) {
                        final JSONArray jsonArray = JSONUtils.getJsonArray(result, "dataList");
                        if (jsonArray.length() > 0) {
                            //保存到数据库中
                            Realm moduleRealm = DBHelper.getInstance(attachContext).getModuleRealm();

                            moduleRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.createOrUpdateAllFromJson(UserOrgInfoBean.class, jsonArray);

                                    //保存数据到本地
                                    MainModelFragment.this.saveOrgData(realm, spAgreement);
                                }
                            });

                            DBHelper.closeRealm(moduleRealm);

                            final String jsonStr = jsonArray.toString();
                            dataList = JSONUtils.parseArray(jsonStr, UserOrgInfoBean.class);


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //加载spinner数据
                                        ((AppMainActivity) getActivity()).onSpinnerLoad(dataList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    httpGetAccessAuthorize(spAgreement.getCurSelectOrgId());
                                    getUnReadNumFromServer(spAgreement.getCurSelectOrgId());
                                    getIndexScheduleWeatherList();
                                    getOrgUserMenuList(spAgreement.getCurSelectOrgId());
                                    httpSaveDataToLocal();
                                }
                            });

                        } else {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<UserOrgInfoBean> tempData = new ArrayList<>();
                                    UserOrgInfoBean userOrgInfoBean = new UserOrgInfoBean();
                                    userOrgInfoBean.setOrgName("智慧工程");
                                    userOrgInfoBean.setOrgId("0");
                                    tempData.add(userOrgInfoBean);
                                    try {
                                        ((AppMainActivity) getActivity()).onSpinnerLoad(tempData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    hasOrgList = false;
                                    ArrayList<String> strings = new ArrayList<>();
                                    strings.add(id_workAttendance);
                                    strings.add(id_quality);
                                    strings.add(id_safety);
                                    strings.add(id_schedule);
                                    strings.add(id_contract);
                                    strings.add(id_investment);
                                    strings.add(id_diary);
                                    strings.add(id_recording);
                                    strings.add(id_day);

                                    adapter.setList(strings);

                                    mTodaySchedule.setEventsInfoList(null);
                                    mTomorrowSchedule.setEventsInfoList(null);
                                }
                            });


                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getUnReadNumFromServer(spAgreement.getCurSelectOrgId());
                        getIndexScheduleWeatherList();
                        getOrgUserMenuList(spAgreement.getCurSelectOrgId());


                    }
                });
            }
        });
    }

    /**
     * 查询组织机构中用户所属权限菜单列表
     *
     * @param selectOrgId
     */
    public void getOrgUserMenuList(final String selectOrgId) {
        String url = Agreement.getImsInterf() + "org/getOrgUserResources.do";
        RequestParams requestParams = new RequestParams();
        final SPAgreement spAgreement = SPAgreement.getInstance(attachContext);
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("orgId", selectOrgId);
        HttpManager.httpPost(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                Realm moduleRealm = DBHelper.getInstance(attachContext).getModuleRealm();
                try {
                    if (result.has("menuList")) {
                        final JSONArray jsonArray = JSONUtils.getJsonArray(result, "menuList");
                        menuDataList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "menuList"), MainMenuBean.class);
                        if (menuDataList != null && menuDataList.size() > 0) {
                            //1.保存到Realm数据
                            moduleRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.createOrUpdateAllFromJson(MainMenuBean.class, jsonArray);
                                }
                            });

                            //2.保存到Sp中
                            menuIdsList.clear();
                            for (MainMenuBean mainMenuBean : menuDataList) {
                                menuIdsList.add(mainMenuBean.getId());
                            }

                            List<String> saveMenusList = spAgreement.getFuncModuleIds(selectOrgId);

                            //规则：在刷新接口返回数据后（菜单Id集合），之前添加的项若存在于刷新的菜单集合中则保留，否则删除。
                            //如果是获取列表为空，则采用系统默认设置
                            if (ListUtil.isEmpty(saveMenusList)) {//如果为空，则说明用户没有设置过功能选项
                                refreshMenuData(menuIdsList);
                                //保存用户默认setting List
                                spAgreement.setFuncModuleIds(selectOrgId, menuIdsList);


                            } else { //说明之前设置过功能选项

                                //****编辑比较两个菜单集合的差异性，没有差异的话直接刷新界面****
                                if (!compareMenuList(menuDataList, saveMenusList)) {
                                    //如果不相同，刷新界面
                                    //1.删除保存在本地菜单列表中有，而服务器菜单列表中不存在的。
                                    for (int i = saveMenusList.size() - 1; i >= 0; i--) {
                                        String id = saveMenusList.get(i);
                                        if (!menuIdsList.contains(id)) {
                                            saveMenusList.remove(i);
                                        }
                                    }
                                    //2. 在服务器菜单列表中找出本地之前没有设置过的菜单，插入到本地数据最前面
                                    for (int i = 0; i < menuIdsList.size(); i++) {
                                        String id = menuIdsList.get(i);
                                        if (!saveMenusList.contains(id)) {
                                            saveMenusList.add(0, id);
                                        }
                                    }
                                    //3.保存数据到本地
                                    spAgreement.setFuncModuleIds(selectOrgId, saveMenusList);
                                    refreshMenuData(saveMenusList);
                                }
                            }
                        }//判断是否显示功能菜单

                    }//判断是否有menuList字段

                    if (result.has("tabList")) {    //  "tabList": ["add"],

                        final List<String> urlTextStrList = spAgreement.getSaveStringList("AppPermission" + spAgreement.getUserId() + spAgreement.getCurSelectOrgId());
                        if (!ListUtils.isEmpty(urlTextStrList)) {
                            spAgreement.saveStringList("AppPermission" + spAgreement.getUserId() + spAgreement.getCurSelectOrgId(), new ArrayList<String>());
                        }

                        JSONArray permissionArray = JSONUtils.getJsonArray(result, "tabList");
                        if (permissionArray.length() > 0) {

                            List<String> permissionList = JSONUtils.parseArray(permissionArray.toString(), String.class);


                            spAgreement.saveStringList("AppPermission" + spAgreement.getUserId() + spAgreement.getCurSelectOrgId(), permissionList);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PermissionManager.getInstance(attachContext).hasPermission("SafetyDailyRecord");
                            }
                        });


                    }//判断是否有权限字段


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeRealm(moduleRealm);
                }

                hintDialog();
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                //如果网络获取失败，则从本地取出来菜单id然后在加载

                dismissProgressDialog();
                curSelOrgId = spAgreement.getCurSelectOrgId();
                if (!TextUtils.isEmpty(curSelOrgId)) {

                    loadModuleInfoFromLocal(curSelOrgId);
                } else {
                    showShortToast("获取工作菜单和权限失败");
                }


            }
        });
    }

    /**
     * 比较两个菜单集合的差异性,相同返回true 不同返回false
     *
     * @param menuDataList
     * @param saveMenusList
     * @return
     */
    private boolean compareMenuList(List<MainMenuBean> menuDataList, List<String> saveMenusList) {
        if (ListUtils.isEmpty(menuDataList) || ListUtils.isEmpty(saveMenusList)) {
            return false;
        }

        List<String> menuList = new ArrayList<>();
        for (MainMenuBean data : menuDataList) {
            menuList.add(data.getId());
        }

        Collections.sort(menuList);
        String menuListValue = ListUtils.toStringBySeparator(menuList, ",");
        Collections.sort(saveMenusList);
        String saveStringListValue = ListUtils.toStringBySeparator(saveMenusList, ",");

        if (menuListValue.equals(saveStringListValue)) {
            return true;
        }
        return false;
    }


    private void runOnUiThread(Runnable runnable) {
        if (attachContext != null) {
            ((Activity) attachContext).runOnUiThread(runnable);
        }
    }

    /*
     * 获取通知
     * */

    public void getSystemNoticeFromServer() {
        if (!HttpUtils.isConnect(attachContext)) {
            dismissProgressDialog();

            localNoticeKey = "remind/getSysMaintenceNotice.do" + spAgreement.getUserId();
            IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localNoticeKey);
            if (indexScheduleLocalBean != null) {
                try {
                    setNoticeData(new JSONObject(indexScheduleLocalBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                headerNoticeView.setVisibility(View.GONE);
            }
            return;
        }
        String url = Agreement.getImsInterf() + "remind/getSysMaintenceNotice.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpGetWithoutCache(url, requestParams,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        if (isDetached()) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localNoticeKey = "remind/getSysMaintenceNotice.do" + spAgreement.getUserId();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        String key = localNoticeKey;
                                        IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, key);
                                        if (indexScheduleLocalBean == null) {
                                            indexScheduleLocalBean = realm.createObject(IndexScheduleLocalBean.class, key);
                                        }
                                        if (result != null) {
                                            indexScheduleLocalBean.setContentJson(result.toString());
                                        }
                                    }
                                });

                                setNoticeData(result);


                            }

                        });


                    }


                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //先从数据库查询
                                localNoticeKey = "remind/getSysMaintenceNotice.do" + spAgreement.getUserId();
                                IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localNoticeKey);
                                if (indexScheduleLocalBean != null) {
                                    try {
                                        setNoticeData(new JSONObject(indexScheduleLocalBean.getContentJson()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    headerNoticeView.setVisibility(View.GONE);
                                }

                            }
                        });
                    }

                });
    }

    /**
     * 顶部公告
     *
     * @param jsonObject
     */
    private void setNoticeData(JSONObject jsonObject) {
        if (jsonObject == null) {
            headerNoticeView.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject resultObject = jsonObject.getJSONObject("map");
            if (resultObject == null) {
                headerNoticeView.setVisibility(View.GONE);
                return;
            }

            systemNoticeBean = JSONUtils.parseObject(resultObject.toString(), SystemNoticeBean.class);

            if (systemNoticeBean == null || TextUtils.isEmpty(systemNoticeBean.getMsgContent()) || "null".equals(systemNoticeBean.getMsgContent())) {
                headerNoticeView.setVisibility(View.GONE);
                return;
            }

            String lastShowId = getLastShowNoticeId();
            long lastTime = getLastShowNoticeTime();

            if (lastShowId == null || TextUtils.isEmpty(lastShowId)) {
                showNoticeView();
                return;
            }

            if (isNeedToRefresh(lastTime)) {
                showNoticeView();
                return;
            }

            if (!lastShowId.equals(systemNoticeBean.getRemindId())) {
                showNoticeView();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showNoticeView() {
        if (systemNoticeBean != null) {
            spAgreement.putString(LAST_SHOW_NOTICE_ID, systemNoticeBean.getRemindId());
            headerNoticeView.setmTitleText(systemNoticeBean.getMsgContent());
        }
        headerNoticeView.setVisibility(View.VISIBLE);
    }

    /**
     * （getWorkNum.do）查询用户未读消息（提醒、代办、任务）的数量
     */
    public void getUnReadNumFromServer(final String orgId) {
        final SPAgreement spAgreement = SPAgreement.getInstance(attachContext);
        if (!HttpUtils.isConnect(attachContext)) {
            dismissProgressDialog();

            localUnReadNumKey = "getWorkNum" + spAgreement.getCurSelectOrgId();
            IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localUnReadNumKey);
            if (indexScheduleLocalBean != null) {
                try {
                    setUnReadNumData(new JSONObject(indexScheduleLocalBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        String url = Agreement.getImsInterf() + "remind/getWorkNum.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("orgId", orgId);
        HttpManager.httpGetWithoutCache(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                if (isDetached()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localUnReadNumKey = "getWorkNum" + spAgreement.getCurSelectOrgId();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                String key = localUnReadNumKey;
                                IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, key);
                                if (indexScheduleLocalBean == null) {
                                    indexScheduleLocalBean = realm.createObject(IndexScheduleLocalBean.class, key);
                                }
                                indexScheduleLocalBean.setContentJson(result.toString());
                            }
                        });
                    }
                });


                setUnReadNumData(result);

            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localUnReadNumKey = "getWorkNum" + spAgreement.getCurSelectOrgId();
                        IndexScheduleLocalBean indexScheduleLocalBean = IndexScheduleLocalBean.findBeanById(realm, localUnReadNumKey);
                        if (indexScheduleLocalBean != null) {
                            try {
                                setUnReadNumData(new JSONObject(indexScheduleLocalBean.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showShortToast("获取未读提醒数量失败");
                        }


                    }
                });
            }

        });


    }

    private void setUnReadNumData(JSONObject object) {
        if (object != null) {
            final String msgNum, formNum, taskNum;
            msgNum = JSONUtils.getJsonString(object, "msgNum");
            formNum = JSONUtils.getJsonString(object, "formNum");
            taskNum = JSONUtils.getJsonString(object, "taskNum");
            if (attachContext == null) {
                return;
            }
            ((Activity) attachContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MainModelFragment.this.isAdded()) {
                        MainModelFragment.this.setPointVisibility(msgNum, msgPoint);
                        MainModelFragment.this.setPointVisibility(formNum, notifyPoint);
                        MainModelFragment.this.setPointVisibility(taskNum, todoPoint);
                    }
                }
            });

        } else {
            msgPoint.setVisibility(View.GONE);
            notifyPoint.setVisibility(View.GONE);
            todoPoint.setVisibility(View.GONE);
        }
    }


    private void setPointVisibility(String text, RoundTextView view) {
        if (!TextUtils.isEmpty(text) && !text.equals("0")) {
            view.setVisibility(View.VISIBLE);
            int num = Integer.parseInt(text);
            if (num > 99) {
                view.setCircle(false);
                view.setRoundCorner(getResources().getDimensionPixelOffset(R.dimen.sun_17));
                view.setWidth(getResources().getDimensionPixelOffset(R.dimen.sun_25));
                view.setHeight(getResources().getDimensionPixelOffset(R.dimen.sun_17));
                view.setText("99+");
            } else {
                view.setCircle(true);
                view.setWidth(getResources().getDimensionPixelOffset(R.dimen.sun_20));
                view.setHeight(getResources().getDimensionPixelOffset(R.dimen.sun_20));
                int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.sun_1);
                view.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
                view.setText(text);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /*
     * 显示天气数据
     * */
    private void setWeatherData(CustomScheduleWidget scheduleWidget, WeatherDayBean bean) {
        if (bean != null) {

            scheduleWidget.setWeatherLayoutVisibility(true);
            String weatherPic = bean.getWeatherPic();
            if (!TextUtils.isEmpty(weatherPic)) {
                scheduleWidget.setWeatherIconVisibility(true);
                scheduleWidget.setIvWeatherIcon(weatherPic);
            } else {
                scheduleWidget.setWeatherIconVisibility(false);
            }

            String projectCity = bean.getProjectCity();
            if (!TextUtils.isEmpty(projectCity)) {
                scheduleWidget.setRegion(projectCity);
            } else {
                scheduleWidget.setRegion(null);
            }

            String tempMin = bean.getTempMin();
            String tempMax = bean.getTempMax();
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(tempMin) && !TextUtils.isEmpty(tempMax)) {
                if (tempMin.equals(tempMax)) {
                    buffer.append(tempMax);
                    buffer.append("°");
                } else {
                    buffer.append(tempMin);
                    buffer.append("~");
                    buffer.append(tempMax);
                    buffer.append("°");
                }
            } else if (!TextUtils.isEmpty(tempMin) || !TextUtils.isEmpty(tempMax)) {
                if (!TextUtils.isEmpty(tempMin)) {
                    buffer.append(tempMin);
                    buffer.append("°");
                }
                if (!TextUtils.isEmpty(tempMax)) {
                    buffer.append(tempMax);
                    buffer.append("°");
                }
            } else {
                buffer = null;
            }

            if (buffer != null) {
                scheduleWidget.setTemperature(buffer.toString());
            } else {
                scheduleWidget.setTemperature(null);
            }

            String weatherCond = bean.getWeatherCond();
            if (!TextUtils.isEmpty(weatherCond)) {
                scheduleWidget.setWeather(weatherCond);
            } else {
                scheduleWidget.setWeather(null);
            }

            String simplAppeDesc = bean.getSimplAppeDesc();
            if (!TextUtils.isEmpty(simplAppeDesc)) {
                String warmPic = bean.getWarnPic();
                if (!TextUtils.isEmpty(warmPic)) {
                    scheduleWidget.setSafeTips(simplAppeDesc);
                    scheduleWidget.setSafeTipsTextColor(getResources().getColor(R.color.red_ffec002e));
                }
            } else {
                scheduleWidget.setSafeTips(null);
            }
        } else {
            scheduleWidget.setWeatherLayoutVisibility(false);
        }
    }


    private void getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);
    }

    /*
     * 刷新菜单
     * */
    private void refreshMenuData(final List<String> functionList) {
        if (ListUtil.isEmpty(functionList)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> newFunctionList = new ArrayList<>();
                if (functionList.size() > 8) {
                    newFunctionList.addAll(functionList.subList(0, 8));
                    newFunctionList.add(id_more);
                } else {
                    newFunctionList.addAll(functionList);
                }
                adapter.setList(newFunctionList);
            }
        });
    }

    public void initSuccessNum() {
        successNum = 0;
    }

    private synchronized void hintDialog() {
        successNum++;
        if (successNum == 2) {
            dismissProgressDialog();
            mRefreshLayout.finishRefresh();

            checkUPGrade();
        }

    }

    /**
     * 需不需刷新数据，返回true 则需要刷新
     *
     * @param lastTime 上次刷新或者弹出通知的时间戳
     * @return
     */
    private boolean isNeedToRefresh(long lastTime) {
        long currentTime = new Date(System.currentTimeMillis()).getTime();
        long day = (currentTime - lastTime) / (1000 * 60 * 60 * 24);

        if (day >= 1) { //如果差值大于等于1天，则需要刷新
            return true;
        } else { //如果小于一天，则不更新
            return false;
        }

    }

    /**
     * 上次版本刷新的时间
     *
     * @return
     */
    private long getLastRefreshTime() {
        return spAgreement.getLong(LAST_UPDATE_GRADE_DATA);

    }

    private long getLastShowNoticeTime() {
        return spAgreement.getLong(LAST_SHOW_NOTICE_DATA);
    }


    /**
     * 获取上次显示id的通知的ID
     *
     * @return
     */
    private String getLastShowNoticeId() {
        return spAgreement.getString(LAST_SHOW_NOTICE_ID);
    }

    private void checkUPGrade() {
        String url = Agreement.getImsInterf() + "user/checkUpgrade.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("version", getVersion());
        HttpManager.httpGetWithoutCache(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                if (isDetached()) {
                    return;
                }

                String upgrade = JSONUtils.getJsonValue(result, "upgrade");
                String content = JSONUtils.getJsonValue(result, "content");
                String isConstraintUpdate = JSONUtils.getJsonValue(result, "isConstraintUpdate");
                final String version = JSONUtils.getJsonValue(result, "version");

                boolean isNeedUpdate;
                if (upgrade.equals("0")) {
                    spAgreement.setNeedUpgrade(false);
                } else {
                    spAgreement.setNeedUpgrade(true);
                    spAgreement.setNeedUpgradeContent(content);
                }

                //是否强制更新
                isNeedUpdate = "1".equals(isConstraintUpdate);
                final boolean finalIsNeedUpdate = isNeedUpdate;


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long lastRefreshData = getLastRefreshTime();
                        //如果当前时间与上次刷新时间大于1天或需要强制更新，则提示更新；否则就不提示
                        if (isNeedToRefresh(lastRefreshData) || finalIsNeedUpdate) {

                            //如果需要刷新，则将时间戳更换为当前时间戳，
                            spAgreement.putLong(LAST_UPDATE_GRADE_DATA, System.currentTimeMillis());


                            if (spAgreement.isNeedUpgrade()) { //是否有版本更新标志
                                UpgradeUtils upgradeUtils = new UpgradeUtils(attachContext);
                                upgradeUtils.showUpgradeDialog(spAgreement.isNeedUpgrade(), spAgreement.getNeedUpgradeContent(), finalIsNeedUpdate, version);
                            }

                        }
                    }
                });


            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();

            }
        });

    }

    /*
     * 保存机构数据
     * */
    private void saveOrgData(Realm realm, SPAgreement spAgreement) {
        String s = ((CommonSpinnerTitleActivity) attachContext).getSelectId();
        boolean isChanged;
        String curSelOrg;
        String type;
        String orgUserId;
        String cooProjectId;
        String projectName;
        String simpleProjectName;
        boolean isDirector = false;

        String orgFormType;
        String showName;
        String entAbbName;
        String zbOrgId;


        if (TextUtils.isEmpty(s)) {
            UserOrgInfoBean userOrgInfoBean = realm.where(UserOrgInfoBean.class).findFirst();
            curSelOrg = userOrgInfoBean.getOrgId();
            type = userOrgInfoBean.getOrgType();
            orgUserId = userOrgInfoBean.getOrgUserId();
            cooProjectId = userOrgInfoBean.getCooProjectId();
            projectName = userOrgInfoBean.getProjectName();
            simpleProjectName = userOrgInfoBean.getSimpleProjectName();
            isDirector = userOrgInfoBean.isDirector();
            orgFormType = userOrgInfoBean.getOrgFormType();
            showName = userOrgInfoBean.getShowName();
            entAbbName = userOrgInfoBean.getEntAbbName();
            zbOrgId = userOrgInfoBean.getZbOrgId();
        } else {
            UserOrgInfoBean userOrgInfoBean = realm.where(UserOrgInfoBean.class).equalTo("orgId", s).findFirst();
            if (userOrgInfoBean != null) {
                curSelOrg = s;
                type = userOrgInfoBean.getOrgType();
                orgUserId = userOrgInfoBean.getOrgUserId();
                cooProjectId = userOrgInfoBean.getCooProjectId();
                projectName = userOrgInfoBean.getProjectName();
                simpleProjectName = userOrgInfoBean.getSimpleProjectName();
                isDirector = userOrgInfoBean.isDirector();
                orgFormType = userOrgInfoBean.getOrgFormType();
                showName = userOrgInfoBean.getShowName();
                entAbbName = userOrgInfoBean.getEntAbbName();
                zbOrgId = userOrgInfoBean.getZbOrgId();
            } else {
                UserOrgInfoBean userOrgInfoBean2 = realm.where(UserOrgInfoBean.class).findFirst();
                curSelOrg = userOrgInfoBean2.getOrgId();
                type = userOrgInfoBean2.getOrgType();
                orgUserId = userOrgInfoBean2.getOrgUserId();
                cooProjectId = userOrgInfoBean2.getCooProjectId();
                projectName = userOrgInfoBean2.getProjectName();
                simpleProjectName = userOrgInfoBean2.getSimpleProjectName();
                isDirector = userOrgInfoBean2.isDirector();
                orgFormType = userOrgInfoBean2.getOrgFormType();
                showName = userOrgInfoBean2.getShowName();
                entAbbName = userOrgInfoBean2.getEntAbbName();
                zbOrgId = userOrgInfoBean2.getZbOrgId();
            }

        }

        spAgreement.saveSelectEntAbbName(entAbbName);
        spAgreement.saveSelectShowName(showName);
        spAgreement.saveCurSelectOrgId(curSelOrg);

        String oldOrgTypeId = spAgreement.getCurSelectOrgTypeId();
        String orgTypeId = type;
        if (!TextUtils.isEmpty(orgTypeId) && orgTypeId.equals(oldOrgTypeId)) {
            isChanged = false;
        } else {
            isChanged = true;
        }

        spAgreement.saveCurSelectOrgTypeId(type);
        spAgreement.saveCurSelectOrgUserId(orgUserId);

        spAgreement.saveSelectCooProjectId(cooProjectId);
        spAgreement.saveSelectProjectName(projectName);
        spAgreement.saveSelectSimpleProjectName(simpleProjectName);

        spAgreement.saveIsDirectorInSelectProject(isDirector);
        spAgreement.saveOrgFormType(orgFormType); //组织机构形式
        spAgreement.saveCurSelectZbOrgId(zbOrgId);

        if (isChanged) {
            //当切换的机构类型改变时，判断当前用户是否为业主
            boolean hasPermission = PermissionManager.isUserCompanyTypeYZ(getContext());

            adapter.setIsCurUserYeZhu(hasPermission);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }

    @Override
    public void onTitleClick(View v) {
        if (systemNoticeBean != null) {
            MessageAlertDetailActivity.enterActivity((BaseActivity) attachContext, systemNoticeBean.getTitle(), systemNoticeBean.getMsgContent(), systemNoticeBean.getCreateTimeFmt());
        }

    }
}
