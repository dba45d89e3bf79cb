/*
 * Shows one meeting's details, fetched from the server by the event id that start() puts in the
 * launch intent. onCreate binds the views first, then loads the reminder choices and the event id,
 * then sends the getMeetDetail.do request. The order matters because the request reads eventId,
 * which initData sets. The success callback moves to the UI thread and fills each view only when
 * its key is present. The failure callback shows a toast, and httpReLoadData sends the same
 * request again. The attachment block stays hidden until a non-empty attList arrives, and only
 * then does tapping it open AttachmentListActivity.
 */
package com.android.sun.intelligence.module.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calendar.adapter.MeetingMemberListAdapter;
import com.android.sun.intelligence.module.calendar.bean.AttachmentCommonBean;
import com.android.sun.intelligence.module.calendar.bean.MeetingGroupListBean;
import com.android.sun.intelligence.module.common.activity.AttachmentListActivity;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.module.todo.view.AccessoryListView;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ListViewDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 会议详情
 */

public class MeetingInfoDetailActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    /**
     * Intent extra key for the meeting id; initData reads it back into eventId.
     */
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    private TextView mIdTvWorkRepeat;
    private RelativeLayout mIdRepeatLayout;
    /**
     * Reminder labels for the picker dialog, added by initData in this fixed order; a picked label
     * is only shown in mIdTvWorkRepeat.
     */
    ArrayList<String> repeatItemsList = new ArrayList<>();
    private TextView mTvMeetingName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvAddress;
    private TextView mTvPresenter;
    private NoScrollListView mLvMeetingMemberListview;
    private TextView mTvInstruction;
    private ViewGroup mIdAttachmentLayout;
    private AccessoryListView accessoryRv;
    /**
     * Stays null until a response that contains attList is parsed; the attachment layout gets its
     * click listener in that same step.
     */
    private ArrayList<AccessoryBean> attachmentDataList;
    /**
     * Sent as the "id" body parameter of the detail request.
     */
    private String eventId;

    /**
     * Opens with startActivityForResult, so the caller's onActivityResult is matched by
     * requestCode.
     */
    public static void start(Activity activity, String eventId, int requestCode) {
        Intent intent = new Intent(activity, MeetingInfoDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_info_detail);
        // initData must run before getInfoFromServer, because the request sends eventId, which
        // initData reads from the intent.
        initView();
        initData();
        getInfoFromServer();
    }

    private void initData() {
        repeatItemsList.add("无提醒");
        repeatItemsList.add("1小时前");
        repeatItemsList.add("2小时前");
        repeatItemsList.add("24小时前");
        repeatItemsList.add("2天前");

        eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);

    }

    private void initView() {
        setTitle("会议详情");
        mIdTvWorkRepeat = (TextView) findViewById(R.id.id_tv_work_repeat);
        mIdTvWorkRepeat.setOnClickListener(this);
        mIdRepeatLayout = (RelativeLayout) findViewById(R.id.id_repeat_layout);
        mIdRepeatLayout.setOnClickListener(this);
        mTvMeetingName = (TextView) findViewById(R.id.tv_meeting_name);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvPresenter = (TextView) findViewById(R.id.tv_presenter);
        mLvMeetingMemberListview = (NoScrollListView) findViewById(R.id.lv_meeting_member_listview);
        mTvInstruction = (TextView) findViewById(R.id.tv_instruction);
        mIdAttachmentLayout = (ViewGroup) findViewById(R.id.id_attachment_layout);
        // Hidden from the start; processJsonResultInUIThread shows it only for a non-empty
        // attachment list.
        mIdAttachmentLayout.setVisibility(View.GONE);
        accessoryRv = (AccessoryListView) findViewById(R.id.accessory_list);

    }

    @Override
    public void onClick(View v) {
        // The whole reminder row and its label both open the same picker.
        if (v.getId() == R.id.id_repeat_layout || v.getId() == R.id.id_tv_work_repeat) {
            final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, repeatItemsList);
            listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
                @Override
                public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String title) {
                    listViewDialog.dismiss();
                    // The choice only changes the label; nothing here sends it to the server.
                    mIdTvWorkRepeat.setText(title);
                }
            });
            listViewDialog.show();
        } else if (v.getId() == R.id.id_attachment_layout) {
            // A Gson round trip turns the AccessoryBean list into AttachmentCommonBean objects, so
            // it relies on the two classes sharing JSON field names.
            AttachmentListActivity.start(this, JSONUtils.parseArray(new Gson().toJson(attachmentDataList), AttachmentCommonBean.class));
        }
    }


    /**
     * Retry path; it shows the loading dialog that the success or failure callback later
     * dismisses. The first load from onCreate shows no dialog.
     */
    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getInfoFromServer();
    }


    private void getInfoFromServer() {
        // The body carries the logged-in userId from SPAgreement and the meeting id taken from the
        // intent.
        String url = Agreement.getImsInterf() + "org/getMeetDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("id", eventId);
        // The callbacks wrap all view work in runOnUiThread.
        HttpManager.httpGet(url, params, new  HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                setFailRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortToast("获取会议详情失败");
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                processJsonResultInUIThread(result);
            }
        }, 0);
    }

    /**
     * Each key is handled on its own, so a key missing from the response leaves that view as it
     * was. For example, a response without meetingAddress keeps the layout's default address text.
     */
    private void processJsonResultInUIThread(final JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // The member list adapter is rebuilt from scratch on each response, not merged
                // with the old one.
                if (jsonObject.has("joinPerson")) {
                    String list = JSONUtils.getJsonString(jsonObject, "joinPerson");
                    ArrayList<MeetingGroupListBean> meetingGroupList = JSONUtils.parseArray(list, MeetingGroupListBean.class);
                    adapter = new MeetingMemberListAdapter(meetingGroupList, MeetingInfoDetailActivity.this);
                    mLvMeetingMemberListview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                if (jsonObject.has("meetingState")) {
                    String meetingState = JSONUtils.getJsonString(jsonObject, "meetingState");
                }
                if (jsonObject.has("meetingName")) {
                    String meetingName = JSONUtils.getJsonString(jsonObject, "meetingName");
                    mTvMeetingName.setText(meetingName);
                }
                // startTime holds epoch milliseconds as decimal text and is shown as "yyyy-MM-dd
                // HH:mm". An empty value clears the view instead of being parsed.
                if (jsonObject.has("startTime")) {
                    String startTime = JSONUtils.getJsonString(jsonObject, "startTime");
                    if (!TextUtils.isEmpty(startTime)) {
                        String dateTime = DateTool.formatTimeInMillis(Long.valueOf(startTime), "yyyy-MM-dd HH:mm");
                        mTvStartTime.setText(dateTime);
                    } else {
                        mTvStartTime.setText("");
                    }
                }
                // Same rule as startTime: epoch milliseconds become "yyyy-MM-dd HH:mm", and an
                // empty string blanks the field.
                if (jsonObject.has("endTime")) {
                    String endTime = JSONUtils.getJsonString(jsonObject, "endTime");
                    if (!TextUtils.isEmpty(endTime)) {
                        String dateTime = DateTool.formatTimeInMillis(Long.valueOf(endTime), "yyyy-MM-dd HH:mm");
                        mTvEndTime.setText(dateTime);
                    } else {
                        mTvEndTime.setText("");
                    }
                }
                if (jsonObject.has("meetingAddress")) {
                    String meetingAddress = JSONUtils.getJsonString(jsonObject, "meetingAddress");
                    mTvAddress.setText(meetingAddress);
                }
                if (jsonObject.has("meetingCompere")) {
                    String meetingCompere = JSONUtils.getJsonString(jsonObject, "meetingCompere");
                    mTvPresenter.setText(meetingCompere);
                }
                if (jsonObject.has("meetingContext")) {
                    String meetingContext = JSONUtils.getJsonString(jsonObject, "meetingContext");
                    mTvInstruction.setText(meetingContext);
                }
                // The block is visible only when attList exists and parses to a non-empty list. A
                // missing key or an empty array, such as "[]", hides it.
                if (jsonObject.has("attList")) {
                    mIdAttachmentLayout.setOnClickListener(MeetingInfoDetailActivity.this);
                    String attList = JSONUtils.getJsonString(jsonObject, "attList");
                    attachmentDataList = JSONUtils.parseArray(attList, AccessoryBean.class);
                    if (!ListUtils.isEmpty(attachmentDataList)) {
                        mIdAttachmentLayout.setVisibility(View.VISIBLE);
                        accessoryRv.setData(attachmentDataList);
                    } else {
                        mIdAttachmentLayout.setVisibility(View.GONE);
                    }
                } else {
                    mIdAttachmentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaced on every successful response; it feeds the non-scrolling member list.
     */
    MeetingMemberListAdapter adapter;
}
