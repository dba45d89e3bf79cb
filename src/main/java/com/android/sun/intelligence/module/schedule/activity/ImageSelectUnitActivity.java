/*
 * Shows the project units loaded from the server and returns the one the user taps. enterActivity
 * starts the screen for a result, passing a preselected id, a title type, an upload-image flag and
 * an org id. onCreate reads these, turns off paging and swiping on the list, and sends the
 * request. The endpoint and parameters depend on the upload-image flag. A successful response
 * fills dataList, preselects the entry whose id matches checkId, or shows the empty hint. Tapping
 * an entry returns it under RESULT_CHECK_BEAN_ID and closes the screen.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.schedule.views.SelectUnitRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片选择单位工程
 *
 */
public class ImageSelectUnitActivity extends CommonAfterLoginActivity {

    /**
     * These keys are private, so callers supply the values through enterActivity.
     */
    private static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    private static final String EXTRA_UNIT_TITLE_TYPE = "EXTRA_UNIT_TITLE_TYPE";
    private static final String EXTRA_UNIT_TOTAL_ID = "EXTRA_UNIT_TOTAL_ID";
    private static final String EXTRA_IS_UP_IMAGE = "EXTRA_IS_UP_IMAGE";
    /**
     * The result value is the UnitEngineerBean object itself, not just its id.
     */
    public static final String RESULT_CHECK_BEAN_ID = "RESULT_CHECK_BEAN_ID";

