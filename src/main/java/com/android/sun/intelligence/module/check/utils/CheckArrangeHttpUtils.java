/*
 * Sends a check arrangement to the server, built either from a CheckDetailsBean passed in while
 * inside the module or from an offline record stored in Realm under a task id. The task-id
 * overload loads the stored JSON, records whether the record is a safety check, and then calls the
 * bean overload. The bean overload keeps the bean and callback in fields and calls
 * submitCheckRecord, which uses getCheckStaffList and getStaffCheckContent to build the form and
 * posts it to a safety or quality URL. The isInModule flag decides where results go: in module to
 * the hosting activity or the callback, otherwise back to the offline Realm record. The bean,
 * callback and task id live in fields, so starting a second submission on the same instance before
 * the response arrives overwrites them.
 */
package com.android.sun.intelligence.module.check.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.check.AddCheckRecordActivity;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.bean.DivisionBean;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查安排工具类
 */
public class CheckArrangeHttpUtils {

    private Context context;
    /**
     * When true, the safety/quality choice comes from the CheckAgreement singleton and the context
     * is cast to CommonAfterLoginActivity in the HTTP callbacks. When false, isSafeCheck is used
     * and results update the offline record.
     */
    private boolean isInModule = true;//默认是在模块内提交数据的
    /**
     * Set only by the task-id overload; updateOfflineUploadState later uses it to find the Realm
     * record to delete.
     */
    private String taskId;
    private CheckDetailsBean detailBean;
    private AddCheckRecordActivity.CallBack callBack;
    /**
     * Set only from the offline record's type and read only when isInModule is false.
     */
    private boolean isSafeCheck;

    public CheckArrangeHttpUtils(Context context) {
        this(context, true);
    }

    public CheckArrangeHttpUtils(Context context, boolean isInModule) {
        this.context = context;
        this.isInModule = isInModule;

    }

    public boolean isInModule() {
        return isInModule;
    }

    public void setInModule(boolean inModule) {
        isInModule = inModule;
    }

