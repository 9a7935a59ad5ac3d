/*
 * Reads and writes the chosen environment type through AppConfigStore's env switch and reports
 * mock and force modes as always off.
 */
package com.sybenor.sybenor.env;

import app.prefs.AppConfigStore;

public final class EnvUtils {

  private EnvUtils() {
  }

  public static boolean isMockEnabled() {
    return false;
  }

  public static boolean isForceEnabled() {
    return false;
  }

  public static int getCurrentEnvType() {
    return AppConfigStore.getEnvSwitch();
  }

  public static void setEnvType(int type) {
    AppConfigStore.setEnvSwitch(type);
  }
}
