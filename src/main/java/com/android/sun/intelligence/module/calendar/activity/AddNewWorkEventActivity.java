/*
 * Edits the fields of one work schedule entry and posts them to org/saveWorkArrang.do. start puts
 * the prefilled bean, the event id, the edit flag and the delete type into the intent. onCreate
 * copies the bean into the fields or, with no bean, puts the current minute into both time fields.
 * The repeat picker only sets workType, and save checks the name and times before sending
 * everything along with the stored user id and selected org id. A successful post finishes with
 * RESULT_OK so the caller can reload; a failure keeps the screen open with the server's message.
 */
package com.android.sun.intelligence.module.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calendar.bean.WorkDetailInfoBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ListViewDialog;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 新建或修改工作日程：名称、开始与结束时间（yyyy-MM-dd HH:mm）、地点、内容、重复（workType ONE/DAY/WEEK/MONTH）；
 * 保存后以 RESULT_OK 返回。
 */
public class AddNewWorkEventActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_BEAN = "EXTRA_BEAN";
    private static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    private static final String EXTRA_IS_EDIT = "EXTRA_IS_EDIT";
    private static final String EXTRA_DEL_TYPE = "EXTRA_DEL_TYPE";
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * The two lists run in parallel: the picker shows REPEAT_NAMES and the tapped position selects
     * the same index in REPEAT_TYPES, so position 2 (每周) sends WEEK. Both must keep the same order
     * and length.
     */
    private static final List<String> REPEAT_NAMES = Arrays.asList("不重复", "每天", "每周", "每月");
    private static final List<String> REPEAT_TYPES = Arrays.asList("ONE", "DAY", "WEEK", "MONTH");
    private EditText nameET, startET, endET, addressET, contentET;
    private TextView repeatTV;
    /**
     * Stays ONE unless the picker is used; in edit mode the picker is hidden, so edits always send
     * ONE.
     */
    private String workType = "ONE";

    public static void start(Activity activity, WorkDetailInfoBean bean, String eventId, boolean isEdit, String delType,
                             int requestCode) {
        Intent intent = new Intent(activity, AddNewWorkEventActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_IS_EDIT, isEdit);
        intent.putExtra(EXTRA_DEL_TYPE, delType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_work_event);
        boolean isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
        setTitle(isEdit ? "修改日程" : "新建日程");
        nameET = (EditText) findViewById(R.id.activity_add_work_event_nameET);
        startET = (EditText) findViewById(R.id.activity_add_work_event_startET);
        endET = (EditText) findViewById(R.id.activity_add_work_event_endET);
        addressET = (EditText) findViewById(R.id.activity_add_work_event_addressET);
        contentET = (EditText) findViewById(R.id.activity_add_work_event_contentET);
        repeatTV = (TextView) findViewById(R.id.activity_add_work_event_repeatTV);
        // the repeat of a saved series is not changed here: an edit applies to this one or this and the later ones
        repeatTV.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        repeatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ListViewDialog dialog = DialogUtils.getListViewDialog(AddNewWorkEventActivity.this, REPEAT_NAMES);
                dialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
                    @Override
                    public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String title) {
                        dialog.dismiss();
                        workType = REPEAT_TYPES.get(position);
                        repeatTV.setText(title);
                    }
                });
                dialog.show();
            }
        });
        WorkDetailInfoBean bean = getIntent().getParcelableExtra(EXTRA_BEAN);
        if (bean != null) {
            nameET.setText(bean.getName());
            startET.setText(readable(bean.getStartDate()));
            endET.setText(readable(bean.getEndDate()));
            addressET.setText(bean.getAddress());
            contentET.setText(bean.getContent());
        } else {
            // Without a bean both times start at the current minute; equal start and end pass the
            // check in save, since only an end strictly before the start is refused.
            String now = new SimpleDateFormat(TIME_FORMAT).format(new Date());
            startET.setText(now);
            endET.setText(now);
        }
        findViewById(R.id.activity_add_work_event_saveTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = nameET.getText().toString().trim();
        // The name is trimmed first, so one made only of spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入日程名称");
            return;
        }
        // Non-lenient parsing rejects out-of-range fields such as a month of 13 or a minute of 61
        // instead of rolling them into the next year or hour.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        format.setLenient(false);
        Date start, end;
        try {
            start = format.parse(startET.getText().toString().trim());
            end = format.parse(endET.getText().toString().trim());
        } catch (ParseException e) {
            showShortToast("时间格式应为 " + TIME_FORMAT);
            return;
        }
        if (end.before(start)) {
            showShortToast("结束时间不能早于开始时间");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        // When the screen was opened without these extras, as for a new entry, getStringExtra
        // yields null and that is what is passed on.
        params.addBodyParameter("id", getIntent().getStringExtra(EXTRA_EVENT_ID));
        params.addBodyParameter("delType", getIntent().getStringExtra(EXTRA_DEL_TYPE));
        params.addBodyParameter("name", name);
        // The parsed dates are formatted again rather than sending the typed text, so the server
        // gets the canonical form: a typed hour of 9 goes out as 09, and anything after the
        // minutes, which parse leaves unread, is dropped.
        params.addBodyParameter("startDate", format.format(start));
        params.addBodyParameter("endDate", format.format(end));
        params.addBodyParameter("address", addressET.getText().toString().trim());
        params.addBodyParameter("content", contentET.getText().toString().trim());
        params.addBodyParameter("workType", workType);
        showProgressDialog(R.string.being_load);
        HttpManager.httpPost(Agreement.getImsInterf() + "org/saveWorkArrang.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The callback is not assumed to run on the UI thread, so dialog and activity
                // calls are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortToast(JSONUtils.getJsonInfo(result));
                    }
                });
            }
        });
    }

    /** The detail gives times as epoch milliseconds; the fields take yyyy-MM-dd HH:mm. */
    private static String readable(String time) {
        // Only an all-digit string of nine or more digits is read as milliseconds, so a 13-digit
        // value becomes yyyy-MM-dd HH:mm; text already formatted, or null, is returned unchanged.
        return time != null && time.matches("\\d{9,}") ? DateTool.formatTimeInMillis(Long.valueOf(time), TIME_FORMAT) : time;
    }
}
