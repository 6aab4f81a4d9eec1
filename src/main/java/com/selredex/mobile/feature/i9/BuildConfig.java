package com.selredex.mobile.feature.i9;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String USER_AGENT_SUPPLEMENT = "SelredexESS";

  public static final Boolean IGNORE_SSL = false;

  public static final String BUILD_TYPE = "release";

  public static final String HTTP_PROTOCOL = "https";

  public static final String LIBRARY_PACKAGE_NAME = "com.selredex.mobile.feature.i9";
}
