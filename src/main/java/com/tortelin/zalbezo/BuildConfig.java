package com.tortelin.zalbezo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortelin.zalbezo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavorDev";
  public static final int VERSION_CODE = 158;
  public static final String VERSION_NAME = "6.1.7";
}
