/*
 * Checks an SMS verification code for a phone number, then makes one of two binding calls chosen
 * by the validation-type extra. A code is sent to the phone as soon as the views are set up, and
 * again on each tap of the send button. Pressing confirm runs a READ_PHONE_STATE check on Android
 * M and later, then clickSureBtn, then checkVerificationCode. On success, type "4" calls
 * httpBoundDevice and type "5" calls httpBoundMobile; each records a flag in SPAgreement and hands
 * off to LoginUtils.getCompanyListInfo. Callbacks post most UI work to the main thread with
 * runOnUiThread.
 */
package com.android.sun.intelligence.module.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonView;
import com.android.sun.intelligence.view.SendVerificationCodeBtn;

import org.json.JSONObject;

/**
 * 手机验证码验证
 */
public class MobileVerificationCodeActivity extends CommonAfterLoginActivity {
    private SendVerificationCodeBtn verificationCodeBtn;
    private EditText codeET;
    private TextView phoneTv;
    private ButtonView sureBtn;
    private String phone;//绑定的手机号
    private String validationType;//验证码类型（4绑定设备，5重新绑定手机）
    /**
     * Extra keys read once in onCreate; phone and validationType keep these values for the life of
     * the activity.
     */
    public static final String ACCOUNT_PHONE = "account_phone";
    public static final String VALIDATION_TYPE = "validation_type";
    private Handler timeHandler = new Handler();
    private int sendTimeInterval = 60 * 1000;//60秒
    private int countdown = 1000;//1秒
    private SPAgreement spAgreement;
    /**
     * Matched in onRequestPermissionsResult to resume the confirm flow after the permission
     * dialog.
     */
    private static final int REQUEST_READ_PERMISSION = 10003;//读取手机状态权限请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification_code);
        spAgreement = SPAgreement.getInstance(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra(ACCOUNT_PHONE);
        validationType = intent.getStringExtra(VALIDATION_TYPE);
        initView();
        // initView runs first because it finds the views and sends the first code; initData then
        // fills phoneTv and wires the confirm button, which both need those views.
        initData();
        // A missing network only warns here; clickSureBtn checks again before each request.
        if (!HttpUtils.isConnect(this)) {
            showShortToast(R.string.network_link_unavailable);
        }
    }

    private void initData() {
        if (!TextUtils.isEmpty(phone)) {
            phoneTv.setText(phone);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply only from Android M; older versions go straight
                // to the submit step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    readPhoneStateWithPermissionsCheck();
                } else {
                    clickSureBtn();
                }
            }
        });
    }

    private void readPhoneStateWithPermissionsCheck() {
        // Both binding calls send an imei value from DeviceUtils, so the phone-state permission is
        // checked before the code is submitted. If it is already granted the flow continues at
        // once; otherwise it resumes in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .READ_PHONE_STATE}, REQUEST_READ_PERMISSION);
        } else {
            //已经开启权限，执行相应操作
            clickSureBtn();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PERMISSION) {
            // Only one permission was requested, so only the first result is checked. An empty
            // array, as when the request is interrupted, counts as a denial and shows the hint
            // toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickSureBtn();
            } else {
                Toast.makeText(this, getString(R.string.login_get_permission_hint), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        setTitle("填写验证码");
        codeET = (EditText) findViewById(R.id.activity_login_verification_code_ET);
        sureBtn = (ButtonView) findViewById(R.id.activity_sure_Btn);
        phoneTv = (TextView) findViewById(R.id.id_mobile_tv);
        verificationCodeBtn = (SendVerificationCodeBtn) findViewById(R.id.activity_retrieve_verificationCodeBtn);
        // A code is sent as soon as the screen opens, without waiting for a tap; each later tap
        // sends another code to the same number.
        verificationCodeBtn.sendVerificationCode(phone);
        verificationCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationCodeBtn.sendVerificationCode(phone);
            }
        });
        // Ties the confirm button to the code field, using the verification-code length from
        // resources.
        sureBtn.addBindEditText(codeET, getResources().getInteger(R.integer.verification_code_length));
    }

    /**
     * 点击提交按钮
     */
    public void clickSureBtn() {
        // Accepts exactly four characters; e.g. "123" or "12345" only shows the length toast and
        // sends nothing.
        if (codeET.getText().length() == 4) {
            if (HttpUtils.isConnect(this)) {
                checkVerificationCode();
            } else {
                showShortToast(R.string.network_link_unavailable);
            }
        } else {
            showShortToast("验证码长度不对");
        }
    }

    /**
     * 校验验证码
     */
    private void checkVerificationCode() {
        // The dialog stays up until the check returns. On success it is dismissed and a new one is
        // shown for the binding call, so two requests run back to back.
        showProgressDialog(R.string.being_check);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("verificationCode", codeET.getText().toString());
        params.addBodyParameter("type", validationType);
        // The type sent here is the same validationType that later selects the binding call.
        HttpManager.httpGetWithoutCache(Agreement.getImsInterf() + "verific/checkVerificationCode.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showToast(JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any type other than "4" or "5" ends after the check, with no binding
                        // call and no further feedback.
                        if (validationType.equals("4")) {
                            //绑定设备
                            showProgressDialog(R.string.being_load);
                            httpBoundDevice();
                        } else if (validationType.equals("5")) {
                            //绑定手机
                            showProgressDialog(R.string.being_load);
                            httpBoundMobile();
                        }
                    }
                });
            }
        });
    }

    /**
     * 绑定手机
     */
    private void httpBoundMobile() {
        // Binds the phone number to the current user, sending the already-checked code along with
        // this device's details.
        String url = Agreement.getImsInterf() + "user/bondMobile.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("verificationCode", codeET.getText().toString());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("imei", DeviceUtils.getImei(MyApplication.getInstance()));
        // The model string is the manufacturer and the model joined by two spaces.
        params.addBodyParameter("mobileModel", Build.MANUFACTURER + "  "
                + Build.MODEL);
        params.addBodyParameter("systemVersion", Build.VERSION.RELEASE);
        params.addBodyParameter("mobileName", DeviceUtils.GetDeviceName());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showToast(JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is stored before LoginUtils.getCompanyListInfo runs, so it is
                        // already set for that step.
                        spAgreement.setIsBoundMobile(true);
                        LoginUtils.getCompanyListInfo(MobileVerificationCodeActivity.this);
                    }
                });
            }
        });
    }

    /**
     * 绑定设备
     */
    private void httpBoundDevice() {
        // Verifies this device for the user with the already-checked code; unlike httpBoundMobile,
        // it sends no mobile number.
        String url = Agreement.getImsInterf() + "user/verifyEquipment.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("verificationCode", codeET.getText().toString());
        params.addBodyParameter("imei", DeviceUtils.getImei(MyApplication.getInstance()));
        params.addBodyParameter("mobileModel", Build.MANUFACTURER + "  "
                + Build.MODEL);
        params.addBodyParameter("systemVersion", Build.VERSION.RELEASE);
        params.addBodyParameter("mobileName", DeviceUtils.GetDeviceName());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // Failure text comes from the inherited showFailureToast rather than the local
                // showToast.
                showFailureToast(result);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the account secure before moving on to the company list.
                        spAgreement.setIsSecure(true);
                        LoginUtils.getCompanyListInfo(MobileVerificationCodeActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Wraps showShortToast in runOnUiThread so the network callbacks can call it directly.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(msg);
            }
        });
    }
}
