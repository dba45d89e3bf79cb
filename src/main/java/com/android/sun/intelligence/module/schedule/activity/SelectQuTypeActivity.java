/*
 * Shows a list of areas or parts fetched from the server, followed by a custom entry, and returns
 * the row the user picks to the calling screen. A caller opens it through enterActivity and may
 * pass an earlier choice, which onCreate keeps in extraBean before init checks the network and
 * requests the list. On success the JSON array is upserted into the module Realm, parsed into
 * dataList, extended with the custom row, marked for preselection and given to the recycler view.
 * Tapping a server row returns that bean; tapping the last row asks for a name first; both paths
 * end in setResult, which finishes the activity.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.schedule.bean.AreaPartBean;
import com.android.sun.intelligence.module.schedule.views.SelectQuTypeRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 片区/部位选择
 */

public class SelectQuTypeActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener {
    /**
     * Intent key for the bean chosen earlier; its name decides which row starts out selected.
     */
    public static final String EXTRA_CHECK_MODE = "EXTRA_CHECK_MODE";
    /**
     * Intent key under which the chosen AreaPartBean goes back to the caller as a Serializable
     * extra.
     */
    public static final String RESULT_CHECK_NAME = "RESULT_CHECK_NAME";

    private SelectQuTypeRecyclerView recyclerView;
    /**
     * Server rows followed by one custom row, so after a successful load the last index is the
     * custom entry; null until a list request succeeds.
     */
    private ArrayList<AreaPartBean> dataList;
    private SPAgreement spAgreement;
    /**
     * Earlier choice passed by the caller, or null when enterActivity was given none.
     */
    private AreaPartBean extraBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_qu_type);
        setTitle("选择部位");
        spAgreement = SPAgreement.getInstance(this);
        extraBean = (AreaPartBean) getIntent().getSerializableExtra(EXTRA_CHECK_MODE);
        init();
    }

    private void init() {
        recyclerView = (SelectQuTypeRecyclerView) findViewById(R.id.activity_select_type_rv);
        recyclerView.setOnItemClickListener(this);
        // Without a connection only a toast is shown and no request is made, so the list stays
        // empty and dataList stays null.
        if (!HttpUtils.isConnect(this)) {
            showShortToast(R.string.network_link_unavailable);
            return;
        }
        // The success and failure callbacks both dismiss this dialog again.
        showProgressDialog(R.string.being_load);
        httpGetScheAreaPartList();
    }

    private void httpGetScheAreaPartList() {
        String url = Agreement.getImsInterf() + "shedule/getScheAreaPartList.do";
        RequestParams params = new RequestParams();
        // The request is scoped by the org id currently stored in shared preferences and by the
        // stored user id.
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                Realm moduleRealm = DBHelper.getInstance(SelectQuTypeActivity.this).getModuleRealm();
                // An empty response skips parsing; the dismiss after this block still closes the
                // progress dialog in that case.
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        if (result.has("dataList")) {
                            final String array = JSONUtils.getJsonString(result, "dataList");
                            if (!TextUtils.isEmpty(array)) {
                                moduleRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Rows are upserted by their @PrimaryKey id, so a repeated
                                        // id replaces the stored row instead of adding a second
                                        // one.
                                        realm.createOrUpdateAllFromJson(AreaPartBean.class, array);
                                    }
                                });
                                final String listJson = array.toString();
                                // The on-screen list is parsed again from the same JSON text
                                // instead of being read back from Realm.
                                dataList = JSONUtils.parseArray(listJson, AreaPartBean.class);
                                // List changes and the adapter update are posted to the UI thread,
                                // whatever thread this callback runs on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The custom row has only a name and no id; onItemClick
                                        // recognises it by its last position, not by its fields.
                                        AreaPartBean partBean = new AreaPartBean();
                                        partBean.setName("自定义");
                                        dataList.add(partBean);
                                        // Example: with rows A, B and the custom row, an earlier
                                        // choice named B marks B; one named C matches nothing, so
                                        // the last row, the custom one, is marked. Each row with a
                                        // matching name is marked, so duplicate names all end up
                                        // selected.
                                        if (extraBean != null) {
                                            boolean exitBean = false;
                                            for (AreaPartBean bean : dataList) {
                                                if (bean.getName().equals(extraBean.getName())) {
                                                    bean.setSelected(true);
                                                    exitBean = true;
                                                }
                                            }
                                            if (!exitBean) {
                                                dataList.get(dataList.size() - 1).setSelected(true);
                                            }
                                        }
                                        recyclerView.setList(dataList);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block dismisses the dialog and closes the Realm handle even
                        // when parsing throws.
                        dismissProgressDialog();
                        DBHelper.closeRealm(moduleRealm);
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(final int code, final JSONObject result, int requestCode) {
                // On the main thread getFailData runs at once and dismisses the dialog itself;
                // from any other thread the work is posted to the UI thread.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog and toasts the server's info message; a reply without info
     * only logs the JSONException.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a custom name in an input dialog with a length filter of 5; confirming returns a
     * new bean that carries only that name, while the left button's handler has an empty body.
     */
    public void clickEditCheck() {
        final DoubleButtonDialog specialDialog = DialogUtils.getDoubleButtonDialog(this, getString(R.string.select_special_check), "");
        specialDialog.showInputLayout();
        specialDialog.setLengthFilter(5);
        specialDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                specialDialog.dismiss();
                AreaPartBean bean = new AreaPartBean();
                bean.setName(specialDialog.getInputMsg().toString());
                setResult(bean);
            }

            @Override
            public void onLeftButtonClick(View view) {
            }
        });
        specialDialog.show();
    }

    /**
     * Overload that wraps the bean under RESULT_CHECK_NAME, reports RESULT_OK through
     * Activity.setResult(int, Intent) and closes the screen.
     */
    private void setResult(AreaPartBean bean) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CHECK_NAME, bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the picker for a result delivered to sourceActivity under requestCode; a null
     * beanLocal adds no extra, so no row is preselected.
     */
    public static void enterActivity(BaseActivity sourceActivity, AreaPartBean beanLocal, int requestCode) {
        Intent intent = new Intent(sourceActivity, SelectQuTypeActivity.class);
        if (beanLocal != null) {
            intent.putExtra(EXTRA_CHECK_MODE, beanLocal);
        }
        sourceActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        if (position > dataList.size())
            return;
        if (dataList.get(position) == null)
            return;
        if (position == dataList.size() - 1) {
            clickEditCheck();
        } else {
            setResult(dataList.get(position));
        }

    }
}
