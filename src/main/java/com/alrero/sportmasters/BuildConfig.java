package com.alrero.sportmasters;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alrero.sportmasters";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.9.3";
  public static final int VERSION_CODE = 508;
}
