/*
 * Single-choice project picker whose list comes from the server's getJurisdictionOrgList.do,
 * queried with the stored user id and the current org id. loadData shows a progress dialog that
 * both callbacks dismiss. On failure it shows a toast and the failed-load view, and httpReLoadData
 * calls loadData again as the retry. On success it parses dataList into ProjectBean items and, on
 * the UI thread, preselects the one whose orgId equals the id passed to enter. A click that leaves
 * isSingleSelect true returns the first chosen bean under RESULT_CHOICE.
 */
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
import com.android.sun.intelligence.module.supervision.bean.ProjectBean;
import com.android.sun.intelligence.module.supervision.view.SideSelectProjectRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择工程，单选
 */

public class SideSelectProjectActivity extends CommonAfterLoginActivity {

    public static final String RESULT_CHOICE = "RESULT_CHOICE";
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";
    private SideSelectProjectRecyclerView selectProjectRecyclerView;
    private SPAgreement spAgreement;

    @Override
    public void httpReLoadData() {
        // Retry path for a failed load: it requests the whole list again.
        loadData();
    }

    /**
     * projectId is matched against ProjectBean.getOrgId when the list arrives.
     */
    public static void enter(Activity activity, String projectId, int requestCode){
        Intent intent = new Intent(activity, SideSelectProjectActivity.class);
        intent.putExtra(EXTRA_SELECT_ID, projectId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_select_project);

        setTitle("工程名称");
        spAgreement = SPAgreement.getInstance(this);
        selectProjectRecyclerView = (SideSelectProjectRecyclerView) findViewById(R.id.id_list_rv);
        selectProjectRecyclerView.setHasMoreList(false);
        selectProjectRecyclerView.setEnableLoadMore(false);
        selectProjectRecyclerView.setSwipeEnable(false);
        // The listener is set before loading, so clicks are handled as soon as the list is shown.
        selectProjectRecyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                if (selectProjectRecyclerView.isSingleSelect()) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_CHOICE, selectProjectRecyclerView.getChoiceList().get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The list is empty until this request succeeds.
        loadData();
    }


    private void loadData(){
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "org/getJurisdictionOrgList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                // Shows the failed-load state, from which httpReLoadData can start loadData again.
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Hides the failed-load state in case an earlier request failed.
                setHide();
                dismissProgressDialog();
                String json = JSONUtils.getJsonString(result, "dataList");
                final List<ProjectBean> list = (List<ProjectBean>) JSONUtils.parseArray(json, ProjectBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The preselected index is set before the list, the same order the divider
                        // picker uses.
                        selectProjectRecyclerView.addChoiceIndex(getSelectIndex(list));
                        selectProjectRecyclerView.setList(list);
                    }
                });
            }
        });
    }

    /**
     * The id is read from the intent on each call; with orgIds [a, b] and selected id "b" the
     * result is 1, and the first match wins.
     */
    private int getSelectIndex(List<ProjectBean> projectList){
        String projectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        // Without a selected id nothing is preselected.
        if(TextUtils.isEmpty(projectId)) return -1;
        int len = ListUtils.getCount(projectList);
        for(int i=0;i<len;i++){
            ProjectBean bean = projectList.get(i);
            if(bean.getOrgId().equals(projectId)){
                return i;
            }
        }
        return -1;
    }
}
