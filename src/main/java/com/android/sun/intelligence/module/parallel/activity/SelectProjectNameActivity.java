/*
 * Single-choice list of project names fetched by a GET with no parameters, with the entry whose id
 * matches the passed id marked as chosen. onCreate and the retry hook both call loadData. Failure
 * shows a toast and the retry state. Success parses contractorList and, on the UI thread, sets the
 * choice index and then the list.
 */
package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.SimpleListChoiceActivity;
import com.android.sun.intelligence.module.parallel.bean.ProjectNameBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择工程名称
 */
public class SelectProjectNameActivity extends SimpleListChoiceActivity<ProjectNameBean> {
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择工程名称");
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        // No request parameters are sent, so the list does not depend on the id passed to enter.
        HttpManager.httpGet(Agreement.getJgUrl() + "api/completeAccept/getSgContractor", null, new HttpManager.RequestCallBack() {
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
                // Projects are parsed from the contractorList field of the response.
                final List<ProjectNameBean> projectList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "contractorList"), ProjectNameBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addChoiceIndex(getSelectIndex(projectList));
                        setList(projectList);
                    }
                });
            }
        }, 0);
    }

    /**
     * Returns the position of the first project whose id equals the passed id. An empty or absent
     * id, or no match, gives -1.
     */
    private int getSelectIndex(List<ProjectNameBean> list) {
        String projectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        if (TextUtils.isEmpty(projectId)) {
            return -1;
        }
        int size = ListUtils.getCount(list);
        for (int i = 0; i < size; ++i) {
            if (list.get(i).getId().equals(projectId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CharSequence getShowText(int position) {
        return getList().get(position).getName();
    }

    /**
     * The given project id is stored only as the selection id, used to mark the current entry.
     */
    public static void enter(Activity activity, String projectId, int requestCode) {
        Intent intent = new Intent(activity, SelectProjectNameActivity.class);
        intent.putExtra(EXTRA_SELECT_ID, projectId);
        activity.startActivityForResult(intent, requestCode);
    }
}
