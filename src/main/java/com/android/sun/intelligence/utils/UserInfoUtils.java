/*
 * Holds per-user preference helpers and static routines for logging out and for opening app
 * modules. Instances read and write a credit-user flag and per-user avatar URLs through
 * SPAgreement. The logout routines tell the server and clear stored credentials, the chat client
 * session, notifications and the Realm state held by the application. isModuleOpenUrl compares
 * dotted version strings, and startModuleActivity uses it to choose between a web page, an upgrade
 * dialog and a native activity.
 */
package com.android.sun.intelligence.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceWebViewActivity;
import com.android.sun.intelligence.module.login.LoginActivity;
import com.android.sun.intelligence.module.main.bean.MainMenuBean;
import com.android.sun.intelligence.module.mine.util.UpgradeUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfoUtils {

    private static final String KEY_IS_CREDIT_USER = "KEY_IS_CREDIT_USER";
    /**
     * The user name replaces %s, giving one key per user: "u1" maps to "u1_KEY_HEAD_URL".
     */
    private static final String KEY_HEAD_URL = "%s_KEY_HEAD_URL";
    private SPAgreement spAgreement;

    public UserInfoUtils(Context context) {
        this.spAgreement = SPAgreement.getInstance(context);
    }

    public void setCreditUser(int creditUser) {
        this.spAgreement.putInt(KEY_IS_CREDIT_USER, creditUser);
    }

    public void saveHeadUrl(String headUrl, String userName) {
        this.spAgreement.putString(getHeadIconKey(userName), headUrl);
    }

    public String getHeadUrl(String userName) {
        return this.spAgreement.getString(getHeadIconKey(userName));
    }

    private String getHeadIconKey(String userName) {
        return StringUtils.format(KEY_HEAD_URL, userName);
    }

    public int getCreditUser() {
        return this.spAgreement.getInteger(KEY_IS_CREDIT_USER);
    }

    /**
     * @param activity 调用该方法的activity
     */
    public static void exitLogin(CommonAfterLoginActivity activity) {
        // Only tells the server to log out; both results are ignored and nothing local is cleared,
        // which clearDataAfterExitLogin does separately.
        final SPAgreement spAgreement = SPAgreement.getInstance(activity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpPost(Agreement.getImsInterf() + "user/userLogOut.do?", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                //do nothing
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {

            }
        });
    }

    /**
     * onFailure receives the server's "info" text from exitOutLogin, or an empty string when it
     * cannot be read.
     */
    public interface ExitCallBack {
        void onSuccess();

        void onFailure(CharSequence msg);
    }

    /**
     * @param activity 调用该方法的activity
     */
    public static void clearDataAfterExitLogin(CommonAfterLoginActivity activity, SPAgreement spAgreement, ExitCallBack exitCallBack) {
        // Clears local login state without contacting the server. Stored credentials and the chat
        // server address are reset, the chat client logs out, notifications are cancelled, and the
        // application's Realm and user name are reset.
        activity.sendBroadcast(new Intent("com.android.sun.loginout"));
        spAgreement.clearOpenFireConnStatus();
        spAgreement.setUserName(null);
        spAgreement.setPassword(null);
        spAgreement.setIMPassword(null);
        spAgreement.setServerOpenFireIp(null);
        spAgreement.setServerOpenFirePort(0);
        EMClient.getInstance().logout(true);
        Agreement.resetAfterExit();
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        MyApplication.getInstance().resetRealm();
        MyApplication.getInstance().setUserName(null);

        // The callback runs before the login screen starts. This activity is then finished and
        // destroyAllActivities is called.
        if (exitCallBack != null)
            exitCallBack.onSuccess();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
        activity.destroyAllActivities();
    }

    public static void exitOutLogin(final CommonAfterLoginActivity activity, final ExitCallBack callback) {
        // The server is asked first, and local state is cleared only after it confirms the logout.
        // Unlike clearDataAfterExitLogin, this starts no login screen, which leaves navigation to
        // the callback.
        final SPAgreement spAgreement = SPAgreement.getInstance(activity);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpPost(Agreement.getImsInterf() + "user/userLogOut.do?", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // If result is null or lacks "info", the exception is caught and an empty message
                // is shown and passed on.
                String info = "";
                try {
                    info = result.getString("info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast(activity, info);
                if (callback != null)
                    callback.onFailure(info);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // These are the same clearing steps as clearDataAfterExitLogin, run only in the
                // success handler.
                activity.sendBroadcast(new Intent("com.android.sun.loginout"));
                spAgreement.clearOpenFireConnStatus();
                spAgreement.setUserName(null);
                spAgreement.setPassword(null);
                spAgreement.setIMPassword(null);
                spAgreement.setServerOpenFireIp(null);
                spAgreement.setServerOpenFirePort(0);
                EMClient.getInstance().logout(true);
                Agreement.resetAfterExit();
                ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                MyApplication.getInstance().resetRealm();
                MyApplication.getInstance().setUserName(null);

                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    private static void showToast(final Activity activity, final CharSequence content) {
        // runOnUiThread lets the toast be requested from a network callback thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断模块是否能够被打开
     *
     * @param version    app版本号
     * @param minVersion 最小版本号
     * @return true为能够打开地址，false反之
     */
    public static boolean isModuleOpenUrl(String version, String minVersion) {
        // Returns true only when minVersion is strictly higher than version; equal versions give
        // false. A string without a dot leaves its list empty and gives false, so "2" against
        // "1.0" is false. Segments compare as integers, so "1.10" is higher than "1.9", and a
        // non-numeric segment throws NumberFormatException.
        ArrayList<String> versionList = new ArrayList<>();
        ArrayList<String> minVersionList = new ArrayList<>();
        if (version.contains(".")) {
            versionList = ListUtils.toStringList(version.split("\\."));
        }
        if (minVersion.contains(".")) {
            minVersionList = ListUtils.toStringList(minVersion.split("\\."));
        }
        if (versionList.size() > 0 && minVersionList.size() > 0) {
            // Segments are compared in order, and extra non-zero minimum segments count as higher, so "1.2" against "1.2.1" gives true.
            if (versionList.size() >= minVersionList.size()) {
                // Only the minimum's segments are compared, so extra version segments are ignored:
                // "1.2.3" against "1.2" gives false.
                for (int i = 0; i < minVersionList.size(); i++) {
                    if (Integer.parseInt(minVersionList.get(i)) > Integer.parseInt(versionList.get(i))) {
                        return true;
                    }
                    if (Integer.parseInt(minVersionList.get(i)) < Integer.parseInt(versionList.get(i))) {
                        return false;
                    }
                }
            } else {
                for (int i = 0; i < versionList.size(); i++) {
                    if (Integer.parseInt(minVersionList.get(i)) > Integer.parseInt(versionList.get(i))) {
                        return true;
                    }
                    if (Integer.parseInt(minVersionList.get(i)) < Integer.parseInt(versionList.get(i))) {
                        return false;
                    }
                }
                for (int i = versionList.size(); i < minVersionList.size(); i++) {
                    if (Integer.parseInt(minVersionList.get(i)) > 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public static void startModuleActivity(Context context, MainMenuBean bean, Class<?> activity) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        // With no activity, a null bean shows a toast, a bean URL opens in
        // WorkAttendanceWebViewActivity, and otherwise the upgrade dialog appears only when an
        // upgrade is flagged.
        if (activity == null) {
            if (bean == null) {
                ToastManager.showShort(context, "无法打开该模块，请检查手机网络情况");
            } else if (!TextUtils.isEmpty(bean.getUrl())) {//如果url不为空，则跳转到指定页面(跳转H5模块)
                WorkAttendanceWebViewActivity.enterActivity(context, bean.getUrl(), bean.getName());
            } else {
                //跳转H5模块不成功，并且需要升级则提示升级，否则啥都不做
                if (spAgreement.isNeedUpgrade()) {
                    new UpgradeUtils(context).showUpgradeDialog(spAgreement.isNeedUpgrade(), spAgreement.getNeedUpgradeContent());
                }
            }
        } else {//1.bean不为空, 2.bean为空
            if (bean != null) {
                // The native activity opens when the app version reaches the bean's minimum. When
                // the minimum is higher, as with app "1.2" and minimum "1.3", the bean's URL or
                // the upgrade dialog is used instead.
                if (UserInfoUtils.isModuleOpenUrl(MyApplication.getInstance().getVersion(), bean.getMinVersion())) {//模块升级了
                    if (!TextUtils.isEmpty(bean.getUrl())) {//如果url不为空，则跳转到指定页面(跳转H5模块)
                        WorkAttendanceWebViewActivity.enterActivity(context, bean.getUrl(), bean.getName());
                    } else {
                        //跳转H5模块不成功，并且需要升级则提示升级，否则啥都不做
                        if (spAgreement.isNeedUpgrade()) {
                            new UpgradeUtils(context).showUpgradeDialog(spAgreement.isNeedUpgrade(), spAgreement.getNeedUpgradeContent());
                        }
                    }
                } else {//进原生模块
                    context.startActivity(new Intent(context, activity));
                }
            } else {
                context.startActivity(new Intent(context, activity));
            }
        }
    }

}
