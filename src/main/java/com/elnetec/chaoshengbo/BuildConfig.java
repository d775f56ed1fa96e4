package com.elnetec.chaoshengbo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.elnetec.chaoshengbo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YingYongBao";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.0";
  public static final boolean ISRELEASE = true;
  public static final boolean LOG_DEBUG = false;
}
