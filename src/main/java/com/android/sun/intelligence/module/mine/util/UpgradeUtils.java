/*
 * Offers an app upgrade and starts the download. Each showUpgradeDialog variant shows a dialog
 * only when needUpgrade is true, and all three share one button listener. The right button checks
 * that the system download provider is enabled and then calls updateByDownloadManager. That method
 * works on a background thread: it clears old files, enqueues "sun.apk" into the app's external
 * Downloads folder, and stores the download id in SPAgreement for DownApkReceiver to match on
 * completion.
 */
package com.android.sun.intelligence.module.mine.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.UpGradeDialog;

import java.io.File;

/**
 * 和升级相关的工具类
 */

public class UpgradeUtils {
    /**
     * The failure path in updateByDownloadManager casts this to Activity, so callers are expected
     * to pass an Activity.
     */
    private Context mContext;

    public UpgradeUtils(Context context) {
        this.mContext = context;
    }
    /**
     * The title is fixed here; empty or null content falls back to the default message.
     */
    public void showUpgradeDialog(boolean needUpgrade, String content) {
        if (needUpgrade) {
            UpGradeDialog dialog = DialogUtils.getUpGradeDialog(mContext, "此模块需要升级App",
                    TextUtils.isEmpty(content) ? "新版本能为您带来更好的体验，建议更新" : content);
            dialog.setOnButtonClickListener(mButtonClickListener);
            dialog.show();
        }
    }

    public void showUpgradeDialog(boolean needUpgrade, String content, String version) {
        if (needUpgrade) {
            // An empty version, or the literal string "null", gives a title with no version.
            // Otherwise, for example, "2.1" becomes "发现新版本(2.1)".
            String upgradeTitle = TextUtils.isEmpty(version) || "null".equals(version) ? "发现新版本" : "发现新版本(" + version + ")";
            UpGradeDialog dialog = DialogUtils.getUpGradeDialog(mContext, upgradeTitle,
                    TextUtils.isEmpty(content) ? "新版本能为您带来更好的体验，建议更新" : content);
            dialog.setOnButtonClickListener(mButtonClickListener);
            dialog.show();
        }
    }

    public void showUpgradeDialog(boolean needUpgrade, String content, boolean isNecessary, String version) {
        if (needUpgrade) {
            String upgradeTitle = TextUtils.isEmpty(version) || "null".equals(version) ? "发现新版本" : "发现新版本(" + version + ")";
            UpGradeDialog dialog = DialogUtils.getUpGradeDialog(mContext, upgradeTitle,
                    TextUtils.isEmpty(content) ? "新版本能为您带来更好的体验，建议更新" : content);
            // For a required update the left button is hidden, leaving only the download button.
            if (isNecessary) {
                dialog.hideLeftBtn();
            }
            dialog.setOnButtonClickListener(mButtonClickListener);
            dialog.show();
        }
    }

    /**
     * Shared by all three dialog variants, so every dialog starts the same download.
     */
    private UpGradeDialog.OnButtonClickListener mButtonClickListener = new UpGradeDialog.OnButtonClickListener() {

        @Override
        public void onRightButtonClick(View view) {
            int downEnSate = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // The download URL is the server base from Agreement followed by "downLoad.do".
            String url = Agreement.getImsInterf() + "downLoad.do";
            // In any of PackageManager's disabled states the download provider can't run, so the
            // user is told instead.
            if (downEnSate == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || downEnSate == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || downEnSate == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                Toast.makeText(mContext, "下载管理器不可用，请在（设置-->应用管理-->下载管理器）开启下载管理器", Toast.LENGTH_LONG).show();
            } else {
                //使用系统的下载管理器进行升级
                updateByDownloadManager(url, "正在下载升级包，您可在通知栏里查看下载进度", mContext.getString(R.string.app_name), "sun.apk");
            }
        }

        // No action is taken here.
        @Override
        public void onLeftButtonClick(View view) {

        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updateByDownloadManager(final String apkUrl, String toastMsg, final String title, final String apkName) {
        Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears the app's download cache folder before the new download.
                    FileUtils.delete(CacheTool.getDownloadPath());//删除目录下的文件

                    DownloadManager downloadMgr = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                    request.allowScanningByMediaScanner();
                    // Removes a previous APK at the same path that the receiver later reads, so a
                    // stale file is not left there.
                    File original = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/" + apkName);
                    //外部存储中删除之前的安装文件
                    if (original != null && original.exists()) {
                        original.delete();
                    }
                    request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, apkName);
                    request.setTitle(mContext.getString(R.string.app_name));
                    // The title shown is always the app name. The title parameter becomes the
                    // description, and the dialog passes the app name for it too.
                    request.setDescription(title);
                    request.setVisibleInDownloadsUi(true);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    // The download is allowed over both mobile data and Wi‑Fi.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    long downId = downloadMgr.enqueue(request);
                    // Replaces any earlier id, so completion of an older download is ignored by
                    // the receiver from now on.
                    SPAgreement.getInstance(mContext).setCurDownloadApkId(downId);
                } catch (Exception e) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showShort(mContext, "下载管理器被关闭，请打开");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