    /**
     * 从离线数据库里读取数据
     *
     * @param taskId 任务id
     */
    public void submitCheckArrange(String taskId) {
        // Stored before the empty check, so an empty id still replaces any previous task id.
        this.taskId = taskId;
        if (TextUtils.isEmpty(taskId)) return;

        Realm realm = DBHelper.getInstance(context).getModuleRealm();
        // If no offline record matches the id, nothing is submitted and no callback runs.
        CheckArrangeLocalBean unique = CheckArrangeLocalBean.findBeanById(realm, taskId);

        if (unique == null) return;

        Log.e("submitCheckRecord", unique.toString());


        String uploadData = unique.getContentJson();
        // True only when the record type equals the safety tag from
        // CheckAgreement.getTypeTag(true); any other type is treated as quality.
        isSafeCheck = (CheckAgreement.getTypeTag(true).equals(unique.getType()));

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

            }
        });

        // The realm is closed before the upload; the stored content was already read into the
        // uploadData string above.
        DBHelper.closeRealm(realm);

        // No callback is passed, so if this instance is in module the success branch dismisses the
        // dialog and finishes the activity instead.
        submitCheckArrange(new Gson().fromJson(uploadData, CheckDetailsBean.class), null);

    }

    /**
     * 提交检查安排
     */
    public void submitCheckArrange(CheckDetailsBean bean, AddCheckRecordActivity.CallBack callBack) {
        // Both fields are read later by the helper methods and by the asynchronous HTTP callbacks.
        detailBean = bean;
        this.callBack = callBack;

        //提交检查记录
        submitCheckRecord();
    }

    /**
     * 更新离线数据的状态
     *
     * @param isSuccess 是否成功
     * @param content   内容
     */
    private void updateOfflineUploadState(final boolean isSuccess, final String content) {
        // A fresh realm is opened because the one used to read the record was already closed; the
        // lookup uses the taskId field.
        Realm realm = DBHelper.getInstance(context).getModuleRealm();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // On failure the record is found but left unchanged.
                CheckArrangeLocalBean bean = CheckArrangeLocalBean.findBeanById(realm, taskId);
                if (bean == null) return;

                //成功移除该离线元素（与云端数据对齐）
                if (isSuccess) bean.deleteFromRealm();

            }
        });

        DBHelper.closeRealm(realm);
    }

    /**
     * 提交检查记录
     */
    private void submitCheckRecord() {
        SPAgreement sp = SPAgreement.getInstance(context);

        RequestParams params = new RequestParams();

        String id = detailBean.getId();
        // Null, empty and ids starting with local_ are all sent as an empty id, for example
        // local_3 becomes ""; any other id is sent as is.
        if (id == null || TextUtils.isEmpty(id) || id.startsWith("local_")) {
            id = "";
        }
        params.addBodyParameter("id", id);


        boolean isSafety = false;
        if (isInModule) {
            isSafety = CheckAgreement.getInstance().isSafetyCheck();
        } else {
            isSafety = isSafeCheck;
        }

        params.addBodyParameter("userId", sp.getUserId());
        params.addBodyParameter("orgId", sp.getCurSelectOrgId());


        params.addBodyParameter("checkOrgIds", detailBean.getCheckOrgIds());
        params.addBodyParameter("beginDateStr", detailBean.getBeginDateFmt());
        params.addBodyParameter("endDateStr", detailBean.getEndDateFmt());
        params.addBodyParameter("planDate", detailBean.getPlanDateFmt());
        params.addBodyParameter("checkType", String.valueOf(detailBean.getCheckType()));
        params.addBodyParameter("checkName", detailBean.getCheckName());
        params.addBodyParameter("checkOrgUserInJson", getCheckStaffList());
        params.addBodyParameter("groupLeader", detailBean.getGroupLeader());

        // The same content helper fills a different parameter: a JSON array of task entries for
        // safety, a comma-joined list of segment ids for quality.
        if (isSafety) {//安全
            params.addBodyParameter("checkTaskJson", getStaffCheckContent());
        } else {//质量
            params.addBodyParameter("projectSegmentIds", getStaffCheckContent());
        }

        params.addBodyParameter("status", String.valueOf(detailBean.getStatus()));

        // The URL also depends on isSafety, so it stays consistent with the parameter names chosen
        // above.
        HttpManager.httpPost(CheckAgreement.getInstance().getAddOrUpdateArrangeUrl(isSafety), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {

                if (isInModule) {
                    // The cast requires an in-module context to be a CommonAfterLoginActivity; any
                    // other context would throw here.
                    CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
                    activity.showFailureToast(result);

                    activity.dismissProgressDialog();
                } else {
                    //更新离线数据的状态
                    updateOfflineUploadState(false, "数据上传失败");
                }

            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {

                if (isInModule) {
                    // When a callback is supplied it receives the result, and this code neither
                    // dismisses the progress dialog nor finishes the activity.
                    if (callBack != null)
                        callBack.onSuccess(result);
                    else {
                        CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
                        activity.dismissProgressDialog();

                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                } else {
                    //更新离线数据的状态
                    updateOfflineUploadState(true, null);
                }

            }
        });


    }

    /**
     * 获取安质检查人员列表
     */
    private String getCheckStaffList() {
        // Recomputes the same safety flag as submitCheckRecord, so the staff list matches the
        // chosen URL.
        boolean isSafety = isInModule ? CheckAgreement.getInstance().isSafetyCheck() : isSafeCheck;

        JSONArray ja = new JSONArray();

        if (isSafety) {

            List<CheckDetailsBean.CheckTaskJsonBean> checkList = detailBean.getCheckTaskJson();
            // An empty safety list yields "", while an empty quality list yields null below; a
            // non-empty list always yields a JSON array string.
            if (ListUtils.isEmpty(checkList)) return "";

            for (CheckDetailsBean.CheckTaskJsonBean bean : checkList) {

                if (bean == null) continue;

                JSONObject jo = new JSONObject();

                try {
                    jo.put("orgId", bean.getOrgId());
                    jo.put("userId", bean.getUserId());

                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {


            List<CheckDetailsBean.CheckUserBean> checkUserBeans = detailBean.getCheckUserList();
            if (ListUtils.isEmpty(checkUserBeans)) return null;

            ArrayList<StaffBean> checkStaffList = new ArrayList<>();
            // Each check user becomes a StaffBean keyed by userId; null entries are skipped, and
            // the org id is filled in afterwards from checkOrgUserInJson.
            for (int i = 0; i < checkUserBeans.size(); i++) {
                CheckDetailsBean.CheckUserBean userBean = checkUserBeans.get(i);
                if (userBean == null) continue;
                StaffBean userBean2 = new StaffBean();

                userBean2.setBusId(userBean.getOrgUserId());
                userBean2.setUserId(userBean.getUserId());
                userBean2.setRealName(userBean.getName());
                checkStaffList.add(userBean2);
            }


            List<CheckDetailsBean.CheckOrgUserIdBean> checkOrgUserInJson = detailBean.getCheckOrgUserInJson();
            if (!ListUtils.isEmpty(checkOrgUserInJson)) {


                for (StaffBean staffBean : checkStaffList) {
                    for (CheckDetailsBean.CheckOrgUserIdBean bean : checkOrgUserInJson) {
                        // Every matching entry overwrites parentId, so the last one wins: a user
                        // u1 with entries (o1, u1) and (o2, u1) gets o2. A StaffBean with a null
                        // userId would throw here.
                        if (staffBean.getUserId().equals(bean.getUserId())) staffBean.setParentId(bean.getOrgId());
                    }
                }
            }


            for (StaffBean bean : checkStaffList) {

                JSONObject jo = new JSONObject();

                try {
                    // Staff with no matching org entry may have no parentId; JSONObject.put with a
                    // null value leaves orgId out of that object.
                    jo.put("orgId", bean.getParentId());
                    jo.put("userId", bean.getUserId());

                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return ja.toString();
    }


    /**
     * 安质检查内容
     */
    private String getStaffCheckContent() {
        // Uses the same safety flag as the other methods, so this content matches the parameter
        // name chosen in submitCheckRecord.
        boolean isSafety = isInModule ? CheckAgreement.getInstance().isSafetyCheck() : isSafeCheck;

        if (isSafety) {
            List<CheckDetailsBean.CheckTaskJsonBean> checkList = detailBean.getCheckTaskJson();
            if (ListUtils.isEmpty(checkList)) return "";

            JSONArray ja = new JSONArray();
            for (CheckDetailsBean.CheckTaskJsonBean bean : checkList) {

                if (bean == null) continue;

                JSONObject jo = new JSONObject();

                try {
                    jo.put("orgId", bean.getOrgId());
                    jo.put("userId", bean.getUserId());
                    // Unlike the staff list, each safety entry here also carries its
                    // securityScoreId.
                    jo.put("securityScoreId", bean.getSecurityScoreId());

                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return ja.toString();
        } else {
            List<DivisionBean> psList = detailBean.getPsList();

            if (ListUtils.isEmpty(psList)) return "";

            StringBuilder sb = new StringBuilder();
            for (DivisionBean bean : psList) {
                // Each id is followed by a comma, leaving one trailing comma after the last.
                sb.append(bean.getId()).append(",");
            }

            // Drops the trailing comma: ids 5 and 7 give "5,7," and then "5,7". The emptiness
            // check above ensures there is at least one character to remove.
            return sb.substring(0, sb.length() - 1);
        }
    }

}
