/*
 * Runs a two-step password reset on one screen: first the phone number and verification code, then
 * the new password, with `updateVisibility` swapping which layout is shown. The text of `nextBtn`
 * records the current step, and `isShowPhoneLayout` reads it back, so the button, Back and the
 * keyboard "send" action all route through `clickNextBtn`. In the phone step, the code is checked
 * with a GET request, and success switches to the password step. In the password step,
 * `clickEnterBtn` validates every field, `resetPassword` posts the encrypted new password, and on
 * success `login` signs in with the same credentials before loading company info. `start` launches
 * the screen for a result, with an optional phone number to prefill.
 */
package com.android.sun.intelligence.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.BaseSwipeBackActivity;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.module.login.util.PasswordUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.ButtonView;
import com.android.sun.intelligence.view.PasswordEditText;
import com.android.sun.intelligence.view.SendVerificationCodeBtn;

import org.json.JSONObject;

/**
 * 找回密码界面
 */
public class RetrievePasswordActivity extends BaseSwipeBackActivity implements TextView.OnEditorActionListener {

    /**
     * Both fields keep their text while the phone layout is hidden, so the password step still
     * reads them for the reset and login requests.
     */
    private EditText phoneNumET, verificationCodeET;
    private PasswordEditText passwordET;
    /**
     * Only one of these two layouts is visible at a time; `updateVisibility` switches them.
     */
    private ViewGroup phoneLayout, passwordLayout;
    /**
     * Shared by both steps; its label is also the step marker read by `isShowPhoneLayout`.
     */
    private ButtonView nextBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_layout);
        phoneLayout = (ViewGroup) findViewById(R.id.activity_retrieve_phoneLayout);
        passwordLayout = (ViewGroup) findViewById(R.id.activity_retrieve_passwordLayout);
        phoneNumET = (EditText) findViewById(R.id.activity_retrieve_phoneNumET);
        verificationCodeET = (EditText) findViewById(R.id.activity_retrieve_verificationCodeET);
        passwordET = (PasswordEditText) findViewById(R.id.activity_retrieve_passwordET);
        nextBtn = (ButtonView) findViewById(R.id.activity_retrieve_nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNextBtn();
            }
        });
        final SendVerificationCodeBtn verificationCodeBtn = (SendVerificationCodeBtn) findViewById(R.id.activity_retrieve_verificationCodeBtn);
        // Must run after the layouts and `nextBtn` are looked up, because `updateVisibility` uses
        // them all; the screen always opens on the phone step.
        updateVisibility(true);

        if (passwordET != null) {
            passwordET.setOnEditorActionListener(this);
        }
        if (verificationCodeBtn != null) {
            // The same value 2 is sent as the "type" body parameter in `checkVerificationCode`.
            verificationCodeBtn.bindToEditText(phoneNumET, 2, null);
            verificationCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verificationCodeBtn.sendVerificationCode(phoneNumET.getText().toString());
                    // The code field is enabled only once a code has been requested for the typed
                    // number.
                    verificationCodeET.setEnabled(true);
                }
            });
        }
        //手机号码不置灰
        if (phoneNumET != null) {
            phoneNumET.setSelected(false);
            // Cursor moves to the end of a prefilled number; an empty or missing extra leaves the
            // field blank, and `setSelection` is skipped so `length()` is never called on null.
            String phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
            phoneNumET.setText(phoneNum);
            if (!TextUtils.isEmpty(phoneNum)) phoneNumET.setSelection(phoneNum.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action on the password field is consumed, acting like a tap on
        // `nextBtn`; returning false for other actions leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            clickNextBtn();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // In the password step, Back returns to the phone step and restores the button fill
        // instead of closing the screen.
        if (isShowPhoneLayout()) super.onBackPressed();
        else {
            updateVisibility(true);
            nextBtn.updateFillColor(true);
        }
    }

    private boolean isShowPhoneLayout() {
        // Step detection depends on the button label, so the labels set in `updateVisibility` for
        // the two steps must stay different.
        return nextBtn.getText().equals(getString(R.string.next));
    }

    private void updateVisibility(boolean isShowPhoneLayout) {
        // Old bindings are cleared first so that only the visible step's fields decide whether the
        // button is enabled.
        nextBtn.clearAllBindView();
        if (isShowPhoneLayout) {
            setTitle("验证手机");

            phoneLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            nextBtn.setText(getString(R.string.next));

            // Ties the button to the phone and code fields, using the required lengths stored as
            // integer resources.
            nextBtn.addBindEditText(phoneNumET, getResources().getInteger(R.integer.phone_num_length));
            nextBtn.addBindEditText(verificationCodeET, getResources().getInteger(R.integer.verification_code_length));
        } else {
            setTitle("重置密码");

            phoneLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            passwordET.setSelected(true);
            nextBtn.setText(R.string.enter_app);

            // Binds the password field with bounds 8 and 12, the same range that `clickEnterBtn`
            // enforces.
            nextBtn.addBindEditText(passwordET, 8, 12);
        }
    }

    private void clickNextBtn() {
        if (isShowPhoneLayout()) checkVerificationCode();
        else clickEnterBtn();
    }

    private void checkVerificationCode() {
        showProgressDialog(R.string.being_check);

        // The request carries the phone number, the typed code and type 2, matching the code sent
        // by `verificationCodeBtn`.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phoneNumET.getText().toString());
        params.addBodyParameter("verificationCode", verificationCodeET.getText().toString());
        params.addBodyParameter("type", String.valueOf(2));

        HttpManager.httpGet(Agreement.getImsInterf() + "verific/checkVerificationCode.do", params, new HttpManager.RequestCallBack() {

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                // The layout switch is posted to the UI thread, so views change on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateVisibility(false);
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // Uses `showToast`, which posts to the UI thread, because this callback may not
                // run there.
                showToast(JSONUtils.getJsonInfo(result));
            }
        }, 0);
    }

    /**
     * 显示Toast
     */
    private void showToast(final String toastInfo) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showShortToast(toastInfo);
            }
        });
    }

    private void clickEnterBtn() {
        // Checks run in order and stop at the first failure: network, phone empty, phone format,
        // code empty, code digits only, password empty, then password length; for example, 7
        // characters fails and 12 passes.
        if (!HttpUtils.isConnect(this)) {
            showShortToast(R.string.network_link_unavailable);
            return;
        }

        Editable phoneStr = phoneNumET.getText();
        if (TextUtils.isEmpty(phoneStr)) {
            showShortToast(R.string.empty_phoneNum);
            return;
        }
        if (!StringUtils.isMobileNumber(phoneStr)) {
            showShortToast(R.string.error_phoneNum);
            return;
        }

        Editable verificationCodeStr = verificationCodeET.getText();
        if (TextUtils.isEmpty(verificationCodeStr)) {
            showShortToast(R.string.empty_verificationCode);
            return;
        }
        if (!TextUtils.isDigitsOnly(verificationCodeStr)) {
            showShortToast(R.string.error_verification);
            return;
        }

        Editable passwordStr = passwordET.getText();
        if (TextUtils.isEmpty(passwordStr)) {
            showShortToast(R.string.empty_password);
            return;
        }
        // Valid length is 8 to 12 inclusive.
        if (passwordStr.length() > 12 || passwordStr.length() < 8) {
            showShortToast(R.string.error_password_length);
            return;
        }

        // This dialog is closed either by the reset failure callback or, after success, by the
        // login callbacks.
        showProgressDialog("重置密码中...");
        resetPassword();
    }

    private void resetPassword() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phoneNumET.getText().toString());
        params.addBodyParameter("verificationCode", verificationCodeET.getText().toString());
        // The password is encrypted before sending, and `login` encrypts it the same way.
        params.addBodyParameter("newPwd", PasswordUtils.encrypt(passwordET.getText().toString()));

        HttpManager.httpPost(Agreement.getImsInterf() + "user/forgotPassword.do", params, new HttpManager.RequestCallBack() {

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // On success, the progress text changes to the login message and `login`
                        // is chained directly, so no extra tap is needed.
                        showProgressDialog(R.string.being_login);
                        showShortToast("密码重置成功");
                        login();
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

    private void login() {
        // Signs in with the phone number, encrypted new password and verification code, an empty
        // fourth argument, and the app version.
        LoginUtils.loginIn(phoneNumET.getText().toString(), PasswordUtils.encrypt(passwordET.getText().toString()),
                verificationCodeET.getText().toString(), "", getVersion(), new HttpManager.RequestCallBack() {

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        // The login result is stored under the phone number before company info is
                        // requested.
                        LoginUtils.saveLoginResult(phoneNumET.getText().toString(), result);
                        //解析部门信息并进入主界面
                        LoginUtils.getCompanyListInfo(RetrievePasswordActivity.this);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        showToast(JSONUtils.getJsonInfo(result));
                    }
                });
    }

    /**
     * Extra key for the optional phone number read in `onCreate`.
     */
    private static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";
    public static void start(BaseActivity activity, String phoneNum, int requestCode) {
        Intent intent = new Intent(activity, RetrievePasswordActivity.class);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
