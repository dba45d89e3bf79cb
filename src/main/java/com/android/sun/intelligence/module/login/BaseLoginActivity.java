/*
 * Shared base for login screens: subclasses supply the account, password and random code, and
 * startLogin first fetches the app config from the server, applies it with
 * Agreement.initEnvironment and only then sends the login request. The activity passes itself as
 * the login callback, so subclasses handle the result in their own onSuccess and onFailed. It also
 * loads a user's head icon and opens the main screen when a child activity started with request
 * code 2 returns RESULT_OK.
 */
package com.android.sun.intelligence.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.UserInfoUtils;

import org.json.JSONObject;

public abstract class BaseLoginActivity extends BaseActivity implements HttpManager.RequestCallBack {
    protected SPAgreement spAgreement;
    public static final String EXTRA_OTHER_LOGIN = "EXTRA_OTHER_LOGIN";

    /**
     * These abstract methods are package-private, so only subclasses in this package can implement
     * them.
     */
    abstract String getRandomCode();

    abstract String getPassword();

    abstract String getLoginAccount();

    /**
     * 开始登录，必须是调用接口后面进行登录
     */
    protected void startLogin() {
        // If the config request fails, login is never attempted; the error is shown and the
        // progress dialog dismissed.
        HttpManager.httpGet(Agreement.getHost() + "config/getAppConfig.do", null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                Log.e("", "getAppConfig failed");
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The config is applied before login is called, so the login request runs with the
                // environment the server just returned.
                Agreement.initEnvironment(result);
                login();
            }
        }, 0);
    }

    private void login() {
        // LoginActivity sends its password in the first password slot with the second empty; every
        // other subclass sends an empty first slot and its password in the second.
        LoginUtils.loginIn(getLoginAccount(), this instanceof LoginActivity ? getPassword() : "", this instanceof LoginActivity ? "" : getPassword(), getRandomCode(), getVersion(), this);
    }

    protected UserInfoUtils userInfoUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created here, so loadHeadIcon and subclass uses of spAgreement must not
        // run before onCreate.
        userInfoUtils = new UserInfoUtils(this);
        spAgreement = SPAgreement.getInstance(this);
    }

    protected void loadHeadIcon(ImageView headIconIv, String userCode) {
        String headUrl = userInfoUtils.getHeadUrl(userCode);
        // With no stored head url the logo is shown directly; otherwise the logo also serves as
        // placeholder and error image while the url loads.
        if (TextUtils.isEmpty(headUrl)) {
            headIconIv.setImageResource(R.mipmap.logo);
        } else {
            BitmapCreator
                    .with(this).load(headUrl).fit().centerCrop().placeholder(R.mipmap.logo)
                    .error(R.mipmap.logo).skipCache().skipStore().into(headIconIv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 2 with RESULT_OK opens the main screen; other codes and
                // results are ignored.
                case 2:
                    LoginUtils.startMainActivity(this);
                    break;

            }
        }
    }
}
