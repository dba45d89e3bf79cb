/*
 * Splash screen that logs in automatically with the account and password stored in `spAgreement`.
 * On success, it waits until at least three seconds have passed since `onCreate`, then saves the
 * result and opens the main screen. On failure, it shows the error, opens `LoginActivity` and
 * finishes.
 */
package com.android.sun.intelligence.module.login;

import android.content.Intent;
import android.os.Bundle;

import com.android.sun.R;
import com.android.sun.intelligence.module.login.util.LoginUtils;

import org.json.JSONObject;

public class WelcomeActivity extends BaseLoginActivity implements LoginInterface {

    private long enterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_layout);
        // Recorded before `startLogin`, so the three-second minimum includes the login request
        // time.
        enterTime = System.currentTimeMillis();
        startLogin();
    }

    @Override
    String getLoginAccount() {
        return spAgreement.getLoginAccount();
    }

    @Override
    String getPassword() {
        return spAgreement.getPassWord();
    }

    @Override
    String getRandomCode() {
        return "";
    }

    @Override
    public void onFailed(int code, JSONObject result, int requestCode) {
        showFailureToast(result);
        // `finish` removes the splash from the back stack after `LoginActivity` opens.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onSuccess(final JSONObject result, int requestCode) {
        //替换原有账户
        long nowTime = System.currentTimeMillis();
        // 欢迎界面至少显示3秒
        long elapsed = nowTime - enterTime;
        // The delay tops the display time up to 3000 ms; for example, 1200 ms elapsed gives an
        // 1800 ms delay, and 3500 ms elapsed gives 0.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginUtils.saveLoginResult(getLoginAccount(), result);
                LoginUtils.startMainActivity(WelcomeActivity.this);
            }
        }, elapsed < 3000 ? 3000 - elapsed : 0);
        //保存最近一次显示欢迎界面时间
        spAgreement.putLong("KEY_LAST_SHOW_TIME", nowTime);
    }
}
