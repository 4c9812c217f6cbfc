package cn.telvebex.gamehall;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "cn.telvebex.gamehall";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "relSkyworth";
    public static final String FLAVOR_env = "rel";
    public static final String FLAVOR_version = "skyworth";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String CHANNEL_CODE = "40257744024";
    public static final String LIBRARY_PACKAGE_NAME = "cn.telvebex.gamehall";
}
