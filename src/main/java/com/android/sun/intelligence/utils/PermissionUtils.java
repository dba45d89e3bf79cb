/*
 * Runtime permission helpers for Android: checkSelfPermission treats every permission as granted
 * below API 23, and the other methods build on it. When a permission is missing,
 * checkLocationPermission and checkPermission start a request and return false at once. The user's
 * answer arrives later in the Activity's onRequestPermissionsResult, under the request code passed
 * here. checkPermission first shows a two-button dialog when the system says a rationale should be
 * shown. The requesting methods cast the Context to Activity, so they need an Activity context.
 */
package com.android.sun.intelligence.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.view.DoubleButtonDialog;

/**
 * 获取权限帮助类
 *
 */
public class PermissionUtils {

    /**
     * 检查SD卡写权限
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 1002;

    /**
     * 检查位置权限
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1003;

    public static boolean checkSelfPermission(Context context, String permission) {
        // Below Android M permissions are granted at install time, so true is returned without
        // asking ContextCompat.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission) ? true : false;
    }

    public static boolean checkReadExternalStorage(Context context) {
        // READ_EXTERNAL_STORAGE exists only from API 16, so older versions return true; this
        // method only checks and never requests.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) : true;
    }

    public static boolean checkWriteExternalStoragePermission(Context context) {
        // Uses request code 1002; a false result means a request or a rationale dialog has already
        // been started.
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.write_external_storage_permission_confirmation, R.string.write_external_storage_permission_not_granted, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
    }

    public static boolean checkLocationPermission(Context context) {
        boolean isCheckLocationFine = checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isCheckLocationCoarse = checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Returns true only when both fine and coarse location are granted.
        if (isCheckLocationFine && isCheckLocationCoarse) {
            return true;
        } else {

            // Both branches request both permissions with code 1003, so the rationale state does
            // not change what happens here.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }

            return false;
        }
    }

    /**
     * 检查是否有权限
     *
     * @param context
     * @param permission
     * @param confirmation
     * @param rationale
     * @param requestCode
     * @return
     */
    public static boolean checkPermission(final Context context, final String permission, int confirmation, final int rationale, final int requestCode) {
        if (TextUtils.isEmpty(permission))
            return false;

        if (checkSelfPermission(context, permission))
            return true;
        else {
            // The left button only shows the rationale toast and requests nothing; the right
            // button starts the system request with requestCode.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(context, R.string.prompt, confirmation);
                dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        Toast.makeText(context, context.getString(rationale), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                    }
                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
            }

            // Returns before the user answers the dialog or the system prompt, so false here means
            // pending, not denied.
            return false;
        }
    }
}
