/*
 * Shows the detail of one organization's project. onCreate reads the org id from the launching
 * Intent, then updateProjectInfo fetches org/getorgDetail.do with the stored user id and that org
 * id. A successful response goes through the main-looper handler to getMainData, which fills the
 * participations list view and, through setData, ten labelled rows plus the role text. A failure
 * shows the server's "info" message as a toast. Tapping a participation entry whose isRole() is
 * true opens EngineerDetailActivity for it, and httpReLoadData reruns the same request.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.mine.bean.OrgDetailListBean;
import com.android.sun.intelligence.module.mine.bean.ProjectDetailBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.mine.view.ProjectDetailListView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MineProjectDetailActivity extends CommonAfterLoginActivity implements ProjectDetailListView.OnProjectItemClickListener{


    /**
     * Ten rows that setData fills in a fixed order: name, short name, number, type, covered area,
     * total covered area, structure, building list, address and engineering cost.
     */
    private BaseTextShowView showView1, showView2, showView3, showView4, showView5, showView6, showView7, showView8, showView9, showView10;
    private ProjectDetailListView projectDetailListView;
    /**
     * Shows orgRoleName from the response, or "无" when it is null or empty.
     */
    private TextView position;
    private ScrollView scrollView;

    /**
     * Intent extra key under which the caller passes the org id; if it is missing, orgId stays
     * null and is passed as is to the orgId request parameter.
     */
    public static final String EXTRA_ORG_ID = "EXTRA_ORG_ID";

    private String orgId;
    private SPAgreement spAgreement;
    /**
     * Request code for the detail fetch; onSuccess copies the code it receives into Message.what,
     * and the handler acts only on this value.
     */
    private static final int MINE_GET_PROJECT_INFO = 1111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_project_detail);
        // Must be read before updateProjectInfo runs, since the request sends it.
        orgId = getIntent().getStringExtra(EXTRA_ORG_ID);
        spAgreement = SPAgreement.getInstance(this);
        // Views are bound before the request starts because the response callbacks write into
        // them.
        initView();
        updateProjectInfo();
    }



    private void initView() {
        setTitle("项目信息");
        showView1 = findViewById(R.id.id_show_1);
        showView2 = findViewById(R.id.id_show_2);
        showView3 = findViewById(R.id.id_show_3);
        showView4 = findViewById(R.id.id_show_4);
        showView5 = findViewById(R.id.id_show_5);
        showView6 = findViewById(R.id.id_show_6);
        showView7 = findViewById(R.id.id_show_7);
        showView8 = findViewById(R.id.id_show_8);
        showView9 = findViewById(R.id.id_show_9);
        showView10 = findViewById(R.id.id_show_10);
        projectDetailListView = findViewById(R.id.project_detail_view);
        position = findViewById(R.id.activity_set_my_ent_my_position);
        scrollView = findViewById(R.id.scroll_view);
        projectDetailListView.setOnProjectItemClickListener(this);

    }


    @Override
    public void httpReLoadData() {
        // Retries by issuing the same detail request again with the same orgId.
        updateProjectInfo();
    }

    private void updateProjectInfo() {
        // On success the handler dismisses this dialog; on failure getFailData dismisses it.
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "org/getorgDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", orgId);//orgId
        // MINE_GET_PROJECT_INFO is passed as the request code, which onSuccess forwards to the
        // handler as Message.what.
        HttpManager.httpGet(
                url,
                params,
                new HttpManager.RequestCallBack() {

                    @Override
                    public void onFailed(int code, final JSONObject result, int requestCode) {
                        setFailRefresh();
                        // The callback may run off the main thread. On the main looper the failure
                        // is handled directly; otherwise it is posted with runOnUiThread so the
                        // toast and dialog are touched on the UI thread.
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

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        // Success is handed to the main-looper handler instead of being handled
                        // here, so the view updates run on the UI thread whichever thread calls
                        // back.
                        Message message = Message.obtain();
                        message.obj = result;
                        message.what = requestCode;
                        handler.sendMessage(message);
                    }
                }, MINE_GET_PROJECT_INFO, true);
    }

    /**
     * Bound to the main looper explicitly, so it delivers on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MINE_GET_PROJECT_INFO:
                    // setHide runs before parsing, and the progress dialog is closed only after
                    // getMainData returns.
                    setHide();
                    JSONObject object = (JSONObject) msg.obj;
                    getMainData(object);
                    dismissProgressDialog();
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * The participations string is parsed into OrgDetailListBean items and given to the list view
     * only when the key exists, its string is non-empty and the parsed list is non-empty, so an
     * empty array leaves any earlier list in place. The whole object is then parsed as a
     * ProjectDetailBean for setData. Exceptions are printed and swallowed, so if the second parse
     * fails, the list is already updated while the rows stay unchanged.
     */
    public void getMainData(JSONObject object) {
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                if (object.has("participations")) {
                    String participations = JSONUtils.getJsonString(object, "participations");
                    if (!TextUtils.isEmpty(participations)) {
                        ArrayList<OrgDetailListBean> list = JSONUtils.parseArray(participations, OrgDetailListBean.class);
                        if (!ListUtils.isEmpty(list)) {
                            projectDetailListView.setData(list);
                        }
                    }
                }
                ProjectDetailBean bean = JSONUtils.parseObject(object.toString(), ProjectDetailBean.class);

                setData(bean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the progress dialog, then shows the response's "info" string as a short toast; if
     * that key is missing, the JSONException is printed and no toast appears.
     */
    private void getFailData(JSONObject object) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                ToastManager.showShort(this, object.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Each field falls back to "无" when null or empty, since TextUtils.isEmpty covers both. The
     * two area values get the suffix "平方米" and the cost gets "元": a coverdArea of "1200" shows as
     * "1200平方米", an engineeringCost of "50000" as "50000元". Values are shown exactly as received,
     * with no number formatting.
     */
    private void setData(ProjectDetailBean bean) {
        String name = bean.getName();
        if (!TextUtils.isEmpty(name)) {
            showView1.setResultText(name);
        } else {
            showView1.setResultText("无");
        }

        String simpleName = bean.getSimpleName();
        if (!TextUtils.isEmpty(simpleName)) {
            showView2.setResultText(simpleName);
        } else {
            showView2.setResultText("无");
        }

        String number = bean.getNumber();
        if (!TextUtils.isEmpty(number)) {
            showView3.setResultText(number);
        } else {
            showView3.setResultText("无");
        }

        String type = bean.getType();
        if (!TextUtils.isEmpty(type)) {
            showView4.setResultText(type);
        } else {
            showView4.setResultText("无");
        }

        String coverdArea = bean.getCoverdArea();
        if (!TextUtils.isEmpty(coverdArea)) {
            showView5.setResultText(coverdArea + "平方米");
        } else {
            showView5.setResultText("无");
        }

        String totalCoveredArea = bean.getTotalCoveredArea();
        if (!TextUtils.isEmpty(totalCoveredArea)) {
            showView6.setResultText(totalCoveredArea + "平方米");
        } else {
            showView6.setResultText("无");
        }


        String structure = bean.getStructure();
        if (!TextUtils.isEmpty(structure)) {
            showView7.setResultText(structure);
        } else {
            showView7.setResultText("无");
        }

        String buildingList = bean.getBuildingList();
        if (!TextUtils.isEmpty(buildingList)) {
            showView8.setResultText(buildingList);
        } else {
            showView8.setResultText("无");
        }

        String address = bean.getAddress();
        if (!TextUtils.isEmpty(address)) {
            showView9.setResultText(address);
        } else {
            showView9.setResultText("无");
        }

        String engineeringCost = bean.getEngineeringCost();
        if (!TextUtils.isEmpty(engineeringCost)) {
            showView10.setResultText(engineeringCost + "元");
        } else {
            showView10.setResultText("无");
        }

        String orgRoleName = bean.getOrgRoleName();
        if (!TextUtils.isEmpty(orgRoleName)) {
            position.setText(orgRoleName);
        } else {
            position.setText("无");
        }


    }

    @Override
    public void onItemClick(View itemView, int position, OrgDetailListBean orgDetailListBean) {
        // Entries whose isRole() is false do nothing on tap. For the others, the engineer screen
        // receives this page's orgId and the tapped entry's id and name under the PROJECT_ORGID,
        // ENGINEER_ID and ENGINEER_NAME keys.
        if (orgDetailListBean.isRole()) {
            Intent intent = new Intent(this, EngineerDetailActivity.class);
            intent.putExtra("PROJECT_ORGID", orgId);
            intent.putExtra("ENGINEER_ID", orgDetailListBean.getId());
            intent.putExtra("ENGINEER_NAME", orgDetailListBean.getName());
            startActivity(intent);
        }
    }
}
