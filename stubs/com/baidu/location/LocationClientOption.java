package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's LocationClientOption (SDK not usable off-device). Only the
 * scan span matters here; the other settings are accepted and have no effect.
 */
public class LocationClientOption {
    private int scanSpan;

    /** Milliseconds between fixes; below 1000 = one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }
}
