/*
 * Lets the user pick one danger project belonging to the organisation id given to enter, and
 * returns the pick to the caller. loadData posts that id and parses the response's "list" field
 * into DangerProjectBean items. It then marks the item whose id equals the passed select id and
 * binds the list on the UI thread. In single-select mode, a tap ends the screen with the choice
 * list under RESULT_CHOICE and RESULT_OK.
 */
package com.android.sun.intelligence.module.dangerous.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.dangerous.bean.DangerProjectBean;
import com.android.sun.intelligence.module.dangerous.view.SelectDangerProjectRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

public class SelectDangerProjectActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_PROJECT_ID = "EXTRA_PROJECT_ID";
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";
    private SelectDangerProjectRecyclerView selectProjectRecyclerView;

    /**
     * Result extra key from which callers read the chosen projects.
     */
    public static final String RESULT_CHOICE = "RESULT_CHOICE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_danger_project);

        setTitle("危大工程");

        selectProjectRecyclerView = findViewById(R.id.id_list_rv);

        // Paging and swipe-refresh are turned off because the whole list comes in one response.
        selectProjectRecyclerView.setHasMoreList(false);
        selectProjectRecyclerView.setEnableLoadMore(false);
        selectProjectRecyclerView.setSwipeEnable(false);
        selectProjectRecyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view,
                                         int position) {
                //单选模式
                if (selectProjectRecyclerView.isSingleSelect()) {

                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(RESULT_CHOICE,
                            selectProjectRecyclerView.getChoiceList());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    /**
     * projectId is sent to the server as orgId to choose the list. selectId, when non-empty,
     * decides which row starts selected. requestCode comes back with the result.
     */
    public static void enter(Activity activity, String projectId, String selectId, int requestCode) {
        Intent intent = new Intent(activity, SelectDangerProjectActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void loadData() {

        showProgressDialog(R.string.being_load);

        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", getIntent().getStringExtra(EXTRA_PROJECT_ID));

        HttpManager.httpPost(Agreement.getImsInterf() +
                        "hazardousProject/getHazardousProjectListByOrgId.do",
                params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // Failure shows a toast built from the response, then the retry state that
                // httpReLoadData serves.
                showFailureToast(result);
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                dismissProgressDialog();

                final List<DangerProjectBean> list =
                        JSONUtils.parseArray(JSONUtils.getJsonString(result, "list"),
                                DangerProjectBean.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The preselected index is recorded before the list is bound.
                        selectProjectRecyclerView.addChoiceIndex(getSelectIndex(list));
                        selectProjectRecyclerView.setList(list);
                    }
                });
            }
        });
    }

    /**
     * Returns the position of the project whose id equals the select id, or -1 when no select id
     * was passed or none matches. With ids a, b, c and select id b, the result is 1. If ids
     * repeat, the first match wins.
     */
    private int getSelectIndex(List<DangerProjectBean> list) {

        String selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        if (TextUtils.isEmpty(selectId)) {

            return -1;
        }

        int count = ListUtils.getCount(list);

        for (int i = 0; i < count; i++) {

            if (list.get(i).getId().equals(selectId)) {
                return i;
            }
        }

        return -1;
    }
}
