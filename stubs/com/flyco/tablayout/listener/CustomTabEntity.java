package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's CustomTabEntity (library not on Maven Central): one tab's title and icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
