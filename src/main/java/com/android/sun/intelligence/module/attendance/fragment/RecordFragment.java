/*
 * Lists the user's daily attendance records for one month. The chosen month is kept only as
 * "yyyy-MM" text in selectTimeTV. loadData splits that text into the year and month body
 * parameters, and it runs on every resume and after each choice in the month picker. The picker is
 * limited to the range from January 1 of last year to December 1 of this year.
 */
package com.android.sun.intelligence.module.attendance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.fragment.BaseReloadFragment;
import com.android.sun.intelligence.module.attendance.bean.RecordBean;
import com.android.sun.intelligence.module.attendance.view.RecordRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ReloadHttp;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 打卡记录页面
 *
 */

public class RecordFragment extends BaseReloadFragment {
    private TextView             selectTimeTV;
    private RecordRecyclerView   recordRV;

    /**
     * Creates the fragment with the given string stored in its arguments under the key "test".
     */
    public static RecordFragment getInstance(String test) {
        RecordFragment recordFragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("test", test);
        recordFragment.setArguments(bundle);
        return recordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_layout, container, false);
        init(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, using whatever month the text field currently shows.
        loadData();
    }

    private void init(View view) {
        selectTimeTV = (TextView) view.findViewById(R.id.fragment_record_selectTimeET);
        recordRV = (RecordRecyclerView) view.findViewById(R.id.fragment_record_recyclerView);
        // Starts on the current month, so the first load asks for this month's records.
        selectTimeTV.setText(DateTool.formatTimeInMillis(System.currentTimeMillis(), "yyyy-MM"));
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        final Calendar beforeCalendar = Calendar.getInstance(Locale.CHINA);
        // Calendar months are zero-based, so (year - 1, 0, 1) is January 1 of last year and (year,
        // 11, 1) further down is December 1 of this year.
        beforeCalendar.set(year - 1, 0, 1);
        final Calendar afterCalendar = Calendar.getInstance(Locale.CHINA);
        afterCalendar.set(year, 11, 1);
        selectTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The initial selection is the time captured in init, not the month last picked.
                DialogUtils.getDatePickerDialogView((BaseActivity) getContext(), "请选择时间", "确定", "取消", false, beforeCalendar.getTimeInMillis(), afterCalendar.getTimeInMillis(), calendar.getTimeInMillis(),
                        PickerTimeType.YEAR_MONTH, new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialogView timePickerView, long millSecond) {
                                selectTimeTV.setText(DateTool.formatTimeInMillis(millSecond, "yyyy-MM"));
                                loadData();
                            }
                        });
            }
        });
    }



    private void loadData() {
        showProgressDialog(R.string.being_load);
        String time = selectTimeTV.getText().toString();
        // Relies on the "yyyy-MM" format: index 0 is the year and index 1 the month, with its
        // leading zero kept, such as "03".
        String[] timeArray = time.split("-");
        RequestParams params = new RequestParams();
        params.addBodyParameter("year", timeArray[0]);
        params.addBodyParameter("month", timeArray[1]);
        params.addBodyParameter("userId", getUserId());
        requestHttp(new ReloadHttp.Builder()
                .setParams(params)
                .setCallBack(this)
                .setPost(true)
                .setUrl(Agreement.getJgUrl() + "api/attendance/org/signInRecord/findPersonalDailyReportList"));
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Skips parsing and view updates once detached.
        if (isDetached()) {
            return;
        }
        // Parses the "data" array on the callback thread, then hands the list to the RecyclerView
        // on the UI thread.
        final List<RecordBean> recordList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "data"), RecordBean.class);
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordRV.setList(recordList);
            }
        });
    }


}
