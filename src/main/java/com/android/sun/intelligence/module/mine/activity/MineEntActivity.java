/*
 * Shows the current company's enterprise profile. On creation it opens a Realm, binds the views
 * and then either reads a cached EntInfoBean (offline) or requests the detail from the server
 * (online). A successful response goes through the main-thread handler, which parses it, saves it
 * to Realm inside a transaction and fills the views. A failed response falls back to the cached
 * record, or shows the server's error. Every display path ends in setData, which writes a
 * placeholder for empty fields and hides the optional rows.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.mine.bean.EntInfoBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ContactUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class MineEntActivity extends CommonAfterLoginActivity {
    /**
     * Used both as the request code passed to HttpManager.httpGet and as the Message.what the
     * handler checks, so the two must stay equal.
     */
    private static final int MINE_GET_ENT_INFO = 1001;

    /**
     * Opened in onCreate and used by the offline read, the failure fallback and the success
     * handler, so it must exist before updateInfoData runs.
     */
    private Realm realm;
    private TextView entName;
    private TextView entSimpleName;
    private TextView entBehalfName;
    private TextView entAddress;
    private TextView entPhone;
    private TextView entEmail;
    private TextView entFax;
    private TextView entAdministrator;
    private TextView entAdminPhone;
    private TextView entSafePermit;
    private ViewGroup entSafePermitLayout;
    private TextView entCreditCode;
    private BaseTextShowView entCreditNumber;
    private ViewGroup entCreditCodeLayout;
    private TextView entMyPosition;

    private SPAgreement spAgreement;


    /**
     * Bound to the main looper, so the parse, the Realm write and setData run on the UI thread
     * even when onSuccess is called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MINE_GET_ENT_INFO){
                setHide();
                // The message carries the JSONObject from onSuccess, and its toString() gives the
                // JSON text that getMainData parses.
                String result = msg.obj.toString();
                // The write in getMainData (insertOrUpdate) needs an open transaction, so begin
                // and commit bracket that call.
                realm.beginTransaction();
                getMainData(realm, result);
                dismissProgressDialog();
                realm.commitTransaction();
                // After the commit, this Realm instance is handed to the application's closeRealm;
                // onDestroy also passes the same field to DBHelper.closeRealm.
                MyApplication.getInstance().closeRealm(realm);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_ent);

        realm = DBHelper.getInstance(this).getModuleRealm();

        spAgreement = SPAgreement.getInstance(this);

        initView();

        updateInfoData();


    }

    /* Offline: show the cached enterprise info; online: request it from the server */
    private void updateInfoData() {
        // Offline: look up the cached row whose entId matches the current company id. If there is
        // none, the views keep their layout defaults and no request is made.
        if (!HttpUtils.isConnect(this)) {
            EntInfoBean infoBean = realm.where(EntInfoBean.class).equalTo("entId",spAgreement.getCurCompanyId()).findFirst();
            if(infoBean!=null){
                setData(infoBean);
            }
            return;
        }

        updatePersonInfo();
    }

    /**
     * Retry hook from the base activity; it reruns the same offline-or-online decision.
     */
    @Override
    public void httpReLoadData() {
        updateInfoData();
    }

    private void updatePersonInfo(){
        final String curCompanyId = spAgreement.getCurCompanyId();
        // With no current company there is nothing to ask for, so return before the progress
        // dialog is shown.
        if(TextUtils.isEmpty(curCompanyId)){
            return;
        }
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "ent/getEntDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("entId", curCompanyId);
        // Sent as a GET with userId and entId. The request code MINE_GET_ENT_INFO comes back in
        // both callbacks.
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // The cache lookup and view updates are posted to the UI thread because the Realm
                // instance and the views belong to the activity's main thread.
                MineEntActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Prefer stale cached data over an error. The failure UI and the toast
                        // appear only when no cached record exists for the current company.
                        EntInfoBean infoBean = realm.where(EntInfoBean.class).equalTo("entId",spAgreement.getCurCompanyId()).findFirst();
                        if(infoBean!=null){
                            setData(infoBean);
                        }else{
                            setFailRefresh();
                            // This runs inside runOnUiThread, so the current looper is the main
                            // looper and getFailData is called directly.
                            if (MineEntActivity.this.getMainLooper() == Looper.myLooper()) {
                                getFailData(result);
                            }else{
                                MineEntActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFailData(result);
                                    }
                                });
                            }
                        }
                    }
                });

            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Message.obtain reuses a pooled message. The handler acts only when what equals
                // MINE_GET_ENT_INFO.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }


        }, MINE_GET_ENT_INFO, true);

    }

    /**
     * Must be called inside an open Realm transaction because of insertOrUpdate. An empty result
     * string writes nothing and leaves the views unchanged.
     */
    public void getMainData(Realm realm, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // A new, unmanaged bean is built from the parsed one field by field. Only the
                // fields copied here are stored and shown.
                EntInfoBean bean = JSONUtils.parseObject(result, EntInfoBean.class);
                EntInfoBean infoBean = new EntInfoBean();
                infoBean.setEntName(bean.getEntName());
                infoBean.setEntId(bean.getEntId());
                infoBean.setEntShortName(bean.getEntShortName());
                infoBean.setAddress(bean.getAddress());
                infoBean.setEmail(bean.getEmail());
                infoBean.setLegalRepresentative(bean.getLegalRepresentative());
                infoBean.setTel(bean.getTel());
                infoBean.setEntName(bean.getEntName());
                infoBean.setFax(bean.getFax());
                infoBean.setSuperManager(bean.getSuperManager());
                infoBean.setSuperManagerMobile(bean.getSuperManagerMobile());
                infoBean.setUnifiedCode(bean.getUnifiedCode());
                infoBean.setSafetyCode(bean.getSafetyCode());
                infoBean.setEntRoleName(bean.getEntRoleName());
                infoBean.setLicenseNumber(bean.getLicenseNumber());

                // Persists the copy so that a later offline start or a failed request can show it.
                realm.insertOrUpdate(infoBean);

                // setData receives the local copy, not a Realm-managed object.
                setData(infoBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the server's error message */
    private void getFailData(JSONObject obj) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                // getString throws JSONException when the response has no "info" key; in that case
                // no toast is shown.
                String strError = obj.getString("info");
                ToastManager.showShort(this, strError);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Fills the views; empty fields show a "none" placeholder */
    private void setData(EntInfoBean bean) {
        // The company name has no placeholder: an empty value leaves whatever text the view
        // already had.
        String entName = bean.getEntName();
        if (!TextUtils.isEmpty(entName)) {
            this.entName.setText(entName);
        }

        String simpleName = bean.getEntShortName();
        if (!TextUtils.isEmpty(simpleName)) {
            this.entSimpleName.setText(simpleName);
        } else {
            this.entSimpleName.setText("无");
        }

        String address = bean.getAddress();
        if (!TextUtils.isEmpty(address)) {
            this.entAddress.setText(address);
        } else {
            this.entAddress.setText("无");
        }

        String behalfName = bean.getLegalRepresentative();
        if (!TextUtils.isEmpty(behalfName)) {
            this.entBehalfName.setText(behalfName);
        } else {
            this.entBehalfName.setText("无");
        }

        String phone = bean.getTel();
        if (!TextUtils.isEmpty(phone)) {
            this.entPhone.setText(phone);
        } else {
            this.entPhone.setText("无");
            // Phone, email and administrator phone also turn gray when empty. The click handlers
            // below compare against the same placeholder text, so it must match exactly.
            this.entPhone.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }

        String email = bean.getEmail();
        if (!TextUtils.isEmpty(email)) {
            this.entEmail.setText(email);
        } else {
            this.entEmail.setText("无");
            this.entEmail.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }

        String fax = bean.getFax();
        if (!TextUtils.isEmpty(fax)) {
            this.entFax.setText(fax);
        } else {
            this.entFax.setText("无");
        }

        String administrator = bean.getSuperManager();
        if (!TextUtils.isEmpty(administrator)) {
            this.entAdministrator.setText(administrator);
        } else {
            this.entAdministrator.setText("无");
        }

        String administratorPhone = bean.getSuperManagerMobile();
        if (!TextUtils.isEmpty(administratorPhone)) {
            this.entAdminPhone.setText(administratorPhone);
        } else {
            this.entAdminPhone.setText("无");
            this.entAdminPhone.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }

        String safetyCode = bean.getSafetyCode();
        // Optional rows are hidden instead of showing a placeholder. For example, an empty
        // safetyCode sets the permit layout to GONE.
        if(!TextUtils.isEmpty(safetyCode)){
            entSafePermitLayout.setVisibility(View.VISIBLE);
            entSafePermit.setText(safetyCode);
        }else{
            entSafePermitLayout.setVisibility(View.GONE);
        }

        String creditCode = bean.getUnifiedCode();
        if(!TextUtils.isEmpty(creditCode)){
            entCreditCodeLayout.setVisibility(View.VISIBLE);
            entCreditCode.setText(creditCode);
        }else{
            entCreditCodeLayout.setVisibility(View.GONE);
        }

        String creditNumber = bean.getLicenseNumber();
        if(!TextUtils.isEmpty(creditNumber)){
            // For the license number, the BaseTextShowView itself is hidden rather than a wrapping
            // layout, and its text is set through setResultText.
            entCreditNumber.setVisibility(View.VISIBLE);
            entCreditNumber.setResultText(creditNumber);
        }else{
            entCreditNumber.setVisibility(View.GONE);
        }

        String roleName = bean.getEntRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            this.entMyPosition.setText(roleName);
        } else {
            this.entMyPosition.setText("无");
        }

    }

    private void initView() {
        // Binds every view field that setData and the click handlers use, so it must run before
        // updateInfoData.
        setTitle("我的企业");

        entName = findViewById(R.id.activity_set_my_ent_name);
        entSimpleName = findViewById(R.id.activity_set_my_ent_simple_name);
        entAddress = findViewById(R.id.activity_set_my_ent_address);
        entBehalfName = findViewById(R.id.activity_set_my_ent_behalf_name);
        entPhone = findViewById(R.id.activity_set_my_ent_phone);
        entEmail = findViewById(R.id.activity_set_my_ent_email);
        entFax = findViewById(R.id.activity_set_my_ent_fax);
        entAdministrator = findViewById(R.id.activity_set_my_ent_administrator);
        entAdminPhone = findViewById(R.id.activity_set_my_ent_administrator_phone);
        entSafePermit = findViewById(R.id.activity_set_my_ent_safety_permit);
        entSafePermitLayout = findViewById(R.id.activity_set_my_ent_safety_permit_layout);
        entCreditCode = findViewById(R.id.activity_set_my_ent_credit_code);
        entCreditNumber = findViewById(R.id.activity_set_my_ent_credit_number);
        entCreditCodeLayout = findViewById(R.id.activity_set_my_ent_credit_code_layout);
        entMyPosition = findViewById(R.id.activity_set_my_ent_my_position);

    }

    /**
     * Reads the number back from the view rather than from the bean. The placeholder check stops
     * the placeholder text from being dialed, and the company name goes along as the contact name.
     */
    public void clickEntPhone(View view) {
        String phone = entPhone.getText().toString();
        if (!TextUtils.isEmpty(phone) &&!phone.equals("无")) {
            ContactUtils.clickMobile(this, phone,entName.getText().toString());
        }
    }

    /**
     * An empty field or the placeholder does nothing; any other text is passed to
     * ContactUtils.clickEmail.
     */
    public void clickEntEmail(View view) {
        String email = entEmail.getText().toString();
        if (!TextUtils.isEmpty(email) &&!email.equals("无")) {
            ContactUtils.clickEmail(this, email);
        }
    }

    /**
     * Same rule as clickEntPhone, labelled with the administrator's displayed name, which may
     * itself be the placeholder.
     */
    public void clickAdminPhone(View view) {
        String adminPhone = entAdminPhone.getText().toString();
        if (!TextUtils.isEmpty(adminPhone) &&!adminPhone.equals("无")) {
            ContactUtils.clickMobile(this,adminPhone,entAdministrator.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm opened in onCreate when the activity is destroyed.
        DBHelper.closeRealm(realm);
    }
}
