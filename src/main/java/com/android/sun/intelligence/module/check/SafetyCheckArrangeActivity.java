package com.android.sun.intelligence.module.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.StaffCheckContentRecyclerView;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全检查安排：在公共安排信息之外，为每个参检人员分派检查内容（评分表）
 */
public class SafetyCheckArrangeActivity extends BaseCheckArrangeActivity {
    private StaffCheckContentRecyclerView contentLV;
    /**
     * 每个参检人员至少一条；securityScoreId 为空的是尚未分派内容的占位
     */
    private ArrayList<CheckDetailsBean.CheckTaskJsonBean> taskJsonList = new ArrayList<>();
    private ArrayList<String> staffBusIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_check_arrange_layout);
        setTitle("安全检查安排");
    }

    @Override
    protected void initView() {
        contentLV = (StaffCheckContentRecyclerView) findViewById(R.id.activity_safety_check_arrange_contentLV);
        contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(selectOrgId)) {
                    showShortToast("请选择检查对象");
                    return;
                }
                CheckDetailsBean.CheckTaskJsonBean bean = taskJsonList.get(position);
                CheckContentActivity.enterActivity(SafetyCheckArrangeActivity.this, bean.getUserId(), selectOrgId,
                        bean.getOrgId(), taskJsonList, REQUEST_SELECT_CHECK_CONTENT);
            }
        });
        super.initView();
        QualityCheckArrangeActivity.showNames(this);
    }

    @Override
    protected void showInterData() {
        super.showInterData();
        // 本地保存过的安排（离线草稿）带有完整的人员和内容
        CheckArrangeLocalBean localBean = CheckArrangeLocalBean.findBeanById(realm,
                spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + "_" + detailBean.getId());
        if (localBean != null) {
            CheckDetailsBean local = JSONUtils.parseObject(localBean.getContentJson(), CheckDetailsBean.class);
            if (local != null && local.getCheckTaskJson() != null) {
                detailBean.setCheckTaskJson(local.getCheckTaskJson());
            }
        }
        if (!ListUtils.isEmpty(detailBean.getCheckTaskJson())) {
            taskJsonList = new ArrayList<>(detailBean.getCheckTaskJson());
        }
        // 服务器只返回已分派内容的条目：尚未分派内容的参检人员按参检人员列表补上占位（本地草稿已带占位）
        if (localBean == null && detailBean.getCheckOrgUserInJson() != null) {
            for (CheckDetailsBean.CheckOrgUserIdBean user : detailBean.getCheckOrgUserInJson()) {
                boolean listed = false;
                for (CheckDetailsBean.CheckTaskJsonBean bean : taskJsonList) {
                    if (bean.getUserId() != null && bean.getUserId().equals(user.getUserId())) {
                        listed = true;
                    }
                }
                if (listed) continue;
                CheckDetailsBean.CheckTaskJsonBean bean = new CheckDetailsBean.CheckTaskJsonBean();
                bean.setUserId(user.getUserId());
                bean.setOrgId(user.getOrgId());
                if (detailBean.getCheckUserList() != null) {
                    for (CheckDetailsBean.CheckUserBean checkUser : detailBean.getCheckUserList()) {
                        if (checkUser.getUserId() != null && checkUser.getUserId().equals(user.getUserId())) {
                            bean.setCheckUserName(checkUser.getName());
                        }
                    }
                }
                taskJsonList.add(bean);
            }
        }
        // 选人页面按通讯录的 busId 勾选已选人员：先取该人员所在组织下的一条，没有时取任一条
        for (CheckDetailsBean.CheckTaskJsonBean bean : taskJsonList) {
            ContactDetailBean contact = realm.where(ContactDetailBean.class).equalTo("userId", bean.getUserId()).equalTo("strId", bean.getOrgId()).findFirst();
            if (contact == null) contact = realm.where(ContactDetailBean.class).equalTo("userId", bean.getUserId()).findFirst();
            if (contact != null && !staffBusIds.contains(contact.getBusId())) {
                staffBusIds.add(contact.getBusId());
            }
        }
        updateTaskViews();
    }

    private void updateTaskViews() {
        contentLV.setList(taskJsonList);
        detailBean.setCheckTaskJson(taskJsonList);
        StringBuilder names = new StringBuilder();
        ArrayList<String> userIds = new ArrayList<>();
        for (CheckDetailsBean.CheckTaskJsonBean bean : taskJsonList) {
            if (userIds.contains(bean.getUserId())) continue;
            userIds.add(bean.getUserId());
            names.append(names.length() == 0 ? "" : ",").append(bean.getCheckUserName());
        }
        checkStaffTV.setResultText(names.length() == 0 ? null : names.toString());
        detailBean.setCheckUserNames(names.toString());
    }

    @Override
    void resolveSelectStaff(Intent data) {
        List<StaffBean> staffList = SelectStaffActivity.parseMultipleResult(data);
        if (staffList == null) return;
        ArrayList<CheckDetailsBean.CheckTaskJsonBean> newList = new ArrayList<>();
        staffBusIds.clear();
        for (StaffBean staff : staffList) {
            staffBusIds.add(staff.getBusId());
            boolean kept = false;
            for (CheckDetailsBean.CheckTaskJsonBean bean : taskJsonList) {
                if (staff.getUserId() != null && staff.getUserId().equals(bean.getUserId())) {
                    newList.add(bean);
                    kept = true;
                }
            }
            if (!kept) {
                CheckDetailsBean.CheckTaskJsonBean bean = new CheckDetailsBean.CheckTaskJsonBean();
                bean.setUserId(staff.getUserId());
                bean.setOrgId(TextUtils.isEmpty(staff.getParentId()) ? spAgreement.getCurSelectOrgId() : staff.getParentId());
                bean.setCheckUserName(staff.getRealName());
                newList.add(bean);
            }
        }
        taskJsonList = newList;
        updateTaskViews();
    }

    @Override
    void resolveSelectCheckContent(Intent data) {
        ArrayList<CheckDetailsBean.CheckTaskJsonBean> list = data.getParcelableArrayListExtra(CheckContentActivity.EXTRA_TASK_JSON_LIST);
        if (list == null) return;
        // 选内容页面只知道登录人的名字，按用户id沿用原来的名字
        for (CheckDetailsBean.CheckTaskJsonBean bean : list) {
            for (CheckDetailsBean.CheckTaskJsonBean old : taskJsonList) {
                if (old.getUserId() != null && old.getUserId().equals(bean.getUserId()) && !TextUtils.isEmpty(old.getCheckUserName())) {
                    bean.setCheckUserName(old.getCheckUserName());
                }
            }
        }
        taskJsonList = list;
        updateTaskViews();
    }

    @Override
    void upLoadData(String id) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    ArrayList<String> getCheckStaff() {
        return staffBusIds;
    }

    @Override
    String getCheckStaffList() {
        JSONArray ja = new JSONArray();
        ArrayList<String> userIds = new ArrayList<>();
        try {
            for (CheckDetailsBean.CheckTaskJsonBean bean : taskJsonList) {
                if (userIds.contains(bean.getUserId())) continue;
                userIds.add(bean.getUserId());
                ja.put(new JSONObject().put("orgId", bean.getOrgId()).put("userId", bean.getUserId()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.length() == 0 ? "" : ja.toString();
    }

    @Override
    String getStaffCheckContent(int status) {
        JSONArray ja = new JSONArray();
        try {
            for (CheckDetailsBean.CheckTaskJsonBean bean : taskJsonList) {
                if (TextUtils.isEmpty(bean.getSecurityScoreId())) continue;
                ja.put(new JSONObject().put("orgId", bean.getOrgId()).put("userId", bean.getUserId())
                        .put("securityScoreId", bean.getSecurityScoreId()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.length() == 0 ? "" : ja.toString();
    }

    /**
     * bean 为空时新建安排
     */
    public static void enterActivity(Activity activity, CheckDetailsBean bean, int requestCode) {
        Intent intent = new Intent(activity, SafetyCheckArrangeActivity.class);
        intent.putExtra(EXTRA_CHECK_BEAN, bean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void enterActivity(Fragment fragment, CheckDetailsBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SafetyCheckArrangeActivity.class);
        intent.putExtra(EXTRA_CHECK_BEAN, bean);
        fragment.startActivityForResult(intent, requestCode);
    }
}
