/*
 * Lets the user pick one floor of a unit project, or the unit as a whole, and returns the choice
 * to the caller. Floors are fetched from the server by the unit's id. When offline, or when the
 * request fails and a unit bean exists, it falls back to the floor list carried by that bean.
 * Every non-empty list gets an extra first row with id "0000" for the whole unit, and the row
 * matching the caller's earlier floor is preselected. A tap returns both the unit bean and the
 * chosen floor, with a null floor meaning the whole unit.
 */
package com.android.sun.intelligence.module.check;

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
import com.android.sun.intelligence.module.check.bean.FloorBean;
import com.android.sun.intelligence.module.check.view.CheckPartBean;
import com.android.sun.intelligence.module.check.view.SelectUnitFloorRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFloorActivity extends CommonAfterLoginActivity {

    private SelectUnitFloorRecyclerView recyclerView;
    private ViewGroup mHintIV;
    private static final String EXTRA_CHECK_BEAN = "EXTRA_CHECK_BEAN";
    private static final String EXTRA_UNIT_BEAN = "EXTRA_UNIT_BEAN";

    public final static String RESULT_CHECK_FLOOR_BEAN = "RESULT_CHECK_FLOOR_BEAN";
    public final static String RESULT_CHECK_UNIT_BEAN = "RESULT_CHECK_UNIT_BEAN";
    /**
     * Floor chosen earlier, passed in by the caller; getSelectIndex uses it to preselect a row,
     * and onItemClick overwrites it before it is returned.
     */
    private FloorBean checkFloorBean;
    private CheckPartBean checkPartBean;
    /**
     * Rows currently shown, including the leading whole-unit row once setDataList has run, so list
     * positions and indices here always match.
     */
    private ArrayList<FloorBean> dataList;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record_select_unit_floor);
        setTitle("选择楼层");
        spAgreement = SPAgreement.getInstance(this);
        checkFloorBean = getIntent().getParcelableExtra(EXTRA_CHECK_BEAN);
        // A unit bean must be passed, because its id is read at the end of onCreate to start the
        // first request.
        checkPartBean = getIntent().getParcelableExtra(EXTRA_UNIT_BEAN);
        recyclerView = (SelectUnitFloorRecyclerView) findViewById(R.id.activity_add_record_select_type);
        mHintIV = (ViewGroup) findViewById(R.id.activity_search_base_emptyHint);

        // Paging and swipe are turned off because the whole floor list arrives in one response.
        recyclerView.setHasMoreList(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setSwipeEnable(false);
        recyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                SelectFloorActivity.this.onItemClick(position);
            }
        });
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitFloor(checkPartBean.getId());
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        httpGetProjectUnitFloor(checkPartBean.getId());
    }
    /**
     * 获取楼层信息，无网络或请求失败时使用单位工程自带的楼层
     *
     * */
    private void httpGetProjectUnitFloor(String id) {
        String url = Agreement.getImsInterf() + "projSet/getProjectUnitFloorWithGraph.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("projectUnitId", id);
        // Offline, the unit bean's own floor list is shown and no request is made.
        if (!HttpUtils.isConnect(this) && checkPartBean != null) {
            dataList = (ArrayList<FloorBean>) checkPartBean.getFloorList();
            dismissProgressDialog();
            setDataList();
            return;
        }
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure with a unit bean present, its floor list is shown instead of
                        // an error, the same as the offline path.
                        if (checkPartBean != null) {
                            dataList = (ArrayList<FloorBean>) checkPartBean.getFloorList();
                            dismissProgressDialog();
                            setDataList();
                        } else {
                            // Without a unit bean there is no fallback, so the refresh hint is
                            // shown and the server's info message is toasted.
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
                SelectFloorActivity.this.setHide();
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        // A response without a dataList key changes no rows; an empty string or
                        // "[]" shows the empty hint instead.
                        if (result.has("dataList")) {
                            String json = JSONUtils.getJsonString(result, "dataList");
                            if (TextUtils.isEmpty(json) || json.equals("[]")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setVisibility(View.GONE);
                                        mHintIV.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                // Parsing happens on the callback thread, and dataList is assigned
                                // before the UI update is posted, so setDataList reads the parsed
                                // list.
                                dataList = JSONUtils.parseArray(json, FloorBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDataList();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * An empty or null list shows the hint. Otherwise the whole-unit row is inserted at position
     * 0, so a fetched list of 5 floors becomes 6 rows.
     */
    private void setDataList() {
        if (dataList == null || ListUtils.isEmpty(dataList)) {
            recyclerView.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            // 在列表首位添加“此单位工程”选项
            recyclerView.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
            FloorBean bean = new FloorBean();
            bean.setFloorNum("此单位工程");
            bean.setId("0000");
            // The list is copied before inserting, so the list held by the unit bean is not
            // altered when the fallback path passes it in.
            dataList = new ArrayList<FloorBean>(dataList);
            dataList.add(0, bean);

            // The index is taken from the list that already has the whole-unit row, so it matches
            // the row positions set just below.
            recyclerView.addChoiceIndex(getSelectIndex(dataList));

            recyclerView.setList(dataList);
        }
    }

    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        // Shows the server's info field as a toast; a response without that field only prints the
        // exception.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the unit bean unchanged together with the chosen floor, and closes this screen.
     */
    private void setResult(CheckPartBean checkPartBean, FloorBean checkFloorBean) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CHECK_UNIT_BEAN, checkPartBean);
        intent.putExtra(RESULT_CHECK_FLOOR_BEAN, checkFloorBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void enterActivity(BaseActivity activity, FloorBean checkFloorBean, CheckPartBean checkPartBean, int requestCode) {
        Intent intent = new Intent(activity, SelectFloorActivity.class);
        intent.putExtra(EXTRA_CHECK_BEAN, checkFloorBean);
        intent.putExtra(EXTRA_UNIT_BEAN, checkPartBean);

        activity.startActivityForResult(intent, requestCode);
    }

    public void onItemClick(int index) {
        if (index > dataList.size()) {
            return;
        }
        final FloorBean bean = dataList.get(index);
        if (bean == null) {
            return;
        }
        checkFloorBean = dataList.get(index);
        // Tapping the whole-unit row returns a null floor, so the caller treats the choice as the
        // entire unit rather than a floor with id "0000".
        if (index == 0 && "0000".equals(checkFloorBean.getId())) {
            checkFloorBean = null;
        }
        setResult(checkPartBean, checkFloorBean);
    }
    /**
     * Returns the row whose id matches the earlier floor, or -1. With no earlier floor the id
     * defaults to "0000" and row 0 is chosen. An earlier floor matching the third fetched floor
     * gives index 3, because of the extra row. An earlier floor with an empty id gives -1 and
     * nothing is preselected.
     */
    private int getSelectIndex(List<FloorBean> floorList) {
        String selectId = "0000";
        int floorCount;
        if (checkFloorBean != null) {
            selectId = checkFloorBean.getId();
        }
        if (TextUtils.isEmpty(selectId)) {
            return -1;
        }

        floorCount = ListUtils.getCount(floorList);
        for (int i = 0; i < floorCount; i++) {
            if (floorList.get(i).getId().equals(selectId)) {
                return i;
            }
        }

        return -1;
    }
}
