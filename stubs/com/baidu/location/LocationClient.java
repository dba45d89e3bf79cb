package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Baidu location SDK's LocationClient (SDK not usable off-device; the position is a
 * device's). start() posts a fix to every registered listener on the main thread; with a scan
 * span of 1000 ms or more, it repeats the fix every span until stop() (a smaller span gives one
 * fix per start, as in the real SDK). The fix comes
 * from system properties: location.lat, location.lng, location.address, location.describe, and
 * location.locType (161 = network fix; e.g. 62 to simulate a failure).
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        deliver(option.getScanSpan() >= 1000);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(final boolean repeat) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
                if (repeat && started) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, option.getScanSpan());
                }
            }
        });
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.setLocType(Integer.getInteger("location.locType", BDLocation.TypeNetWorkLocation));
        location.setLatitude(Double.parseDouble(System.getProperty("location.lat", "39.908722")));
        location.setLongitude(Double.parseDouble(System.getProperty("location.lng", "116.397499")));
        location.setAddrStr(System.getProperty("location.address", "中国北京市东城区东长安街"));
        location.setLocationDescribe(System.getProperty("location.describe", "在天安门附近"));
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return location;
    }
}
