package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.bean.ArrangementDetailLocalBean;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.CheckObjectRV;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择检查对象（被检单位）。列表按单位类型分组，点选后返回 OrgBean；在线结果缓存，离线时读缓存
 * （与日记模块每日预取的数据同一 key：地址 + 组织 + 类型 + "4" + excludeType）
 */
public class CheckObjectActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener {
    private static final String EXTRA_SELECT_ORG_IDS = "EXTRA_SELECT_ORG_IDS";
    private static final String RESULT_ORG_BEAN = "RESULT_ORG_BEAN";
    private CheckObjectRV checkObjectRV;
    private Realm realm;
    private String localStateKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_object_layout);
        setTitle("检查对象");
        realm = DBHelper.getInstance(this).getModuleRealm();
        checkObjectRV = (CheckObjectRV) findViewById(R.id.activity_check_object_dataRV);
        checkObjectRV.setSelectOrgIdList(getIntent().getStringArrayListExtra(EXTRA_SELECT_ORG_IDS));
        checkObjectRV.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        boolean isSafety = CheckAgreement.getInstance().isSafetyCheck();
        String excludeType = isSafety ? "KDd" : "YJKDd";
        String url = CheckAgreement.getInstance().getCheckObjectUrl(false);
        localStateKey = url + SPAgreement.getInstance(this).getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + "4" + excludeType;
        if (!HttpUtils.isConnect(this)) {
            showLocalData(null);
            return;
        }
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("requireType", "4");
        params.addBodyParameter("excludeType", excludeType);
        if (isSafety) {
            params.addBodyParameter("needCheckConten", "1");
        }
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLocalData(result);
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                dismissProgressDialog();
                setHide();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (bean == null) {
                                    bean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                }
                                bean.setContentJson(result.toString());
                            }
                        });
                        setData(result);
                    }
                });
            }
        });
    }

    /**
     * 读缓存；没有缓存时提示失败原因（无网络时为网络不可用）
     */
    private void showLocalData(JSONObject failure) {
        ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
        if (bean == null) {
            if (failure == null) {
                showShortToast(R.string.network_link_unavailable);
            } else {
                showFailureToast(failure);
                setFailRefresh();
            }
            return;
        }
        try {
            setData(new JSONObject(bean.getContentJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setData(JSONObject jsonObject) {
        List<OrgBean> list = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), OrgBean.class);
        checkObjectRV.setList(list == null ? new ArrayList<OrgBean>() : list);
        if (ListUtils.isEmpty(list)) {
            showShortToast("没有可检查的单位");
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        OrgBean bean = checkObjectRV.getItem(position);
        if (bean == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_ORG_BEAN, bean);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }

    /**
     * 安全检查：传入已选单位的id
     */
    public static void enterActivity(BaseActivity activity, String selectOrgId, int requestCode) {
        enterActivity(activity, TextUtils.isEmpty(selectOrgId) ? null : ListUtils.toStringList(selectOrgId.split(",")), requestCode);
    }

    /**
     * 质量检查：传入已选单位的id集合
     */
    public static void enterActivity(BaseActivity activity, ArrayList<String> selectOrgIds, int requestCode) {
        Intent intent = new Intent(activity, CheckObjectActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECT_ORG_IDS, selectOrgIds);
        activity.startActivityForResult(intent, requestCode);
    }

    public static OrgBean parseSingleSelect(Intent data) {
        return data == null ? null : (OrgBean) data.getParcelableExtra(RESULT_ORG_BEAN);
    }
}
