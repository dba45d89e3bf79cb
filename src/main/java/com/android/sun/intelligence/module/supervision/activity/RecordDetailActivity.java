/*
 * Shows the read-only details of one supervision record, identified by EXTRA_BEAN_ID, and keeps an
 * offline copy in Realm. When online, httpGetDetailInfo fetches the record. The success result is
 * sent to a main-thread handler, which stores the raw JSON in a RecordDetailLocalBean keyed by org
 * id and record id, then renders it through getMainData and setData. When offline, or when the
 * request fails, the cached JSON is rendered if it exists; on a failed request with no cache, the
 * failure state and the server's message are shown. The two long text fields fold to three lines
 * and have expand/collapse buttons. Realm is opened in onCreate and closed in onDestroy, and the
 * handler checks it is still open before writing.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.ListAttRecyclerView;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.supervision.bean.RecordDetailBean;
import com.android.sun.intelligence.module.supervision.bean.RecordDetailLocalBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailActivity extends CommonAfterLoginActivity {

    /**
     * Intent key under which the caller passes the record id sent as the "id" parameter.
     */
    public static final String EXTRA_BEAN_ID = "EXTRA_BEAN_ID";

    /**
     * Passed as the request code and echoed back as msg.what, so the handler can recognise the
     * detail response.
     */
    private static final int MESSAGE_GET_DETAIL_INFO = 10001;


    private BaseTextShowView numberTv;
    private BaseTextShowView projectNameTv;
    private BaseTextShowView totalCompanyTv;
    private BaseTextShowView dividerCompanyTv;
    private BaseTextShowView dividerProjectTv;
    private BaseTextShowView partNameTv;
    private BaseTextShowView processTv;
    private BaseTextShowView startTimeTv;
    private BaseTextShowView endTimeTv;
    private BaseTextShowView sideNameTv;
    private BaseTextShowView buildTimeTv;
    private TextView workTv;
    private ImageView workMoreIv;
    private TextView problemTv;
    private ImageView problemMoreIv;

    private ViewGroup attachLayout;
    private ListAttRecyclerView accessoryRv;


    private SPAgreement spAgreement;

    private String extraId;

    /**
     * Opened in onCreate and closed in onDestroy; read both for offline display and for the cache
     * write in the handler.
     */
    private Realm realm;

    /**
     * Built from the currently selected org id and the record id with the same prefix at every
     * read and write, so they match; org "A1" and id "77" give "RecordDetailLocalBeanA177".
     */
    private String localClassKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        extraId = getIntent().getStringExtra(EXTRA_BEAN_ID);
        initView();
        // When offline, no request is made; cached JSON is shown if present, otherwise the views
        // stay empty and no failure state is set.
        if (HttpUtils.isConnect(this)) {
            initData();
        } else {
            localClassKey = "RecordDetailLocalBean"+spAgreement.getCurSelectOrgId()+extraId;
            RecordDetailLocalBean databaseBean = RecordDetailLocalBean.findBeanById(realm, localClassKey);
            if (null != databaseBean) {
                try {
                    // A cached string that is not valid JSON is only logged.
                    getMainData(new JSONObject(databaseBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void initData() {
        showProgressDialog(R.string.being_load);
        httpGetDetailInfo();
    }

    private void initView() {
        setTitle("详情");
        numberTv = (BaseTextShowView) findViewById(R.id.activity_add_number);
        projectNameTv = (BaseTextShowView) findViewById(R.id.activity_add_project_name);
        totalCompanyTv = (BaseTextShowView) findViewById(R.id.activity_add_all_company);
        dividerCompanyTv = (BaseTextShowView) findViewById(R.id.activity_add_divider_company);
        dividerProjectTv = (BaseTextShowView) findViewById(R.id.activity_add_divider_project);
        partNameTv = (BaseTextShowView) findViewById(R.id.activity_add_process_edit_part);
        processTv = (BaseTextShowView) findViewById(R.id.activity_add_process_edit);
        startTimeTv = (BaseTextShowView) findViewById(R.id.activity_add_start_time);
        endTimeTv = (BaseTextShowView) findViewById(R.id.activity_add_end_time);
        sideNameTv = (BaseTextShowView) findViewById(R.id.activity_add_side_record_name);
        buildTimeTv = (BaseTextShowView) findViewById(R.id.activity_add_build_time);
        workTv = (TextView) findViewById(R.id.activity_add_work_edit);
        workMoreIv = (ImageView) findViewById(R.id.id_detail_work_more);
        problemTv = (TextView) findViewById(R.id.activity_add_problem_edit);
        problemMoreIv = (ImageView) findViewById(R.id.id_detail_problem_more);

        attachLayout = (ViewGroup) findViewById(R.id.attachment_layout);
        accessoryRv = (ListAttRecyclerView) findViewById(R.id.accessory_list);

        // Every labelled row gets the same padding and loses its divider.
        setTextViewPadding(numberTv);
        setTextViewPadding(projectNameTv);
        setTextViewPadding(totalCompanyTv);
        setTextViewPadding(dividerCompanyTv);
        setTextViewPadding(dividerProjectTv);
        setTextViewPadding(partNameTv);
        setTextViewPadding(processTv);
        setTextViewPadding(startTimeTv);
        setTextViewPadding(endTimeTv);
        setTextViewPadding(sideNameTv);
        setTextViewPadding(buildTimeTv);
    }

    private void setTextViewPadding(BaseTextShowView view) {
        // Horizontal padding comes from sun_12 and vertical padding from sun_5, both applied on
        // top of the parent-padding mode.
        view.setIsShowParentPadding(true);
        view.setShowDivider(false);
        view.setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_12) ,getResources().getDimensionPixelOffset(R.dimen.sun_5),
                getResources().getDimensionPixelOffset(R.dimen.sun_12) ,getResources().getDimensionPixelOffset(R.dimen.sun_5));
    }

    @Override
    public void httpReLoadData() {
        // The retry path repeats the initial load, progress dialog included.
        showProgressDialog(R.string.being_load);
        httpGetDetailInfo();
    }

    /**
     * 获取详情信息
     */
    private void httpGetDetailInfo() {
        String url = Agreement.getImsInterf() + "side/getFormSupervisionDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("id", extraId);
        // Failure is handled through runOnUiThread; success goes through the main-looper handler
        // so the Realm write and rendering run on that thread.
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // On failure, the cached copy for this org and record is tried first; only
                        // when none exists are the refresh state and the server message shown.
                        localClassKey = "RecordDetailLocalBean"+spAgreement.getCurSelectOrgId()+extraId;
                        RecordDetailLocalBean databaseBean = RecordDetailLocalBean.findBeanById(realm, localClassKey);
                        if (null != databaseBean) {
                            try {
                                getMainData(new JSONObject(databaseBean.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setFailRefresh();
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
                    }
                });

            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // msg.what carries the request code, which is MESSAGE_GET_DETAIL_INFO here.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, MESSAGE_GET_DETAIL_INFO, true);
    }

    public void getMainData(JSONObject json) {
        if (!TextUtils.isEmpty(json.toString())) {
            try {
                // Any parse or view exception is logged and leaves the views as they were.
                RecordDetailBean recordDetailBean = JSONUtils.parseObject(json.toString(), RecordDetailBean.class);
                // The attachment section is made visible only when the record has attachments;
                // otherwise its visibility is left as it was.
                if (!ListUtils.isEmpty(recordDetailBean.getAttList())) {
                    attachLayout.setVisibility(View.VISIBLE);
                    accessoryRv.setList(recordDetailBean.getAttList());
                }
                setData(recordDetailBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置数据
     *
     * @param bean RecordDetailBean
     */
    private void setData(RecordDetailBean bean) {
        if (bean != null) {
            // A field whose value is empty keeps the view's current text; only the divider company
            // and part name rows are explicitly cleared.
            if (!TextUtils.isEmpty(bean.getFormCode())) {
                numberTv.setResultText(bean.getFormCode());
            }
            if (!TextUtils.isEmpty(bean.getOrgName())) {
                projectNameTv.setResultText(bean.getOrgName());
            }
            // Category "3" relabels the contractor row; every other category uses the general
            // contractor label.
            if ("3".equals(bean.getCategory())) {
                totalCompanyTv.setShowName("甲分包单位");
            } else {
                totalCompanyTv.setShowName("总承包单位");
            }
            if (!TextUtils.isEmpty(bean.getGeneralContractorCompanyName())) {
                totalCompanyTv.setResultText(bean.getGeneralContractorCompanyName());
            }
            if (!TextUtils.isEmpty(bean.getContractorCompanyName())) {
                dividerCompanyTv.setResultText(bean.getContractorCompanyName());
            } else {
                dividerCompanyTv.setResultText("");
            }
            if (!TextUtils.isEmpty(bean.getUnitName())) {
                dividerProjectTv.setResultText(bean.getUnitName());
            }
            if (!TextUtils.isEmpty(bean.getPartName())) {
                partNameTv.setResultText(bean.getPartName());
            } else {
                partNameTv.setResultText("");
            }
            if (!TextUtils.isEmpty(bean.getProcessName())) {
                processTv.setResultText(bean.getProcessName());
            }
            if (!TextUtils.isEmpty(bean.getStartDate())) {
                // Cuts the value at its last colon, so a time part "10:30:15" shows as "10:30"; a
                // value without a colon is shown whole.
                if (bean.getStartDate().contains(":")) {
                    startTimeTv.setResultText(bean.getStartDate().substring(0, bean.getStartDate().lastIndexOf(":")));
                } else {
                    startTimeTv.setResultText(bean.getStartDate());
                }
            }
            if (!TextUtils.isEmpty(bean.getEndDate())) {
                if (bean.getEndDate().contains(":")) {
                    endTimeTv.setResultText(bean.getEndDate().substring(0, bean.getEndDate().lastIndexOf(":")));
                } else {
                    endTimeTv.setResultText(bean.getEndDate());
                }
            }
            if (!TextUtils.isEmpty(bean.getUserRoleName())) {
                sideNameTv.setResultText(bean.getUserRoleName());
            }
            if (!TextUtils.isEmpty(bean.getDate())) {
                buildTimeTv.setResultText(bean.getDate());
            }
            if (!TextUtils.isEmpty(bean.getConstructionSituation())) {
                workTv.setText(bean.getConstructionSituation());
            }
            if (!TextUtils.isEmpty(bean.getTrouble())) {
                problemTv.setText(bean.getTrouble());
            }
            // Runs after the texts are set, so the line counts measured at the next layout reflect
            // the new content.
            initWorkTextView();

        }
    }

    /**
     * 根据情况设置完成情况和问题情况
     */
    private void initWorkTextView() {
        workTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Text longer than three lines is capped at three and the more icon is shown. The
                // listener is then removed so a later expand to 20 lines is not folded back.
                // Shorter text only hides the icon and keeps the listener attached.
                if (workTv.getLineCount() > 3) {
                    workTv.setMaxLines(3);
                    workMoreIv.setVisibility(View.VISIBLE);
                    //折叠后移除监听，防止反复处理
                    workTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    workMoreIv.setVisibility(View.GONE);
                }
            }
        });

        problemTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Same folding rule as the work text, applied to the problem text and its icon.
                if (problemTv.getLineCount() > 3) {
                    problemTv.setMaxLines(3);
                    problemMoreIv.setVisibility(View.VISIBLE);
                    problemTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    problemMoreIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Toasts the server's "info" message; a missing key only logs the JSONException, and no toast
     * is shown.
     */
    private void getFailData(JSONObject json) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(json.toString())) {
            try {
                ToastManager.showShort(this, json.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handler that toggles the work text between folded and expanded.
     */
    public void clickFoldWorkBtn(View view) {
        setClickState(workTv, workMoreIv);
    }

    /**
     * Click handler that toggles the problem text between folded and expanded.
     */
    public void clickFlodProblemBtn(View view) {
        setClickState(problemTv, problemMoreIv);
    }

    @TargetApi(16)
    private void setClickState(TextView view, ImageView moreIv) {
        // Exactly three max lines means folded, so the text expands to 20 lines with the open
        // icon; any other value folds back to three. getMaxLines needs API 16, hence the TargetApi
        // annotation.
        if (view.getMaxLines() == 3) {
            view.setMaxLines(20);
            moreIv.setImageResource(R.mipmap.search_open);
        } else {
            view.setMaxLines(3);
            moreIv.setImageResource(R.mipmap.search_fold);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results or a denial produce a toast only for the storage request code used by the
        // attachment list; other request codes show nothing.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String permissionName = null;
            if (requestCode == ListAttRecyclerView.PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
                permissionName = "你拒绝了此应用读取本地文件的权限的申请!";
            }
            if (!TextUtils.isEmpty(permissionName)) {
                showLongToast(permissionName);
            }
        }
    }


    /**
     * Bound to the main looper, so the success callback's Realm transaction and view updates run
     * on the UI thread whichever thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_GET_DETAIL_INFO:
                    // A response that arrives after onDestroy has closed Realm is dropped without
                    // touching views or storage.
                    if (realm == null || realm.isClosed()) {
                        break;
                    }
                    setHide();
                    final JSONObject json = (JSONObject) msg.obj;
                    localClassKey = "RecordDetailLocalBean"+spAgreement.getCurSelectOrgId()+extraId;
                    // Creates the cache entry if missing or overwrites its JSON, then renders; the
                    // next offline open or failed request shows this copy.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RecordDetailLocalBean findBeanById = RecordDetailLocalBean.findBeanById(realm, localClassKey);
                            if (findBeanById == null) {
                                findBeanById = realm.createObject(RecordDetailLocalBean.class, localClassKey);
                            }
                            findBeanById.setContentJson(json.toString());
                        }
                    });
                    getMainData(json);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; the handler's isClosed check guards late responses.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
