package com.velvalio.online;

/**
 * Automatic generated class. Do not modify.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.velvalio.online";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "1.7.3";
}
