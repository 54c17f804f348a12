package com.welmedor.medininapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welmedor.medininapp";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://prod.app.example/";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "1.5.56";
}
