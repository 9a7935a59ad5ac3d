/*
 * Carries the routing and identity fields that LiveRoomStatisticsManager needs to build and send
 * one log entry. Its factories fill these from LiveRoomLibraryConfig globals, check gates sending,
 * and getMapKey names the event-table entry.
 */
package com.sybelio.library.liveroom.manager;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;

public class LogConfig {

  public String module;
  public String option;
  public String type;
  public String userId = "";
  public String liveId = "";
  public String liveName = "";
  public String clientIp = "";
  public String sdkVersion = "";
  public String productLine = "";

  /**
   * userId, liveId, clientIp and sdkVersion keep their empty-string defaults until the caller
   * fills them.
   */
  public static LogConfig with(String module, String option, String type, String productLine) {
    LogConfig logConfig = new LogConfig();
    logConfig.module = module;
    logConfig.option = option;
    logConfig.type = type;
    logConfig.productLine = productLine;
    return logConfig;
  }

  /**
   * Same as with(module, option) but with module fixed to livelog; type stays null, so getMapKey
   * returns option alone.
   */
  public static LogConfig withLiveLog(String option) {
    LogConfig logConfig = new LogConfig();
    logConfig.module = "livelog";
    logConfig.option = option;
    logConfig.productLine = LiveRoomLibraryConfig.COURSE_DATA.productLine;
    logConfig.sdkVersion = LiveRoomLibraryConfig.ENV.SDK_VERSION;
    logConfig.userId = LiveRoomLibraryConfig.COURSE_DATA.userId;
    logConfig.liveId = LiveRoomLibraryConfig.COURSE_DATA.liveId;
    logConfig.clientIp = LiveRoomLibraryConfig.DNS_CONFIG.USER_IP;
    return logConfig;
  }

  public static LogConfig with(String module, String option) {
    LogConfig logConfig = new LogConfig();
    logConfig.module = module;
    logConfig.option = option;
    logConfig.productLine = LiveRoomLibraryConfig.COURSE_DATA.productLine;
    logConfig.sdkVersion = LiveRoomLibraryConfig.ENV.SDK_VERSION;
    logConfig.userId = LiveRoomLibraryConfig.COURSE_DATA.userId;
    logConfig.liveId = LiveRoomLibraryConfig.COURSE_DATA.liveId;
    logConfig.clientIp = LiveRoomLibraryConfig.DNS_CONFIG.USER_IP;
    return logConfig;
  }

  /**
   * All four fields must be non-empty; the LogConfig writers drop a failing config without caching
   * it.
   */
  public boolean check() {
    return StringUtil.isNotEmpty(module)
        && StringUtil.isNotEmpty(option)
        && StringUtil.isNotEmpty(userId)
        && StringUtil.isNotEmpty(productLine);
  }

  /**
   * Example: option click with type btn gives click[[btn]]; with no type, the result is just
   * click.
   */
  public String getMapKey() {
    if (StringUtil.isNotEmpty(type)) {
      return option + "[[" + type + "]]";
    }
    return option;
  }
}
