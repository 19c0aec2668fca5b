package com.dorravik.wonderfulstore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorravik.wonderfulstore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "outnet";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "82.9.1";
  // Fields from product flavor: outnet
  public static final String BASE_URL_PORTAL = "portal.example";
  public static final String DEFAULT_SN = "YOUR_DEFAULT_SN";
  public static final String DOMAIN_AAA_0 = "aaa.example";
  public static final String DOMAIN_AAA_1 = "203.0.113.10";
  public static final String DOMAIN_AAA_2 = "203.0.113.20";
  public static final Boolean isDebug = false;
}
