/*
 * Builds and posts system notifications from one shared, reusable set of options, and opens the
 * system screens where the user can change notification settings. Callers fetch the single
 * instance, chain setters that store values in its fields, then call send with a channel ID. send
 * copies those fields into a NotificationCompat builder and posts through the cached
 * NotificationManager under the tag and id. Fields are never reset after a send, so any value a
 * caller does not set carries over from earlier calls by any caller. On Android O and later,
 * createNotificationChannel has to run before the first send so that the chat and alert channel
 * IDs exist.
 */
package com.android.sun.intelligence.module.chat.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {
    /**
     * Paired with tag as the notification key; a later send with the same tag and id replaces the
     * one already shown.
     */
    private int id;
    private String tag;
    private int smallIcon = R.mipmap.logo_top;
    private boolean ongoing = true;
    private boolean autoCancel = true;
    private String title;
    private String content;
    /**
     * Activity opened on tap when intent is null; when both are set, intent wins.
     */
    private Class clazz;
    private Bitmap largeIcon;
    private Intent intent;
    private int unReadNum;
    /**
     * Builder from the most recent send, kept for getBuilder; null until the first send.
     */
    private NotificationCompat.Builder mBuilder;
    private boolean isShowProgress;
    private int maxProgress;
    private int progress;
    private NotificationManager mNotificationManager;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and all callers share
     * the same options.
     */
    private static NotificationUtils notificationUtils = new NotificationUtils();

    /**
     * When false, send skips the sound and vibration that showRemind would add.
     */
    private boolean isShowRemind = true;

    public static final String CHANNEL_ID_CHAT = "CHANNEL_ID_CHAT";
    public static final String CHANNEL_ID_ALERT = "CHANNEL_ID_ALERT";

    /**
     * Fixed ids, one per kind of notification, so the tag is what keeps different senders apart;
     * public-account messages use the account id as tag.
     */
    public static final int ID_PUBLIC_CHAT_JSON = 1001;
    public static final int ID_DOWNLOAD_FILE = 1002;

    private NotificationUtils() {
    }

    /**
     * Registers both channels and, if this app's notifications are turned off, offers once to open
     * the settings page. Below Android O it does nothing. The context is handed to DialogUtils to
     * build the dialog, so it must be able to show one.
     */
    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID_CHAT, CHANNEL_NAME_CHAT
                , CHANNEL_DESCRIPTION_CHAT, NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel(CHANNEL_ID_ALERT, CHANNEL_NAME_ALERT
                , CHANNEL_DESCRIPTION_ALERT, NotificationManager.IMPORTANCE_DEFAULT);

            final SPAgreement agreement = SPAgreement.getInstance(MyApplication.getInstance());
            final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MyApplication.getInstance());
            // 来消息通知检测是否有打开通知权限
            if (!notificationManagerCompat.areNotificationsEnabled() && !agreement.isSettingChannel()) {
                // Set before the dialog shows, so the prompt is not shown again while this stored
                // flag stays true, whether or not the user opens settings.
                agreement.setIsSettingChennel(true);
                ButtonDialog dialog = DialogUtils.getButtonDialog(context, "通知权限", "检测到您没有打开通知权限，通知栏将无法显示通知消息，是否去打开");
                dialog.setRightButton("去打开");
                dialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        openNotificationSetting();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Creating a channel whose ID already exists only updates its name and description, so
     * repeated calls do not duplicate channels.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, String channelDescription, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        getNotificationManager().createNotificationChannel(channel);
    }

    private static final String CHANNEL_NAME_CHAT = "智慧工程聊天消息";
    private static final String CHANNEL_NAME_ALERT = "智慧工程消息提醒";
    private static final String CHANNEL_DESCRIPTION_CHAT = "this is chat channel!";
    private static final String CHANNEL_DESCRIPTION_ALERT = "this is alert channel!";

    public static NotificationUtils getInstance() {
        return notificationUtils;
    }

    public NotificationUtils setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationUtils setContent(String content) {
        this.content = content;
        return this;
    }

    public NotificationUtils setClass(Class clazz) {
        this.clazz = clazz;
        return this;
    }

    public NotificationUtils setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public NotificationUtils setId(int id) {
        this.id = id;
        return this;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public NotificationUtils setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
        return this;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public NotificationUtils setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public NotificationUtils setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public NotificationUtils setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationUtils setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationUtils setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationUtils setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
        return this;
    }

    public NotificationUtils setShowRemind(boolean showRemind) {
        isShowRemind = showRemind;
        return this;
    }

    /**
     * Builds a notification from the current field values and posts it. channelId is used only on
     * Android O and later; older versions get default priority instead.
     */
    public void send(String channelId) {
        Context applicationContext = MyApplication.getInstance();
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(applicationContext, channelId);
        } else {
            builder = new NotificationCompat.Builder(applicationContext);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setSmallIcon(smallIcon);
        // Title falls back to tag when it is null or empty.
        builder.setContentTitle(TextUtils.isEmpty(title) ? tag : title);
        if (isShowProgress) {
            // The final true makes the bar indeterminate, so maxProgress and progress are not
            // drawn as a fraction. Body text and reminders are skipped while progress shows.
            builder.setProgress(maxProgress, progress, true);
        } else {
            // Ticker and body text appear only when the stored preference allows details;
            // otherwise only the title shows.
            if (SPAgreement.getInstance(applicationContext).isShowRemindDetail()) {
                builder.setTicker(content);
                builder.setContentText(content);
            }
            if (isShowRemind) {
                showRemind(builder);
            }
        }
        Intent intent = null;
        // An explicit intent takes priority over clazz; with neither set, tapping the notification
        // opens nothing.
        if (this.intent != null) {
            intent = this.intent;
        } else if (clazz != null) {
            intent = new Intent(applicationContext, this.clazz);
        }
        if (intent != null) {
            // The request code comes from tag plus id, so FLAG_CANCEL_CURRENT only cancels the
            // PendingIntent of the notification that this one replaces.
            PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, (tag + id).hashCode(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        // The decoded default is stored in the field, so it stays for all later sends unless
        // setLargeIcon replaces it.
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(applicationContext.getResources(), R.mipmap.logo_notice_min);
        }
        builder.setAutoCancel(autoCancel);
        builder.setLargeIcon(largeIcon);
        builder.setOngoing(ongoing);
        this.mBuilder = builder;
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Badge counts are pushed for any nonzero unReadNum. The value stays in the field, so a
        // caller that does not reset it sends the old count again.
        if (unReadNum != 0) {
            DesktopAngleUtils.sendMsgNum(unReadNum, notification);
            DesktopAngleUtils.sendSamsungNum(unReadNum);
            DesktopAngleUtils.setBadgeNum(applicationContext, unReadNum);
        }
        // With a null tag, the notification is keyed by id alone.
        getNotificationManager().notify(tag, id, notification);
    }

    /**
     * Returns the builder from the last send, or null before any send. Changing it alters nothing
     * on screen until it is built and posted again.
     */
    public NotificationCompat.Builder getBuilder() {
        if (mBuilder != null) {
            return this.mBuilder;
        }
        return null;
    }

    /**
     * On Android O and later the channel's own sound and vibration apply, so these builder
     * settings affect older versions only.
     */
    private void showRemind(NotificationCompat.Builder builder) {
        // 从系统取得默认的铃声
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(ringUri);
        // A vibrate pattern starts with a delay: wait 1 s, vibrate 1 s, then pause 1 s.
        builder.setVibrate(new long[]{1000L, 1000L, 1000L});
    }

    /**
     * 取消指定的消息
     */
    public void cancel(int id, String tag) {
        // Fetches the service directly instead of using the cached field. tag and id must match
        // the pair used in send.
        NotificationManager service = (NotificationManager) MyApplication.getInstance()
            .getSystemService(Context.NOTIFICATION_SERVICE);
        service.cancel(tag, id);
    }

    /**
     * Fetched lazily and cached; all reads go through the application context.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) MyApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Opens the settings page for a single channel. The resolveActivity check turns this into a
     * no-op when no activity handles the action, such as below Android O, where that page does not
     * exist.
     */
    public void openChannelSetting(String channelId) {
        Context applicationContext = MyApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, MyApplication.getInstance().getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (applicationContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            applicationContext.startActivity(intent);
        }
    }

    /**
     * Same pattern for the app-wide notification page; the permission dialog's right button calls
     * it.
     */
    public void openNotificationSetting() {
        Context applicationContext = MyApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, applicationContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (applicationContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            applicationContext.startActivity(intent);
        }
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Checks the post-notification app op by looking up checkOpNoThrow and OP_POST_NOTIFICATION by
     * name through reflection, since neither is part of the public API. A result of MODE_ALLOWED
     * means enabled.
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure, such as the method or field being absent on a device, is
        // reported as disabled.
        return false;
    }
}
