package com.caldanix.app;

/**
 * Automatic generated BuildConfig.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.caldanix.app";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.2.1";
}
