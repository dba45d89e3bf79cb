/*
 * Lists the unfinished parallel-inspection records. A tap opens a screen chosen by the record's
 * status and the user's company type, a long press can delete a draft, and the list reloads when a
 * launched screen returns OK. getInstance stores an optional search key in the arguments.
 * onCreateView and httpReLoadData both load the list with empty filters, the default checker and
 * that key. Deleting asks for confirmation, posts to the server and removes the row locally once
 * the request succeeds.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.module.parallel.activity.FeedbackFormActivity;
import com.android.sun.intelligence.module.parallel.activity.NewParallelTestActivity;
import com.android.sun.intelligence.module.parallel.activity.ParallelRecordActivity;
import com.android.sun.intelligence.module.parallel.bean.ParallelBean;
import com.android.sun.intelligence.module.parallel.bean.ParallelState;
import com.android.sun.intelligence.module.parallel.view.ParallelRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import java.util.List;

import org.json.JSONObject;

public class UnfinishedFragment extends BaseParallelListFragment implements BaseRefreshRecyclerView.OnItemLongClickListener {

    /**
     * Request code for the detail screens. The draft editor uses 100 instead, but onActivityResult
     * reloads on any OK result whatever the code.
     */
    private static final int CODE_VIEW_DETAIL = 101;
    private ParallelRecyclerView parallelRV;

    /**
     * Passes a null key, so the stored argument is null and loadData receives null as the search
     * key, not an empty string.
     */
    public static UnfinishedFragment getInstance() {
        return getInstance(null);
    }

    public static UnfinishedFragment getInstance(String searchKey) {
        UnfinishedFragment fragment = new UnfinishedFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_KEY", searchKey);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        parallelRV = getParallelRV();
        // Marks the recycler view as showing the unfinished list.
        parallelRV.setFinished(false);
        parallelRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                ParallelBean bean = parallelRV.getList().get(position);
                // Draft records open the editor with request code 100. Any other status opens the
                // rectification form for SG users and the record view for everyone else, both with
                // CODE_VIEW_DETAIL.
                switch (ParallelState.valueOfState(bean.getStatus())) {
                    case DRAFT:
                        NewParallelTestActivity.enter(UnfinishedFragment.this, bean.getId(), null, bean.getFileName(), bean.isDirectly(), 100);
                        break;
                    default:
                        // 判断是否为施工方
                        if (PermissionManager.isUserCompanyTypeSG(getContext())) {
                            // 进入整改详情页面
                            FeedbackFormActivity.enter(UnfinishedFragment.this, bean.getId(), CODE_VIEW_DETAIL);
                            break;
                        }
                        ParallelRecordActivity.enter(UnfinishedFragment.this, bean.getId(), CODE_VIEW_DETAIL);
                        break;
                }
            }
        });
        parallelRV.setOnItemLongClickListener(this);

        // Loads with six empty filter values, the checker from getDefaultChecker(true), the search
        // key (empty only when there are no arguments) and false.
        loadData("", "", "", "",
                "", "", getDefaultChecker(true),
                getArguments() == null ? "" : getArguments().getString("EXTRA_SEARCH_KEY"),
                false);

        return view;
    }

    @Override
    public void httpReLoadData() {
        loadData("", "", "", "",
                "", "", getDefaultChecker(true),
                getArguments() == null ? "" : getArguments().getString("EXTRA_SEARCH_KEY"),
                false);
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        final ParallelBean parallelBean = parallelRV.getList().get(position);
        // Only draft records can be deleted; a long press on any other record does nothing.
        if (!parallelBean.getStatus().equals(ParallelState.DRAFT.getStateDes()))
            return;

        // The right button confirms and starts the deletion; the left button's handler is empty.
        final DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(parallelRV.getContext(), "", "是否删除此次平行检验记录？");
        doubleButtonDialog.hidePromptTitle();
        doubleButtonDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                deleteParallel(parallelBean);
            }

            @Override
            public void onLeftButtonClick(View v) {

            }
        });
        doubleButtonDialog.show();
    }

    //删除平行检验数据
    private void deleteParallel(final ParallelBean parallelBean) {
        showProgressDialog(R.string.being_delete);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("busiId", parallelBean.getId());
        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/delete", requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // The progress dialog is dismissed on both the failure and the success path before
                // anything else happens.
                dismissProgressDialog();
                showShortToast(JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                Activity activity = getActivity();
                // Once the fragment is detached or has lost its activity the list is no longer
                // shown, so the local removal is skipped.
                if (isDetached() || activity == null)
                    return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ParallelBean> list = parallelRV.getList();
                        // Removes the record from the list, which uses ParallelBean equality, and
                        // sets the list again so the view refreshes.
                        list.remove(parallelBean);
                        parallelRV.setList(list);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a reload, which fetches the recycler view's current page
        // number.
        if (resultCode != Activity.RESULT_OK)
            return;

        //强制刷新
        loadData(parallelRV.getPageNum());
    }
}
