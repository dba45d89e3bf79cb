package com.android.sun;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.android.sun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 271;
  public static final String VERSION_NAME = "2.7.1.0";
  // Fields from build type: release
  public static final int ENV_SETTING = 1;
}
