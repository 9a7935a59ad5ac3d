/*
 * Turns Android permission strings into localized, readable group names for showing to the user.
 * Several permissions share one name: fine and coarse location, read and write storage, and read
 * and write calendar. Each name appears once in the result, in the order its first permission is
 * met.
 */
package com.sybenor.sybenor.permission;

import android.content.Context;

import com.sybenor.sybenor.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionNameMapper {

  /**
   * These copy the platform permission strings as compile-time constants so they can serve as
   * switch case labels.
   */
  public static final String READ_CALENDAR = "android.permission.READ_CALENDAR";

  public static final String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";

  public static final String CAMERA = "android.permission.CAMERA";

  public static final String ACCESS_FINE_LOCATION =
      "android.permission.ACCESS_FINE_LOCATION";

  public static final String ACCESS_COARSE_LOCATION =
      "android.permission.ACCESS_COARSE_LOCATION";

  public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

  public static final String READ_EXTERNAL_STORAGE =
      "android.permission.READ_EXTERNAL_STORAGE";

  public static final String WRITE_EXTERNAL_STORAGE =
      "android.permission.WRITE_EXTERNAL_STORAGE";

  /**
   * permissions must not be null. An empty list gives an empty result, and a permission that
   * matches no case is skipped. For example, [WRITE_EXTERNAL_STORAGE, CAMERA,
   * READ_EXTERNAL_STORAGE] yields [storage name, camera name].
   */
  public static List<String> toDisplayNames(Context context, List<String> permissions) {
    List<String> displayNames = new ArrayList<>();
    for (String permission : permissions) {
      switch (permission) {
        case CAMERA:
          String cameraName = context.getString(R.string.permission_name_camera);
          // The contains check keeps each display name unique, so a repeated permission adds
          // nothing.
          if (!displayNames.contains(cameraName)) {
            displayNames.add(cameraName);
          }
          break;
        case RECORD_AUDIO:
          String microphoneName = context.getString(R.string.permission_name_microphone);
          if (!displayNames.contains(microphoneName)) {
            displayNames.add(microphoneName);
          }
          break;
        case ACCESS_FINE_LOCATION:
        // Both location grants fall through to one shared label.
        case ACCESS_COARSE_LOCATION:
          String locationName = context.getString(R.string.permission_name_location);
          if (!displayNames.contains(locationName)) {
            displayNames.add(locationName);
          }
          break;
        case READ_EXTERNAL_STORAGE:
        case WRITE_EXTERNAL_STORAGE:
          String storageName = context.getString(R.string.permission_name_storage);
          if (!displayNames.contains(storageName)) {
            displayNames.add(storageName);
          }
          break;
        case READ_CALENDAR:
        case WRITE_CALENDAR:
          String calendarName = context.getString(R.string.permission_name_calendar);
          if (!displayNames.contains(calendarName)) {
            displayNames.add(calendarName);
          }
          break;
      }
    }
    return displayNames;
  }

}
