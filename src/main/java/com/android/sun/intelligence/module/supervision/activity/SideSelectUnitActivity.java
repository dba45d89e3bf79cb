package com.android.sun.intelligence.module.supervision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.module.supervision.view.SideSelectUnitRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择单位工程，单选: the unit projects of the project chosen in AddRecordActivity. The chosen
 * UnitEngineerBean goes back under RESULT_CHOICE.
 */
public class SideSelectUnitActivity extends CommonAfterLoginActivity {

    public static final String RESULT_CHOICE = "RESULT_CHOICE";
    private static final String EXTRA_PROJECT_ID = "EXTRA_PROJECT_ID";
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";
    private SideSelectUnitRecyclerView selectUnitRecyclerView;

    public static void enter(Activity activity, String projectId, String unitId, int requestCode) {
        Intent intent = new Intent(activity, SideSelectUnitActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_SELECT_ID, unitId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_select_unit);
        setTitle("单位工程");
        selectUnitRecyclerView = (SideSelectUnitRecyclerView) findViewById(R.id.id_list_rv);
        selectUnitRecyclerView.setHasMoreList(false);
        selectUnitRecyclerView.setEnableLoadMore(false);
        selectUnitRecyclerView.setSwipeEnable(false);
        selectUnitRecyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_CHOICE, selectUnitRecyclerView.getChoiceList().get(0));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "projSet/getProjectUnit.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", getIntent().getStringExtra(EXTRA_PROJECT_ID));
        params.addBodyParameter("type", "1");
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                dismissProgressDialog();
                final List<UnitEngineerBean> list = JSONUtils.parseArray(JSONUtils.getJsonString(result, "dataList"), UnitEngineerBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectUnitRecyclerView.addChoiceIndex(getSelectIndex(list));
                        selectUnitRecyclerView.setList(list);
                    }
                });
            }
        }, 0);
    }

    /** Index of the unit passed in, or -1. */
    private int getSelectIndex(List<UnitEngineerBean> list) {
        String unitId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        if (TextUtils.isEmpty(unitId)) return -1;
        for (int i = 0; i < ListUtils.getCount(list); i++) {
            if (unitId.equals(list.get(i).getId())) return i;
        }
        return -1;
    }
}
