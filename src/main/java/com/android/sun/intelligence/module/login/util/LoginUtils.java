/*
 * Sends the login request, stores the fields of a login response, and leaves the login screen.
 * loginIn posts the credentials together with device details as a form body to the user login
 * endpoint. saveLoginResult takes the account and the parsed response JSON and copies each field
 * it finds into SPAgreement or UserInfoUtils. startMainActivity and getCompanyListInfo then either
 * broadcast a re-login or open AppMainActivity, and close the calling activity with RESULT_OK.
 */
package com.android.sun.intelligence.module.login.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.main.activity.AppMainActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.UserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    /**
     * Request codes handed to HttpManager.httpPost so a shared callback can tell which request
     * answered; only CODE_LOGIN is sent in this class.
     */
    public static final int CODE_LOGIN = 1;
    public static final int CODE_SELECT_COMPANY = 2;

    /**
     * 登录
     *
     * @param account          用户名
     * @param pwd              密码
     * @param randCodeImg      验证码
     * @param randCodeImgValue 随机码
     * @param version          版本号
     * @param requestCallBack  回调接口
     */
    public static void loginIn(String account, String pwd, String randCodeImg, String randCodeImgValue, String version, HttpManager.RequestCallBack requestCallBack) {
        // Delegates with reLogin set to 0.
        loginIn(account, pwd, randCodeImg, randCodeImgValue, version, 0, requestCallBack);
    }

    /**
     * 登录
     *
     * @param account          用户名
     * @param pwd              密码
     * @param randCodeImg      验证码
     * @param randCodeImgValue 随机码
     * @param version          版本号
     * @param reLogin          重新登录标记
     * @param requestCallBack  回调接口
     */
    public static void loginIn(String account, String pwd, String randCodeImg, String randCodeImgValue, String version, int reLogin, HttpManager.RequestCallBack requestCallBack) {
        RequestParams params = new RequestParams();

        // The IMEI is read through the application instance, so no activity is needed to build the
        // request.
        String imei = DeviceUtils.getImei(MyApplication.getInstance());
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("mobile", account);
        params.addBodyParameter("mobileName", DeviceUtils.GetDeviceName());
        params.addBodyParameter("passWord", pwd);
        params.addBodyParameter("verificationCode", randCodeImg);
        params.addBodyParameter("randomCode", randCodeImgValue);
        params.addBodyParameter("version", version);
        params.addBodyParameter("mobileModel", Build.MANUFACTURER + "  " + Build.MODEL);
        params.addBodyParameter("systemVersion", Build.VERSION.RELEASE);
        // The int goes as decimal text, so the shorter overload sends "0".
        params.addBodyParameter("reLogin", String.valueOf(reLogin));

        String url = Agreement.getImsInterf() + "user/userLogin.do?";
        HttpManager.httpPost(url, params, requestCallBack, CODE_LOGIN);
    }

    public static void saveLoginResult(String account, JSONObject jsonObject) {
        // A null response stores nothing, not even the account.
        if (jsonObject == null) {
            return;
        }
        SPAgreement sp = SPAgreement.getInstance(MyApplication.getInstance());
        UserInfoUtils userInfoUtils = new UserInfoUtils(MyApplication.getInstance());
        // When no OpenFire server IP is stored yet, it is fetched. This happens before the try
        // block, so it runs even if parsing later fails.
        if (TextUtils.isEmpty(sp.getServerOpenFireIp())) {
            Agreement.getOpenFireInfoFromServer();
        }
        try {
            // The account is stored first, so it is kept even when a later field throws.
            sp.setLoginAccount(account);
            if (jsonObject.has("userName")) {
                sp.setUserName(jsonObject.getString("userName"));
            }
            if (jsonObject.has("name")) {
                sp.setRealName(jsonObject.getString("name"));
            }
            // The same password is stored as both the login password and the IM password.
            if (jsonObject.has("password")) {
                String password =jsonObject.getString("password");
                sp.setPassword(password);
                sp.setIMPassword(password);
            }
            if (jsonObject.has("headURL")) {
                userInfoUtils.saveHeadUrl(jsonObject.getString("headURL"), account);
            }
            if (jsonObject.has("entId")) {
                sp.setCurCompanyId(jsonObject.getString("entId"));
            }
            // These four calls have no has() check, so they write their settings on every call,
            // with whatever getJsonString yields for an absent key.
            sp.setCecUserName(JSONUtils.getJsonString(jsonObject, "cecUserName"));
            sp.setCecPassword(JSONUtils.getJsonString(jsonObject, "cecPassword"));
            sp.setCurCompanyName(JSONUtils.getJsonString(jsonObject, "entName"));
            sp.setCurCompanyAbbName(JSONUtils.getJsonString(jsonObject, "abbName"));
            if (jsonObject.has("userId")) {
                sp.setUserId(jsonObject.getString("userId"));
            }
            // Each flag becomes true only for the exact string "1". Any other value, such as "0"
            // or "true", stores false, and an absent key leaves the stored flag unchanged.
            if (jsonObject.has("isBoundMobile")) {
                sp.setIsBoundMobile(jsonObject.getString("isBoundMobile").equals("1"));
            }

            if (jsonObject.has("isSecure")) {
                sp.setIsSecure(jsonObject.getString("isSecure").equals("1"));
            }
            if (jsonObject.has("isMsgDetail")) {
                sp.setShowRemindDetail(jsonObject.getString("isMsgDetail").equals("1"));
            }
            if (jsonObject.has("upgrade")) {
                sp.setNeedUpgrade(jsonObject.getString("upgrade").equals("1"));
            }
            if (jsonObject.has("upgradeContent")) {
                sp.setNeedUpgradeContent(jsonObject.getString("upgradeContent"));
            }
            if (jsonObject.has("tGt")) {
                sp.setTgtId(jsonObject.getString("tGt"));
            }
            // A non-numeric value makes parseInt throw NumberFormatException. The JSONException
            // catch does not handle it, so it reaches the caller after every field above has been
            // saved.
            userInfoUtils.setCreditUser(Integer.parseInt(JSONUtils.getJsonValue(jsonObject, "isCreditUser")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录成功之后进入主页面并关闭当前页面
     */
    public static void getCompanyListInfo(BaseActivity activity) {
        startMainActivity(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void startMainActivity(BaseActivity activity) {
        try {
            Intent stupIntent = activity.getIntent();
            // The flag comes from the intent that started the activity and defaults to false. When
            // it is true, a "com.android.sun.login" broadcast is sent instead of opening
            // AppMainActivity.
            boolean reLogin = stupIntent.getBooleanExtra("EXTRA_OTHER_LOGIN", false);
            if (reLogin) {
                activity.sendBroadcast(new Intent("com.android.sun.login"));
            } else {
                activity.startActivity(new Intent(activity, AppMainActivity.class));
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
