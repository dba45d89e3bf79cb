/*
 * Shows one inspection task's score sheet and lets the assigned checker mark items as missing,
 * open deduction entries, declare that the site has nothing to check, or submit the sheet.
 * loadData fetches the task detail and stores the JSON in Realm under a key built from org id and
 * task id, and that stored copy is shown when offline or when the request fails. setMainData
 * parses the JSON into formBean, works out isCanManager, then fills the header and the list on the
 * UI thread. Each user action first passes a gate on formBean's plan date and status. A successful
 * submit finishes the host activity with RESULT_OK, while returning from the deduction screen
 * reloads the task.
 */
package com.android.sun.intelligence.module.check.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.check.DeductMarksActivity;
import com.android.sun.intelligence.module.check.bean.ArrangementListLocalBean;
import com.android.sun.intelligence.module.check.bean.DedListBean;
import com.android.sun.intelligence.module.check.bean.EvaluateFormBean;
import com.android.sun.intelligence.module.check.view.EvaluateFormRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分表Fragment
 */
public class EvaluateFormFragment extends BaseLazyFragment implements View.OnClickListener {


    /**
     * Starts true, so controls are enabled until setMainData recomputes it: it stays true only
     * when the task status is 0 and its check user id equals the logged-in user id.
     */
    private boolean isCanManager = true;

    /**
     * Read from the arguments in onCreateView and overwritten on every loadData(String) call, so
     * later reloads, cache keys and submits use the last requested task.
     */
    private String mTaskId;

    private EvaluateFormRecyclerView formRV;
    private TextView formNameTV;
    private TextView formScoreTV;

    private TextView noCheckContentTV;
    private TextView submitTV;

    private BottomToolBar bottomBtnLayout;

    /**
     * Gets each parsed bean on the UI thread before the header and list are updated.
     */
    private OnDataLoadListener onDataLoadListener;

    private Realm realm;
    /**
     * Rebuilt before every cache read or write as the prefix plus org id plus task id, so each
     * organisation and task has its own stored copy.
     */
    private String localClassKey;

    private SPAgreement spAgreement;

    /**
     * Null until a load parses successfully; while null, every action shows the not-yet-due toast
     * instead of running.
     */
    private EvaluateFormBean formBean;

    /**
     * Sent to the deduction screen and matched in onActivityResult to trigger a reload.
     */
    public static final int REQUEST_DEDUCT_MARKS = 21;

    public interface OnDataLoadListener {
        void onLoad(EvaluateFormBean bean);
    }

    private View parentView;

