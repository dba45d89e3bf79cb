/*
 * Lets the user pick one general-contract organization that the current organization can manage,
 * and returns the chosen bean to the caller. enterActivity starts it with the currently chosen id.
 * onCreate sets up a single-click list and calls httpGetProjectUnitInfo. That method sends the
 * organization id saved in SPAgreement with fixed filter values. onSuccess parses dataList on the
 * callback thread and switches between the list and the empty hint on the UI thread. A tap goes
 * through onItemClick to setResult, which returns the bean and finishes; httpReLoadData sends the
 * same request again.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.schedule.bean.TotalOrgBean;
import com.android.sun.intelligence.module.schedule.views.SelectTotalProjectRecyclerView;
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
 * 添加照片选择总包工程的界面
 */
public class AddImageSelectTotalProjectActivity extends CommonAfterLoginActivity {

    /**
     * Extra keys read in onCreate; RESULT_CHECK_BEAN_ID is public so the caller can read the
     * chosen bean from the returned Intent.
     */
    private static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    private static final String EXTRA_UNIT_TITLE_TYPE = "EXTRA_UNIT_TITLE_TYPE";
    public static final String RESULT_CHECK_BEAN_ID = "RESULT_CHECK_BEAN_ID";

    /**
     * Id of the organization already chosen by the caller, used only to preselect a row; null or
     * empty means none.
     */
    private String checkId;
    private String unitTitleType;


    /**
     * Organizations parsed from the last successful response; null until one arrives and replaced
     * on each reload.
     */
    private ArrayList<TotalOrgBean> dataList;

    private SelectTotalProjectRecyclerView recyclerView;
    private ViewGroup mHintIV;

    /**
     * Supplies the currently selected organization id sent as orgId in each request.
     */
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_select_total_project);
        setTitle("选择总包工程");
        spAgreement = SPAgreement.getInstance(this);
        checkId = getIntent().getStringExtra(EXTRA_CHECK_ID);
        unitTitleType = getIntent().getStringExtra(EXTRA_UNIT_TITLE_TYPE);
        recyclerView = (SelectTotalProjectRecyclerView) findViewById(R.id.activity_add_image_select_type);
        // The full list arrives in one response, so paging and swipe are disabled.
        recyclerView.setHasMoreList(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setSwipeEnable(false);
        // A single click hands the position to onItemClick, which ends the screen with that row as
        // the result.
        recyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                AddImageSelectTotalProjectActivity.this.onItemClick(position);
            }
        });
        mHintIV = (ViewGroup) findViewById(R.id.activity_search_base_emptyHint);
        // The progress dialog is dismissed in the success and failure callbacks.
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitInfo();
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitInfo();
    }

    private void httpGetProjectUnitInfo() {
        String url = Agreement.getImsInterf() + "org/getOrgListCanManageByOrgId.do";
        RequestParams params = new RequestParams();
        // The organization id is read on every call, so a changed selection in SPAgreement takes
        // effect on reload.
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("requireType", "1");
        params.addBodyParameter("excludeType", "YJsKDd");
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, int requestCode) {
                // The callback can run off the main thread, so the dialog and toast work is posted
                // to the UI thread when needed.
                setFailRefresh();
                //回调不一定会在主线程，需要判断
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
                // An empty text response returns before the try block, so the finally dismissal is
                // not reached on this path.
                if (TextUtils.isEmpty(result.toString())) return;
                try {
                    // A response without a dataList key leaves the views unchanged; finally still
                    // dismisses the dialog.
                    if (result.has("dataList")) {
                        String dataListJsonString = JSONUtils.getJsonString(result, "dataList");
                        // An empty string and "[]" both show the empty hint without parsing.
                        if (TextUtils.isEmpty(dataListJsonString) || dataListJsonString.equals("[]")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHintIV.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            dataList = JSONUtils.parseArray(dataListJsonString, TotalOrgBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The parsed list is checked again because a string other than
                                    // "[]" can still parse to no items.
                                    boolean isEmpty = ListUtils.isEmpty(dataList);
                                    if (!isEmpty) {
                                        // The choice index is set before the list; -1 from
                                        // getSelectIndex leaves every row unselected.
                                        recyclerView.addChoiceIndex(getSelectIndex(dataList));
                                        recyclerView.setList(dataList);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        mHintIV.setVisibility(View.GONE);
                                    } else {
                                        mHintIV.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike a missing dataList key, a parse error hides the list and shows the
                    // empty hint.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHintIV.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    });
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 失败返回
     *
     * @param jsonObject
     */
    private void getFailData(final JSONObject jsonObject) {
        dismissProgressDialog();
        // Shows the server's "info" text as a short toast; a missing key throws JSONException,
        // which is only printed.
        if (TextUtils.isEmpty(jsonObject.toString())) return;
        try {
            ToastManager.showShort(AddImageSelectTotalProjectActivity.this, jsonObject.getString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 checkId 获取应选中的位置
     *
     * @param dataList
     * @return 应选中的位置，没有则返回 -1
     */
    private int getSelectIndex(List<TotalOrgBean> dataList) {
        // Returns the index of the first organization whose id equals checkId, e.g. ids ["a","b"]
        // with checkId "b" gives 1; no match gives -1.
        if (TextUtils.isEmpty(checkId)) return -1;
        int selectIndex = -1;
        int listCount = ListUtils.getCount(dataList);
        for (int i = 0; i < listCount; i++) {
            TotalOrgBean bean = dataList.get(i);
            if (bean.getId().equals(checkId)) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }


    private void setResult(TotalOrgBean bean) {
        Intent intent = new Intent();
        // The bean is stored under RESULT_CHECK_BEAN_ID, and finish() returns it with RESULT_OK to
        // the caller's onActivityResult.
        intent.putExtra(RESULT_CHECK_BEAN_ID, bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 进入该界面
     *
     * @param context
     * @param requestCode
     */
    public static void enterActivity(BaseActivity context, String checkId, int requestCode) {
        // Only the current selection is passed; the list itself always comes from the server.
        Intent intent = new Intent(context, AddImageSelectTotalProjectActivity.class);
        intent.putExtra(EXTRA_CHECK_ID, checkId);
        context.startActivityForResult(intent, requestCode);
    }


    public void onItemClick(int position) {
        // Positions past the end and null rows are ignored, leaving the screen open.
        if (position >= dataList.size()) return;
        if (dataList.get(position) == null) return;
        setResult(dataList.get(position));
    }
}
