/*
 * Checks network connectivity through the platform ConnectivityManager, either as a boolean or
 * through a callback. The callback path runs the boolean check first and then passes the active
 * NetworkInfo to onSuccess. DefaultNetworkCallBack turns that into separate Wi-Fi and mobile hooks
 * and shows a toast on failure.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import com.android.sun.intelligence.MyApplication;

public class HttpUtils {
    /**
     * Returns true only when an active network exists and is connected, available and in the
     * CONNECTED state. A missing service, no active network or any exception gives false.
     */
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uses the application context stored in MyApplication.context, so it needs no Context
     * argument but depends on that field having been set.
     */
    public static boolean isConnect() {
        return isConnect(MyApplication.context);
    }

    public static void checkNetworkStatus(@NonNull Context context, @NonNull NetworkCallBack networkCallBack) {
        boolean connected = isConnect(context);

        if (!connected) {
            networkCallBack.onFailure();
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            networkCallBack.onFailure();
            return;
        }

        // Reached only after isConnect returned true and the manager is non-null; the active
        // network is fetched again here, separately from the check.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        networkCallBack.onSuccess(networkInfo);
    }

    public interface NetworkCallBack {
        void onSuccess(NetworkInfo networkInfo);

        void onFailure();
    }

    public static abstract class DefaultNetworkCallBack implements NetworkCallBack {

        @Override
        public void onSuccess(NetworkInfo networkInfo) {
            // Network types other than Wi-Fi and mobile call neither hook.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobile();
            }
        }

        @Override
        public void onFailure() {
            // The toast uses the application instance, so no activity is needed to report the
            // failure.
            ToastManager.showShort(MyApplication.getInstance(), "网络不可用，请检查网络");
        }

        public abstract void isMobile();

        public abstract void isWifi();
    }
}
