package com.VelbeVo.BsnHelper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.VelbeVo.BsnHelper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Umemg";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "4.0.3";
  public static final boolean APP_SERVICE_DEBUG = false;
  public static final boolean LOG_DEBUG = false;
}
