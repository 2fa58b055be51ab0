package com.weldemex.kuozhi.core;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String IS_CHAT_ON = "1";
  public static final String LIBRARY_PACKAGE_NAME = "com.weldemex.kuozhi.core";
  public static final int POLICY_VERSION = 1;
  public static final int VERSION_CODE = 218;
  public static final String VERSION_NAME = "4.13.28";
  /**
   * 证书指纹
   */
  public static final String rightCer = "31:E1:BB:53:5A:C4:15:06:43:7F:56:DA:0D:34:5B:75:BF:C7:37:3C";
}
