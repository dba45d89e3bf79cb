package com.android.sun.intelligence.module.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.check.bean.ArrangementDetailLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.bean.DivisionBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.FlowCheckContentRecyclerView;
import com.android.sun.intelligence.module.check.view.FlowStaffRecyclerView;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量检查安排：参检人员与检查内容（分部分项）
 */
public class QualityCheckArrangeActivity extends BaseCheckArrangeActivity {
    private FlowStaffRecyclerView staffRV;
    private FlowCheckContentRecyclerView contentRV;
    private BaseTextShowView checkContentSV;
    private ArrayList<StaffBean> staffList = new ArrayList<>();
    private ArrayList<DivisionBean> psList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_check_arrange_layout);
        setTitle("质量检查安排");
    }

    @Override
    protected void initView() {
        staffRV = (FlowStaffRecyclerView) findViewById(R.id.activity_quality_check_arrange_staffRV);
        contentRV = (FlowCheckContentRecyclerView) findViewById(R.id.activity_quality_check_arrange_contentRV);
        checkContentSV = (BaseTextShowView) findViewById(R.id.activity_quality_check_arrange_contentSV);
        checkContentSV.setShowName("检查内容");
        checkContentSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDivisions();
            }
        });
        super.initView();
        showNames(this);
    }

    /**
     * 公共安排信息各项的名称（安全检查安排也用）
     */
    static void showNames(BaseCheckArrangeActivity activity) {
        activity.checkTypeSV.setShowName("检查类型");
        activity.planDataSV.setShowName("检查周期");
        activity.planTimeSV.setShowName("计划检查时间");
        activity.checkObjectSV.setShowName("检查对象");
        activity.checkTeamLeaderSV.setShowName("检查组长");
        activity.checkStaffTV.setShowName("参检人员");
        if (TextUtils.isEmpty(activity.checkObjectSV.getResultText())) {
            activity.checkObjectSV.setResultText("请选择");
        }
    }

    @Override
    protected void showInterData() {
        super.showInterData();
        CheckArrangeLocalBean localBean = CheckArrangeLocalBean.findBeanById(realm,
                spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + "_" + detailBean.getId());
        CheckDetailsBean source = localBean == null ? detailBean : JSONUtils.parseObject(localBean.getContentJson(), CheckDetailsBean.class);
        if (source == null) return;
        if (source.getCheckUserList() != null) {
            for (CheckDetailsBean.CheckUserBean user : source.getCheckUserList()) {
                StaffBean staff = new StaffBean();
                staff.setBusId(user.getOrgUserId());
                staff.setUserId(user.getUserId());
                staff.setRealName(user.getName());
                staffList.add(staff);
            }
        }
        if (source.getCheckOrgUserInJson() != null) {
            for (StaffBean staff : staffList) {
                for (CheckDetailsBean.CheckOrgUserIdBean bean : source.getCheckOrgUserInJson()) {
                    if (bean.getUserId() != null && bean.getUserId().equals(staff.getUserId())) staff.setParentId(bean.getOrgId());
                }
            }
        }
        if (source.getPsList() != null) {
            psList = new ArrayList<>(source.getPsList());
        }
        updateStaffViews();
        updateContentViews();
    }

    private void updateStaffViews() {
        staffRV.setList(staffList);
        ArrayList<CheckDetailsBean.CheckUserBean> userList = new ArrayList<>();
        ArrayList<CheckDetailsBean.CheckOrgUserIdBean> orgUserList = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (StaffBean staff : staffList) {
            CheckDetailsBean.CheckUserBean user = new CheckDetailsBean.CheckUserBean();
            user.setOrgUserId(staff.getBusId());
            user.setUserId(staff.getUserId());
            user.setName(staff.getRealName());
            userList.add(user);
            CheckDetailsBean.CheckOrgUserIdBean orgUser = new CheckDetailsBean.CheckOrgUserIdBean();
            orgUser.setOrgId(getStaffOrgId(staff));
            orgUser.setUserId(staff.getUserId());
            orgUserList.add(orgUser);
            names.append(names.length() == 0 ? "" : ",").append(staff.getRealName());
        }
        detailBean.setCheckUserList(userList);
        detailBean.setCheckOrgUserInJson(orgUserList);
        detailBean.setCheckUserNames(names.toString());
        checkStaffTV.setResultText(names.length() == 0 ? null : names.toString());
    }

    private void updateContentViews() {
        contentRV.setList(psList);
        detailBean.setPsList(psList);
        StringBuilder names = new StringBuilder();
        for (DivisionBean bean : psList) {
            names.append(names.length() == 0 ? "" : ",").append(bean.getName());
        }
        detailBean.setSegmentNames(names.toString());
        checkContentSV.setResultText(psList.isEmpty() ? "请选择" : null);
    }

    private String getStaffOrgId(StaffBean staff) {
        return TextUtils.isEmpty(staff.getParentId()) ? spAgreement.getCurSelectOrgId() : staff.getParentId();
    }

    /**
     * 项目的分部分项：在线取最新并缓存（与日记模块每日预取同一 key），离线读缓存
     */
    private void loadDivisions() {
        final String localKey = "projSet/getProjectSetment.do" + spAgreement.getCurSelectOrgId() + null + spAgreement.getSelectCooProjectId();
        if (!HttpUtils.isConnect(this)) {
            ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localKey);
            if (bean == null) {
                showShortToast(R.string.network_link_unavailable);
            } else {
                showDivisionDialog(JSONUtils.getJsonObject(bean.getContentJson()));
            }
            return;
        }
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("cooProjectId", spAgreement.getSelectCooProjectId());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("orgId", "");
        HttpManager.httpPost(Agreement.getImsInterf() + "projSet/getProjectSetment.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localKey);
                                if (bean == null) {
                                    bean = realm.createObject(ArrangementDetailLocalBean.class, localKey);
                                }
                                bean.setContentJson(result.toString());
                            }
                        });
                        showDivisionDialog(result);
                    }
                });
            }
        });
    }

    private void addDivisions(List<DivisionBean> tree, ArrayList<DivisionBean> out) {
        if (tree == null) return;
        for (DivisionBean bean : tree) {
            out.add(bean);
            addDivisions(bean.getDivisionList(), out);
        }
    }

    private void showDivisionDialog(JSONObject jsonObject) {
        final ArrayList<DivisionBean> all = new ArrayList<>();
        addDivisions(JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), DivisionBean.class), all);
        if (all.isEmpty()) {
            showShortToast("项目未设置分部分项");
            return;
        }
        String[] names = new String[all.size()];
        final boolean[] checked = new boolean[all.size()];
        for (int i = 0; i < all.size(); i++) {
            names[i] = all.get(i).getName();
            for (DivisionBean bean : psList) {
                if (bean.getId().equals(all.get(i).getId())) checked[i] = true;
            }
        }
        new AlertDialog.Builder(this).setTitle("检查内容")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        psList = new ArrayList<>();
                        for (int i = 0; i < all.size(); i++) {
                            if (checked[i]) psList.add(all.get(i));
                        }
                        isDataChanged = true;
                        updateContentViews();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    void resolveSelectStaff(Intent data) {
        List<StaffBean> list = SelectStaffActivity.parseMultipleResult(data);
        if (list == null) return;
        staffList = new ArrayList<>(list);
        updateStaffViews();
    }

    @Override
    void resolveSelectCheckContent(Intent data) {
        // 质量检查的内容在本页的分部分项对话框中选择，不经过选内容页面
    }

    @Override
    void upLoadData(String id) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    ArrayList<String> getCheckStaff() {
        ArrayList<String> ids = new ArrayList<>();
        for (StaffBean staff : staffList) {
            ids.add(staff.getBusId());
        }
        return ids;
    }

    @Override
    String getCheckStaffList() {
        if (ListUtils.isEmpty(staffList)) return null;
        JSONArray ja = new JSONArray();
        try {
            for (StaffBean staff : staffList) {
                ja.put(new JSONObject().put("orgId", getStaffOrgId(staff)).put("userId", staff.getUserId()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    @Override
    String getStaffCheckContent(int status) {
        StringBuilder sb = new StringBuilder();
        for (DivisionBean bean : psList) {
            sb.append(sb.length() == 0 ? "" : ",").append(bean.getId());
        }
        return sb.toString();
    }

    /**
     * bean 为空时新建安排
     */
    public static void enterActivity(Activity activity, CheckDetailsBean bean, int requestCode) {
        Intent intent = new Intent(activity, QualityCheckArrangeActivity.class);
        intent.putExtra(EXTRA_CHECK_BEAN, bean);
        activity.startActivityForResult(intent, requestCode);
    }
}
