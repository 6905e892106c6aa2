package com.pelnelio.roulettedecision;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelnelio.roulettedecision";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "9.1";
  // Field from default config.
  public static final String secretcode = "YOUR_SECRET_CODE";
}
