package com.fenvitra.qwmx.baidu;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
