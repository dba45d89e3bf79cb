/*
 * Shows the details of one work arrangement, fetched from the server by the event id passed in the
 * launching intent, and lets the creator edit or delete it and anyone on the progress list change
 * progress. onCreate finds the views, reads the id and current user, then fetches the detail;
 * processJsonResultInUIThread fills the views and builds the per-user progress list with a
 * total-progress row added at the top. For a repeating event, edit and delete first ask for a
 * scope, stored in eventDelType, which is then passed to the edit screen or sent with the delete
 * request. Each seek bar release in the list posts the total and the current user's percentage at
 * once. A successful edit reloads the detail and sets hasChange, so pressing back reports
 * RESULT_OK to the caller.
 */
package com.android.sun.intelligence.module.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.calendar.adapter.UserPercentListAdapter;
import com.android.sun.intelligence.module.calendar.bean.UserPercentBean;
import com.android.sun.intelligence.module.calendar.bean.WorkDetailInfoBean;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description: 工作安排详情界面
 */

public class WorkInfoDetailActivity extends CommonAfterLoginActivity {
    /**
     * Intent extra key for the event id; initParam reads it back into eventId.
     */
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    /**
     * Id given to the total-progress row added at the top of the user list. It tells total seek
     * bar changes apart from per-user ones, and keeps that row out of the participant ids sent on
     * update.
     */
    public static final String TOTAL_PERCENT_ID = "total_percent_id";

    private static final int STATE_IDLE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private int seekBarState = STATE_IDLE;
    /**
     * Scope chosen in the edit or delete picker: 0 means this occurrence only and 1 means this and
     * all future occurrences, matching the item order. Edit and delete share it; only
     * onDeleteClick resets it to 0.
     */
    private int eventDelType = 0;
    private TextView tvTitle;
    private TextView tv_work_level;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_address;
    private TextView tv_creator;
    private TextView tv_participant;
    private TextView tvStatus;
    private TextView tv_instruction;
    private RelativeLayout mScheduleLayout;
    private BottomToolBar mBottomLayout;
    private ImageView mEditBtn;
    private ImageView mDelBtn;
    /**
     * Read from SPAgreement in initParam. It is sent as userId in every request and compared with
     * createUserId to decide whether the toolbar is shown.
     */
    private String curUserId;

    private String eventId;

    private WorkDetailInfoBean mWorkDetailInfoBean;

    private SPAgreement spAgreement;

    private NoScrollListView lv_user_percent_listview;

    /**
     * Filled from the workType field of each detail response. Empty or "ONE" counts as
     * non-repeating, so no scope picker is shown.
     */
    private String repeatType;
    private UserPercentListAdapter adapter;

    /**
     * Last known total percentage. It comes from the detail response or from the total row's seek
     * bar, and is sent as totalPercentage on update.
     */
    private String totalPercentValue;
    /**
     * Current user's percentage to send. It stays null until a non-total seek bar is released, and
     * updateWorkEventPercent then fills it from the current user's row.
     */
    private String progressValue;

    private Context context;
    /**
     * Request code for the edit screen; a RESULT_OK with this code triggers a reload in
     * onActivityResult.
     */
    private final int REQUEST_CODE_EDIT_NEW_EVENT = 1001;

    /**
     * Set after a successful edit, so onBackPressed returns RESULT_OK even though this screen did
     * not delete anything.
     */
    private boolean hasChange;

    /**
     * Starts for a result so the caller learns, through RESULT_OK, that the event was edited or
     * deleted.
     */
    public static void start(Activity activity, String eventId, int requestCode) {
        Intent intent = new Intent(activity, WorkInfoDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_info_detail);
        spAgreement = SPAgreement.getInstance(this);
        context = this;
        // initParam must run before getInfoFromServer, because the request uses eventId and
        // curUserId.
        initView();
        initParam();
        showProgressDialog(R.string.being_load);
        getInfoFromServer();
    }

