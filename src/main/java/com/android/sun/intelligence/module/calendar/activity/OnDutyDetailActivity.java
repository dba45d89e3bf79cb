/*
 * Shows the duty arrangement for one event, with the organizations offered in the spinner title.
 * First, getInfoFromServer fetches the participating organizations, builds display names for them
 * and puts a made-up "项目值班" entry in front, whose orgId is projectId. Then a task delayed by 100
 * ms fetches the duty list for the selected spinner id, and switchItem sends the same request
 * again whenever the user picks another entry. The made-up entry is sent as type "0" with the org
 * id saved in preferences; every other entry is sent as type "1" with its own org id.
 * processDutyList shows the title and list, or the empty hint when either is empty.
 */
package com.android.sun.intelligence.module.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.task.Poster;
import com.android.sun.intelligence.base.activity.CommonSpinnerTitleActivity;
import com.android.sun.intelligence.module.calendar.adapter.OnDutyDetailListAdapter;
import com.android.sun.intelligence.module.calendar.bean.OnDutyBean;
import com.android.sun.intelligence.module.calendar.bean.OrgProjectBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ListViewDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 值班详情
 */
public class OnDutyDetailActivity extends CommonSpinnerTitleActivity<OrgProjectBean> implements View.OnClickListener {

    /**
     * Intent extra key for the duty event id, sent as "id" in each duty request.
     */
    public static final String EXTRA_EVENT_ID = "EXTRA_EVENT_ID";
    /**
     * Intent extra key for the selected date; it is forwarded as the date argument of
     * getOnDutyInfoFromServer.
     */
    public static final String EXTRA_SELECT_DATE = "EXTRA_SELECT_DATE";
    private TextView mIdTvWorkRepeat;
    private RelativeLayout mIdRepeatLayout;
    private TextView mTvOnDutyTitle;
    /**
     * Reminder labels for the picker dialog; as in the meeting screen, a picked label only updates
     * the text view.
     */
    ArrayList<String> repeatItemsList = new ArrayList<>();
    private ListView listView;
    private OnDutyDetailListAdapter adapter;
    private ViewGroup dataShowLayout;//数据显示布局
    private ViewGroup mHintView;//暂无数据布局
    /**
     * Id given to the made-up first spinner entry; checkOnDutyType and getOnDutyInfoFromServer
     * compare org ids against it to recognize that entry.
     */
    private String projectId;
    /**
     * Org saved in preferences; it is sent as orgId when the made-up entry is selected.
     */
    private String curSelectOrgId;
    private String eventId;
    private String selectDate;


    public static void start(Activity activity,String eventId , String selectDate, int requestCode) {
        Intent intent = new Intent(activity, OnDutyDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_SELECT_DATE, selectDate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_duty_detail);
        initView();
        // initData must come before getInfoFromServer, because the later steps read projectId,
        // eventId and curSelectOrgId.
        initData();
        getInfoFromServer();
    }

    private void initView() {
        mIdTvWorkRepeat = (TextView) findViewById(R.id.id_tv_work_repeat);
        mIdTvWorkRepeat.setOnClickListener(this);
        mIdRepeatLayout = (RelativeLayout) findViewById(R.id.id_repeat_layout);
        mIdRepeatLayout.setOnClickListener(this);
        mTvOnDutyTitle = (TextView) findViewById(R.id.id_on_duty_title);
        listView = (ListView) findViewById(R.id.lv_list_view);

        dataShowLayout = (ViewGroup) findViewById(R.id.id_data_show_layout);
        mHintView = (ViewGroup) findViewById(R.id.activity_on_duty_detail_emptyHintView);
        TextView noDataText = (TextView) findViewById(R.id.id_no_data_hint_text);
        // Set once here; mHintView uses this text whenever processDutyList finds no title or no
        // rows.
        noDataText.setText("该公司暂未安排本次值班");
    }

