/*
 * Shows the details of one project: it takes a project id and an engineer id from the fragment
 * arguments, fetches the details over HTTP, and fills ten labelled rows plus a list of
 * participating organizations. On start, onActivityCreated calls initView, then InitData, then
 * updateEngineerInfo. A successful response goes through a main-looper Handler into getMainData
 * and then setData. A failed response is shown as a toast on the UI thread. setData keeps the
 * parsed bean, which the contract-button click uses later; list items whose isRole is true open
 * another detail screen.
 */
package com.android.sun.intelligence.module.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.mine.activity.ContractDescActivity;
import com.android.sun.intelligence.module.mine.activity.EngineerDetailActivity;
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

public class EngineerFragment extends BaseFragment implements View.OnClickListener,
        ProjectDetailListView.OnProjectItemClickListener {
    /**
     * Argument key for the project id; onActivityCreated reads this value into orgId, which is
     * then sent as the orgId request parameter.
     */
    public static final String EXTRA_PROJECT_ID                   = "EXTRA_PROJECT_ID";
    public static final String EXTRA_ENGINEER_ID                  = "EXTRA_ENGINEER_ID";
    private             BaseTextShowView   showView1;
    private             BaseTextShowView   showView2;
    private             BaseTextShowView   showView3;
    private             BaseTextShowView   showView4;
    private             BaseTextShowView   showView5;
    private             BaseTextShowView   showView6;
    private             BaseTextShowView   showView7;
    private             BaseTextShowView   showView8;
    private             BaseTextShowView   showView9;
    private             BaseTextShowView   showView10;
    private             ViewGroup          contractBtn;
    private             ProjectDetailListView listView;

    /**
     * Request code passed to httpGet and returned as requestCode; onSuccess copies it into
     * msg.what, and the handler ignores messages with any other what.
     */
    private static final int       MINE_GET_ENGINNER_INFO = 10000;
    private              String    engineerId;
    private              String    orgId;

    private SPAgreement spAgreement;
    private FragmentActivity mAttachActivity;
    /**
     * Null until setData runs after a successful load; onClick checks it before reading contract
     * fields.
     */
    private ProjectDetailBean detailBean;
    private              View      mFragmentLayoutView;
    /**
     * Stores both ids in the arguments bundle rather than in fields, so onActivityCreated can read
     * them back from getArguments.
     */
    public static EngineerFragment getInstance(String proId,String engineerId){
        EngineerFragment fragment = new EngineerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROJECT_ID,proId);
        bundle.putString(EXTRA_ENGINEER_ID,engineerId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment system; the
        // root is kept because initView, setHide and setFailRefresh all need it.
        mFragmentLayoutView = inflater.inflate(R.layout.engineer_fragment_layout,container,false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        Bundle bundle = getArguments();
        // Without arguments, orgId and engineerId stay null and are sent that way in the request.
        if(bundle != null){
            orgId = bundle.getString(EXTRA_PROJECT_ID);
            engineerId = bundle.getString(EXTRA_ENGINEER_ID);
        }
        // initView must run before InitData, because InitData dereferences the view fields it
        // assigns; the request starts only after the listeners are set.
        initView();
        InitData();
        updateEngineerInfo();

    }
    //初始化数据
    private void InitData() {
        showView1.setShowName("工程名称");
        showView2.setShowName("工程简称");
        showView3.setShowName("工程地址");
        showView4.setShowName("工程类别");
        showView5.setShowName("工程类别等级");
        showView6.setShowName("建筑面积");
        showView7.setShowName("红线面积");
        showView8.setShowName("合同造价");
        showView9.setShowName("计划开工日期");
        showView10.setShowName("计划竣工日期");
        // Only the last row gets a divider.
        showView10.setShowDivider(true);
        contractBtn.setOnClickListener(this);
        listView.setOnProjectItemClickListener(this);
    }

    private void initView() {
        showView1 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_1);
        showView2 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_2);
        showView3 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_3);
        showView4 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_4);
        showView5 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_5);
        showView6 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_6);
        showView7 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_7);
        showView8 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_8);
        showView9 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_9);
        showView10 = (BaseTextShowView) mFragmentLayoutView.findViewById(R.id.id_show_10);
        contractBtn = (ViewGroup) mFragmentLayoutView.findViewById(R.id.id_contract_layout);
        listView = (ProjectDetailListView) mFragmentLayoutView.findViewById(R.id.project_detail_view);

    }
    @Override
    public void httpReLoadData() {
        updateEngineerInfo();
    }

    /**
     * 更新工程数据
     */
    private void updateEngineerInfo(){
        // The dialog is dismissed on every path: after parsing in the handler, or in getFailData
        // and its UI-thread wrapper on failure.
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf()+"org/getprojectDetail.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("orgId", orgId);
        // The engineer id is sent as clickOrgId alongside the project id sent as orgId.
        requestParams.addBodyParameter("clickOrgId", engineerId);

        HttpManager.httpGet(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                setFailRefresh(mFragmentLayoutView);
                // setFailRefresh has already run on the callback's thread. If that thread is the
                // main looper, getFailData runs directly and dismisses the dialog itself;
                // otherwise the work is posted with runOnUiThread.
                if (mAttachActivity.getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    mAttachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Success is not handled inline; the result is posted to the main-looper handler,
                // so parsing and view updates run on the UI thread whatever thread delivered the
                // callback.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);


            }
        }, MINE_GET_ENGINNER_INFO, true);
    }


    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MINE_GET_ENGINNER_INFO) {
                // The refresh/fail overlay is hidden before the fields are filled, and the dialog
                // is closed only after getMainData returns.
                setHide(mFragmentLayoutView);
                final JSONObject jsonObject = (JSONObject) msg.obj;
                getMainData(jsonObject);
                dismissProgressDialog();
            }
        }
    };

    /**
     * The participation list is replaced only when "participations" is present and parses to a
     * non-empty list; otherwise the list keeps its old contents. The whole object is then parsed
     * into ProjectDetailBean. Any exception is printed and swallowed, so a failure while parsing
     * participations also skips setData.
     */
    public void getMainData(JSONObject jsonObject) {
        if (TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        try {
            //单位简况信息
            if(jsonObject.has("participations")){
                String crewList = JSONUtils.getJsonString(jsonObject,"participations");

                if(!TextUtils.isEmpty(crewList)){
                    ArrayList<OrgDetailListBean> detailListBeen =JSONUtils.parseArray(crewList,OrgDetailListBean.class);
                    if(!ListUtils.isEmpty(detailListBeen)){
                        listView.setData(detailListBeen);
                    }
                }
            }
            // This local shadows the detailBean field; setData is what assigns the field.
            ProjectDetailBean detailBean = JSONUtils.parseObject(jsonObject.toString(),ProjectDetailBean.class);
            setData(detailBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the server's "info" text as a short toast. If the key is absent, getString throws a
     * JSONException, which is printed, and no toast appears.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        try {
            String info = jsonObject.getString("info");
            ToastManager.showShort(mAttachActivity,info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row gets the bean's value, or "无" when the value is null or empty. For example, a
     * contractCost of "500000" shows as "500000元", and a null contractCost shows as "无".
     */
    private void setData(ProjectDetailBean detailBean) {
        this.detailBean = detailBean;
        String crewName = detailBean.getName();
        // A non-empty name also becomes the host activity's title; the cast requires the host to
        // be EngineerDetailActivity, or it throws ClassCastException.
        if(!TextUtils.isEmpty(crewName)){
            showView1.setResultText(crewName);
            ((EngineerDetailActivity) mAttachActivity).setTitle(crewName);
        }else {
            showView1.setResultText("无");
        }
        String simpleName = detailBean.getSimpleName();
        if(!TextUtils.isEmpty(simpleName)){
            showView2.setResultText(simpleName);
        }else {
            showView2.setResultText("无");
        }
        String address = detailBean.getAddress();
        if(!TextUtils.isEmpty(address)){
            showView3.setResultText(address);
        }else {
            showView3.setResultText("无");
        }
        String type = detailBean.getType();
        if(!TextUtils.isEmpty(type)){
            showView4.setResultText(type);
        }else {
            showView4.setResultText("无");
        }
        String typeGrade = detailBean.getTypeGrade();
        if(!TextUtils.isEmpty(typeGrade)){
            showView5.setResultText(typeGrade);
        }else {
            showView5.setResultText("无");
        }
        // Both area rows append the square-metre unit only when a value exists, so "无" never
        // carries a unit.
        String totalCoveredArea = detailBean.getTotalCoveredArea();
        if(!TextUtils.isEmpty(totalCoveredArea)){
            showView6.setResultText(totalCoveredArea+"平方米");
        }else {
            showView6.setResultText("无");
        }
        String redLineCoveredArea = detailBean.getRedLineCoveredArea();
        if(!TextUtils.isEmpty(redLineCoveredArea)){
            showView7.setResultText(redLineCoveredArea+"平方米");
        }else {
            showView7.setResultText("无");
        }
        String contractCost = detailBean.getContractCost();
        if(!TextUtils.isEmpty(contractCost)){
            showView8.setResultText(contractCost+"元");
        }else {
            showView8.setResultText("无");
        }
        String starDate = detailBean.getStartDate();
        if(!TextUtils.isEmpty(starDate)){
            showView9.setResultText(starDate);
        }else {
            showView9.setResultText("无");
        }
        String endDate = detailBean.getEndDate();
        if(!TextUtils.isEmpty(endDate)){
            showView10.setResultText(endDate);
        }else {
            showView10.setResultText("无");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the contract layout is registered with this listener in InitData; the id check
        // guards against other views.
        if(v.getId() == R.id.id_contract_layout){
            Intent intent = new Intent(mAttachActivity, ContractDescActivity.class);
            // Before a successful load, ContractDescActivity still starts, but without the scope
            // and description extras.
            if(detailBean != null){
                intent.putExtra("CONTRACT_SCOPE",detailBean.getContractScope());
                intent.putExtra("CONTRACT_DESC",detailBean.getContractDesc());
            }
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int pos, OrgDetailListBean beanList) {
        // Items whose isRole is false are ignored. Role items open EngineerDetailActivity with
        // this fragment's orgId and the item's own id and name, under keys different from this
        // fragment's EXTRA_ constants.
        if(beanList.isRole()){
            Intent intent = new Intent(mAttachActivity, EngineerDetailActivity.class);
            intent.putExtra("PROJECT_ORGID",orgId);
            intent.putExtra("ENGINEER_ID",beanList.getId());
            intent.putExtra("ENGINEER_NAME",beanList.getName());
            startActivity(intent);
        }

    }
}
