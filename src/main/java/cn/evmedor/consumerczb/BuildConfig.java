package cn.evmedor.consumerczb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.evmedor.consumerczb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.3.5";
  public static final String PLATFORM = "all";
  public static final String TINKER_ID = "com.evmedor.consumer_2.3.5";
  public static final String MESSAGE = "I am the base apk";
}
