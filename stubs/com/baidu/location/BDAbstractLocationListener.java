package com.baidu.location;

/** Stand-in for Baidu location SDK's BDAbstractLocationListener (SDK not usable off-device): receives fixes from LocationClient. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
