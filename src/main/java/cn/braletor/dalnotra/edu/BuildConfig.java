package cn.braletor.dalnotra.edu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.braletor.dalnotra.edu.jinling";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oldschool";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "V1.0";
  // Field from product flavor: oldschool
  public static final String MESSAGE = "I am the base apk";
  public static final String PLATFORM = "all";
  // Field from default config.
  public static final String TINKER_ID = "V1.0";
}
