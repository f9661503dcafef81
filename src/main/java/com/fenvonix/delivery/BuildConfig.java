package com.fenvonix.delivery;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.fenvonix.delivery";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fenvonix";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "1.0";
  public static final String ADJUST_TYPE = "production";
  public static final String CRISP_WEBSITE_ID = "YOUR_CRISP_WEBSITE_ID";
  public static final Boolean FORCE_FA = true;
  public static final Boolean OPEN_IN_BROWSER = BuildConfig.FORCE_FA;
  public static final String HOST = "https://delivery.example";
  public static final String MAPHOST = "https://zallenex.ir";
  public static final String MID = "YOUR_MERCHANT_ID";
  public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.fenvonix.delivery&hl=en";
  public static final String STORE_URL = "http://campaign.delivery.example/cafebazaar?utm_source=linkcheck&utm_medium=app-android";
}
