/*
 * Starts the app's shared services once per process and holds state that the whole app reads.
 * onCreate first stores itself in the static context, then sets up the map SDK, location service
 * and Realm. It loads the host configuration from the server when a network is available and from
 * local data otherwise, then initialises messaging, analytics and the customer-service chat
 * client. The user name and version are cached lazily. getRealm keeps one Realm for the main
 * thread and hands other threads a fresh instance, which they release through closeRealm;
 * resetRealm drops the cached main-thread instance.
 */
package com.android.sun.intelligence;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.sun.intelligence.module.chat.util.SendMsgUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.location.service.LocationService;
import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.umeng.commonsdk.UMConfigure;

import io.realm.Realm;

import java.lang.reflect.Field;

public class MyApplication extends MultiDexApplication {

    private String version;

    private String userName;

    private Realm realm;

    /**
     * Set in onCreate, so getInstance returns the running application once onCreate has started.
     */
    public static MyApplication context;

    private String logSavePath;

    public static MyApplication getInstance() {
        if (context == null)
            context = new MyApplication();
        return context;
    }

    //定位的组件
    public LocationService locationService;

    /**
     * Bound to the main looper so resetRealm closes the cached Realm on the thread that opened it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so anything called later in onCreate that uses
        // getInstance gets this object.
        context = this;
        //在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(this);
        //百度初始化定位
        locationService = new LocationService(getApplicationContext());
        // Realm must be initialised before getRealm or DBHelper can open an instance.
        Realm.init(this);
        //从本地读取host地址
        Agreement.switchEnvironment();
        // With a connection, the host configuration comes from the server; otherwise the locally
        // stored environment is used.
        if (HttpUtils.isConnect(this)) {
            Agreement.getHostConfigFromServer();
        } else {
            Agreement.initEnvironmentFromLocal();
        }
        // 初始化指令
        SendMsgUtils.getInstance();
        //初始化友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        //客服web坐席的初始化接口
        initCEC();
    }

    //客服web坐席的初始化接口
    private void initCEC() {
        ChatClient.Options options = new ChatClient.Options();
        //"您的环信企业号#您在环信客服申请的技能组名称"，可在环信页面->设置->获取
        options.setAppkey("YOUR_APP_KEY");
        //租户ID，可在环信页面->设置->获取
        options.setTenantId("YOUR_TENANT_ID");

        // If the chat client fails to initialise, EaseUI is not set up either.
        if(!ChatClient.getInstance().init(this, options)){
            return;
        }

        //初始化EaseUI
        UIProvider.getInstance().init(this);
    }

    public String getLogSavePath() {
        return logSavePath;
    }

    public void setLogSavePath(String logSavePath) {
        this.logSavePath = logSavePath;
    }

    public String getUserName() {
        // An empty cached name causes a re-read from SPAgreement on every call until a non-empty
        // name is stored or set.
        if (TextUtils.isEmpty(userName))
            userName = SPAgreement.getInstance(this).getUserName();
        return userName;
    }


    public Realm getRealm() {
        //防止多线程更新
        if (isMainLooper()) {
            // Realm instances are bound to their thread, so only the main thread reuses a cached
            // one; it is reopened when missing, closed or empty.
            if (realm == null || realm.isClosed() || realm.isEmpty()) {
                realm = DBHelper.getInstance(MyApplication.this).getRealm();
            }
            return realm;
        } else {
            // Each call from a background thread opens a new instance, which the caller should
            // pass to closeRealm.
            return DBHelper.getInstance(MyApplication.this).getRealm();
        }
    }

    /**
     * 判断是否处于主线程
     *
     * @return
     */
    public boolean isMainLooper() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    //非主线程中使用完后关闭realm
    public void closeRealm(Realm realm) {
        // The main-thread cache is never closed here, and an instance in the middle of a
        // transaction is left open.
        if (!isMainLooper() && !realm.isInTransaction()) {
            realm.close();
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void resetRealm() {
        // After this runs, the next main-thread getRealm opens a new instance.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
                realm = null;
            }
        });
    }

    /**
     * Synchronized so concurrent first calls read the package info only once; if the package
     * lookup fails, null is returned and the lookup is retried on the next call.
     */
    public synchronized String getVersion() {
        if (!TextUtils.isEmpty(version))
            return version;
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 通过反射给Agreement的字段重新赋值
     */
    public void initAppData() {
        try {
            for (Field field : Agreement.class
                    .getDeclaredFields()) {
                field.set(Agreement.class.newInstance(),
                        field.get(field.getName()));
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void test() {
    }
}
