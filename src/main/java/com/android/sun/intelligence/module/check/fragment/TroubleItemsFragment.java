/*
 * Lists the check records of one task, whose id comes from the arguments that getFragment stores.
 * onCreateView reads that id and sets up the list as a single page with swipe and load-more turned
 * off and check display on. The first time the fragment becomes visible, and on each retry,
 * loadData posts the task id to findCheckDtlListByTaskId and puts the parsed CheckRecordBean list
 * into the view on the UI thread. A tap opens the record editor for the current user's own drafts
 * and the details screen for all other records.
 */
package com.android.sun.intelligence.module.check.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.check.AddCheckRecordActivity;
import com.android.sun.intelligence.module.check.BaseTroubleActivity;
import com.android.sun.intelligence.module.check.TroubleDetailsActivity;
import com.android.sun.intelligence.module.check.bean.CheckRecordBean;
import com.android.sun.intelligence.module.check.view.TroubleListRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * 任务列表下的隐患项子Fragment
 */

public class TroubleItemsFragment extends BaseLazyFragment {
    /**
     * Root view, given to setFailRefresh or setHide after each request.
     */
    private View parentView;

    private TroubleListRecyclerView troubleRV;


    /**
     * Read from the arguments in onCreateView and sent as taskId with every load.
     */
    private String mTaskId;

    /**
     * Factory that stores the task id under EXTRA_TASK_ID, the same key onCreateView reads;
     * creating the fragment any other way leaves getArguments null.
     */
    public static TroubleItemsFragment getFragment(@NonNull String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TASK_ID", taskId);
        TroubleItemsFragment fragment = new TroubleItemsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id is read here, so a load started before onCreateView would send no task id.
        mTaskId = getArguments().getString("EXTRA_TASK_ID");
        parentView = inflater.inflate(R.layout.fragment_trouble_items_layout, container, false);
        troubleRV = (TroubleListRecyclerView) parentView.findViewById(R.id.fragment_trouble_items_troubleRV);
        // With swipe and load-more off the list is loaded once as a whole, which is why loadData
        // takes no page number.
        troubleRV.setSwipeEnable(false);
        troubleRV.setEnableLoadMore(false);
        troubleRV.setShowCheck(true);
        troubleRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                CheckRecordBean checkRecordBean = troubleRV.getItem(position);
                // A record opens in AddCheckRecordActivity only when it is a draft and its
                // checkUserId equals the logged-in user id; drafts of other users and non-draft
                // records open read-only in TroubleDetailsActivity.
                if (checkRecordBean.getStatus() == BaseTroubleActivity.TYPE_STATE_DRAFT &&
                        SPAgreement.getInstance(attachContext).getUserId().equals(checkRecordBean.getCheckUserId())) { // 检查人为自己
                    // Needs the host to be a CommonAfterLoginActivity; passes the record id with
                    // the fixed values 101 and 20.
                    AddCheckRecordActivity.enterActivity((CommonAfterLoginActivity) attachContext, checkRecordBean.getId(), 101, 20);
                } else {
                    TroubleDetailsActivity.enterActivity((BaseActivity) attachContext, checkRecordBean.getId(), 20);
                }

            }
        });
        return parentView;
    }

    @Override
    public void httpReLoadData() {
        // Retry after a failure runs the same full load again.
        loadData();
    }

    /**
     * Public, so the host can refresh the records; shows a progress dialog until the server
     * answers.
     */
    public void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("taskId", mTaskId);
        HttpManager.httpPost(Agreement.getImsInterf() + "check4SecurityDtl/findCheckDtlListByTaskId.do", requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // Unlike TaskFragment, no refresh completion is called here, because swipe refresh
                // is turned off for this list.
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                setFailRefresh(parentView);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide(parentView);
                dismissProgressDialog();
                // The records are taken from the response with getDataListString and parsed before
                // switching to the UI thread.
                final List<CheckRecordBean> troubleList = JSONUtils.parseArray(JSONUtils.getDataListString(result), CheckRecordBean.class);
                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        troubleRV.setList(troubleList);
                    }
                });
            }

        });
    }

    @Override
    public void onFirstUserVisible() {
        // Only the first visibility triggers a load; later visibility does not reload, so changes
        // made elsewhere appear only after loadData or a retry.
        loadData();
    }
}
