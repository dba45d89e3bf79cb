/*
 * Turns the system DownloadManager's broadcasts into an app upgrade. When a download completes,
 * its id must equal the one stored in SPAgreement, which UpgradeUtils.updateByDownloadManager
 * writes when it enqueues the download. The download's status is then queried. On success, the
 * APK's signatures are compared with the installed app's before FileProvider7.installApk runs, and
 * the stored id and upgrade flag are cleared. A notification click removes the clicked downloads
 * and clears the id. openAPKFile is a separate entry point that does the same signature check and
 * builds the install intent itself, first sending the user to the unknown-sources setting on
 * Android 8.0+ when installs are not allowed.
 */
package com.android.sun.intelligence.module.mine.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.FileProvider7;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.io.File;
import java.util.Arrays;

public class DownApkReceiver extends BroadcastReceiver {

    private static final String TAG = "DownApkReceiver";
    /**
     * Fetched again from the system service each time it is used, so no state carries over between
     * broadcasts.
     */
    DownloadManager mManager;
    SharedPreferences mSharedP;
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        // Only download-complete and notification-click broadcasts are handled; any other action
        // falls through and does nothing.
        if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        {
            // 获得下载项的id
            long downloadApkId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.d(TAG, "receive ACTION_DOWNLOAD_COMPLETE downloadApkId = " + downloadApkId);
            // A broadcast for any other download, or one that arrives after the id was reset to 0,
            // is ignored.
            if (downloadApkId == SPAgreement.getInstance(context).getCurDownloadApkId()) {
                checkDownloadStatus(context, downloadApkId);
            } else {
                Log.d(TAG, "receive ACTION_DOWNLOAD_COMPLETE downloadApkId is not match");
            }
        }else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())){
            // Every download id in the click is removed from DownloadManager. The stored id is
            // then set to 0, so a later completion broadcast for those ids no longer matches.
            long[] referenceId = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            mManager.remove(referenceId);
            SPAgreement.getInstance(context).setCurDownloadApkId(0);
        }

    }

    /**
     * 根据downId查询下载状态，下载成功则安装APK
     *
     * @param context
     * @param downId
     */
    private void checkDownloadStatus(Context context, long downId) {
        mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by the one id yields at most one row.
        query.setFilterById(downId);//筛选下载任务，传入任务ID，可变参数
        Cursor c = mManager.query(query);
        // If the download no longer exists the cursor is empty and nothing happens, but it is
        // still closed below.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Pending and paused statuses match no case and are left alone.
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.d(TAG, "downloading .....");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.d(TAG, "download success .....");
                    installApk(context);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.d(TAG, "download failed .....");
                    break;
            }
        }
        // Closed after the branch, so the cursor is released whether or not a row was found.
        c.close();

    }

    private void installApk(Context context) {
        // The same path UpgradeUtils downloads to, where its apkName is "sun.apk". The result is
        // null when external storage is unavailable.
        File apkFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/sun.apk");
        if (apkFile != null) {
            // On a mismatch the method returns before the reset, so the stored id and upgrade flag
            // stay set.
            if (!hasSameSignature(context, apkFile)) {
                Log.d(TAG, "download file signature does not match");
                return;
            }
            FileProvider7.installApk(context, apkFile);
            //重置下载id和是否升级标记
            SPAgreement.getInstance(context).setCurDownloadApkId(0);
            SPAgreement.getInstance(context).setNeedUpgrade(false);
        } else {
            Log.d(TAG, "download file is not exist");
        }
    }

    /**
     * True only when the archive can be parsed and has signatures, the app's own package is found,
     * and Arrays.equals finds both arrays the same length with equal entries in the same order.
     * For example, one matching certificate on each side gives true, while an APK carrying one
     * extra certificate gives false on length.
     */
    private boolean hasSameSignature(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Opens the installer for a given APK. A null file does nothing, and any exception thrown
     * inside is logged and shown as a toast.
     */
    public void openAPKFile(Context context,File apkFile) {

        if (apkFile != null) {
            try {
                if (!hasSameSignature(context, apkFile)) {
                    Log.e("installError", "signature does not match");
                    ToastManager.showShort(MyApplication.context, "打开安装包错误");
                    return;
                }
                Intent intent = new Intent(
                        Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Flag_Grant_Read_Uri_Permission是URI访问权限的标识;所有的intent flag都可以在Intent类中找到。
                    String authority = "com.android.sun"+".fileprovider";
                    Log.e("installError","com.android.sun");
                    // getUriForFile throws when the file isn't under the provider's configured
                    // paths, and the catch below shows the error toast for that.
                    Uri apkUri = FileProvider.getUriForFile(context.getApplicationContext(),
                            authority, apkFile);
                    intent.setDataAndType(apkUri,
                            "application/vnd.android.package-archive");

                    // 8.0以上需要“允许安装未知来源”的权限，否则无法安装应用
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        // Without the permission, the settings screen is opened and the method
                        // returns without installing, so it has to be called again once the user
                        // allows it.
                        if (!hasInstallPermission){
                            Log.e("installError","hasInstallPermission: " + hasInstallPermission);
                            startInstallPermissionSettingActivity(context);
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    // setFlags replaces any earlier flags. NEW_TASK lets a non-Activity context
                    // start the installer.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Checking for a matching activity first avoids an ActivityNotFoundException. If
                // there is none, nothing starts and the flags are not reset.
                if (context.getPackageManager()
                        .queryIntentActivities(intent, 0).size() > 0) {
                    context.startActivity(intent);
                    //重置下载id和是否升级标记
                    SPAgreement.getInstance(context).setCurDownloadApkId(0);
                    SPAgreement.getInstance(context).setNeedUpgrade(false);
                }

            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("installError",e.getMessage());
                ToastManager.showShort(MyApplication.context, "打开安装包错误");
            }
        }
    }

    /**
     * Only called from the Android 8.0+ branch above, which matches the API level this screen
     * needs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // NEW_TASK is needed because the context may be a receiver or application context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
