package com.zendarel.aaramber;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zendarel.aaramber";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "amber104";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
