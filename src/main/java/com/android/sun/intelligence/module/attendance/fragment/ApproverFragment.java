/*
 * Lets the user pick an approver by browsing departments and their users. On start it loads either
 * the users of the department and search name given in its arguments, or the top level, which
 * merges departments and users. Both requests return through the shared onSuccess and are told
 * apart by request code. Tapping an item with an id drills into that department. Tapping an item
 * without one returns the bean as the activity result and finishes. The combined top-level list is
 * cached so showDepartList can redisplay it without a new request.
 */
package com.android.sun.intelligence.module.attendance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseReloadFragment;
import com.android.sun.intelligence.module.attendance.bean.ApproverBean;
import com.android.sun.intelligence.module.attendance.view.ApproverRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ReloadHttp;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApproverFragment extends BaseReloadFragment implements BaseRefreshRecyclerView.OnItemClickListener {
    /**
     * Any request code other than CODE_DEPART is handled as a user-list response in onSuccess.
     */
    private static final int CODE_DEPART = 10;
    private static final int CODE_USER = 11;
    public static final String EXTRA_SEARCH_NAME = "EXTRA_SEARCH_NAME";
    private static final String EXTRA_DEPART_ID = "EXTRA_DEPART_ID";

    private ApproverRecyclerView approverRV;
    /**
     * True while the top level is shown, and false once a department's users have been requested.
     */
    private boolean isLoadDepart = true;
    private String departId;
    /**
     * Holds the last combined top-level list so showDepartList can show it again without a
     * request.
     */
    private List<ApproverBean> cacheDepartList;
    private String filterInfo;
    private OnLoadFinishListener onLoadFinishListener;

    /**
     * Arguments are always set here, even with null values, so a fragment made this way loads a
     * user list in onStart; only a fragment created without arguments loads the department level.
     */
    public static ApproverFragment getInstance(String departId, String searchName) {
        ApproverFragment approverFragment = new ApproverFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DEPART_ID, departId);
        bundle.putString(EXTRA_SEARCH_NAME, searchName);
        approverFragment.setArguments(bundle);
        return approverFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approver_layout, container, false);
        approverRV = view.findViewById(R.id.fragment_approver_listView);
        approverRV.setSwipeEnable(false);
        approverRV.setEnableLoadMore(false);
        approverRV.setOnItemClickListener(this);
        return view;
    }

    /**
     * Both requests send this value as filterUser, so it must be set before onStart to take
     * effect.
     */
    public void setFilterInfo(String appInfo) {
        this.filterInfo = appInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs on every start, the list is requested again each time the fragment is
        // started.
        showProgressDialog(R.string.being_load);

        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUserList(bundle.getString(EXTRA_DEPART_ID), bundle.getString(EXTRA_SEARCH_NAME));
        } else {
            loadDepartList();
        }
    }

    public String getDepartId() {
        return departId;
    }

    public boolean isLoadDepart() {
        return isLoadDepart;
    }

    /**
     * Returns to the top level from memory by clearing the department id and showing
     * cacheDepartList, which is still null if no department response has been parsed yet.
     */
    public void showDepartList() {
        isLoadDepart = true;
        departId = "";
        if (isReloadViewVisibility())
            setHide(getView());
        setList(cacheDepartList);
    }

    private void loadDepartList() {
        isLoadDepart = true;
        RequestParams params = new RequestParams();
        params.addBodyParameter("scheduleId", SPAgreement.getInstance(attachContext).getShiftId());
        params.addBodyParameter("filterUser", filterInfo);
        requestHttp(new ReloadHttp.Builder().setUrl(Agreement.getJgUrl() + "api/attendance/org/attUserMail/getAppUserMails")
                .setCallBack(this).setPost(true).setParams(params).setRequestCode(CODE_DEPART));
    }

    private void loadUserList(String departId, String userName) {
        showProgressDialog(R.string.being_load);
        isLoadDepart = false;
        RequestParams params = new RequestParams();
        params.addBodyParameter("scheduleId", SPAgreement.getInstance(attachContext).getShiftId());
        // A null or empty department id is sent as an empty string.
        params.addBodyParameter("deptId", TextUtils.isEmpty(departId) ? "" : departId);
        params.addBodyParameter("searchName", userName);
        params.addBodyParameter("filterUser", filterInfo);
        requestHttp(new ReloadHttp.Builder().setUrl(Agreement.getJgUrl() + "api/attendance/org/attUserMail/getDeptUserMailsByDeptId")
                .setCallBack(this).setParams(params).setPost(true).setRequestCode(CODE_USER));
    }

    @Override
    public void onItemClick(RecyclerView rv, View view, int position) {
        // An item with a non-empty id is treated as a department and opened in place; an item
        // without an id is treated as an approver and is returned under RESULT_APPROVER before the
        // activity finishes.
        ApproverBean bean = approverRV.getItem(position);
        if (!TextUtils.isEmpty(bean.getId())) {
            departId = bean.getId();
            loadUserList(departId, "");
        } else {
            Activity activity = (Activity) attachContext;
            Intent intent = new Intent();
            intent.putExtra("RESULT_APPROVER", bean);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        // The base class handles the response first; the list is built only after it returns.
        super.onSuccess(result, requestCode);

        List<ApproverBean> list = new ArrayList<>();

        if (requestCode == CODE_DEPART) {
            // The listener receives the raw response only when it holds entOrgData.
            if (onLoadFinishListener != null && result.has("entOrgData"))
                onLoadFinishListener.onLoadFinish(result, requestCode);
            JSONObject jsonObject1 = JSONUtils.getJsonObject(result, "dataMap");

            // A response without dataMap shows an empty list and leaves cacheDepartList unchanged.
            if (jsonObject1 == null){
                setList(list);
                return;
            }
            List<ApproverBean> departList = JSONUtils.parseArray(JSONUtils.getJsonString(jsonObject1, "departs"), ApproverBean.class);
            List<ApproverBean> userList = JSONUtils.parseArray(JSONUtils.getJsonString(jsonObject1, "userList"), ApproverBean.class);
            // Departments come before users; e.g. 2 departs and 3 users give 5 rows, with the
            // departments at positions 0 and 1.
            if (!ListUtils.isEmpty(departList))
                list.addAll(departList);
            if (!ListUtils.isEmpty(userList))
                list.addAll(userList);
            cacheDepartList = list;
        } else {
            // User responses read userList from the top level of the result rather than from
            // dataMap, and they leave the cache untouched.
            list = JSONUtils.parseArray(JSONUtils.getJsonString(result, "userList"), ApproverBean.class);
        }

        setList(list);
    }

    @UiThread
    private void setList(final List<ApproverBean> list) {
        // Drops the update once the fragment is detached; otherwise the list is applied on the UI
        // thread through the attached Activity.
        if (isDetached())
            return;
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                approverRV.setList(list);
            }
        });
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public interface OnLoadFinishListener {
        void onLoadFinish(JSONObject result, int requestCode);
    }
}
