/*
 * Logs in with a phone number and an SMS verification code, building on `BaseLoginActivity`. Its
 * `getLoginAccount`, `getPassword` and `getRandomCode` overrides supply the phone number, the
 * typed code in place of a password, and an empty random code to `startLogin`. On success the
 * result is saved and company info is loaded; on failure the dialog closes and the server message
 * is shown. The header avatar follows the typed number, and a link opens `LoginActivity` for
 * account-and-password login, closing this screen if that one returns `RESULT_OK`.
 */
package com.android.sun.intelligence.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonView;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.view.SendVerificationCodeBtn;

import org.json.JSONObject;

/**
 * 验证码登录界面
 */
public class VerificationCodeLoginActivity extends BaseLoginActivity {

    /**
     * Read by the login getters each time `startLogin` runs, so edits made after the screen opens
     * are used.
     */
    private EditText phoneET, verificationCodeET;
    private ButtonView loginBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code_login_layout);
        final CircleImageView logoCIV = (CircleImageView) findViewById(R.id.activity_verification_code_login_logoIV);
        final SendVerificationCodeBtn sendVerificationCodeBtn = (SendVerificationCodeBtn) findViewById(R.id.activity_verification_code_login_sendBtn);
        phoneET = (EditText) findViewById(R.id.activity_verification_code_login_phoneET);
        verificationCodeET = (EditText) findViewById(R.id.activity_verification_code_login_verificationCodeET);
        loginBtn = (ButtonView) findViewById(R.id.activity_verification_code_login_loginBtn);
        // Ties the login button to the phone and code fields, using the required lengths from
        // integer resources.
        loginBtn.addBindEditText(phoneET, getResources().getInteger(R.integer.phone_num_length));
        loginBtn.addBindEditText(verificationCodeET, getResources().getInteger(R.integer.verification_code_length));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before `startLogin`; `onFailed` closes it.
                showProgressDialog(R.string.being_login);
                startLogin();
            }
        });
        //手机号输入之后更换头像
        sendVerificationCodeBtn.bindToEditText(phoneET, 1, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loadHeadIcon(logoCIV, s.toString());
            }
        });
        // Prefills the last saved account with the cursor at the end; with no saved account, the
        // login button starts unclickable.
        String userPhoneNum = spAgreement.getLoginAccount();
        if(!TextUtils.isEmpty(userPhoneNum)) {
            phoneET.setText(userPhoneNum);
            phoneET.setSelection(userPhoneNum.length());
        }
        else loginBtn.setClickable(false);
        // Called even when no account is saved, so the avatar is loaded for an empty or null
        // number.
        loadHeadIcon(logoCIV, userPhoneNum);

        sendVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enables the code field, then requests a code for the number currently typed.
                verificationCodeET.setEnabled(true);
                sendVerificationCodeBtn.sendVerificationCode(phoneET.getText().toString());
            }
        });
    }

    @Override
    String getLoginAccount() {
        return phoneET.getText().toString();
    }

    @Override
    String getPassword() {
        // The verification code is sent in the password slot of the login request.
        return verificationCodeET.getText().toString();
    }

    @Override
    String getRandomCode() {
        return "";
    }

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        dismissProgressDialog();
        // The message is read before posting, and the toast is posted to the UI thread because
        // this callback may not run there.
        final String info = JSONUtils.getJsonInfo(result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showShort(VerificationCodeLoginActivity.this, info);
            }
        });
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        // The result is stored under the number currently in the phone field, and then company
        // info is loaded.
        LoginUtils.saveLoginResult(getLoginAccount(), result);
        LoginUtils.getCompanyListInfo(this);
    }

    public void clickLoginBtn(View view) {
        // Runs the same steps as the login button's click listener set in `onCreate`.
        showProgressDialog(R.string.being_login);
        startLogin();
    }

    private static final int CODE_ACCOUNT_PASSWORD_LOGIN = 1;
    public void accountAndPasswordLogin(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Passes on the caller's `EXTRA_OTHER_LOGIN` flag, defaulting to false when it is absent.
        intent.putExtra("EXTRA_OTHER_LOGIN", getIntent().getBooleanExtra("EXTRA_OTHER_LOGIN", false));
        startActivityForResult(intent, CODE_ACCOUNT_PASSWORD_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any `RESULT_OK` closes this screen; the request code is not checked.
        if (resultCode != Activity.RESULT_OK) return;
        finish();
    }
}
