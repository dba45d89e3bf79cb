/*
 * Shows the account security menu and whether account protection is on. Each onResume asks the
 * server for the privacy settings when a connection exists. The response reaches
 * runOnUiThread(Message), which stores secure and shows the safety tip only when it is "1". The
 * stored value is passed on to the protection screen.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

/**
 * Description :帐号安全设置界面
 */
public class AccountSecurityActivity extends CommonAfterLoginActivity {

    /**
     * Request code and message what for the privacy query.
     */
    private static final int MINE_GET_CURRENT_PRIVILEGE_INFO = 111;
    private TextView safePoint;
    private String secure;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        spAgreement = SPAgreement.getInstance(this);
        setTitle("帐号安全");
        safePoint = (TextView)findViewById(R.id.id_safe_tips);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HttpUtils.isConnect(this)){
            // Runs on every resume rather than once in onCreate, so a change made in
            // AccountProtectActivity shows when the user returns.
            getDatePrivacyInfo();
        }else {
            showShortToast(R.string.network_link_unavailable);
        }
    }

    /**
     * 获取个人隐私信息设置（0：关闭/1：开启）
     */
    private void getDatePrivacyInfo(){
        String url = Agreement.getImsInterf() + "user/getUserPrivacyPrivilege.do?" +
                "userId=" + spAgreement.getUserId();

        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result,int requestCode) {
                // Failure sends an empty message. Its null obj stops runOnUiThread(Message) right
                // after the progress dialog is dismissed, so the previous secure value is kept.
                mUIHandler.sendEmptyMessage(MINE_GET_CURRENT_PRIVILEGE_INFO);
            }

            @Override
            public void onSuccess(JSONObject result,int requestCode) {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MINE_GET_CURRENT_PRIVILEGE_INFO, result));
            }
        }, MINE_GET_CURRENT_PRIVILEGE_INFO, true);
    }


    @Override
    protected void runOnUiThread(Message msg) {
        super.runOnUiThread(msg);
        dismissProgressDialog();
        if (msg.obj == null) {
            return;
        }

        switch (msg.what) {
            case MINE_GET_CURRENT_PRIVILEGE_INFO:
                JSONObject obj = (JSONObject) msg.obj;
                secure = JSONUtils.getJsonValue(obj, "secure");
                if (secure.equals("1")){
                    safePoint.setVisibility(View.VISIBLE);
                }else {
                    safePoint.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * 帐号保护触发
     */
    public void clickAccountSafe(View view){
        Intent intent = new Intent(this, AccountProtectActivity.class);
        // Before any response arrives, secure is still null and no extra is put, so the protection
        // screen starts with its default of off.
        if (!TextUtils.isEmpty(secure)){
            boolean safe = secure.equals("1") ? true: false;
            intent.putExtra(AccountProtectActivity.iS_START_ACCOUNT_PROTECT, safe);
        }
        startActivity(intent);
    }
    /**
     * 修改密码触发
     */
    public void clickChangePassword(View view){
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }
    /**
     * 修改手机号触发
     */
    public void clickChangePhone(View view){
        startActivity(new Intent(this, BindPhoneActivity.class));
    }
}
