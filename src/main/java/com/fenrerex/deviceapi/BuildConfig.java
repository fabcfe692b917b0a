package com.fenrerex.deviceapi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.fenrerex.deviceapi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 111;
    public static final String VERSION_NAME = "1.11";
    public static final String LIBRARY_PACKAGE_NAME = "com.fenrerex.deviceapi";
}
