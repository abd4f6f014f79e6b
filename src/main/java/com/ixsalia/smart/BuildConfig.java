package com.ixsalia.smart;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixsalia.smart";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "china";
  public static final int VERSION_CODE = 20201209;
  public static final String VERSION_NAME = "4.0.0";
  public static final String APP_CURRENT_VERSION = "4.0.0";
  public static final String APP_PACKAGE_NAME = "com.ixsalia.smart";
  public static final String IS_CUSTOM_PROJECT = "true";
  public static final boolean isCustomProject = false;
  public static final String NOT_SUPPORT_EMAIL_SUBSCRIBE = "true";
  public static final String NOT_SUPPORT_HELP = "true";
  public static final String NOT_SUPPORT_KNOW_MORE = "true";
  public static final String NOT_SUPPORT_LIST_TIP = "true";
  public static final String NOT_SUPPORT_SPLASH = "true";
  public static final String NOT_SUPPORT_WX_CONTROL = "true";
  public static final String NO_SUPPORT_BUGLY = "true";
  public static final String NO_SUPPORT_ZENDESK = "true";
  public static final String SUPPORT_ALL_DEVICE = "false";
  public static final String SUPPORT_CMS = "false";
  public static final String SUPPORT_JPUSH = "false";
  public static final String SUPPORT_SIRI = "false";
  public static final String SUPPORT_UMENG_PUSH = "true";
  public static final String SUPPORT_UM_ANALYTICS = "false";
  public static final String SUPPORT_VOICE_PLATFORM = "true";
}
