/*
 * Shows the logged-in user's check tasks for the selected organisation in a pull-to-refresh list,
 * fetched page by page with a POST to getMyCheckTaskList. Refresh, load-more, first visibility,
 * flagged later visibility and retry all go through loadData(int); its callbacks switch back to
 * the UI thread before they touch the list. In select mode a tap toggles selection on status-0
 * tasks, and the host reads the selected ids through getSelectTaskIdList; otherwise a tap opens
 * the task details. onAttach must run before any load because loadData reads spAgreement, and
 * taskRV exists only after onCreateView.
 */
package com.android.sun.intelligence.module.check.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.fragment.BaseInterFragment;
import com.android.sun.intelligence.module.check.TaskDetailsActivity;
import com.android.sun.intelligence.module.check.bean.TaskBean;
import com.android.sun.intelligence.module.check.view.TaskRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务列表Fragment
 */
public class TaskFragment extends BaseInterFragment<TaskBean> {
    /**
     * Root view of the fragment, passed to setFailRefresh or setHide after each request to switch
     * between the failure state and the content.
     */
    private View mFragmentLayoutView;
    private TaskRecyclerView taskRV;

    /**
     * Cached in onAttach; every request reads the current organisation id and user id from it.
     */
    private SPAgreement spAgreement;

    /**
     * Set by the host through setNeedReload and consumed once by onUserVisible.
     */
    private boolean isNeedReload;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.spAgreement = SPAgreement.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.fragment_task_layout, container, false);
        taskRV = (TaskRecyclerView) mFragmentLayoutView.findViewById(R.id.fragment_task_recyclerView);

        taskRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // getItem can return null for the position, and the click is then ignored.
                TaskBean taskBean = taskRV.getItem(position);
                if (taskBean == null) return;

                if (taskRV.isShowSelect()) {
                    // Only tasks with status 0 can be marked for forwarding; any other status
                    // shows a toast naming that status and leaves the selection unchanged.
                    if (taskBean.getStatus() != 0) {
                        showShortToast(StringUtils.format("%s状态的任务不能转发", taskBean.getStatusStr()));
                        return;
                    }
                    taskBean.setSelected(!taskBean.isSelected());
                    // Redraws only the toggled row so its selected state shows.
                    taskRV.notifyItemChanged(position);
                } else {
                    // Needs the host to be a BaseActivity, since attachContext is cast; passes the
                    // task id, the check id and the fixed value 3.
                    TaskDetailsActivity.enterActivity((BaseActivity) attachContext, taskBean.getId(), taskBean.getCheckId(), 3);
                }

            }
        });
        // Load-more and refresh both hand the page number supplied by the list straight to
        // loadData(int).
        taskRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView parent, int pageNum) {
                loadData(pageNum);
            }
        });

        taskRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView parent, int pageNum) {
                loadData(pageNum);
            }
        });
        return mFragmentLayoutView;
    }

    // 重置页数后重新加载
    public void loadData() {
        // Moves the list back to its first page and then requests that page, so the host gets a
        // full reload rather than the next page.
        taskRV.resetPageNum();
        loadData(taskRV.getPageNum());
    }

    public void setNeedReload(boolean needReload) {
        isNeedReload = needReload;
    }

    public void setShowSelect(boolean showSelect) {
        taskRV.setShowSelect(showSelect);
    }

    public ArrayList<String> getSelectTaskIdList() {
        return taskRV.getSelectTaskIdList();
    }

    /**
     * Shows a progress dialog and posts orgId, userId and pageNum. On failure it shows the server
     * message and the failure state and ends the refresh spinner; on success it hides the failure
     * state and gives the parsed tasks to the list.
     */
    private void loadData(int pageNum) {
        showProgressDialog(R.string.being_load);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("pageNum", String.valueOf(pageNum));
        HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/getMyCheckTaskList.do", requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                setFailRefresh(mFragmentLayoutView);
                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskRV.setOnRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                setHide(mFragmentLayoutView);
                // The dataList field is parsed into TaskBean objects before the thread switch; the
                // list is final so the Runnable can capture it.
                final List<TaskBean> taskList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "dataList"), TaskBean.class);

                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Whether this page replaces or extends the rows is left to the list's
                        // setList.
                        taskRV.setList(taskList);
                        taskRV.setOnRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    public void onUserVisible() {
        // The flag is cleared before loading, so later visibility changes do nothing until
        // setNeedReload(true) is called again.
        if (isNeedReload) {
            isNeedReload = false;
            loadData(this.taskRV.getPageNum());
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The first time the fragment becomes visible it loads the list's current page without
        // resetting it.
        loadData(this.taskRV.getPageNum());
    }

    @Override
    public void httpReLoadData() {
        // Retry after a failure requests the same page that was last asked for.
        loadData(this.taskRV.getPageNum());
    }
}
