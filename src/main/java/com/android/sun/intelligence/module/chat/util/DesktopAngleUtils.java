/*
 * Puts an unread count on the launcher icon by one of three routes. Each route first checks
 * Build.MANUFACTURER and does nothing on other devices. sendMsgNum attaches the count to a
 * Notification through reflection, sendSamsungNum sends a broadcast, and setBadgeNum calls a
 * launcher content provider. The last two name this app's launch activity, found by
 * getLauncherComponent. The reflection and provider calls catch and print their exceptions instead
 * of throwing.
 */
package com.android.sun.intelligence.module.chat.util;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.sun.intelligence.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 桌面图标角标（未读消息数）：小米随通知设置，三星用广播，华为用桌面的 content provider；
 * 其它桌面不支持时什么也不做。
 */
public class DesktopAngleUtils {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 小米：角标数挂在通知的 extraNotification 上。
     */
    public static void sendMsgNum(int num, Notification notification) {
        // Returns quietly on other devices or for a null notification. The count is passed as
        // given, so unlike the other two routes a negative value is not raised to zero.
        if (!isMIUI() || notification == null) {
            return;
        }
        try {
            // getDeclaredField looks only on the notification's own class. If the field or
            // setMessageCount is missing, the exception is caught below and no count is set.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 三星：发广播给桌面。
     */
    public static void sendSamsungNum(int num) {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Context context = MyApplication.getInstance();
        // Without a launch intent there is no component to name, so no broadcast is sent.
        ComponentName launcher = getLauncherComponent(context);
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are raised to zero, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(num, 0));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * 华为：通过桌面的 content provider 设置。
     */
    public static void setBadgeNum(Context context, int num) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        ComponentName launcher = getLauncherComponent(context);
        if (launcher == null) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", launcher.getPackageName());
            extra.putString("class", launcher.getClassName());
            extra.putInt("badgenumber", Math.max(num, 0));
            // ContentResolver.call throws when no provider is registered for this authority. That
            // exception is caught below and the badge stays as it was.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the activity the launcher opens for this package, or null when the package has no
     * launch intent.
     */
    private static ComponentName getLauncherComponent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null ? null : intent.getComponent();
    }
}
