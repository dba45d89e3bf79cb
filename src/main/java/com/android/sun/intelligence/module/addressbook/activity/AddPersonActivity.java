/*
 * Shows the add-contact screen, whose three entries open contact search, the user's own card, or
 * the QR scanner. On creation it opens the module Realm and looks up the logged-in user's
 * MineInfoBean. If none is stored and the network is up, it requests the user detail from the
 * server. Success is posted through a main-looper Handler that writes the parsed record inside a
 * Realm transaction. Failure is toasted on the UI thread, and the Realm is closed in onDestroy.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.mine.bean.MineInfoBean;
import com.android.sun.intelligence.module.mine.view.MyStyleDialog;
import com.android.sun.intelligence.module.scanning.activity.ScanningActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:添加联系人界面
 */

public class AddPersonActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    private TextView tvSearch;
    private TextView tvMyCard;
    /**
     * Opened in onCreate on the main thread and used only there, through initData, the handler and
     * onClick; a Realm instance may only be used on the thread that opened it.
     */
    private Realm realm;
    private LinearLayout addFromErweima;
    private SPAgreement spAgreement;
    /**
     * Passed as the request code and echoed back in msg.what, which the handler checks.
     */
    private static final int MINE_GET_PERSON_INFO = 10004;// 我的  获取个人信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_layout);
        // Must be opened before initData, which queries it at once.
        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
        initView();
        initData();
    }

    // 初始化View
    private void initView() {
        setTitle("添加联系人");
        tvSearch = (TextView) findViewById(R.id.add_person_search);
        tvMyCard = (TextView) findViewById(R.id.add_person_my_card);
        addFromErweima = (LinearLayout) findViewById(R.id.add_from_erweima);
    }

    // 初始化数据
    private void initData() {
        tvSearch.setOnClickListener(this);
        tvMyCard.setOnClickListener(this);
        addFromErweima.setOnClickListener(this);
        MineInfoBean mineInfoBean = realm.where(MineInfoBean.class).equalTo("userName", spAgreement.getUserName()).findFirst();
        if (mineInfoBean == null) {
            // Offline there is no retry, so the card entry's query can still return null.
            if (HttpUtils.isConnect(this)) {
                updatePersonInfo();
            } else {
                showShortToast(R.string.network_link_unavailable);
            }
        }

    }

    /**
     * 获取个人信息
     **/
    private void updatePersonInfo() {
        String companyId = spAgreement.getCurCompanyId();
        // With no current company no request is made and nothing is stored.
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        String path = Agreement.getImsInterf() + "user/getUserDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("entId", companyId);
        HttpManager.httpGet(path, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // The callback thread is not fixed; getFailData dismisses a dialog and shows a
                // toast, so it runs directly on the main thread or is posted there.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Success is not handled here but handed to the main-looper handler, so the Realm
                // write happens on the Realm's own thread.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, MINE_GET_PERSON_INFO, true);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MINE_GET_PERSON_INFO) {
                String result = msg.obj.toString();
                // insertOrUpdate needs an open transaction. getMainData catches its own
                // exceptions, so commitTransaction is still reached after a parse failure and
                // commits nothing.
                realm.beginTransaction();
                getMainData(realm, result);
                dismissProgressDialog();
                realm.commitTransaction();
            }
        }
    };

    /**
     * 获取个人信息成功后的处理
     **/
    public void getMainData(Realm realm, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // Any exception from parsing or from copying the fields into the new bean is
                // caught and printed, and the record is then not written.
                MineInfoBean infoBean = JSONUtils.parseObject(result, MineInfoBean.class);
                MineInfoBean localBean = new MineInfoBean();
                localBean.setRealName(infoBean.getRealName());
                localBean.setUserName(infoBean.getUserName());
                localBean.setMobile(infoBean.getMobile());
                localBean.setSex(infoBean.getSex());
                localBean.setEmail(infoBean.getEmail());
                localBean.setTelephone(infoBean.getTelephone());
                localBean.setTdCode(infoBean.getTdCode());
                localBean.setEntName(infoBean.getEntName());
                localBean.setHeadUrl(infoBean.getHeadUrl());
                localBean.setEntRoleName(infoBean.getEntRoleName());
                localBean.setIdCard(infoBean.getIdCard());
                localBean.setEntId(infoBean.getEntId());
                localBean.setTdCode(infoBean.getTdCode());
                realm.insertOrUpdate(localBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getFailData(JSONObject failResult) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(failResult.toString())) {
            try {
                // A failure body without an "info" string throws JSONException, which is only
                // printed, so no toast appears.
                ToastManager.showShort(this, failResult.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_person_my_card:// 显示我的名片详情
                // Queried again at click time, so the dialog gets a record written by a fetch that
                // finished after onCreate, or null if none exists.
                MineInfoBean mine = realm.where(MineInfoBean.class).equalTo("userName", spAgreement.getUserName()).findFirst();
                new MyStyleDialog(this, mine).show();
                break;
            case R.id.add_from_erweima:
                Intent intent = new Intent(this, ScanningActivity.class);
                startActivity(intent);
                break;
            case R.id.add_person_search:// 搜索添加联系人
                startActivity(new Intent(this, SearchAddPersonActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm opened in onCreate through the application's helper.
        MyApplication.getInstance().closeRealm(realm);
    }
}
