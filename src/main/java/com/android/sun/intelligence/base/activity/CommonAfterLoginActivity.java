/*
 * Serves as the base for screens used after login. Each instance adds itself to a static list of
 * weak references in onCreate and removes itself in onDestroy, and that list is used to finish
 * groups of screens at once. While resumed, an instance handles four broadcast actions: kicked off
 * (log out, then a dialog that leads to login), destroy all, go to login, and a reminder dialog. A
 * touch down within 300 ms of the previous one is swallowed. An intent extra can make a new screen
 * finish the screens opened between the oldest one and itself.
 */
package com.android.sun.intelligence.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.android.sun.intelligence.module.login.LoginActivity;
import com.android.sun.intelligence.module.main.activity.AppMainActivity;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.UserInfoUtils;
import com.android.sun.intelligence.view.ButtonDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认添加活动到管理栈中
 * 添加了踢人的退出的功能
 * 添加了销毁所以活动功能
 */
public abstract class CommonAfterLoginActivity extends BaseReloadActivity {
    public static final String ACTION_WAS_KICKED_OFF = "ACTION_WAS_KICKED_OFF"; //踢人

    public static final String ACTION_DESTROY_ALL_ACTIVITY = "ACTION_DESTROY_ALL_ACTIVITY"; //销毁所有活动

    public static final String ACTION_START_LOGIN_ACTIVITY = "ACTION_START_LOGIN_ACTIVITY"; //跳转登录

    public static final String ACTION_SHOW_REMIND_SYS = "ACTION_SHOW_REMIND_SYS";

    public static final String EXTRA_REMIND_CONTENT = "EXTRA_REMIND_CONTENT";
    public static final String EXTRA_REMIND_TITLE = "EXTRA_REMIND_TITLE";

    /**
     * When true on the launching intent, onCreate calls destroyAllExceptMain to finish the screens
     * opened in between.
     */
    public static final String EXTRA_DESTROY_EXCEPT_MAIN = "EXTRA_DESTROY_EXCEPT_MAIN"; //销毁除主页之外的所有的页面
    /**
     * Filled by addAction in onCreate and registered again on every onResume.
     */
    private IntentFilter intentFilter = new IntentFilter();

    /**
     * Static, so every instance shares it, kept in creation order with the oldest first; an entry
     * leaves only through its own activity's onDestroy, and cleared references are skipped by
     * every loop.
     */
    private static List<WeakReference<BaseActivity>> activityCacheList = new ArrayList<>();

    /**
     * Registered in onResume and unregistered in onPause, so only a resumed instance reacts to
     * these actions.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (ACTION_WAS_KICKED_OFF.equals(intent.getAction())) {
                // The logout outcome does not change the flow: onFailure calls onSuccess, so the
                // dialog appears either way.
                UserInfoUtils.exitOutLogin(CommonAfterLoginActivity.this, new UserInfoUtils.ExitCallBack() {
                    @Override
                    public void onSuccess() {
                        // Posted with runOnUiThread so the dialog is built on the main thread
                        // whichever thread the callback runs on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage("您的账号在另一台设备登录，请重新登录。若不是您本人操作，请尽快修改密码").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(CommonAfterLoginActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        // Login is started first, then this screen and every
                                        // registered screen are finished.
                                        destroyAllActivities();
                                    }
                                }).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                // Neither outside taps nor back dismiss the dialog, so confirming
                                // is the only way forward.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(CharSequence errorInfo) {
                        onSuccess();
                    }
                });
            } else if (ACTION_DESTROY_ALL_ACTIVITY.equals(intent.getAction())) {
                destroyAllActivities(); //销毁所有活动
            } else if (ACTION_START_LOGIN_ACTIVITY.equals(intent.getAction())) {
                // Unlike the kicked-off case, there is no logout and no dialog here.
                Intent intentLogin = new Intent(CommonAfterLoginActivity.this, LoginActivity.class);
                startActivity(intentLogin);
                destroyAllActivities(); //销毁所有活动
            } else if (ACTION_SHOW_REMIND_SYS.equals(intent.getAction())) {

                final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(context
                        , intent.getStringExtra(EXTRA_REMIND_TITLE)
                        , intent.getStringExtra(EXTRA_REMIND_CONTENT));

                // The left button is hidden, leaving one acknowledgement button, and both button
                // callbacks only dismiss the dialog.
                buttonDialog.setRightButton("我知道了");
                buttonDialog.setMsgGravityLeft();
                buttonDialog.hideLeftBtn();
                buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        buttonDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        buttonDialog.dismiss();
                    }
                });
                buttonDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeakReference<BaseActivity> weakReference = new WeakReference<BaseActivity>(this);
        activityCacheList.add(weakReference);
        // Subclasses may override addAction to listen for more actions, calling super to keep
        // these four.
        addAction(intentFilter);

        // Runs after this instance was added, so it is the last entry in the list.
        destroyAllExceptMain();

    }

    public void destroyAllExceptMain() {
        boolean destroy = getIntent().getBooleanExtra(EXTRA_DESTROY_EXCEPT_MAIN, false);
        if (!destroy) {
            return;
        }
        // Index len - 1 is this activity and index 0 the oldest screen, so the loop finishes
        // indices len - 2 down to 1; with entries [main, A, B, this], i runs 2 then 1 and finishes
        // B and A, and with fewer than 3 entries nothing is finished.
        int len = ListUtils.getCount(activityCacheList);
        if (len < 2) {
            return;
        }
        for (int i = len - 2; i >= 1; i--) {
            WeakReference<BaseActivity> weakActivity = activityCacheList.get(i);
            if (weakActivity == null || weakActivity.get() == null) {
                continue;
            }
            BaseActivity baseActivity = weakActivity.get();
            if (baseActivity == null) {
                continue;
            }
            baseActivity.finish();
        }
    }

    //-----防止快速点击--开始
    private long lastClickTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down within 300 ms of the previous down is consumed here and never reaches any view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isFastDoubleClick())//双击事件
        {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * return true ,表示快速点击
     */
    public boolean isFastDoubleClick() {
        // lastClickTime is updated on every call, even a blocked one: downs at 0, 250 and 500 ms
        // give gaps of 250 ms, so the second and third are both blocked.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 300;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 33+ the receiver is not exported: other apps cannot send it these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this instance's entry so later group finishes no longer reach it.
        removeActivity();
    }

