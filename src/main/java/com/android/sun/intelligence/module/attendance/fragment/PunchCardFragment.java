/*
 * Shows today's schedule and punch slots, and posts a punch only after a fresh location fix falls
 * inside one of the schedule's registered circles. The day's data load and location run side by
 * side, and two flags make the progress dialog close only once both a load result and a location
 * outcome (fix, failure or 10-second timeout) have arrived. Tapping a slot asks for confirmation,
 * stores the slot index in punchPosition and restarts location. The listener's success path then
 * calls punchCard, which rechecks the range, posts the record and reloads the data. punchPosition
 * goes back to -1 on each outcome shown here.
 */
package com.android.sun.intelligence.module.attendance.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseReloadFragment;
import com.android.sun.intelligence.module.attendance.activity.ShiftDetailsActivity;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceActivity;
import com.android.sun.intelligence.module.attendance.bean.PunchCardBean;
import com.android.sun.intelligence.module.attendance.view.PunchCardDetailsView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.PermissionUtils;
import com.android.sun.intelligence.utils.ReloadHttp;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.location.service.LocationListener;
import com.android.sun.location.service.LocationService;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 打卡页面
 *
 */

public class PunchCardFragment extends BaseReloadFragment implements View.OnClickListener, PunchCardDetailsView.OnPunchCardListener {
    /**
     * Null until the first successful parse; the view helpers below treat null as having no data.
     */
    private PunchCardBean                        punchCardBean; //记录每一天打卡数据的实体类
    private TextView                             emptyTV;
    private TextView                             addressTV;
    private TextView                             shiftNameTV;
    private TextView                             dateTV;
    private TextView                             nonWorkDayTV; //非工作日
    /**
     * Reset to false when a request starts and set to true on its callback; dismissProgressDialog
     * needs both this and isReceiveLoadResult to be true.
     */
    private boolean isReceiveLocation = false; //false：未收到定位回调，true：已收到定位回调
    private boolean isReceiveLoadResult = false; //false:未收到数据加载回调，true：已收到数据加载回调
    private PunchCardDetailsView punchCardRV;
    private LocationService      locationService;
    /**
     * Index into punchCardBean.getShiftsTimes(); -1 means no punch is waiting for a location fix.
     */
    private int                  punchPosition = -1; //点击的是第几个Item
    /**
     * Runs on the main looper, so the timeout runnable can touch views directly.
     */
    private Handler              timeHandler   = new Handler(Looper.getMainLooper());

    /**
     * 百度定位监听器
     */
    private LocationListener locationListener = new LocationListener(this.getActivity()) {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Set before the dismiss call below so the dialog check and the pending timeout both
            // see that this request has finished.
            isReceiveLocation = true;
            dismissProgressDialog();
            // Stopped after each callback, so each startLocation call yields one result.
            locationService.stop();
            // A non-empty string marks a failed fix; it is shown in the address field in place of
            // an address.
            String failureInfo = getLocationFailureInfo(bdLocation);
            // On failure the pending punch is not sent and is cleared.
            if (!TextUtils.isEmpty(failureInfo)) {
                punchPosition = -1;
                addressTV.setText(failureInfo);
                return;
            }
            Log.i("location", "addrStr : " + bdLocation.getAddrStr());
            // Runs before the list's range flag is refreshed, so a pending punch is decided on
            // this same fix.
            this.onLocationSuccess(bdLocation);
            punchCardRV.setCircleContains(isCircleContains());
        }

