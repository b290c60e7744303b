package com.ixlenia.nativebenchprep;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.pmi.studyhall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PMI";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.7";
  public static final boolean IS_SSO_CLIENT = true;
  public static final String BPC_SSO_IDENTIFIER = "org.pmi.studyhall";
  public static final String WEB_APP_PATH = "/app/mobile-auth";
  public static final boolean SUPPORTS_OFFLINE = false;
  public static final String TENANT_SLUG = "pmi";
  public static final String O_AUTH_NAME = "PMI";
  public static final String O_AUTH_BUTTON_TEXT = "Login Using PMI Studyhall";
}