    /**
     * 删除活动管理栈中活动
     */
    private void removeActivity() {
        // Compares referents by identity and removes only the first match found from the newest
        // end.
        for (int i = ListUtils.getCount(activityCacheList) - 1; i >= 0; i--) {
            WeakReference<BaseActivity> weakReference = activityCacheList.get(i);
            if (weakReference == null || weakReference.get() == null) {
                continue;
            }

            BaseActivity activity = weakReference.get();
            if (activity == this) {  //判断是否是同一个实例
                activityCacheList.remove(weakReference);
                break;
            }
        }
    }

    protected void addAction(IntentFilter intentFilter) {
        intentFilter.addAction(ACTION_WAS_KICKED_OFF);
        intentFilter.addAction(ACTION_DESTROY_ALL_ACTIVITY);
        intentFilter.addAction(ACTION_START_LOGIN_ACTIVITY);
        intentFilter.addAction(ACTION_SHOW_REMIND_SYS);
    }

    /**
     * 销毁管理栈中的所有活动
     */
    public void destroyAllActivities() {
        // Walks from the newest entry and finishes every live registered activity, this one
        // included; the entries stay until each activity's onDestroy removes them.
        for (int i = ListUtils.getCount(activityCacheList) - 1; i >= 0; i--) {
            WeakReference<BaseActivity> weakReference = activityCacheList.get(i);
            if (weakReference == null || weakReference.get() == null) {
                continue;
            }
            BaseActivity activity = weakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁除主页之外的所有活动
     */
    public void destroyActivitiesToMain() {

        for (int i = ListUtils.getCount(activityCacheList) - 1; i >= 0; i--) {
            WeakReference<BaseActivity> weakReference = activityCacheList.get(i);
            if (weakReference == null || weakReference.get() == null) {
                continue;
            }
            BaseActivity activity = weakReference.get();
            // AppMainActivity instances are kept and all other live entries are finished.
            if (activity != null && !(activity instanceof AppMainActivity)) {
                activity.finish();
            }
        }

    }

    /**
     * 销毁除主页和聊天页之外的所有活动
     */
    public void destroyActivitiesToChat() {
        for (int i = ListUtils.getCount(activityCacheList) - 1; i >= 0; i--) {
            WeakReference<BaseActivity> weakReference = activityCacheList.get(i);
            if (weakReference == null || weakReference.get() == null) {
                continue;
            }
            BaseActivity activity = weakReference.get();
            // BaseChatActivity instances are kept as well as AppMainActivity ones.
            if (activity != null && !(activity instanceof AppMainActivity) && !(activity instanceof BaseChatActivity)) {
                activity.finish();
            }
        }
    }
}
