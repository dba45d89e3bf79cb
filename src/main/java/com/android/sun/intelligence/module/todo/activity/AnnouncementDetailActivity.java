/*
 * Shows the detail of one announcement. onCreate reads an AnnouncementsBean from the intent extras
 * and binds the views. If the bean is present, it shows a progress dialog and sends a GET with the
 * user id and the message id; httpReLoadData repeats the same request. On success the JSON goes
 * through a main-looper Handler, which hides the state view, fills the attachment list and text
 * fields, and closes the dialog. On failure the server's "info" text is shown as a toast on the UI
 * thread, and a denied storage permission for attachments also produces a toast.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.ListAttRecyclerView;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsBean;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsDetailBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：公告详情
 */
public class AnnouncementDetailActivity extends CommonAfterLoginActivity {

    /**
     * Intent extra key; the caller must put a Serializable AnnouncementsBean under it.
     */
    public static final String CLICK_ANNOUNCEMENT_BEAN = "click_announcement_bean";
    /**
     * Serves as both the request code and Message.what; the handler's case matches only because
     * onSuccess copies requestCode into what.
     */
    private static final int MESSAGE_GET_DETAIL_INFO = 1008;
    private TextView timeTv;
    private TextView titleTv;
    private ImageView attachIv;
    private TextView attachCountTv;
    private TextView companyTv;
    private LinearLayout bottomLayout;
    private LinearLayout accessoryLayout;
    private TextView contentTv;
    private TextView sourceTV;
    private Button readBtn;
    private Button hiddenBtn;
    private ListAttRecyclerView accessoryRv;

