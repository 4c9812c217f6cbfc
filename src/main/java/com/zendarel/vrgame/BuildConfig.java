package com.zendarel.vrgame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zendarel.vrgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "relSkyworth";
  public static final String FLAVOR_version = "skyworth";
  public static final String FLAVOR_env = "rel";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1.1";
  public static final int VERSION_TYPE = 1;
  //  是否有6dof射线安卓软硬件需求
  public static final Boolean DOF_6 = false;
}
