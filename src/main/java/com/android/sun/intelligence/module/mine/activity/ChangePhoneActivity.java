/*
 * Lets a logged-in user bind a new mobile number by typing the number and a verification code.
 * Confirm checks the code length and network, then posts the number and code for verification. On
 * success, updateMobile posts the change with the stored user id, logs in again with the new
 * number and the stored password, saves that result and closes the screen. A failed request
 * dismisses the progress dialog and shows the server's message. A failed re-login dismisses the
 * dialog and broadcasts a request to open the login screen.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonView;
import com.android.sun.intelligence.view.SendVerificationCodeBtn;

import org.json.JSONObject;

public class ChangePhoneActivity extends CommonAfterLoginActivity implements CompoundButton
        .OnCheckedChangeListener, TextWatcher {
    /** 忘记密码页面: 获取密码重置验证码 */
    private static final int GET_RESET_PWS_CODE = 1;
    /**
     * Each request reads the current text of these fields when it is built, so the number and code
     * sent are whatever is on screen at that moment.
     */
    private EditText phoneET, codeET;
    private SendVerificationCodeBtn verificationCodeBtn;
    private CheckBox checkBox;
    private int unClickableColor, clickableColor;
    private Handler timeHandler = new Handler();
    private int sendTimeInterval = 60 * 1000;
    private int countdown = 1000;
    /**
     * Supplies the user id for the update request and the stored password for the re-login that
     * follows it.
     */
    private SPAgreement spAgreement;
    private ButtonView sureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        spAgreement = SPAgreement.getInstance(this);
        initView();
        intData();
    }

    private void intData() {
        phoneET.addTextChangedListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }


    private void initView() {
        setTitle("验证新手机号");
        unClickableColor = getResources().getColor(R.color.gray_ff888888);
        clickableColor = getResources().getColor(R.color.blue_ff428ee7);
        phoneET = (EditText) findViewById(R.id.activity_login_accountET);
        codeET = (EditText) findViewById(R.id.activity_login_verification_code_ET);
        verificationCodeBtn = (SendVerificationCodeBtn) findViewById(R.id.activity_retrieve_verificationCodeBtn);
        // The button is wired only if the layout has it; a tap sends a code to whatever is typed
        // in phoneET at that moment.
        if (verificationCodeBtn != null) {
            verificationCodeBtn.bindToEditText(phoneET, 3, null);
            verificationCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verificationCodeBtn.sendVerificationCode(phoneET.getText().toString());
                    phoneET.setEnabled(true);
                }
            });
        }
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        sureBtn = (ButtonView) findViewById(R.id.activity_verification_code_change_phone_Btn);
        // Confirm is bound to both fields with the phone and code lengths from integer resources,
        // and it is made unclickable at the end of initView.
        sureBtn.addBindEditText(phoneET, getResources().getInteger(R.integer.phone_num_length));
        sureBtn.addBindEditText(codeET, getResources().getInteger(R.integer.verification_code_length));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener needs exactly four characters in the code field. For example, a
                // three-character code shows the length toast and sends nothing. The network check
                // runs only after the length passes.
                if (codeET.getText().length() == 4) {
                    if (HttpUtils.isConnect(ChangePhoneActivity.this)) {
                        checkVerificationCode();
                    } else {
                        showShortToast(R.string.network_link_unavailable);
                    }
                } else {
                    showShortToast("验证码长度不对");
                }

            }
        });
        sureBtn.setClickable(false);
    }

    public void clickServiceState(View view) {

    }

    /**
     * Runs the same length and network checks as the confirm button's listener and then calls
     * checkVerificationCode.
     */
    public void clickSureBtn(View view) {

        if (codeET.getText().length() == 4) {
            if (HttpUtils.isConnect(ChangePhoneActivity.this)) {
                checkVerificationCode();
            } else {
                showShortToast(R.string.network_link_unavailable);
            }
        } else {
            showShortToast("验证码长度不对");
        }
    }

    /**
     * 获取忘记密码的验证码
     */
    private void getForgetCodeInfo() {
        // Sends a GET with type "3", the typed mobile and the stored user id, tagged with
        // GET_RESET_PWS_CODE. Both callbacks are empty, so the response is not used.
        String url = Agreement.getImsInterf() + "verific/sendVerificationCodeToUser.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "3");
        params.addBodyParameter("mobile", phoneET.getText().toString());
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onSuccess(JSONObject result, int requestCode) {

            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, GET_RESET_PWS_CODE, true);
    }

    /**
     * 校验验证码
     */
    private void checkVerificationCode() {
        // The progress dialog shown here is not dismissed on success. updateMobile runs on the UI
        // thread and shows its own dialog, and the chain dismisses it only when it ends or fails.
        showProgressDialog(R.string.being_check);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mobile", phoneET.getText().toString());
        requestParams.addBodyParameter("verificationCode", codeET.getText().toString());
        requestParams.addBodyParameter("type", String.valueOf(3));
        HttpManager.httpPost(Agreement.getImsInterf() + "verific/checkVerificationCode.do", requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMobile();
                    }
                });

            }

            // Dismisses the dialog and shows the message that JSONUtils extracts from the failure
            // body, posted through showToast.
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showToast(JSONUtils.getJsonInfo(result));
            }
        });
    }

    /**
     * 更换绑定的手机号
     */
    private void updateMobile() {
        // Runs only after the code check succeeds. It resends the same number and code together
        // with the user id, so the fields must not change between the two requests.
        showProgressDialog(R.string.being_change);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mobile", phoneET.getText().toString());
        requestParams.addBodyParameter("verificationCode", codeET.getText().toString());
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpPost(Agreement.getImsInterf() + "user/updateMobile.do", requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj, int requestCode) {
                // Re-login uses the new number as the account and the password from SPAgreement,
                // with null for the two middle arguments plus the app version. The result is saved
                // under the new number before the dialog closes and the activity finishes.
                LoginUtils.loginIn(phoneET.getText().toString(), spAgreement.getPassWord(), null, null, MyApplication.getInstance().getVersion(), new HttpManager.RequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        LoginUtils.saveLoginResult(phoneET.getText().toString(), result);
                        dismissProgressDialog();
                        showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        // On re-login failure no toast is shown and this activity stays open. The
                        // only signal is a broadcast of the "ACTION_START_LOGIN_ACTIVITY" action
                        // through the application context.
                        dismissProgressDialog();
                        MyApplication.getInstance().sendBroadcast(new Intent("ACTION_START_LOGIN_ACTIVITY"));
                    }
                });

            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showToast(JSONUtils.getJsonInfo(result));
            }
        });
    }

    /**
     * Wraps showShortToast in runOnUiThread so the network callbacks can call it whatever thread
     * they run on.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(msg);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the phone field also clears the code field; partial edits to the number leave
        // the code as it is.
        if (TextUtils.isEmpty(s)){
            codeET.setText(null);
        }
    }

}
