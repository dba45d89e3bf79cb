/*
 * Lets the user pick one floor of a unit from a list fetched from the server, and hands the chosen
 * floor bean back to the screen that started it. enterActivity launches it with the current floor
 * id and the unit id. onCreate sets up a single-click list and sends the request. onSuccess parses
 * dataList and, on the UI thread, shows either the list with the current floor preselected or the
 * empty hint. A tap on a row goes through onItemClick to setResult, which returns the bean and
 * finishes; httpReLoadData repeats the same request.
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
import com.android.sun.intelligence.module.schedule.views.SelectFloorRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.UnitFloorBean;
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
 * 添加照片选择楼层的界面
 */
public class AddImageSelectFloorActivity extends CommonAfterLoginActivity {

    /**
     * Extra keys shared by enterActivity and onCreate; RESULT_CHECK_BEAN_ID is public so the
     * caller can read the picked bean from the returned Intent.
     */
    private static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    private static final String EXTRA_UNIT_ID = "EXTRA_UNIT_ID";
    public static final String RESULT_CHECK_BEAN_ID = "RESULT_CHECK_BEAN_ID";

    /**
     * Id of the floor already chosen by the caller, used only to preselect a row; null or empty
     * means no preselection.
     */
    private String checkId;
    private String unitId;


    /**
     * Floors parsed from the last successful response; null until one arrives and replaced on each
     * reload.
     */
    private ArrayList<UnitFloorBean> dataList;

    private SelectFloorRecyclerView recyclerView;
    private ViewGroup mHintIV;

    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_select_floor);
        setTitle("选择楼层");
        spAgreement = SPAgreement.getInstance(this);
        checkId = getIntent().getStringExtra(EXTRA_CHECK_ID);
        unitId = getIntent().getStringExtra(EXTRA_UNIT_ID);
        recyclerView = (SelectFloorRecyclerView) findViewById(R.id.activity_add_image_select_type);
        // The whole list comes in one response, so paging and swipe are turned off.
        recyclerView.setHasMoreList(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setSwipeEnable(false);
        // A single click forwards the row position to onItemClick, which closes the screen with
        // that row as the result.
        recyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                AddImageSelectFloorActivity.this.onItemClick(position);
            }
        });
        mHintIV = (ViewGroup) findViewById(R.id.activity_search_base_emptyHint);
        // The dialog shown here is dismissed by the success and failure callbacks.
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitFloor(unitId);
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitFloor(unitId);
    }

    private void httpGetProjectUnitFloor(String unitId) {
        String url = Agreement.getImsInterf() + "projSet/getProjectUnitFloor.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("projectUnitId", unitId);
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, int requestCode) {
                // The callback may arrive off the main thread; when it does, the dialog dismissal
                // and toast are posted to the UI thread.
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
                // An empty text response only dismisses the dialog and leaves the views as they
                // were.
                setHide();
                if (TextUtils.isEmpty(result.toString())) {
                    dismissProgressDialog();
                    return;
                }
                try {
                    // A response without a dataList key changes nothing on screen; finally still
                    // dismisses the dialog.
                    if (result.has("dataList")) {
                        String dataListJsonString = JSONUtils.getJsonString(result, "dataList");
                        // An empty string and "[]" both switch to the empty hint without parsing.
                        if (TextUtils.isEmpty(dataListJsonString) || dataListJsonString.equals("[]")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setVisibility(View.GONE);
                                    mHintIV.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            // Parsing runs on the callback's thread, and the views are only
                            // touched inside runOnUiThread.
                            dataList = JSONUtils.parseArray(dataListJsonString, UnitFloorBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The parsed list is checked again because a string other than
                                    // "[]" can still yield no items.
                                    boolean isEmpty = ListUtils.isEmpty(dataList);
                                    if (isEmpty) {
                                        recyclerView.setVisibility(View.GONE);
                                        mHintIV.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        mHintIV.setVisibility(View.GONE);
                                        // The preselected index is set before the list; -1 from
                                        // getSelectIndex means no row is preselected.
                                        recyclerView.addChoiceIndex(getSelectIndex(dataList));
                                        recyclerView.setList(dataList);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // On a parse error the stack trace is printed and the views keep their
                    // previous state.
                    e.printStackTrace();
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
        // Shows the server's "info" text as a short toast; if that key is missing, getString
        // throws and only the stack trace is printed.
        if (TextUtils.isEmpty(jsonObject.toString())) return;
        try {
            ToastManager.showShort(AddImageSelectFloorActivity.this, jsonObject.getString("info"));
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
    private int getSelectIndex(List<UnitFloorBean> dataList) {
        // Scans for the first floor whose id equals checkId, e.g. checkId "12" with ids
        // ["10","12","12"] gives 1; no match gives -1.
        if (TextUtils.isEmpty(checkId)) return -1;
        int selectIndex = -1;
        int listCount = ListUtils.getCount(dataList);
        for (int i = 0; i < listCount; i++) {
            UnitFloorBean bean = dataList.get(i);
            if (bean.getId().equals(checkId)) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }


    private void setResult(UnitFloorBean bean) {
        Intent intent = new Intent();
        // The bean is stored under RESULT_CHECK_BEAN_ID, and finish() delivers it to the caller's
        // onActivityResult with RESULT_OK.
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
    public static void enterActivity(BaseActivity context, String checkId, String unitId, int requestCode) {
        // The caller receives the result under requestCode, so it must be launched from an
        // activity.
        Intent intent = new Intent(context, AddImageSelectFloorActivity.class);
        intent.putExtra(EXTRA_CHECK_ID, checkId);
        intent.putExtra(EXTRA_UNIT_ID, unitId);
        context.startActivityForResult(intent, requestCode);
    }


    public void onItemClick(int position) {
        // Positions past the end and null rows are ignored, so the screen stays open.
        if (position >= dataList.size()) return;
        if (dataList.get(position) == null) return;
        setResult(dataList.get(position));

    }
}
