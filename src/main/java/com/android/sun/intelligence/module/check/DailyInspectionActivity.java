package com.android.sun.intelligence.module.check;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.CommonInputActivity;
import com.android.sun.intelligence.module.check.bean.AddInSpectionLocalBean;
import com.android.sun.intelligence.module.check.bean.DailyInSpectionLocalBean;
import com.android.sun.intelligence.module.check.bean.DailyInspectionBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.DailyInspectionRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日常巡检：巡检单列表。新建巡检单后先填写巡检路线；点选巡检单可修改路线、添加检查记录或删除。
 * 离线时新建的巡检只填路线并保存到本地，联网后在离线列表上传
 */
public class DailyInspectionActivity extends CommonAfterLoginActivity {
    private static final int REQUEST_CHECK_PATH = 10;
    private static final int REQUEST_ADD_RECORD = 11;
    private static final int REQUEST_OFFLINE_PATH = 12;
    private DailyInspectionRecyclerView inspectionRV;
    private SPAgreement spAgreement;
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_inspection_layout);
        setTitle("日常巡检");
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        inspectionRV = (DailyInspectionRecyclerView) findViewById(R.id.activity_daily_inspection_recyclerView);
        inspectionRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                showItemMenu(inspectionRV.getList().get(position));
            }
        });
        inspectionRV.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView refreshView, int pageNum) {
                loadData(pageNum);
            }
        });
        inspectionRV.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView refreshView, int pageNum) {
                loadData(pageNum);
            }
        });
        loadData(1);
    }

    @Override
    public void httpReLoadData() {
        loadData(1);
    }

    private String getLocalKey() {
        return "DailyInSpection" + spAgreement.getCurSelectOrgId() + spAgreement.getUserId() + CheckAgreement.getInstance().getTypeTag();
    }

    private void loadData(final int pageNum) {
        inspectionRV.setPageNum(pageNum);
        if (!HttpUtils.isConnect(this)) {
            DailyInSpectionLocalBean bean = DailyInSpectionLocalBean.findBeanById(realm, getLocalKey());
            if (bean != null) {
                setData(JSONUtils.getJsonObject(bean.getContentJson()));
            } else {
                showShortToast(R.string.network_link_unavailable);
            }
            inspectionRV.setOnRefreshComplete();
            return;
        }
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        HttpManager.httpPost(CheckAgreement.getInstance().getDailyInspectionListUrl(), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                if (pageNum == 1) {
                    setFailRefresh();
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                dismissProgressDialog();
                setHide();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (realm == null || realm.isClosed()) {
                            return;
                        }
                        if (pageNum == 1) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    DailyInSpectionLocalBean bean = DailyInSpectionLocalBean.findBeanById(realm, getLocalKey());
                                    if (bean == null) {
                                        bean = realm.createObject(DailyInSpectionLocalBean.class, getLocalKey());
                                    }
                                    bean.setContentJson(result.toString());
                                }
                            });
                        }
                        setData(result);
                    }
                });
            }
        });
    }

    private void setData(JSONObject jsonObject) {
        inspectionRV.setList(JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), DailyInspectionBean.class));
        inspectionRV.setOnRefreshComplete();
    }

    private void showItemMenu(final DailyInspectionBean bean) {
        if (bean == null) return;
        new AlertDialog.Builder(this).setTitle(bean.getCheckName() + bean.getCheckNum())
                .setItems(new String[]{"巡检路线", "添加检查记录", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            CheckPathActivity.enterActivity(DailyInspectionActivity.this, bean.getId(), REQUEST_CHECK_PATH);
                        } else if (which == 1) {
                            AddCheckRecordActivity.enterActivity(DailyInspectionActivity.this, bean.getId(), null, null, null, null, REQUEST_ADD_RECORD);
                        } else {
                            deleteInspection(bean.getId());
                        }
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.create_new).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        addInspection();
        return true;
    }

    /**
     * 新建巡检单：服务端生成巡检单后填写巡检路线
     */
    private void addInspection() {
        if (!HttpUtils.isConnect(this)) {
            CommonInputActivity.startActivity(this, "巡检路线", REQUEST_OFFLINE_PATH);
            return;
        }
        showProgressDialog(R.string.being_submit);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpPost(CheckAgreement.getInstance().getInspectionIdUrl(), params, new CheckRequestCallBack(this) {
            @Override
            void onResult(JSONObject jsonObject) {
                String id = JSONUtils.getJsonString(jsonObject, "id");
                loadData(1);
                if (!TextUtils.isEmpty(id)) {
                    CheckPathActivity.enterActivity(DailyInspectionActivity.this, id, REQUEST_CHECK_PATH);
                }
            }
        });
    }

    private void deleteInspection(String checkId) {
        showProgressDialog(R.string.being_delete);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", checkId);
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpPost(CheckAgreement.getInstance().getDeleteInspectionUrl(), params, new CheckRequestCallBack(this) {
            @Override
            void onResult(JSONObject jsonObject) {
                showShortToast(R.string.delete_success);
                loadData(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_OFFLINE_PATH) {
            saveLocal(data.getStringExtra(CommonInputActivity.EXTRA_RESULT));
        } else if (resultCode == RESULT_OK) {
            loadData(1);
        }
    }

    /**
     * 离线新建的巡检（路线）保存到本地，由离线列表上传
     */
    private void saveLocal(String path) {
        final String localId = spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + "_inspection_" + System.currentTimeMillis();
        final JSONObject content = new JSONObject();
        try {
            content.put("id", localId).put("path", path).put("updateDate", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.createObject(AddInSpectionLocalBean.class, localId).setContentJson(content.toString()).setState("1")
                        .setType(CheckAgreement.getInstance().getTypeTag()).setOrgId(spAgreement.getCurSelectOrgId()).setIsLocalRecord(true);
            }
        });
        showShortToast("离线保存成功，联网后在离线列表上传");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