    private SelectUnitRecyclerView recyclerView;
    private String checkId;
    /**
     * Set only by a successful response that has a non-empty dataList. onItemClick reads it.
     */
    private ArrayList<UnitEngineerBean> dataList;
    private String unitTitleType;
    private String totalId;
    private boolean isUpImage;
    private ViewGroup mHintIV;

    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select_unit);
        setTitle("选择单位工程");
        spAgreement = SPAgreement.getInstance(this);
        checkId = getIntent().getStringExtra(EXTRA_CHECK_ID);
        unitTitleType = getIntent().getStringExtra(EXTRA_UNIT_TITLE_TYPE);
        totalId = getIntent().getStringExtra(EXTRA_UNIT_TOTAL_ID);
        isUpImage = getIntent().getBooleanExtra(EXTRA_IS_UP_IMAGE, false);
        TextView hintTV = (TextView) findViewById(R.id.id_title_hint_tv);
        recyclerView = (SelectUnitRecyclerView) findViewById(R.id.activity_select_type_rv);
        mHintIV = (ViewGroup) findViewById(R.id.activity_select_unit_emptyHint);
        // The title hint is shown only when not picking for an image upload.
        hintTV.setVisibility(isUpImage ? View.GONE : View.VISIBLE);

        // 设置rv相关属性
        recyclerView.setHasMoreList(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setSwipeEnable(false);
        // Item taps are passed on by position to onItemClick.
        recyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                onItemClick(position);
            }
        });
        // The progress dialog is dismissed in the request callbacks.
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitInfo();
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitInfo();
    }


    /**
     * 请求工程单位的数据
     */
    private void httpGetProjectUnitInfo() {
        String url = null;
        RequestParams requestParams = new RequestParams();

        // Upload mode sends orgId as totalId, or as the current org from preferences when totalId
        // is empty or null, together with type "1".
        if (isUpImage) {
            url = Agreement.getImsInterf() + "projSet/getProjectUnit.do";
            String spOrgId = spAgreement.getCurSelectOrgId();
            requestParams
                    .addBodyParameter("orgId", TextUtils.isEmpty(totalId) ? spOrgId : totalId);
            requestParams.addBodyParameter("type", "1");
        } else {
            // Otherwise it sends the current org, and adds userId only when the title type is
            // exactly "0".
            url = Agreement.getImsInterf() + "shedule/getProjectUnits.do";
            requestParams.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
            String titleType = unitTitleType;
            if (!TextUtils.isEmpty(titleType) && titleType.equals("0")) {
                requestParams.addBodyParameter("userId", spAgreement.getUserId());
            }
        }


        HttpManager.httpGetWithoutCache(url, requestParams, new HttpManager.RequestCallBack() {


            // 请求失败
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                setFailRefresh();
                // On the main thread the failure is handled directly, and getFailData dismisses
                // the dialog itself. From another thread the handling is posted to the UI thread.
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
                setHide();

                // A response whose text is empty skips the whole block, including the dialog
                // dismissal in finally.
                if (!TextUtils.isEmpty(result.toString())) {

                    try {
                        // A response without a "dataList" key changes nothing on screen except
                        // closing the dialog.
                        if (result.has("dataList")) {
                            String dataListJson = JSONUtils.getJsonString(result, "dataList");
                            // An empty string or "[]" counts as no data and shows the empty hint.
                            if (!TextUtils.isEmpty(dataListJson) && !dataListJson.equals("[]")) {
                                // Parsing runs on the callback thread and the view changes are
                                // posted to the UI thread. The field is assigned before the
                                // runnable reads it.
                                dataList =  JSONUtils.parseArray(dataListJson,
                                        UnitEngineerBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A parsed list can still be empty, and then the hint is
                                        // shown instead of the list.
                                        if (!ListUtils.isEmpty(dataList)) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            mHintIV.setVisibility(View.GONE);
                                            // The index is -1 when no id matches or no checkId was
                                            // given.
                                            int index = getSelectIndex(dataList);
                                            recyclerView.addChoiceIndex(index);
                                            recyclerView.setList(dataList);
                                        } else {
                                            recyclerView.setVisibility(View.GONE);
                                            mHintIV.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mHintIV.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the dialog whether parsing succeeded or threw.
                        dismissProgressDialog();
                    }


                }
            }
        });
    }

    /**
     * Shows the server's "info" text as a short toast. A response without "info" throws
     * JSONException, which is only logged.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(
                        ImageSelectUnitActivity.this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 得到选择的位置
     */
    private int getSelectIndex(List<UnitEngineerBean> list) {
        // Does a linear search and returns the first match. For example, with checkId "b" and ids
        // ["a", "b"], it returns 1; with no checkId or no match it returns -1.
        if (TextUtils.isEmpty(checkId)) {
            return -1;
        }
        int count = ListUtils.getCount(list);
        int index = -1;
        for (int i = 0; i < count; i++) {
            UnitEngineerBean engineerBean = list.get(i);
            if (engineerBean.getId().equals(checkId)) {
                index = i;
                break;
            }
        }
        return index;
    }



    /**
     * 设置了返回值
     */
    private void setResult(UnitEngineerBean bean) {
        // Returns the chosen bean with RESULT_OK and closes the screen right away.
        Intent intent = new Intent();
        intent.putExtra(RESULT_CHECK_BEAN_ID, bean);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 进入当前界面
     */
    public static void enterActivity(BaseActivity baseActivity, String checkId, String unitTitleType,
                                     boolean isUpImage, String totalId,
                                     int requestCode) {
        // Starts this screen for a result, so the caller receives the choice in onActivityResult
        // under requestCode.
        Intent intent = new Intent(baseActivity, ImageSelectUnitActivity.class);
        intent.putExtra(EXTRA_CHECK_ID, checkId);
        intent.putExtra(EXTRA_UNIT_TITLE_TYPE, unitTitleType);
        intent.putExtra(EXTRA_UNIT_TOTAL_ID, totalId);
        intent.putExtra(EXTRA_IS_UP_IMAGE, isUpImage);
        baseActivity.startActivityForResult(intent, requestCode);
    }


    public void onItemClick(int position) {
        // Positions past the end of the list and null entries are ignored, so no result is set.
        if (position >= dataList.size()) {
            return;
        }
        if (dataList.get(position) == null) {
            return;
        }

        setResult(dataList.get(position));
    }

}
