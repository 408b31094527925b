package com.teldaren.appdev.exercisetracker;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.teldaren.appdev.exercisetracker";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.7.1";
    public static final int VERSION_CODE = 300002710;
}
