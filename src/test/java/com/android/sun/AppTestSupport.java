package com.android.sun;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.sun.backend.Backend;
import com.android.sun.backend.LoginRoutes;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: the backend stand-in, letting the app's background work settle, a saved login.
 * Usage: {@code AppTestSupport.backend()} first in each test (or @Before), then drive the app (see Start),
 * calling {@code settle()} after each step. App classes are reached by name, so this compiles whatever is built.
 */
public final class AppTestSupport {

    private static Backend backend;
    private static Application resetFor;

    private AppTestSupport() {
    }

    /**
     * The backend stand-in (Backend.create(): every part's routes), started once. At the first call in each test
     * its data is reloaded from the data files, the JVM proxy points at it and the app fetches its config from it
     * again (the app's onCreate fetched it before the test began).
     */
    public static synchronized Backend backend() {
        try {
            if (backend == null) backend = Backend.create().start();
            Application app = RuntimeEnvironment.getApplication();
            if (resetFor != app) {
                resetFor = app;
                settle();
                backend.reset();
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(backend.port()));
                // SPAgreement keeps the SharedPreferences of the first test's application in a static field
                Object sp = call("com.android.sun.intelligence.utils.SPAgreement", null, "getInstance", app);
                call(null, sp, "clearStaticCache");
                call("com.android.sun.intelligence.net.Agreement", null, "getHostConfigFromServer");
                settle();
            }
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets background work settle: waits until OkHttp's dispatcher (the app's HttpManager client) has no call
     * queued or running and AsyncTask's executor no task, then runs what is due on the main looper, until all are
     * idle (at most 30 s).
     */
    public static void settle() {
        Dispatcher dispatcher = null;
        try {
            Object http = call("com.android.sun.intelligence.net.HttpManager", null, "getInstance");
            Field client = http.getClass().getDeclaredField("client");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(http)).dispatcher();
        } catch (Exception | LinkageError e) {
            // HttpManager not built yet: only the looper
        }
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (dispatcher != null && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                    || tasks.getActiveCount() + tasks.getQueue().size() > 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                continue;
            }
            if (main.isIdle()) return;
            main.idle();
        }
    }

    /**
     * Saves a login for the stand-in user with this phone, as LoginUtils.saveLoginResult does with the answer of
     * user/userLogin.do, and marks the guide as seen: the state after logging in on this device.
     */
    public static void loginAs(String phone) {
        try {
            Backend b = backend();
            Application app = RuntimeEnvironment.getApplication();
            JSONObject user = b.find("users", "mobile", phone);
            String imei = (String) call("com.android.sun.intelligence.utils.DeviceUtils", null, "getImei", app);
            JSONObject data;
            synchronized (b) {
                data = LoginRoutes.loginData(b, user, imei == null ? "" : imei);
            }
            call("com.android.sun.intelligence.module.login.util.LoginUtils", null, "saveLoginResult", phone, data);
            Object sp = call("com.android.sun.intelligence.utils.SPAgreement", null, "getInstance", app);
            Object version = call(null, app, "getVersion");
            call(null, sp, "putString", "KEY_INSTALL_VERSION", version);
            settle();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls an app's public method by name (static when target is null), whether or not its class is built. */
    public static Object call(String className, Object target, String name, Object... args) throws Exception {
        Class<?> c = target != null ? target.getClass() : Class.forName(className);
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (IllegalArgumentException wrongTypes) {
                    // an overload with other parameter types
                }
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name);
    }
}
