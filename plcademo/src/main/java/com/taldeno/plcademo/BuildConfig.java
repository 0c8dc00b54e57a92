package com.taldeno.plcademo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final Boolean DEBUG_MODE = true;
  public static final String APPLICATION_ID = "com.taldeno.plcademo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";
  public static final String ENVIRONMENT = "DEV";
  public static final int venueId = 17;
}
