/*
 * Single-choice list of construction units fetched by POST for a project id, with the unit whose
 * entId matches the passed selection id marked as chosen. onCreate and the retry hook both call
 * loadData. On failure, loadData shows a toast and the retry state. On success, it hides that
 * state and then picks the selected index and installs the list on the UI thread.
 */
package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.SimpleListChoiceActivity;
import com.android.sun.intelligence.module.parallel.bean.ConstructUnitBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择施工单位分包单位
 */
public class SelectConstructUnitActivity extends SimpleListChoiceActivity<ConstructUnitBean> {
    private static final String EXTRA_PROJECT_ID = "EXTRA_PROJECT_ID";
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID"; // 当前选择id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择施工单位");
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        // The project id from the Intent is sent as selectOrgId.
        params.addBodyParameter("selectOrgId", getIntent().getStringExtra(EXTRA_PROJECT_ID));
        HttpManager.httpPost(Agreement.getJgUrl() + "api/completeAccept/getSgSon", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                // setFailRefresh puts the screen into the state from which httpReLoadData calls
                // loadData again.
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                dismissProgressDialog();
                // Units are parsed from the sgSonList field of the response.
                final List<ConstructUnitBean> unitList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "sgSonList"), ConstructUnitBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The choice index is added before setList installs the list. A value of
                        // -1 is passed when no unit matches.
                        addChoiceIndex(getSelectIndex(unitList));
                        setList(unitList);
                    }
                });
            }
        });
    }

    /**
     * Returns the position of the first unit whose entId equals the selection id. An empty or
     * absent id gives -1 without a search, as does a list with no match.
     */
    private int getSelectIndex(List<ConstructUnitBean> list) {
        String selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        if (TextUtils.isEmpty(selectId)) {
            return -1;
        }
        int size = ListUtils.getCount(list);
        for (int i = 0; i < size; ++i) {
            if (list.get(i).getEntId().equals(selectId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CharSequence getShowText(int position) {
        return getList().get(position).getName();
    }

    @Override
    public CharSequence getSecondLineText(int position) {
        // Each row shows the simple name as its second line under the full name.
        return getList().get(position).getSimpleName();
    }

    public static void enter(Activity activity, String projectId, String selectId, int requestCode) {
        Intent intent = new Intent(activity, SelectConstructUnitActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        // Passes EXTRA_IS_SINGLE_VIEW as false to the base list screen.
        intent.putExtra("EXTRA_IS_SINGLE_VIEW", false);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        activity.startActivityForResult(intent, requestCode);
    }
}
