/*
 * Receives Baidu location SDK callbacks and caches the latest successful fix. It exposes that
 * fix's coordinates and address only while the fix is fresh. onReceiveLocation asks
 * getLocationFailureInfo for a message: a message is shown as a short toast on the activity's UI
 * thread, otherwise onLocationSuccess stores the fix. The getters check isLocationValid, which
 * compares the fix's parsed timestamp with the current time and timeInterval. setBdLocation can
 * also inject a fix directly.
 */
package com.android.sun.location.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.ToastManager;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.Date;

/**
 * 定位回调
 */

public class LocationListener extends BDAbstractLocationListener {
    /**
     * 默认自动回调时间间隔
     */
    private static final int DEFAULT_TIME_INTERVAL = 1000 * 60;

    /**
     * 外部调用，去获取经纬度
     */
    private BDLocation bdLocation;

    /**
     * 定位结果的有效时间间隔（毫秒）
     */
    private int timeInterval = DEFAULT_TIME_INTERVAL;

    /**
     * Used only to post failure toasts onto its UI thread, so it must be non-null whenever a
     * failure result arrives.
     */
    private Activity activity;

    public LocationListener(Activity activity) {
        this.activity = activity;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        String failureInfo = getLocationFailureInfo(location);
        // Both a null and an empty message count as success here.
        if (!TextUtils.isEmpty(failureInfo)) {
            showShortToast(failureInfo);
        } else {
            onLocationSuccess(location);
        }
    }


    /**
     * 获取定位失败原因
     */
    public String getLocationFailureInfo(BDLocation bdLocation) {

        if (bdLocation != null) {
            Log.e("BDLocation", "getLocationFailureInfo:  经度： " + bdLocation.getLongitude() + " ;纬度： " + bdLocation.getLatitude());
        }
        // A null location is reported as a failure, so the callback path never stores null. Any
        // type code not listed falls through to null and is treated as success.
        if (bdLocation == null || bdLocation.getLocType() == 167) {
            return "server定位失败，没有对应的位置信息";
        } else if (bdLocation.getLocType() == 162) {
            return "server解密定位请求失败";
        } else if (bdLocation.getLocType() == 505) {
            return "server校验KEY失败，请确认KEY合法";
        } else if (bdLocation.getLocType() == 68) {
            return "离线定位成功结果 ，已取消";
        } else if (bdLocation.getLocType() == 67) {
            return "离线定位失败结果 ，一般由于手机网络不通";
        } else if (bdLocation.getLocType() == 167) {
            return "服务端定位失败";
        } else if (bdLocation.getLocType() == 63) {
            return "网络不同导致定位失败，请检查网络是否通畅";
        } else if (bdLocation.getLocType() == 62) {
            return "无法获取有效定位依据导致定位失败，请查看是否处于飞行模式或重启手机";
        }
        return null;
    }

    public void onLocationSuccess(BDLocation location) {
        bdLocation = location;
    }

    /**
     * @param time 单位为毫秒
     */
    public void setTimeInterval(int time) {
        // The value is not checked: a negative interval makes every fix with a past timestamp
        // invalid.
        this.timeInterval = time;
    }

    /**
     * 获取详细位置信息
     *
     * @return 返回详细位置信息
     */
    public String getLocationAddress() {
        // A stale or missing fix yields null here, unlike the empty string
        // getRecentLocationAddress returns for a missing one.
        if (!isLocationValid()) return null;
        return getRecentLocationAddress();
    }

    /**
     * @return 获取纬度
     */
    public double getLatitude() {
        // A stale fix returns 0, which callers cannot tell apart from a real zero coordinate.
        if (!isLocationValid()) return 0;
        return bdLocation != null ? bdLocation.getLatitude() : 0.0;
    }

    /**
     * @return 获取经度
     */
    public double getLongitude() {
        if (!isLocationValid()) return 0;
        return bdLocation != null ? bdLocation.getLongitude() : 0.0;
    }

    /**
     * 获取简单位置信息
     */
    public String getSimpleLocationAddress() {
        if (!isLocationValid())
            return null;
        return bdLocation == null ? "" : bdLocation.getAddrStr();
    }


    /**
     * 获取最近一次定位地址
     *
     * @return 最近一次定位地址
     */
    public String getRecentLocationAddress() {
        // Builds "address(description)"; if either part is null, string concatenation inserts the
        // text "null".
        return bdLocation == null ? "" : bdLocation.getAddrStr() + "(" + bdLocation.getLocationDescribe() + ")";
    }

    public String getRecentLocationAddress(BDLocation bdLocation) {
        return bdLocation == null ? "" : bdLocation.getAddrStr() + "(" + bdLocation.getLocationDescribe() + ")";
    }

    /**
     * 获取最近一次定位
     *
     * @return 最近一次定位
     */
    public BDLocation getBdLocation() {
        return bdLocation;
    }

    /**
     * 判断最近一次定位是否有效
     *
     * @return true:如果定位时间在有效时间间隔内;false:如果定位时间过于久远或定位失败
     */
    public boolean isLocationValid() {
        // With the default 60000 ms, a fix stamped 12:00:00 stays valid until 12:01:00 device
        // time. An unparseable time gives 0, so the fix counts as invalid.
        return bdLocation != null && System.currentTimeMillis() - getLocationTime() <= timeInterval;
    }

    /**
     * @return 获取定位时间
     */
    public long getLocationTime() {
        if (bdLocation == null) return 0;
        Date date = DateTool.parseTime(bdLocation.getTime(), "yyyy-MM-dd HH:mm:ss");
        // A parse failure returns 0 instead of throwing.
        return date != null ? date.getTime() : 0;
    }

    private void showShortToast(final String msg) {
        // SDK callbacks may arrive off the main thread, so the toast is posted through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showShort(activity, msg);
            }
        });

    }
}
