package com.selredex.mobile.lib.appinfo;

/**
 * Build settings of this build, read by {@link com.selredex.mobile.lib.appinfo.domain.AppInfo}.
 * This build is the local debug flavor: at the first start the app asks for its server endpoint
 * (local.ui.LocalActivity) instead of using the live one from the manifest.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.selredex.mobile.lib.appinfo";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "local";
  public static final String USER_AGENT_SUPPLEMENT = "SelredexESS";
  public static final Boolean IGNORE_SSL = false;
  public static final String HTTP_PROTOCOL = "https";
}
