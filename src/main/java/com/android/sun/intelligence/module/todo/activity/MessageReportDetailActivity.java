/*
 * Shows the detail of a message-center report reminder. The title, content and time arrive as
 * intent extras and are shown at once, while the message id is used to fetch a snapshot from the
 * server. The snapshot's "list" array is parsed either into equipment report rows or into
 * special-person rows, depending on the router extra, and only the matching list view is made
 * visible. A failed load sets the page's failure state, and httpReLoadData runs the same request
 * again.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.todo.bean.InspectionDetailBean;
import com.android.sun.intelligence.module.todo.bean.ReportListBean;
import com.android.sun.intelligence.module.todo.bean.SpecialListBean;
import com.android.sun.intelligence.module.todo.view.ReportListView;
import com.android.sun.intelligence.module.todo.view.SpecialListView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心 -报审详情
 */
public class MessageReportDetailActivity extends CommonAfterLoginActivity {
    public static final String CLICK_MESSAGE_BEAN = "click_message_bean";
    /**
     * Extra keys through which callers pass the message fields; onCreate reads the id, title,
     * content, time and router with them.
     */
    public static final String CLICK_MESSAGE_BEAN_MSG_ID = "click_message_bean_msgId";
    public static final String CLICK_MESSAGE_BEAN_TITLE = "click_message_bean_title";
    public static final String CLICK_MESSAGE_BEAN_CONTENT = "click_message_bean_content";
    public static final String CLICK_MESSAGE_BEAN_TIME = "click_message_bean_time";
    public static final String CLICK_MESSAGE_BEAN_ROUTER = "click_message_bean_router";

    /**
     * Only this router value selects the report list; any other non-empty router,
     * Special_Person_Expired included, selects the special list.
     */
    private static final String Equipment_Rep="Equipment_Rep";
    private static final String Special_Person_Expired="Special_Person_Expired";

    private TextView messageTitle, messageTime, messageContnet;
    private ReportListView reportListView;
    private SpecialListView specialListView;
    private String msgId, title, content, time, router;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_report_detail);
        // Any extra that is missing leaves its field null; initData skips empty header fields and
        // loadData does nothing without an id.
        Bundle extras = getIntent().getExtras();
        msgId = extras.getString(CLICK_MESSAGE_BEAN_MSG_ID);
        title = extras.getString(CLICK_MESSAGE_BEAN_TITLE);
        content = extras.getString(CLICK_MESSAGE_BEAN_CONTENT);
        time = extras.getString(CLICK_MESSAGE_BEAN_TIME);
        router = extras.getString(CLICK_MESSAGE_BEAN_ROUTER);
        initView();
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(title)) {
            messageTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // The content is followed by a full-width comma and a lead-in saying the items are
            // shown below, introducing the list.
            messageContnet.setText(content + "，如下所示：");
        }
        if (!TextUtils.isEmpty(time)) {
            messageTime.setText(time);
        }
        // Header fields are filled from the extras before the network load starts.
        loadData();
    }

    private void initView() {
        setTitle("详情");
        messageTitle = (TextView) findViewById(R.id.message_title);
        messageTime = (TextView) findViewById(R.id.message_time);
        messageContnet = (TextView) findViewById(R.id.message_content);
        reportListView = (ReportListView) findViewById(R.id.id_report_list);
        specialListView = (SpecialListView) findViewById(R.id.id_special_list);
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void  loadData(){
        RequestParams params = new RequestParams();
        // Without a message id no request is made and no progress dialog is shown.
        if(TextUtils.isEmpty(msgId))return;
        showProgressDialog(R.string.being_load);
        params.addBodyParameter("id",msgId);
        // POSTs the message id as "id" to the snapshot endpoint under the Jg base URL.
        HttpManager.httpPost(Agreement.getJgUrl()+"api/reminder/loadSnapshot", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                // Marks the page as failed so that a retry through httpReLoadData can run loadData
                // again.
                setFailRefresh();
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // The failure state is cleared and the dialog dismissed before parsing, so they
                // are reset even if the data later turns out to be missing.
                setHide();
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A response without a data object leaves both lists as they are.
                            JSONObject data=JSONUtils.getData(result);
                            if(data ==null)return;
                            InspectionDetailBean inspectionBean= JSONUtils.parseObject(data.toString(),InspectionDetailBean.class);
                            // Lists are filled only when the data has a "list" key and a router
                            // was passed; otherwise neither view's visibility is changed.
                            if(data !=null&&data.has("list")&&!TextUtils.isEmpty(router)){
                                // For example, router "Equipment_Rep" shows ReportListBean rows,
                                // while "Special_Person_Expired" shows SpecialListBean rows parsed
                                // from the same "list" JSON.
                                if(router.equals(Equipment_Rep)){
                                    setIsSpecial(false);
                                    ArrayList<ReportListBean> list=JSONUtils.parseArray(JSONUtils.getJsonString(data,"list"),ReportListBean.class);
                                    reportListView.setList(list);
                                }else{
                                    setIsSpecial(true);
                                    ArrayList<SpecialListBean> list=JSONUtils.parseArray(JSONUtils.getJsonString(data,"list"),SpecialListBean.class);
                                    specialListView.setList(list);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Always shows exactly one of the two list views and removes the other from the layout.
     */
    private void setIsSpecial(boolean special){
        specialListView.setVisibility(special?View.VISIBLE:View.GONE);
        reportListView.setVisibility(special?View.GONE:View.VISIBLE);
    }

    private void resolveResult(InspectionDetailBean detailBean){

    }
}
