/*
 * Password-change screen. clickSubmitBtn checks connectivity and the two fields, then
 * toResetPassword sends the user id and both passwords, each passed through PasswordUtils.encrypt,
 * to user/updatePwd.do. On success the account logs in again with the new password; that login
 * result is saved, a toast confirms and the screen finishes. A failed re-login broadcasts
 * ACTION_START_LOGIN_ACTIVITY, and a failed update shows the server's "info" text.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.module.login.util.PasswordUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonView;
import com.android.sun.intelligence.view.PasswordEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends CommonAfterLoginActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Inclusive length bounds that clickSubmitBtn checks on the new password, also passed with
     * both fields to the commit button.
     */
    private final int MAX_PASSWORD_LENGTH = 20;
    private final int MIN_PASSWORD_LENGTH = 8;
    private final int MAX_VERIFICATION_CODE_LENGTH = 4;
    private final static int GET_RESET_PWS_CODE = 1;
    /**
     * Request code sent with the update call.
     */
    private final static int TO_RESET_PASSWORD_COMMIT = 2;

    private PasswordEditText oldPasswordET;
    private PasswordEditText newPasswordET;
    private ButtonView commitBtn;

    private int clickableColor;
    private int unClickableColor;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_layout);
        spAgreement = SPAgreement.getInstance(this);
        initView();
        initData();
    }

    private void initData() {
        // Both password fields are registered with the commit button along with the 8 to 20
        // bounds, and the button starts out non-clickable.
        commitBtn.addBindEditText(oldPasswordET, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH);
        commitBtn.addBindEditText(newPasswordET, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH);
        commitBtn.setOnClickListener(this);
        commitBtn.setClickable(false);
    }


    /**
     * 修改密码
     */
    private void toResetPassword() {
        String url = Agreement.getImsInterf() + "user/updatePwd.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        // Both passwords are sent as PasswordUtils.encrypt returns them, not as typed.
        params.addBodyParameter("oldPwd", PasswordUtils.encrypt(oldPasswordET.getText().toString()));
        params.addBodyParameter("newPwd", PasswordUtils.encrypt(newPasswordET.getText().toString()));
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // On the main looper the failure is handled directly; from another thread it is
                // posted to the UI thread, where getFailData closes the progress dialog and shows
                // the message.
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
            public void onSuccess(final JSONObject object, int requestCode) {

                // The update response body is not read. A new session is obtained by logging in
                // with the stored login account and the new password, encrypted the same way as in
                // the update, and the progress dialog stays open until this login answers.
                LoginUtils.loginIn(spAgreement.getLoginAccount(), PasswordUtils.encrypt(newPasswordET.getText().toString()),
                        null, null, MyApplication.getInstance().getVersion(),
                        new HttpManager.RequestCallBack() {
                            @Override
                            public void onFailed(int code, JSONObject result, int requestCode) {
                                dismissProgressDialog();
                                // If the automatic re-login fails, the progress dialog is closed
                                // and the broadcast is sent, and this screen does not finish.
                                MyApplication.getInstance().sendBroadcast(new Intent("ACTION_START_LOGIN_ACTIVITY"));//弹出登录窗重新登录
                            }

                            @Override
                            public void onSuccess(JSONObject result, int requestCode) {
                                // The fresh login result is stored for the current account before
                                // the toast and finish.
                                LoginUtils.saveLoginResult(spAgreement.getLoginAccount(), result);
                                dismissProgressDialog();
                                showToast("修改成功");
                                finish();
                            }
                        });
            }
        }, TO_RESET_PASSWORD_COMMIT, true);
    }

    private void getFailData(JSONObject object) {
        // The progress dialog is closed first; a response without "info" only prints the
        // JSONException and shows no toast.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                ToastManager.showShort(this, object.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        setTitle("修改密码");
        unClickableColor = getResources().getColor(R.color.gray_ff888888);
        clickableColor = getResources().getColor(R.color.blue_ff428ee7);

        oldPasswordET = findViewById(R.id.activity_old_passWordET);
        newPasswordET = findViewById(R.id.activity_new_passWordET);
        commitBtn = findViewById(R.id.activity_reset_password_Btn);
        oldPasswordET.setSelected(true);
        newPasswordET.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCompat.finishAfterTransition(this);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action submits and is consumed; any other action returns false so the
        // default editor handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            clickSubmitBtn(null);
            return true;
        }
        return false;
    }


    /**
     * 点击提交按钮
     */
    public void clickSubmitBtn(View view) {
        // Checks run in order and stop at the first failure: network, old password present, new
        // password present, then new password length. Only the new password's length is checked: 8
        // or 20 characters pass, 7 or 21 show error_password_length. The progress dialog opens
        // here, before the request starts.
        if (!HttpUtils.isConnect(ResetPasswordActivity.this)) {
            showShortToast(R.string.network_link_unavailable);
            return;
        }
        if (TextUtils.isEmpty(oldPasswordET.getText())) {
            showShortToast("原始密码不能为空");
            return;
        }
        Editable text = newPasswordET.getText();
        if (TextUtils.isEmpty(text)) {
            showShortToast("新密码不能为空");
            return;
        }
        if (text.length() > MAX_PASSWORD_LENGTH || text.length() < MIN_PASSWORD_LENGTH) {
            showShortToast(R.string.error_password_length);
        } else {
            showProgressDialog("修改密码中...");
            toResetPassword();
        }

    }

    private void showToast(final String msg) {
        // Posted with runOnUiThread because it is called from a network callback whose thread may
        // not be the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(msg);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the commit button's id triggers a submit; any other view passed here is ignored.
        if (v.getId() == R.id.activity_reset_password_Btn) {
            clickSubmitBtn(v);
        }
    }
}