    /**
     * The task id travels in the arguments bundle under the same key that onCreateView reads, so
     * it survives fragment recreation.
     */
    public static EvaluateFormFragment getFragment(@NonNull String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TASK_ID", taskId);
        EvaluateFormFragment fragment = new EvaluateFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isFromSummaryTable = false;

    /**
     * Pushes the flag to the list right away through updateBtnVisibility, which uses the list and
     * bottom bar, so it depends on onCreateView having run.
     */
    public void setFromSummaryTable(boolean isFromSummaryTable) {
        this.isFromSummaryTable = isFromSummaryTable;
        updateBtnVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetched here so the stored org and user ids are available before the views or any
        // network callback use them.
        spAgreement = SPAgreement.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTaskId = getArguments().getString("EXTRA_TASK_ID");
        }
        // Reuses an open realm and opens the module realm otherwise; onDestroy closes it.
        if (realm == null || realm.isClosed()) {
            realm = DBHelper.getInstance(attachContext).getModuleRealm();
        }
        parentView = inflater.inflate(R.layout.fragment_evaluate_form_layout, container, false);
        formRV = parentView.findViewById(R.id.fragment_evaluate_form_formRV);

        formNameTV = parentView.findViewById(R.id.fragment_evaluate_form_nameTV);
        formScoreTV = parentView.findViewById(R.id.fragment_evaluate_form_totalScoreTV);
        noCheckContentTV = parentView.findViewById(R.id.fragment_evaluate_form_noCheckContentTV);
        submitTV = parentView.findViewById(R.id.fragment_evaluate_form_submitTV);

        bottomBtnLayout = parentView.findViewById(R.id.id_bottom_bar_form);

        updateBtnVisibility();

        formRV.setSwipeEnable(false);
        formRV.setEnableLoadMore(false);
        formRV.setOnControlBtnClickListener(new EvaluateFormRecyclerView.OnControlBtnClickListener() {
            @Override
            public void onControlClick(View v, EvaluateFormBean.ItemListBean bean, int position) {
                // Because && binds tighter than ||, the click is blocked when nothing has loaded,
                // or when the date is outside the plan and the status is 0; for example, status 1
                // outside the plan date is still allowed.
                if (formBean == null || !formBean.isInPlanDate() && formBean.getStatus() == 0) {
                    showShortToast("未到检查日期");
                    return;
                }
                updateManagerState((TextView) v, bean, position);
            }
        });

        formRV.setOnDeductMarksItemClickListener(new EvaluateFormRecyclerView.OnDeductMarksItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, int position, int childPosition, DedListBean bean) {
                if (formBean == null || !formBean.isInPlanDate() && formBean.getStatus() == 0) {
                    showShortToast("未到检查日期");
                    return;
                }

                // The group bean comes from the list's own data at the clicked position, and the
                // deduction name is taken from its child at childPosition, while the id comes from
                // the clicked bean.
                EvaluateFormBean.ItemListBean itemBean = formRV.getList().get(position);

                // Passes isCanManager so the next screen can honour edit rights, and uses
                // REQUEST_DEDUCT_MARKS so a RESULT_OK return reloads this sheet.
                DeductMarksActivity.enterActivity(EvaluateFormFragment.this,
                        formBean.getName(),
                        itemBean.getName(),
                        itemBean.getDedList().get(childPosition).getName(),
                        formBean.getCheckId(),
                        bean.getId(),
                        mTaskId,
                        isCanManager,
                        REQUEST_DEDUCT_MARKS);
            }
        });

        // Two tabs: "no check content on site" and "submit".
        ArrayList<BottomToolBarBean> bottomBtnList = new ArrayList<>();
        bottomBtnList.add(new BottomToolBarBean("现场无此表检查内容", 0));
        bottomBtnList.add(new BottomToolBarBean("提交", 0));
        bottomBtnLayout.setTabData(bottomBtnList);
        bottomBtnLayout.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String tabContent) {
                // Tabs are told apart by label text, so any tab other than the one labelled submit
                // goes to the no-content path.
                if ("提交".equals(tabContent)) {
                    clickSubmit();
                } else {
                    clickNoCheckContent();
                }
            }
        });
        return parentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the deduction screen causes a reload; cancelled returns leave the
        // sheet as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_DEDUCT_MARKS:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Only hides the bottom bar; nothing here makes it visible again, so once hidden it stays
     * hidden for the fragment's life.
     */
    private void updateBtnVisibility() {
        formRV.setCanManager(isCanManager);
        if (!isCanManager) {
            bottomBtnLayout.setVisibility(View.GONE);
        }
        formRV.setFromSummaryTable(isFromSummaryTable);
    }

    public EvaluateFormBean getFormBean() {
        return formBean;
    }

    public void loadData(){
        loadData(mTaskId);
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    /**
     * Posts the task id, then either shows the server result and stores it, or on failure falls
     * back to the stored copy for the same key.
     */
    public void loadData(String taskId) {
        mTaskId = taskId;
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("taskId", taskId);
        HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/getCheckTaskDtl.do", params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // Uses the same key format as the success path and
                                // onFirstUserVisible, so a copy stored earlier for this org and
                                // task is found here.
                                localClassKey = "check4Security/getCheckTaskDtl" + spAgreement.getCurSelectOrgId() + mTaskId;
                                ArrangementListLocalBean localBean
                                        = ArrangementListLocalBean.findBeanById(realm, localClassKey);
                                // With a stored copy the failure is not reported and the cached
                                // sheet is shown; without one the server message is shown along
                                // with the failure refresh view.
                                if (localBean != null) {
                                    try {
                                        setMainData(new JSONObject(localBean.getContentJson()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    showShortToast(JSONUtils.getJsonInfo(result));
                                    setFailRefresh(parentView);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        setHide(parentView);
                        dismissProgressDialog();
                        // If the fragment is detached the response is dropped entirely, neither
                        // stored nor shown.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localClassKey = "check4Security/getCheckTaskDtl" + spAgreement.getCurSelectOrgId() + mTaskId;
                                // The realm is closed in onDestroy, so a late response after
                                // destruction skips the cache write.
                                if (realm == null || realm.isClosed()) {
                                    return;
                                }
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        ArrangementListLocalBean localBean
                                                = ArrangementListLocalBean.findBeanById(realm, localClassKey);
                                        // Upsert: creates the row with the key as id on first
                                        // store, otherwise overwrites its JSON.
                                        if(localBean == null){
                                            localBean = realm.createObject(ArrangementListLocalBean.class, localClassKey);
                                        }
                                        localBean.setContentJson(result.toString());
                                    }
                                });
                            }
                        });
                        // Called outside the posted runnable; setMainData does its own UI-thread
                        // posting for view work.
                        setMainData(result);
                    }
                });
    }

    private void setMainData(JSONObject jsonObject) {
        formBean = JSONUtils.parseObject(jsonObject.toString(), EvaluateFormBean.class);
        // A parse that yields null leaves the previous formBean's display untouched, but formBean
        // itself is now null, so actions are gated.
        if(formBean == null){
            return;
        }
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onDataLoadListener != null) {
                    onDataLoadListener.onLoad(formBean);
                }

                // A sheet with no items has nothing to act on, so the bottom bar is hidden.
                if(ListUtils.isEmpty(formBean.getItemList())){
                    bottomBtnLayout.setVisibility(View.GONE);
                    formRV.setCanManager(false);
                }

                isCanManager = formBean.getStatus() == 0 && formBean.getCheckUserId().equals(spAgreement.getUserId());

                String checkType = formBean.getCheckType();
                // Check type "1" marks a sheet without scoring: the list switches mode and the
                // score header is hidden.
                boolean isOtherTable = "1".equals(checkType);

                formRV.setOtherTable(isOtherTable);

                formRV.setCanManager(isCanManager);
                updateBtnVisibility();

                formNameTV.setText(formBean.getName());

                if (isOtherTable) {
                    formScoreTV.setVisibility(View.GONE);
                }else {
                    formScoreTV.setVisibility(View.VISIBLE);
                    // Shows score over total, for example 85 and 100 give "得分：85/100".
                    formScoreTV.setText(StringUtils.format("得分：%s/%s", formBean.getScore(), formBean.getTotalScore()));
                }

                formRV.setList(formBean.getItemList());
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        if (HttpUtils.isConnect(attachContext)) {
            loadData(mTaskId);
        } else {
            localClassKey = "check4Security/getCheckTaskDtl" + spAgreement.getCurSelectOrgId() + mTaskId;
            ArrangementListLocalBean localBean
                    = ArrangementListLocalBean.findBeanById(realm, localClassKey);
            if (localBean != null) {
                try {
                    setMainData(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles one item's missing state on the server, then updates only that row after success.
     */
    private void updateManagerState(final TextView v, final EvaluateFormBean.ItemListBean bean, final int position) {
        showProgressDialog(R.string.being_set);
        RequestParams params = new RequestParams();
        params.addBodyParameter("checkItemId", bean.getId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        // needNotCheck 0 sends flag 1 (mark as missing); any other value sends 0 (clear it).
        int flag = bean.getNeedNotCheck() == 0 ? 1 : 0;
        params.addBodyParameter("flag", String.valueOf(flag));
        HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/setCheckItemLacunary.do", params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        showShortToast(JSONUtils.getJsonInfo(result));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        // The local bean is changed only after the server accepts, so a failed
                        // call leaves the row unchanged.
                        bean.setNeedNotCheck(flag);
                        ((Activity) attachContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                formRV.getAdapter().notifyItemChanged(position);
                            }
                        });
                    }
                });
    }


    private void clickNoCheckContent() {
        // Same gate as the list listeners, written as its positive form: loaded, and either inside
        // the plan date or with a status other than 0.
        if (formBean != null && (formBean.isInPlanDate() || formBean.getStatus() != 0)) {
            DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(attachContext, "",
                    "确定此评分表现场没有检查的对象?");
            doubleButtonDialog.hidePromptTitle();
            doubleButtonDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {

                }

                @Override
                public void onRightButtonClick(View v) {
                    // The right button confirms and submits through the lacunary endpoint; the
                    // left button just closes the dialog.
                    submitForm("check4Security/setCheckTaskLacunary.do");
                }
            });
            doubleButtonDialog.show();
        } else {
            showShortToast("未到检查日期");
        }
    }

    /**
     * Shared by both submit paths; only the endpoint differs, and both send the task id and the
     * current user id.
     */
    private void submitForm(String url) {
        showProgressDialog(R.string.being_submit);
        RequestParams params = new RequestParams();
        params.addBodyParameter("taskId", mTaskId);
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpPost(Agreement.getImsInterf() + url, params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        showShortToast(JSONUtils.getJsonInfo(result));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        // On success the host activity must be a CommonAfterLoginActivity; it
                        // returns RESULT_OK to its caller and closes.
                        CommonAfterLoginActivity activity = (CommonAfterLoginActivity) attachContext;
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
    }

    private void clickSubmit() {
        if (formBean == null || (!formBean.isInPlanDate() && formBean.getStatus() == 0)) {
            showShortToast("未到检查日期");
            return;
        }
        // Counts items marked missing, that is needNotCheck equal to 1, across the list's current
        // data, which includes toggles made in this session.
        int lackCount = 0;
        for (EvaluateFormBean.ItemListBean itemBean : formRV.getList()) {
            if (itemBean.getNeedNotCheck() == 1) {
                lackCount++;
            }
        }

        // With no missing items the sheet submits at once; otherwise a dialog states the count
        // first, for example 3 gives "此评分表有3项缺项，确定提交？".
        if (lackCount == 0) {
            submitForm("check4Security/doTaskSubmit.do");
        } else {
            DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(attachContext, "",
                    StringUtils.format("此评分表有%d项缺项，确定提交？", lackCount));
            doubleButtonDialog.hidePromptTitle();
            doubleButtonDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {

                }

                @Override
                public void onRightButtonClick(View v) {
                    submitForm("check4Security/doTaskSubmit.do");
                }
            });
            doubleButtonDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the two text views' ids to the same actions as the bottom bar tabs.
        switch (v.getId()) {
            case R.id.fragment_evaluate_form_noCheckContentTV:
                clickNoCheckContent();
                break;
            case R.id.fragment_evaluate_form_submitTV:
                clickSubmit();
                break;
            default:
                break;
        }
    }

    public void setOnDataLoadListener(OnDataLoadListener onDataLoadListener) {
        this.onDataLoadListener = onDataLoadListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the realm opened in onCreateView; pending callbacks check isClosed before
        // writing.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
