/*
 * Runs password login from a phone field, a password field and, when needed, a picture captcha, on
 * top of BaseLoginActivity, which supplies startLogin and the success and failure callbacks
 * overridden here. The phone field drives the screen: every edit reloads the head icon and reads
 * the account's stored refusal from Realm to show or hide the captcha row. onFailed stores a
 * refusal for the typed account, while onSuccess deletes it and then chooses phone binding, device
 * verification or the company list request. The Realm opened in onCreate is shared by these steps,
 * is only touched on the UI thread and is closed in onDestroy.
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
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.login.bean.LoginFailureBean;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.module.login.util.PasswordUtils;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.ButtonView;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.view.PasswordEditText;

import org.json.JSONObject;

import io.realm.Realm;

/**
 * 账号密码登录界面
 * After repeated wrong passwords the server asks for a picture captcha: the refusal is kept per account as a
 * LoginFailureBean, and the captcha row shows while the account has one. A login that succeeds goes on to bind the
 * phone or verify this device when the server says so, else to the main screen.
 */
public class LoginActivity extends BaseLoginActivity {

    /**
     * onActivityResult treats every request code from CODE_VERIFICATION_LOGIN upward as a finished
     * login, so a new code at 3 or above would close this screen on RESULT_OK as well.
     */
    private static final int CODE_VERIFICATION_LOGIN = 3;
    private static final int CODE_RETRIEVE_PASSWORD = 4;
    private static final int CODE_MOBILE_VERIFICATION = 5;