    private void initView() {
        setTitle("工作详情");
        lv_user_percent_listview = (NoScrollListView) findViewById(R.id.lv_user_percent_listview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_work_level = (TextView) findViewById(R.id.tv_work_level);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_creator = (TextView) findViewById(R.id.tv_creator);
        tv_participant = (TextView) findViewById(R.id.tv_participant);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tv_instruction = (TextView) findViewById(R.id.tv_instruction);
        mScheduleLayout = (RelativeLayout) findViewById(R.id.ll_schedule_layout);
        mBottomLayout = (BottomToolBar) findViewById(R.id.id_bottom_layout);
        // Hidden until the detail response shows the current user is the creator and the event may
        // still be changed.
        mBottomLayout.setVisibility(View.GONE);

        final ArrayList<BottomToolBarBean> topbarList = new ArrayList<BottomToolBarBean>();
        // Tab order is relied on by the listener below: position 0 edits and any other position
        // deletes.
        topbarList.add(new BottomToolBarBean("", R.mipmap.tabbar_edit));
        topbarList.add(new BottomToolBarBean("", R.mipmap.tabbar_delete));
        mBottomLayout.setTabData(topbarList);
        mBottomLayout.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String name) {
                if (position == 0) {
                    onEditClick();
                } else {
                    onDeleteClick();
                }
            }
        });
    }

    private void onDeleteClick() {
        eventDelType = 0;
        // A non-repeating event only needs a yes/no confirmation and is deleted with type 0.
        if (TextUtils.isEmpty(repeatType) || repeatType.equals("ONE")) {
            final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(context, "删除提示", "确定删除本次事件？");
            buttonDialog.show();
            buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    buttonDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(View view) {
                    // The dialog is not dismissed here; on success delEventFromServer finishes the
                    // activity, and on failure only a toast appears.
                    delEventFromServer(eventId, eventDelType);
                }
            });
        } else {
            // For a repeating event, the picked item index becomes the delete type: the first item
            // gives 0 and the second gives 1.
            CharSequence[] items = new CharSequence[]{"仅删除此次活动", "删除此次活动和所有将来活动"};
            DialogUtils.getListPickerDialogAndShow(context, "删除活动", items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.e("which", "which=" + which);
                    // Picking an item only records the scope. The second listener confirms it. If
                    // nothing is picked, 0 (this occurrence only) is used.
                    eventDelType = which;
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delEventFromServer(eventId, eventDelType);
                }
            }, null);
        }

    }

    private void onEditClick() {
        if (TextUtils.isEmpty(repeatType) || repeatType.equals("ONE")) {
            // A non-repeating event opens the editor with scope "0" and no picker.
            AddNewWorkEventActivity.start(this, mWorkDetailInfoBean, eventId, true, "0", REQUEST_CODE_EDIT_NEW_EVENT);
        } else {
            CharSequence[] items = new CharSequence[]{"仅修改此次活动", "修改此次活动和所有将来活动"};
            DialogUtils.getListPickerDialogAndShow(context, "修改活动", items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    eventDelType = which;
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The scope is passed as a string, so picking the second item sends "1". If no
                    // item was picked, eventDelType keeps its current value.
                    AddNewWorkEventActivity.start(WorkInfoDetailActivity.this, mWorkDetailInfoBean, eventId, true, eventDelType + "", REQUEST_CODE_EDIT_NEW_EVENT);
                }
            }, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit reloads. The reload shows no progress dialog, unlike the first
        // load in onCreate.
        if (requestCode == REQUEST_CODE_EDIT_NEW_EVENT && resultCode == RESULT_OK) {
            hasChange = true;
            getInfoFromServer();
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not see it.
        if (hasChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private void initParam() {
        curUserId = SPAgreement.getInstance(this).getUserId();
        eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
    }

    /**
     * Retry entry point overriding the base activity. It shows the loading dialog again and
     * refetches the detail.
     */
    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getInfoFromServer();
    }

    /**
     * Uses a GET without cache, so a reload after an edit shows the server's current data.
     */
    private void getInfoFromServer() {
        String urlStr = Agreement.getImsInterf() + "org/getWorkArrandDetail.do";
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", curUserId);
        rp.addBodyParameter("id", eventId);
        HttpManager.httpGetWithoutCache(urlStr, rp, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure the base-class failure state is set, then the dialog is closed and a
                // toast shown on the UI thread.
                setFailRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortToast("获取工作详情失败");
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                processJsonResultInUIThread(result);
            }
        });
    }

    /**
     * Parses the detail response and binds it to the views. All view work runs inside
     * runOnUiThread because the callback may arrive on another thread.
     */
    private void processJsonResultInUIThread(final JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bean supplies arrangUsers, percentage and status; every other field below is
                // read straight from the JSON and is applied only when its key is present.
                mWorkDetailInfoBean = JSONUtils.parseObject(jsonObject.toString(), WorkDetailInfoBean.class);
                if (jsonObject.has("arrangUsers")) {
                    ArrayList<UserPercentBean> arrangUsers = mWorkDetailInfoBean.getArrangUsers();
                    if (!ListUtils.isEmpty(arrangUsers)) {
                        // Guard against adding the total row twice. A new row is added only when
                        // the first entry is not already the total row.
                        if (!TOTAL_PERCENT_ID.equals(arrangUsers.get(0).getId())) {
                            // Example: the server returns users [A, B] with percentage "40", and
                            // the list becomes [total 40, A, B]. If percentage is empty, the total
                            // row's percentage is left unset.
                            UserPercentBean userPercentBean = new UserPercentBean();
                            String percentage = mWorkDetailInfoBean.getPercentage();
                            totalPercentValue = percentage;
                            if (!TextUtils.isEmpty(percentage)) {
                                userPercentBean.setPercentage(percentage);
                            }
                            userPercentBean.setId(TOTAL_PERCENT_ID);
                            userPercentBean.setSysUsersId(TOTAL_PERCENT_ID);
                            userPercentBean.setSysUsersRealName("总进度");
                            arrangUsers.add(0, userPercentBean);
                        } else {
                            // The total row is already first, so only its percentage and
                            // totalPercentValue are refreshed.
                            arrangUsers.get(0).setPercentage(mWorkDetailInfoBean.getPercentage());
                            totalPercentValue = mWorkDetailInfoBean.getPercentage();
                        }
                    }
                    // A new adapter is built on each load, so a reload replaces the whole list.
                    // The creator id and status are passed for the adapter to use.
                    adapter = new UserPercentListAdapter(arrangUsers, WorkInfoDetailActivity.this);
                    String createUserId = JSONUtils.getJsonString(jsonObject, "createUserId");
                    adapter.setCreateUserId(createUserId);
                    adapter.setStatus(mWorkDetailInfoBean.getStatus());
                    adapter.setListener(new UserPercentListAdapter.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch() {
                            seekBarState = STATE_START;
                        }

                        @Override
                        public void onProgressChanged(int progress, String sysUsersId) {
                        }

                        @Override
                        public void onStopTrackingTouch(int progress, String sysUsersId) {
                            // On release, the total row updates totalPercentValue and any other
                            // row updates progressValue; the update is then posted right away.
                            // Example: dragging a user bar to 60 makes progressValue "60" and
                            // leaves the total unchanged.
                            seekBarState = STATE_STOP;
                            if (sysUsersId.equals(TOTAL_PERCENT_ID)) {
                                totalPercentValue = String.valueOf(progress);
                            } else {
                                progressValue = String.valueOf(progress);
                            }
                            updateWorkEventPercent();
                        }
                    });
                    lv_user_percent_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                if (jsonObject.has("name")) {
                    String snameStr = JSONUtils.getJsonString(jsonObject, "name");
                    tvTitle.setText(snameStr);
                }

                // Level codes: "0" shows low, "1" shows medium, and any other value, including
                // empty, shows high.
                if (jsonObject.has("leve")) {
                    String leveStr = JSONUtils.getJsonString(jsonObject, "leve");
                    if ("0".equals(leveStr)) {
                        tv_work_level.setText("低");
                    } else if ("1".equals(leveStr)) {
                        tv_work_level.setText("中");
                    } else {
                        tv_work_level.setText("高");
                    }
                }
                if (jsonObject.has("startDate")) {
                    String start = JSONUtils.getJsonString(jsonObject, "startDate");
                    if (!TextUtils.isEmpty(start)) {
                        // startDate must be epoch milliseconds as a decimal string; Long.valueOf
                        // throws NumberFormatException on anything else.
                        String startStr = DateTool.formatTimeInMillis(Long.valueOf(start), "yyyy-MM-dd HH:mm");
                        tv_start_time.setText(startStr);
                    } else {
                        tv_start_time.setText("");
                    }
                }
                if (jsonObject.has("endDate")) {
                    String end = JSONUtils.getJsonString(jsonObject, "endDate");
                    if (!TextUtils.isEmpty(end)) {
                        // endDate follows the same millisecond rule and format as startDate.
                        String endStr = DateTool.formatTimeInMillis(Long.valueOf(end), "yyyy-MM-dd HH:mm");
                        tv_end_time.setText(endStr);
                    } else {
                        tv_end_time.setText("");
                    }
                }
                if (jsonObject.has("address")) {
                    String address = JSONUtils.getJsonString(jsonObject, "address");
                    tv_address.setText(address);
                }

                if (jsonObject.has("createUserName")) {
                    String creater = JSONUtils.getJsonString(jsonObject, "createUserName");
                    // The creator is shown in orange only when the field holds a single name, with
                    // no comma, that equals the current user's real name.
                    if (!TextUtils.isEmpty(creater) && !creater.contains(",")) {
                        if (creater.equals(spAgreement.getRealName())) {
                            tv_creator.setTextColor(getResources().getColor(R.color.text_orange));
                        }
                    }
                    tv_creator.setText(creater);
                }

                if (jsonObject.has("participationUser")) {
                    String participant = JSONUtils.getJsonString(jsonObject, "participationUser");
                    String currentUser = spAgreement.getRealName();
                    if (!TextUtils.isEmpty(participant)) {
                        // Only the first match of the current user's name is coloured. Example:
                        // participant "A,B,C" with current user "B" gives start 2 and end 3.
                        if (participant.contains(currentUser)) {
                            int start = participant.indexOf(currentUser);
                            int end = participant.indexOf(currentUser) + currentUser.length();
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(participant);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(WorkInfoDetailActivity.this, R.color.text_orange)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_participant.setText(spannableStringBuilder);
                        } else {
                            tv_participant.setText(participant);
                        }
                    } else {
                        tv_participant.setText("");
                    }
                }
                if (jsonObject.has("workType")) {
                    // Saved for onEditClick and onDeleteClick, which choose between a plain action
                    // and a scope picker.
                    repeatType = JSONUtils.getJsonString(jsonObject, "workType");
                }
                if (jsonObject.has("content")) {
                    String content = JSONUtils.getJsonString(jsonObject, "content");
                    tv_instruction.setText(content);
                }
                if (jsonObject.has("createUserId")) {
                    String userId = JSONUtils.getJsonString(jsonObject, "createUserId");
                    // The toolbar shows only for the creator. With no participants it always
                    // shows; with participants it shows only when status is "0", meaning not
                    // started.
                    if (curUserId.equals(userId)) {
                        String participant = JSONUtils.getJsonString(jsonObject, "participationUser");
                        if (TextUtils.isEmpty(participant)) {
                            mBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            String status = JSONUtils.getJsonString(jsonObject, "status");
                            if ("0".equals(status)) {
                                mBottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                mBottomLayout.setVisibility(View.GONE);
                            }
                            // The status label is set only for a creator with participants. Other
                            // users, or an unknown status code, keep the layout's default text.
                            if (!TextUtils.isEmpty(status)) {
                                if (status.equals("-1")) {
                                    tvStatus.setText("已结束");
                                } else if (status.equals("0")) {
                                    tvStatus.setText("未开始");
                                } else if (status.equals("1")) {
                                    tvStatus.setText("进行中");
                                }
                            }
                        }
                    } else {
                        mBottomLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
        // Runs right after the runnable is queued, not after binding. When called from the
        // callback thread, it may close the dialog before the views are filled.
        dismissProgressDialog();
    }

    /**
     * Sends the event id and the scope type. On success it returns RESULT_OK and closes this
     * screen, so the caller can refresh.
     */
    private void delEventFromServer(String eventStrId, int delType) {
        String urlStr = Agreement.getImsInterf() + "org/removeWorkArrang.do";
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId", curUserId);
        rp.addBodyParameter("id", eventStrId);
        rp.addBodyParameter("type", delType + "");
        HttpManager.httpPost(urlStr, rp, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("删除失败");
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Posts the total and the current user's percentage, plus a comma list of the other
     * participants' ids. Example: rows [total, me at 30, U2] with only the total dragged to 50
     * send participationUserId "U2", totalPercentage "50" and percentage "30".
     */
    private void updateWorkEventPercent() {
        showProgressDialog("更新进度中...");
        String urlStr = Agreement.getImsInterf() + "org/updateWorkProgress.do";
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("id", eventId);
        rp.addBodyParameter("userId", curUserId);
        ArrayList<String> participationUserIdList = new ArrayList<>();
        for (UserPercentBean bean : mWorkDetailInfoBean.getArrangUsers()) {
            // Each row needs a non-null sysUsersId; the total row has its id set when it is
            // created, and it is left out here together with the current user.
            if (!bean.getSysUsersId().equals(curUserId) && !bean.getSysUsersId().equals(TOTAL_PERCENT_ID)) {
                participationUserIdList.add(bean.getSysUsersId());
            }
            // If no own bar was moved, the current user's percentage comes from their row. After
            // that, progressValue keeps this value for later updates.
            if (TextUtils.isEmpty(progressValue)) {
                if (bean.getSysUsersId().equals(curUserId)) {
                    progressValue = bean.getPercentage();
                }
            }
        }
        rp.addBodyParameter("participationUserId", ListUtils.toStringBySeparator(participationUserIdList, ","));
        rp.addBodyParameter("totalPercentage", totalPercentValue);
        rp.addBodyParameter("percentage", progressValue);
        HttpManager.httpPost(urlStr, rp, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only shows a toast. The moved seek bar and the stored values
                        // stay changed until the next reload.
                        showShortToast("失败");
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
            }
        });
    }
}