    private void initData() {
        repeatItemsList.add("无提醒");
        repeatItemsList.add("1小时前");
        repeatItemsList.add("2小时前");
        repeatItemsList.add("24小时前");
        repeatItemsList.add("2天前");

        curSelectOrgId = SPAgreement.getInstance(this).getCurSelectOrgId();

        eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        selectDate = getIntent().getStringExtra(EXTRA_SELECT_DATE);
        projectId ="111";
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_repeat_layout || v.getId() == R.id.id_tv_work_repeat) {
            final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, repeatItemsList);
            listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
                @Override
                public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String title) {
                    listViewDialog.dismiss();
                    mIdTvWorkRepeat.setText(title);
                }
            });
            listViewDialog.show();
        }
    }




    /**
     * Runs when another spinner entry is chosen; it fetches that entry's duties with a type
     * derived from its orgId.
     */
    @Override
    protected void switchItem(OrgProjectBean orgProjectBean, Object requestTag) {
        String orgId = orgProjectBean.getOrgId();
        getOnDutyInfoFromServer(eventId,orgId,checkOnDutyType(orgId),selectDate);
    }

    /**
     * Returns "0" only when orgId is non-empty and equals projectId, and "1" otherwise. With
     * projectId set to "111", an orgId of "111" gives "0", while "" or any other id gives "1".
     */
    private String checkOnDutyType(String orgId){
        //判断当前是否查询项目值班
        if (!TextUtils.isEmpty(orgId) && orgId.equals(projectId)) {
            //为项目值班
            return "0";
        } else {
            return "1";
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getInfoFromServer();
    }

    private void getInfoFromServer() {
        // Lists the participating organizations for the org saved in preferences, always with type
        // "1".
        String url = Agreement.getImsInterf() + "org/getParticipantList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("type", "1");

        HttpManager.httpGet(url, params, new  HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                setFailRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortToast("获取数据失败");
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                processJsonResultInUIThread(result);
            }
        }, 0);
    }
    /**
     * Each bean's showName becomes "companyName(simpleName)", or just companyName when simpleName
     * is empty. For example, "A" and "B" give "A(B)". The made-up entry and the spinner list are
     * added only when the parsed list is non-empty.
     */
    private void processJsonResultInUIThread(final JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgressDialog();
                    String dataListString = JSONUtils.getJsonString(jsonObject, "data");
                    ArrayList<OrgProjectBean> orgProjectList = JSONUtils.parseArray(dataListString, OrgProjectBean.class);
                    if (!ListUtils.isEmpty(orgProjectList)) {
                        for (OrgProjectBean bean : orgProjectList) {
                            String companyName = bean.getCompanyName();
                            String simpleName = bean.getSimpleName();
                            if (!TextUtils.isEmpty(simpleName)){
                                bean.setShowName(companyName + "(" + simpleName + ")");
                            }else {
                                bean.setShowName(companyName);
                            }
                        }
                        //添加项目值班
                        OrgProjectBean bean = new OrgProjectBean();
                        bean.setOrgId(projectId);
                        bean.setShowName("项目值班");
                        // Index 0 puts the project-duty entry first in the spinner.
                        orgProjectList.add(0,bean);
                        setSpinnerList(orgProjectList);
                    }

                    //延时执行
                    Poster.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOnDutyInfoFromServer(eventId,getSelectId(),checkOnDutyType(getSelectId()),selectDate);
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The field name whose value serves as a spinner entry's id; it matches the orgId that
     * switchItem and checkOnDutyType use.
     */
    @Override
    protected String getGroupIdAttr() {
        return "orgId";
    }

    /**
     * The field name whose value serves as a spinner entry's label; showName is filled in
     * processJsonResultInUIThread.
     */
    @Override
    protected String getGroupNameAttr() {
        return "showName";
    }


    /**
     * Shows its own loading dialog, so each spinner switch shows progress until processDutyList or
     * onFailed dismisses it.
     */
    private void getOnDutyInfoFromServer(String id,String orgId,String type,String date) {
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "org/getDutyArrangById.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        // The made-up project entry has no real org id, so the org from preferences is sent
        // instead, alongside type "0".
        if (orgId.equals(projectId)){
            params.addBodyParameter("orgId", curSelectOrgId);
        }else {
            params.addBodyParameter("orgId", orgId);
        }

        params.addBodyParameter("type", type);

        HttpManager.httpGet(url, params, new  HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                setFailRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortToast("获取数据失败");
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                processDutyList(result);
            }
        }, 0);
    }


    /**
     * The adapter is replaced with the new rows before the visibility check. Any exception is
     * caught and printed, and the views then keep what they already show.
     */
    private void processDutyList(final JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String dutyTitle = JSONUtils.getJsonString(jsonObject, "dutyTitle");
                    mTvOnDutyTitle.setText(dutyTitle);

                    String list = JSONUtils.getDataListString(jsonObject);
                    ArrayList<OnDutyBean> onDutyBeansList = JSONUtils.parseArray(list, OnDutyBean.class);
                    adapter = new OnDutyDetailListAdapter(onDutyBeansList,OnDutyDetailActivity.this);
                    listView.setAdapter(adapter);
                    dismissProgressDialog();

                    // The empty hint replaces the data layout when the title is empty or the list
                    // is empty, even if the other one has content.
                    if (TextUtils.isEmpty(dutyTitle) || ListUtils.isEmpty(onDutyBeansList)){
                        dataShowLayout.setVisibility(View.GONE);
                        mHintView.setVisibility(View.VISIBLE);
                    }else {
                        dataShowLayout.setVisibility(View.VISIBLE);
                        mHintView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
