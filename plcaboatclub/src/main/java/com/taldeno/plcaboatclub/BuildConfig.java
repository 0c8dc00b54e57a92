package com.taldeno.plcaboatclub;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.taldeno.plcaboatclub";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final Boolean DEBUG_MODE = true;
    public static final String ENVIRONMENT = "DEV";
    public static final int venueId = 25;
}
