package com.android.sun.intelligence.module.check.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.sun.intelligence.module.check.bean.AddInSpectionLocalBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * 离线保存的日常巡检上传：先新建巡检单，再提交其巡检路线，成功后删除本地记录（失败时保留，可再次上传）
 */
public class InspectionHttpUtils {
    private final Context context;

    public InspectionHttpUtils(Context context) {
        this.context = context;
    }

    public void submitInspection(final String taskId) {
        Realm realm = DBHelper.getInstance(context).getModuleRealm();
        AddInSpectionLocalBean bean = AddInSpectionLocalBean.findBeanById(realm, taskId);
        if (bean == null) {
            DBHelper.closeRealm(realm);
            return;
        }
        final String path = JSONUtils.getJsonString(JSONUtils.getJsonObject(bean.getContentJson()), "path");
        final String module = Agreement.getImsInterf() + (CheckAgreement.getTypeTag(true).equals(bean.getType()) ? "check4Security/" : "check4Quality/");
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", bean.getOrgId());
        params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
        DBHelper.closeRealm(realm);
        HttpManager.httpPost(module + "doAddNormalCheck.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }

            @Override
            public void onSuccess(JSONObject jsonObject, int requestCode) {
                String checkId = JSONUtils.getJsonString(jsonObject, "id");
                if (TextUtils.isEmpty(checkId)) return;
                RequestParams pathParams = new RequestParams();
                pathParams.addBodyParameter("checkId", checkId);
                pathParams.addBodyParameter("checkPath", path);
                HttpManager.httpPost(module + "doNormalCheckSubmit.do", pathParams, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        Realm realm = DBHelper.getInstance(context).getModuleRealm();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                AddInSpectionLocalBean bean = AddInSpectionLocalBean.findBeanById(realm, taskId);
                                if (bean != null) bean.deleteFromRealm();
                            }
                        });
                        DBHelper.closeRealm(realm);
                    }
                });
            }
        });
    }
}
