package com.welrinix.dbz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrinix.dbz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "DragonBall_manv";
  public static final int VERSION_CODE = 13004;
  public static final String VERSION_NAME = "2.0.1";
}
