package com.sybenor.sybenor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.aixue.student";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.0.15.4";
  public static final int FLAVOR_CODE = 3;
  public static final boolean FIRST_CUSTOM_FLAG = false;
  public static final boolean SECOND_CUSTOM_FLAG = false;
  public static final boolean THIRD_CUSTOM_FLAG = false;
}