        @Override
        public void onLocationSuccess(BDLocation bdLocation) {
            super.onLocationSuccess(bdLocation);
            String address = "";
            if (bdLocation != null) {
                address = bdLocation.getAddrStr();
            }
            // Keeps only the text after the first "市"; for example "A市B区C路" becomes "B区C路". This
            // trimmed text is what punchCard sends as signInAddress.
            if (!TextUtils.isEmpty(address) && address.contains("市")) {
                address = address.substring(address.indexOf("市") + 1);
            }
            addressTV.setText(address);
            if (TextUtils.isEmpty(address)) {
                showShortToast("定位失败");
            }
            // Checked after the address is set, because punchCard reads the address back from
            // addressTV.
            if (punchPosition != -1) {
                punchCard();
            }
        }
    };

    /**
     * Creates the fragment with the given string stored in its arguments under the key "test".
     */
    public static PunchCardFragment getInstance(String test) {
        PunchCardFragment punchCardFragment = new PunchCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("test", test);
        punchCardFragment.setArguments(bundle);
        return punchCardFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_punch_card_layout, container, false);
        init(view);
        // Only logs when the check fails; init has already started location either way.
        if (!PermissionUtils.checkLocationPermission(attachContext)) {
            Log.i("", "申请定位权限失败");
        }
        return view;
    }

    @Override
    public void onFirstUserVisible() {
        showProgressDialog(R.string.being_load);
        // Passes true as the refresh flag for this first load.
        loadData(true);
    }

    private void init(View view) {
        punchCardRV = (PunchCardDetailsView)view.findViewById(R.id.fragment_punch_card_recyclerView);
        emptyTV = (TextView)view.findViewById(R.id.fragment_punch_card_emptyTV);
        addressTV = (TextView)view.findViewById(R.id.fragment_punch_card_addressTV);
        shiftNameTV = (TextView)view.findViewById(R.id.fragment_punch_card_shiftName);
        dateTV = (TextView)view.findViewById(R.id.fragment_punch_card_dateTV);
        nonWorkDayTV = (TextView)view.findViewById(R.id.fragment_punch_card_nonWorkingDayTV);
        punchCardRV.setNestedScrollingEnabled(false);
        // Starts locating while the data is still loading, so the two run together.
        startLocation();
        punchCardRV.setOnPunchCardListener(this);
        addressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog("定位中...");
                startLocation();
            }
        });
        // With no data yet, isNotScheduled is false and isNotNeedPunch is true, so the screen
        // starts on the "您无需打卡" message.
        switchShowView();
        shiftNameTV.setOnClickListener(this);
    }

    /**
     * 开始重新定位
     */
    private void startLocation() {
        // Cleared so the timeout and dismissProgressDialog wait for this request's callback.
        isReceiveLocation = false;
        // Passing null removes every runnable on this handler, which is only the earlier timeout.
        timeHandler.removeCallbacksAndMessages(null);
        locationService.start();
        // If no location callback arrives within 10000 ms (10 s), a pending punch is dropped and
        // the position counts as out of range. The timer is not cancelled when a fix arrives; it
        // checks the flag instead. A new request replaces any earlier timer.
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isReceiveLocation) {
                    punchPosition = -1;
                    locationService.stop();
                    isReceiveLocation = true;
                    dismissProgressDialog();
                    addressTV.setText("定位失败");
                    punchCardRV.setCircleContains(false);
                }
            }
        }, 10000);
    }

    private void loadData(boolean isShowLoadError) {
        // Cleared so a dialog already open, such as the one from punching, stays open until this
        // result arrives.
        isReceiveLoadResult = false;
        requestHttp(new ReloadHttp.Builder().setUrl(Agreement.getJgUrl() + "api/attendance/org/signIn/index").setRefresh(isShowLoadError).setPost(true).setCallBack(this));
    }

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        super.onFailed(code, result, requestCode);
        // The dialog closes here only if location has also finished.
        isReceiveLoadResult = true;
        dismissProgressDialog();
    }

    @Override
    public void onSuccess(final JSONObject result, int requestCode) {
        super.onSuccess(result, requestCode);
        isReceiveLoadResult = true;
        dismissProgressDialog();
        // Returns before any view work once the fragment is detached.
        if (isDetached()) {
            return;
        }
        ((Activity)attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resolveLoadResult(result);
                String title = getEntOrgName();
                if (!TextUtils.isEmpty(title)) {
                    WorkAttendanceActivity activity = (WorkAttendanceActivity)attachContext;
                    // The title is set only while the activity's pager shows page 0.
                    if (activity.getViewPager().getCurrentItem() != 0) {
                        return;
                    }
                    activity.setTitle(title);
                }
            }
        });
    }

    /**
     * Prefers the company name, then the org name, and returns "" when neither is set or no data
     * has been loaded.
     */
    public String getEntOrgName() {
        if (punchCardBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(punchCardBean.getCompanyName())) {
            return punchCardBean.getCompanyName();
        }
        if (!TextUtils.isEmpty(punchCardBean.getOrgName())) {
            return punchCardBean.getOrgName();
        }
        return "";
    }

    /**
     * 解析请求数据
     *
     * @param jsonObject
     */
    private void resolveLoadResult(JSONObject jsonObject) {
        punchCardBean = JSONUtils.parseObject(jsonObject.toString(), PunchCardBean.class);
        if (punchCardBean == null) {
            // The bean is now null, so the view helpers treat the screen as having no data until a
            // reload succeeds.
            showShortToast("解析数据异常，请重试");
            setShowReloadView(true);
            return;
        }
        nonWorkDayTV.setVisibility(punchCardBean.isWorkingDay() ? View.GONE : View.VISIBLE);
        PunchCardBean.ScheduleBean schedule = punchCardBean.getSchedule();
        if (schedule != null) {
            // Stores the schedule id through SPAgreement.
            SPAgreement.getInstance(attachContext).saveShiftId(schedule.getId());
        }
        switchShowView();
    }

    private boolean isNotScheduled() {
        // True only when data exists but carries no schedule.
        return punchCardBean != null && punchCardBean.getSchedule() == null;
    }

    private boolean isNotNeedPunch() {
        // Also true when there is no data at all or the user type is "SIGN_IN_FREE".
        // switchShowView tests isNotScheduled first, so a loaded day with no schedule gets the
        // no-shift text rather than this one.
        return punchCardBean == null || punchCardBean.getSchedule() == null || "SIGN_IN_FREE".equals(punchCardBean.getSchedule().getScheduleUserType());
    }

    /**
     * 显示空视图或者正常显示
     */
    private void switchShowView() {
        if (isNotScheduled()) {
            emptyTV.setVisibility(View.VISIBLE);
            punchCardRV.setVisibility(View.GONE);

            emptyTV.setText("您今天无排班，无需打卡");
            shiftNameTV.setText("无排班");
            shiftNameTV.setTextColor(Color.BLACK);
            // Uses the device clock, because there is no schedule to supply a date.
            dateTV.setText(DateTool.getTime(new Date(), "yyyy-MM-dd E"));
        } else if (isNotNeedPunch()) {
            emptyTV.setVisibility(View.VISIBLE);
            punchCardRV.setVisibility(View.GONE);
            emptyTV.setText("您无需打卡");
            if (punchCardBean != null) {
                setShiftInfo(punchCardBean.getSchedule());
            }
        } else {
            // Reached only with loaded data and a schedule whose user type is not "SIGN_IN_FREE".
            setShiftInfo(punchCardBean.getSchedule());
            emptyTV.setVisibility(View.GONE);
            punchCardRV.setVisibility(View.VISIBLE);
            punchCardRV.setList(punchCardBean.getShiftsTimes());
            // Uses the last location fix; with no fix yet, every slot is marked out of range.
            punchCardRV.setCircleContains(isCircleContains());
        }
    }

    /**
     * 设置班次信息
     *
     * @param scheduleBean
     */
    private void setShiftInfo(PunchCardBean.ScheduleBean scheduleBean) {
        if (scheduleBean == null) {
            return;
        }
        shiftNameTV.setText(StringUtils.format("%s>", scheduleBean.getName()));
        // getWeek maps 0–6 to a day character, so a week value of 3 gives "星期三"; any other value
        // leaves the day blank.
        dateTV.setText(String.format("%s 星期%s", scheduleBean.getAttendanceDateFmt(), getWeek(scheduleBean.getWeek())));
    }

    @Override
    public void dismissProgressDialog() {
        // Called from the load callbacks, the location callback and the timeout. It closes the
        // dialog only once both the load and the location have finished.
        synchronized (this) {
            if (isReceiveLoadResult && isReceiveLocation) {
                super.dismissProgressDialog();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new service is built on each attach with scan span 0. The listener registered here is
        // removed in onDetach.
        locationService = new LocationService(context);
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        mOption.setScanSpan(0);
        locationService.setLocationOption(mOption);
        if (locationService != null) {
            locationService.registerListener(locationListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_punch_card_shiftName:
                // Taps are ignored until data with a schedule is loaded; the detail screen gets
                // the schedule id and its attendance date.
                if (punchCardBean == null) {
                    return;
                }
                PunchCardBean.ScheduleBean scheduleBean = punchCardBean.getSchedule();
                if (scheduleBean == null) {
                    return;
                }
                ShiftDetailsActivity.enterActivity(this, scheduleBean.getId(), scheduleBean.getAttendanceDateFmt());
                break;
        }
    }

    /**
     * 判断是否在打卡范围内
     *
     * @return
     */
    private boolean isCircleContains() {
        // Returns false when there is no data, no schedule or no registered coordinate.
        if (punchCardBean == null) {
            return false;
        }
        PunchCardBean.ScheduleBean schedule = punchCardBean.getSchedule();
        if (schedule == null) {
            return false;
        }
        String registerCoordinate = schedule.getRegisterCoordinate();
        if (TextUtils.isEmpty(registerCoordinate)) {
            return false;
        }
        int errorRange = schedule.getErrorRange();
        // Coordinates are "longitude,latitude" pairs joined by "#". For example,
        // "120.1,30.2#120.3,30.4" gives two centres, and the result is true as soon as one circle
        // of radius errorRange contains the fix.
        if (registerCoordinate.contains("#")) {
            String[] lineArray = registerCoordinate.split("#");
            for (int i = 0; i < lineArray.length; i++) {
                String[] addressArray = lineArray[i].split(",");
                if (isCircleContains(addressArray, errorRange)) {
                    return true;
                }
            }
            return false;
        }
        String[] addressArray = registerCoordinate.split(",");
        return isCircleContains(addressArray, errorRange);
    }

    /**
     * 判断是否在圆形内
     *
     * @param addressArray
     * @param errorRange
     * @return
     */
    private boolean isCircleContains(String[] addressArray, int errorRange) {
        // Index 0 is longitude and index 1 is latitude. Parsing happens before the location null
        // check, so a malformed pair throws even without a fix.
        double registerLatitude = Double.parseDouble(addressArray[1]);
        double registerLongitude = Double.parseDouble(addressArray[0]);
        BDLocation location = locationListener.getBdLocation();
        if (location == null) {
            return false;
        }
        double nowLatitude = location.getLatitude();
        double nowLongitude = location.getLongitude();
        LatLng circleCenter = new LatLng(registerLatitude, registerLongitude);
        LatLng point = new LatLng(nowLatitude, nowLongitude);
        // SpatialRelationUtil from the Baidu map SDK tests whether the point lies within
        // errorRange of the centre.
        return SpatialRelationUtil.isCircleContainsPoint(circleCenter, errorRange, point);
    }

    @Override
    public void onPunchCard(RecyclerView recyclerView, View view, final int position) {
        // Shows a confirm dialog; only the right button starts a punch, and the left button does
        // nothing.
        DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(attachContext, "", "你确定要打卡吗？");
        doubleButtonDialog.hidePromptTitle();
        doubleButtonDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                // The index is stored before location restarts; the listener's success path sends
                // the punch once the fix arrives.
                punchPosition = position;
                showProgressDialog("打卡中...");
                startLocation();
            }

            @Override
            public void onLeftButtonClick(View view) {

            }
        });
        doubleButtonDialog.show();
    }

    /**
     * 打卡
     */
    private void punchCard() {
        // Checked again against the fresh fix, because the user may have moved since the list was
        // drawn.
        if (!isCircleContains()) {
            showShortToast("不在定位范围内");
            punchPosition = -1;
            return;
        }
        PunchCardBean.ScheduleBean scheduleBean = punchCardBean.getSchedule();
        List<PunchCardBean.ShiftsTimesBean> shiftsTimesBeanList = punchCardBean.getShiftsTimes();
        // punchPosition indexes the same list that was handed to punchCardRV.
        PunchCardBean.ShiftsTimesBean shiftsTimesBean = shiftsTimesBeanList.get(punchPosition);
        RequestParams params = new RequestParams();
        params.addBodyParameter("scheduleId", scheduleBean.getId());
        params.addBodyParameter("scheduleUserId", scheduleBean.getScheduleUserId());
        params.addBodyParameter("attendanceDate", scheduleBean.getAttendanceDateFmt());
        params.addBodyParameter("signInAddress", addressTV.getText().toString());
        // Uses the device IMEI as the terminal identifier.
        params.addBodyParameter("terminalSign", DeviceUtils.getImei(attachContext));
        params.addBodyParameter("shiftsTimeId", shiftsTimesBean.getId());
        // Sends "RE_SIGN_IN" when the slot shows the re-sign button and "SIGN_IN" otherwise;
        // signInRecordId is sent empty when the slot has no record.
        params.addBodyParameter("type", shiftsTimesBean.isShowReSignInBtn() ? "RE_SIGN_IN" : "SIGN_IN");
        PunchCardBean.ShiftsTimesBean.SignInRecordBean signInRecordBean = shiftsTimesBean.getSignInRecord();
        params.addBodyParameter("signInRecordId", signInRecordBean == null ? "" : signInRecordBean.getId());
        HttpManager.httpPost(Agreement.getJgUrl() + "api/attendance/org/signIn/saveSignInRecord", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // Shows the server's message. The dialog still closes only when both flags are
                // true.
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                punchPosition = -1;
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                punchPosition = -1;
                // The "打卡中..." dialog stays open through this reload, because loadData clears the
                // load flag and onSuccess or onFailed dismisses it later.
                loadData(true);
            }
        });
    }

    /**
     * Maps 0 to "日" and 1–6 to "一"–"六"; any other value returns "".
     */
    private String getWeek(int dayWeek) {
        String week = "";
        switch (dayWeek) {
            case 0:
                week = "日";
                break;
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            default:
                break;
        }
        return week;
    }
}