    private SPAgreement spAgreement;
    private AnnouncementsBean announcementsBean;
    /**
     * Bound to the main looper, so the view updates in handleMessage run on the UI thread whatever
     * thread onSuccess was called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_GET_DETAIL_INFO:
                    setHide();
                    // The cast relies on onSuccess having put the response JSONObject in obj.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    getMainData(jsonObject);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        spAgreement = SPAgreement.getInstance(this);
        // The intent must carry extras, or getExtras() returns null and this line throws; a
        // missing bean only means no request is sent and the views stay at their layout defaults.
        announcementsBean = (AnnouncementsBean) getIntent().getExtras().getSerializable(CLICK_ANNOUNCEMENT_BEAN);
        initView();
        // initView has to run first because the request callbacks write into the views it looks
        // up.
        initData();
    }

    private void initView() {
        setTitle("详情");
        timeTv = (TextView) findViewById(R.id.message_time);
        titleTv = (TextView) findViewById(R.id.message_title);
        attachIv = (ImageView) findViewById(R.id.id_detail_attachment_image);
        attachCountTv = (TextView) findViewById(R.id.id_detail_count);
        contentTv = (TextView) findViewById(R.id.message_content);
        sourceTV = (TextView) findViewById(R.id.announcement_source);
        companyTv = (TextView) findViewById(R.id.message_company);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        accessoryLayout = (LinearLayout) findViewById(R.id.attachment_layout);
        readBtn = findViewById(R.id.bottom_share);
        hiddenBtn = findViewById(R.id.bottom_delete);
        accessoryRv = (ListAttRecyclerView) findViewById(R.id.accessory_list);
    }

    private void initData() {
        if (announcementsBean != null) {
            showProgressDialog(R.string.being_load);
            httpGetAnnouncementDetailInfo();
        }

    }

    @Override
    public void httpReLoadData() {
        // Same guard as initData, so a reload without a bean does nothing.
        if (announcementsBean != null) {
            showProgressDialog(R.string.being_load);
            httpGetAnnouncementDetailInfo();
        }

    }

    //获取详情信息
    private void httpGetAnnouncementDetailInfo() {
        // The endpoint path is appended to the base address from Agreement.
        String url = Agreement.getImsInterf() + "remind/getMessageFileDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("messageId", announcementsBean.getId());

        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                setFailRefresh();
                // Already on the main looper, getFailData runs directly and closes the dialog
                // itself; otherwise the work is posted with runOnUiThread, because views and
                // toasts must be touched on the UI thread.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Message.obtain takes a pooled message, and what carries the request code passed
                // to httpGet, which is MESSAGE_GET_DETAIL_INFO.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, MESSAGE_GET_DETAIL_INFO, true);
    }

    public void getMainData(JSONObject object) {
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                // The attachment section becomes visible only when "attList" exists, is a
                // non-empty string and parses to a non-empty list; otherwise accessoryLayout keeps
                // its layout visibility.
                if (object.has("attList")) {
                    String data = JSONUtils.getJsonString(object, "attList");
                    if (!TextUtils.isEmpty(data)) {
                        ArrayList<AccessoryBean> accessoryBeans = JSONUtils.parseArray(data, AccessoryBean.class);
                        if (!ListUtils.isEmpty(accessoryBeans)) {
                            accessoryLayout.setVisibility(View.VISIBLE);
                            accessoryRv.setList(accessoryBeans);
                        }
                    }
                }
                // The whole object is parsed a second time into the detail bean; any exception
                // from either step is caught and printed, so a failure here can leave attachments
                // shown while the text fields stay unfilled.
                AnnouncementsDetailBean detailBean = JSONUtils.parseObject(object.toString(), AnnouncementsDetailBean.class);
                setData(detailBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each text field is set only when its value is non-empty, so a missing value leaves the
     * view's earlier text in place.
     */
    private void setData(AnnouncementsDetailBean bean) {
        if (bean != null) {
            sourceTV.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                titleTv.setText(bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getContent())) {
                contentTv.setText(bean.getContent());
            }
            if (!TextUtils.isEmpty(bean.getDateTime())) {
                timeTv.setText(bean.getDateTime());
            }
            // Builds "person(company)": person "A" with company "B" gives "A(B)", company alone
            // gives "(B)", and when both are empty companyTv is left untouched.
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(bean.getStartPerson())) {
                stringBuffer.append(bean.getStartPerson());
            }
            if (!TextUtils.isEmpty(bean.getStartCompanyName())) {
                stringBuffer.append("(").append(bean.getStartCompanyName()).append(")");
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                companyTv.setText(stringBuffer.toString());
            }
            //来源
            if (!TextUtils.isEmpty(bean.getSource())) {
                sourceTV.setVisibility(View.VISIBLE);
                sourceTV.setText("来源：" + bean.getSource());
            } else {
                // A missing source still shows the label, with "无" (none) as its value.
                sourceTV.setText("来源：无");
            }

            // The count and the attachment icon appear only for a non-empty count other than "0";
            // e.g. "3" shows the icon and "3", while "0" or empty leaves both at their layout
            // visibility.
            if (!TextUtils.isEmpty(bean.getAttCnt()) && !bean.getAttCnt().equals("0")) {
                attachCountTv.setVisibility(View.VISIBLE);
                attachIv.setVisibility(View.VISIBLE);
                attachCountTv.setText(bean.getAttCnt());
            }
        }
    }

    /**
     * Expects the error JSON to hold an "info" string; if the key is missing, getString throws
     * JSONException, which is caught, so no toast appears.
     */
    private void getFailData(JSONObject object) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                ToastManager.showShort(this, object.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true enables the read button with blue text; false disables it with gray text.
     */
    private void setReadBtnState(boolean isRead) {
        if (isRead) {
            readBtn.setEnabled(true);
            readBtn.setTextColor(getResources().getColor(R.color.blue_428ee8));
        } else {
            readBtn.setEnabled(false);
            readBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and only a denial leads to a message.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String reason = null;
            // Only the storage request code from ListAttRecyclerView sets a reason; any other code
            // leaves reason null, so no toast is shown.
            if (requestCode == ListAttRecyclerView.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
                reason = "你拒绝了此应用读取本地文件的权限的申请!";
            }
            if (!TextUtils.isEmpty(reason)) {
                showLongToast(reason);
            }
        }
    }
}