    private EditText phoneET, captchaET;
    private PasswordEditText passwordET;
    private View captchaLayout;
    private ImageView captchaIV;
    /**
     * Holds LoginFailureBean rows looked up by account; opened in onCreate and closed in
     * onDestroy.
     */
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout, false);
        realm = DBHelper.getInstance(this).getModuleRealm();
        final CircleImageView logoCIV = (CircleImageView) findViewById(R.id.activity_login_logoIV);
        phoneET = (EditText) findViewById(R.id.activity_login_phoneET);
        passwordET = (PasswordEditText) findViewById(R.id.activity_login_passwordET);
        captchaLayout = findViewById(R.id.activity_login_captchaLayout);
        captchaET = (EditText) findViewById(R.id.activity_login_captchaET);
        captchaIV = (ImageView) findViewById(R.id.activity_login_captchaIV);
        ButtonView loginBtn = (ButtonView) findViewById(R.id.activity_login_loginBtn);
        loginBtn.addBindEditText(phoneET, getResources().getInteger(R.integer.phone_num_length));
        loginBtn.addBindEditText(passwordET);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLoginBtn();
            }
        });
        //手机号输入之后更换头像和图片验证码
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loadHeadIcon(logoCIV, s.toString());
                // Runs on every keystroke, so switching to another account hides the previous
                // account's captcha and shows the new account's one, if it has any.
                updateCaptcha();
            }
        });
        captchaIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture loads a fresh captcha and clears the code typed so far.
                updateCaptcha();
            }
        });
        findViewById(R.id.activity_login_smsLoginTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, VerificationCodeLoginActivity.class);
                // Passes on the EXTRA_OTHER_LOGIN flag this screen was started with, false if it
                // was absent.
                intent.putExtra(EXTRA_OTHER_LOGIN, getIntent().getBooleanExtra(EXTRA_OTHER_LOGIN, false));
                startActivityForResult(intent, CODE_VERIFICATION_LOGIN);
            }
        });
        findViewById(R.id.activity_login_forgetTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password retrieval gets whatever is typed, which may be empty or not yet a full
                // number.
                RetrievePasswordActivity.start(LoginActivity.this, phoneET.getText().toString(), CODE_RETRIEVE_PASSWORD);
            }
        });
        // Prefills the last used account, which also loads its head icon and captcha.
        String account = spAgreement.getLoginAccount();
        phoneET.setText(account);
        // Moves the cursor to the end; skipped for a null or empty account, where length() would
        // throw on null.
        if (!TextUtils.isEmpty(account)) phoneET.setSelection(account.length());
        loadHeadIcon(logoCIV, account);
    }

    private void clickLoginBtn() {
        // Checks run in order (phone format, captcha when shown, network) and the first failure
        // toasts and returns, so the progress dialog only opens for a login request that is
        // actually sent.
        if (!StringUtils.isMobileNumber(phoneET.getText().toString())) {
            showShortToast(R.string.error_phoneNum);
            return;
        }
        if (captchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captchaET.getText())) {
            showShortToast(R.string.empty_captcha);
            return;
        }
        if (!HttpUtils.isConnect(this)) {
            showShortToast(R.string.network_link_unavailable);
            return;
        }
        // The dialog is dismissed again in onSuccess or onFailed.
        showProgressDialog(R.string.being_login);
        startLogin();
    }

    /** The account's last refusal, or null. */
    private LoginFailureBean getLoginFailure() {
        // findFirst gives null when the typed account has no stored refusal; Realm objects belong
        // to the thread that opened them, so this is only called on the UI thread.
        return realm.where(LoginFailureBean.class).equalTo("account", getLoginAccount()).findFirst();
    }

    /** Shows the captcha row, with a new picture, while the account's last refusal asked for a captcha. */
    private void updateCaptcha() {
        LoginFailureBean failure = getLoginFailure();
        // A stored refusal without imgPath leaves the row hidden.
        boolean show = failure != null && !TextUtils.isEmpty(failure.getImgPath());
        captchaLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Cleared on every call, so a code typed for an old picture is never sent with a new one.
        captchaET.setText("");
        if (show) {
            // A trailing &t= plus digits is replaced by the current milliseconds, e.g. x?a=1&t=42
            // becomes x?a=1&t=<now>, so each load asks for a new address; with both cache skips no
            // stored picture is shown either.
            String url = failure.getImgPath().replaceAll("&t=\\d*$", "") + "&t=" + System.currentTimeMillis();
            BitmapCreator.with(this).load(url).skipCache().skipStore().into(captchaIV);
        }
    }

    @Override
    String getLoginAccount() {
        return phoneET.getText().toString();
    }

    @Override
    String getPassword() {
        // The server gets PasswordUtils.encrypt of the typed text, never the text itself.
        return PasswordUtils.encrypt(passwordET.getText().toString());
    }

    @Override
    String getRandomCode() {
        // Empty when the row is hidden, the same rule clickLoginBtn uses to require a code.
        return captchaLayout.getVisibility() == View.VISIBLE ? captchaET.getText().toString() : "";
    }

    @Override
    public void onSuccess(final JSONObject result, int requestCode) {
        // The callback may arrive off the main thread; the work is posted to the UI thread, which
        // is also the thread that opened realm in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                final String account = getLoginAccount();
                LoginUtils.saveLoginResult(account, result);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A successful login deletes the account's refusal, so its captcha row
                        // stays hidden the next time.
                        LoginFailureBean failure = getLoginFailure();
                        if (failure != null) failure.deleteFromRealm();
                    }
                });
                // The server asks for the phone to be bound ("5") or this device to be verified ("4") first.
                if (!spAgreement.getIsBoundMobile()) {
                    startMobileVerification(account, "5");
                } else if (!spAgreement.getIsSecure()) {
                    startMobileVerification(account, "4");
                } else {
                    // Phone bound and device verified: goes straight to the company list request.
                    LoginUtils.getCompanyListInfo(LoginActivity.this);
                }
            }
        });
    }

    private void startMobileVerification(String phone, String validationType) {
        Intent intent = new Intent(this, MobileVerificationCodeActivity.class);
        intent.putExtra(MobileVerificationCodeActivity.ACCOUNT_PHONE, phone);
        intent.putExtra(MobileVerificationCodeActivity.VALIDATION_TYPE, validationType);
        intent.putExtra(EXTRA_OTHER_LOGIN, getIntent().getBooleanExtra(EXTRA_OTHER_LOGIN, false));
        startActivityForResult(intent, CODE_MOBILE_VERIFICATION);
    }

    @Override
    public void onFailed(int code, final JSONObject result, int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // The toast is shown for every failure, even with a null result.
                showFailureToast(result);
                // A refusal of the account (not a network failure) is kept, with the captcha it asks for.
                if (result == null || !getLoginAccount().equals(JSONUtils.getJsonString(result, "account"))) {
                    return;
                }
                // copyToRealmOrUpdate replaces any stored row with the same primary key, so code,
                // count, info and imgPath always come from the latest refusal.
                final LoginFailureBean failure = new LoginFailureBean();
                failure.setAccount(getLoginAccount());
                failure.setCode(result.optInt("code"));
                failure.setCount(result.optInt("count"));
                failure.setInfo(JSONUtils.getJsonInfo(result));
                failure.setImgPath(JSONUtils.getJsonString(result, "imgPath"));
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(failure);
                    }
                });
                // Shows the row with a new picture when this reply carried imgPath, and hides it
                // when it did not.
                updateCaptcha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These screens open the main screen themselves when they log in.
        if (resultCode == Activity.RESULT_OK && requestCode >= CODE_VERIFICATION_LOGIN) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a destroy in which realm was never assigned.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
