/*
 * Turns named live-room events into JSON log entries and hands them to the logger cache and the
 * upload handler. getEventJSONObject names the positional event parameters through the extraKey
 * table. The onEvent and writeLiveLog/writeLog/writeSyncLog overloads then wrap that content in an
 * envelope with category, log_time, live_id and user_id. They all end in the six-argument
 * writeLog, writeSyncLog or writeSyncLogV1, which run checkAndFixLog to stamp and filter the
 * entry, always cache it, and pass it to LiveRoomLoggerHandler only when it is accepted. Every
 * caller shares the static liveSdkVersion, token counter and interceptor.
 */
package com.sybelio.library.liveroom.manager;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerCache;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomStatisticsManager {

  private static final String TAG = "EVENT_LOG";

  /**
   * Maps each event name to the ordered field names that its positional params fill: position i of
   * the array names params[i], so reordering an array changes which value lands under which key.
   * Events not listed here produce null content.
   */
  public static final Map<String, String[]> extraKey = new HashMap<String, String[]>() {{
    //课件下载
    // url、duration、type
    put("courseware_download_success", new String[] { "url", "duration", "type" });
    //课件下载失败
    // url、duration、err_msg、type
    put("courseware_download_fail", new String[] { "url", "duration", "err_msg", "type" });
    //课件解压
    put("courseware_unzip_success", new String[] { "url", "duration", "type" });
    put("courseware_unzip_fail", new String[] { "url", "duration", "err_msg", "type" });
  
    //进入直播间
    put("between_start_app_on_enter_liveroom", new String[] { "duration" });
  
    //课件请求响应
    put("courseware_request", new String[] { "user_network" });
    put("courseware_get_response", new String[] { "courseware_list", "user_network" });

    put("socket_connect_start", new String[] { "socket_ip", "socket_port", "socket_connect_msg", "socket_sessionid" });
    put("socket_connect_fail", new String[] { "socket_ip", "socket_port", "socket_connect_err_msg", "socket_sessionid"  });
    put("socket_connect_success", new String[] { "socket_ip", "socket_port", "socket_sessionid" });
    put("socket_join_room", new String[] { "join_room_msg_no", "socket_sessionid" });
    put("socket_join_room_success", new String[] { "join_room_msg_no" });
    put("socket_join_room_fail", new String[] { "join_room_msg_no", "join_room_err_msg", "join_room_err_code"  });
    put("socket_rejoin_room", new String[] { "rejoin_room_msg_no", "rejoin_room_msg_token", "socket_sessionid"  });
    put("socket_rejoin_room_success", new String[] { "rejoin_room_msg_no" });
    put("socket_rejoin_room_fail", new String[] { "rejoin_room_msg_no", "rejoin_room_err_msg", "rejoin_room_err_code"  });
    put("socket_network_change", new String[] { "socket_ip", "socket_port", "socket_network_type", "socket_sessionid"  });
    put("socket_network_state", new String[] { "socket_network_type", "socket_sessionid" });
    put("socket_network_check", new String[] { "socket_network_available", "socket_sessionid" });

    //路由错误
    put("live_room_router", new String[] { "router_err_msg" });

    put("live_log_callback_success", new String[] { "url_str", "feedback_str" });
    put("live_log_callback_fail", new String[] { "err_str" });
    put("live_log_exception_trace", new String[] { "err_trace_str" });
  }};

  /**
   * Holds the last non-empty SDK version passed to addVersion or to any writer, since each writer
   * overwrites it. onEventData and the string onEventInfo/onEventSyncInfo overloads read it.
   */
  public static String liveSdkVersion = "";
  private static LiveRoomLogIntercept liveRoomLogIntercept;

  /**
   * Per-process sequence for log tokens, cycling from 1 to 9999. It is read and changed only under
   * lock, in getLogToken.
   */
  private static int index = 0;
  private static Object lock = new Object();
  public static void addVersion(String version) {
    if (version != null && version.length() > 0) {
      liveSdkVersion = version;
    }
  }

  /**
   * Adds fields to the entry in place and decides whether it may be handed to the upload handler;
   * false means the caller only caches it. Returns false for null json, or when connectType is -1,
   * which is checked only after the interceptor has already run on the entry.
   */
  private static boolean checkAndFixLog(String module, String userId, JSONObject jsonObject) {
    // 添加网络状态检测
    if (!ContextUtil.isProdEnv()) {
      LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, CourseNetworkManager.connectType + " connectType");
    }

    // Requests a network notification from LiveRoomService when connectType is -1 and more than
    // 5000 ms have passed since CourseNetworkManager.connectChangeTime. For example, if the change
    // time is 3000 ms ago, this step is skipped.
    if (CourseNetworkManager.connectType == -1 && System.currentTimeMillis() - CourseNetworkManager.connectChangeTime > 5000L) {
      // 如果不通知则补偿通知
      LiveRoomService.checkNetworkNotNotify();
    }

    if (jsonObject == null) {
      return false;
    }

    // 日志处理
    try {
      // A token number is used up even for entries later rejected for lack of network. Any failure
      // while adding these fields is swallowed, so the entry continues with whatever was added
      // before the failure.
      jsonObject.put("log_token_str", getLogToken(userId));
      JSONObject content = jsonObject.optJSONObject("content");
      if (content == null) {
        content = new JSONObject();
        jsonObject.put("content", content);
      }

      // If both the live and playback flags are set, playback's 2 overwrites the 1 because it is
      // written second.
      if (LiveRoomLibraryConfig.isLiving()) {
        content.put("play_mode_num", 1);
      }
      if (LiveRoomLibraryConfig.isPlayback()) {
        content.put("play_mode_num", 2);
      }

      jsonObject.put("device_network_str", CourseNetworkManager.getNetworkDescWithInfo());
    } catch (Throwable e) {
    }

    try {
      // The field is copied to a local so that a concurrent setLiveRoomLogIntercept cannot null it
      // between the check and the call. The interceptor sees the fully enriched entry, and its
      // exceptions are only printed.
      LiveRoomLogIntercept intercept = liveRoomLogIntercept;
      if (intercept != null) {
        intercept.intercept(jsonObject);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // An entry rejected here is still written to LiveRoomLoggerCache by every caller; only the
    // LiveRoomLoggerHandler write is skipped.
    if (-1 == CourseNetworkManager.connectType) {
      LiveRoomLog.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "无网络状态，不上传日志，全部抛弃");
      // 无网络抛弃日志
      return false;
    }

    LiveRoomLog.i(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, module + "：" + jsonObject.toString());
    return true;
  }

  public static JSONObject getEventJSONObject(String module, final Map<String, String[]> extraMap, String... params) {
    try {
      JSONObject jsonObject = new JSONObject();
      String[] extras =  extraMap.get(module);
      if (extras == null || extras.length == 0) {
        return null;
      }
      int min = params.length ;
      if (min > extras.length) {
        min = extras.length;
      }

      for (int i = 0; i < min; i++) {
        // Params that Utils.isStringEmpty flags are stored as an empty string rather than skipped,
        // so the key is still present.
        jsonObject.put(extras[i], Utils.isStringEmpty(params[i]) ? "" : params[i]);
      }
      return jsonObject;
    } catch (Exception e) {
      // 不向外抛异常
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds userId-millis-NNNN with a four-digit counter; the lock stops two threads from taking
   * the same number. Example: for userId u7 at millis 123 with the counter at 9999, the counter
   * wraps to 1, giving u7-123-0001.
   */
  private static String getLogToken(String userId) {
    synchronized (lock) {
      index++;
      if (index > 9999) {
        index = 1;
      }
      return String.format(Locale.CHINA, "%s-%s-%04d", userId, System.currentTimeMillis() + "", index);
    }
  }

  /**
   * Takes user and live ids from LiveRoomLibraryConfig.COURSE_DATA. An unknown key gives null
   * json, which the six-argument writeLiveLog turns into an envelope without content.
   */
  public static void onEventData(String key, String... params) {
    JSONObject json = getEventJSONObject(key, extraKey, params);
    LoginCourseData loginCourseData = LiveRoomLibraryConfig.COURSE_DATA;
    writeLiveLog(key, loginCourseData.userId, loginCourseData.liveId, "", liveSdkVersion, json);
  }

  /**
   * Looks up content by getMapKey, so a config with a type needs an extraKey entry spelled
   * option[[type]]. extraKey as built here has no such key, so such configs get null content.
   */
  public static void onEventInfo(LogConfig logConfig, String... params) {
    JSONObject json = getEventJSONObject(logConfig.getMapKey(), extraKey, params);
    LiveRoomStatisticsManager.writeLog(logConfig, json);
  }

  public static void onEventSyncInfo(LogConfig logConfig, String... params) {
    JSONObject json = getEventJSONObject(logConfig.getMapKey(), extraKey, params);
    LiveRoomStatisticsManager.writeSyncLog(logConfig, json);
  }

  /**
   * Replaces the single interceptor; passing null removes it, since checkAndFixLog skips a null
   * interceptor.
   */
  public static void setLiveRoomLogIntercept(LiveRoomLogIntercept liveRoomLogIntercept) {
    LiveRoomStatisticsManager.liveRoomLogIntercept = liveRoomLogIntercept;
  }

  /**
   * Called by all three final writers whether or not the entry is accepted, and stamps versionName
   * from ContextUtil.
   */
  private static void writeCache(String module, String clientIp, String sdkVersion, String userId, String productLine, JSONObject json) {
    LiveLogPackage liveLogPackage = new LiveLogPackage(module, clientIp, sdkVersion, userId, json, productLine);
    liveLogPackage.versionName = ContextUtil.getVersionName();
    LiveRoomLoggerCache.write(liveLogPackage);
  }

  /**
   * Unlike the other envelope builders, this one omits content when json is null and adds no
   * live_name. It always routes to module livelog.
   */
  public static void writeLiveLog(String cate, String userId, String liveId, String clientIp, String liveSdkVersion, JSONObject json) {
    if (liveSdkVersion != null && liveSdkVersion.length() > 0) {
      LiveRoomStatisticsManager.liveSdkVersion = liveSdkVersion;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("category", cate);
      if (json != null) {
        jsonObject.put("content", json);
      }
      jsonObject.put("log_time", System.currentTimeMillis());
      jsonObject.put("live_id", liveId);
      jsonObject.put("user_id", userId);
      writeLog("livelog", clientIp, liveSdkVersion, userId, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the same envelope plus live_name and sends it to the caller's module, with productLine
   * taken from COURSE_DATA.
   */
  public static void writeLog(String module, String cate, String userId, String liveId, String clientIp, String liveSdkVersion, String liveName, JSONObject json) {
    if (liveSdkVersion != null && liveSdkVersion.length() > 0) {
      LiveRoomStatisticsManager.liveSdkVersion = liveSdkVersion;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("category", cate);
      jsonObject.put("content", json);
      jsonObject.put("log_time", System.currentTimeMillis());
      jsonObject.put("live_id", liveId);
      jsonObject.put("user_id", userId);
      jsonObject.put("live_name", liveName);
      writeLog(module, clientIp, liveSdkVersion, userId, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 立即同步上传日志
  public static void writeSyncLiveLog(String cate, String userId, String liveId, String clientIp, String liveSdkVersion, JSONObject json) {
    // Synchronous counterpart of writeLiveLog: the entry goes through writeSyncLog, which sets
    // force on the handed-off package.
    if (liveSdkVersion != null && liveSdkVersion.length() > 0) {
      LiveRoomStatisticsManager.liveSdkVersion = liveSdkVersion;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("category", cate);
      jsonObject.put("content", json);
      jsonObject.put("log_time", System.currentTimeMillis());
      jsonObject.put("live_id", liveId);
      jsonObject.put("user_id", userId);
      writeSyncLog("livelog", clientIp, liveSdkVersion, userId, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same gatekeeping as writeLog(LogConfig): a null config, or one failing check, is dropped
   * without caching. The resulting package is built with force set.
   */
  public static void writeSyncLog(LogConfig logConfig, JSONObject json) {
    if (logConfig == null) {
      return;
    }
    if (!logConfig.check()) {
      return;
    }

    if (logConfig.sdkVersion != null && logConfig.sdkVersion.length() > 0) {
      LiveRoomStatisticsManager.liveSdkVersion = logConfig.sdkVersion;
    }

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("category", logConfig.option);
      jsonObject.put("content", json);
      jsonObject.put("log_time", System.currentTimeMillis());
      jsonObject.put("live_id", logConfig.liveId);
      jsonObject.put("user_id", logConfig.userId);
      jsonObject.put("live_name", logConfig.liveName);
      writeSyncLog(logConfig.module, logConfig.clientIp, logConfig.sdkVersion, logConfig.userId, logConfig.productLine, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 同步上报日志，日志包的 isDb 置为 false
  public static void writeSyncLogV1(String module, String clientIp, String sdkVersion, String userId, String productLine, JSONObject json) {
    // Like writeSyncLog, except that the handed-off package also has isDb set to false; the cached
    // copy keeps its defaults.
    if (!checkAndFixLog(module, userId, json)) {
      writeCache(module, clientIp, sdkVersion, userId, productLine, json);
      return;
    }

    writeCache(module, clientIp, sdkVersion, userId, productLine, json);
    LiveLogPackage liveLogPackage = new LiveLogPackage(module, clientIp, sdkVersion, userId, json, productLine);
    liveLogPackage.isDb = false;
    liveLogPackage.force = true;
    liveLogPackage.versionName = ContextUtil.getVersionName();
    LiveRoomLoggerHandler.write(liveLogPackage);
  }

  /**
   * Same as onEventData but with the user and live ids passed in explicitly.
   */
  public static void onEventInfo(String module, String userId, String liveId, String... params) {
    JSONObject json = getEventJSONObject(module, extraKey, params);
    writeLiveLog(module, userId, liveId, "", liveSdkVersion, json);
  }

  public static void onEventSyncInfo(String name, String userId, String liveId, String... params) {
    JSONObject json = getEventJSONObject(name, extraKey, params);
    // Events missing from extraKey are dropped here entirely, unlike onEventInfo, which still logs
    // an envelope without content.
    if (json != null) {
      writeSyncLiveLog(name, userId, liveId, "", liveSdkVersion, json);
    }
  }

  /**
   * Seven-argument variant that adds live_name and always sets content.
   */
  public static void writeLiveLog(String cate, String userId, String liveId, String clientIp, String liveSdkVersion, String liveName, JSONObject json) {
    if (liveSdkVersion != null && liveSdkVersion.length() > 0) {
      LiveRoomStatisticsManager.liveSdkVersion = liveSdkVersion;
    }
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("category", cate);
      jsonObject.put("content", json);
      jsonObject.put("log_time", System.currentTimeMillis());
      jsonObject.put("live_id", liveId);
      jsonObject.put("user_id", userId);
      jsonObject.put("live_name", liveName);
      writeLog("livelog", clientIp, liveSdkVersion, userId, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The config is validated first: a null config, or one failing check, returns without caching or
   * logging. The config's own sdkVersion and productLine are passed on in place of the global
   * ones.
   */
  public static void writeLog(LogConfig logConfig, JSONObject json) {
    if (logConfig == null) {
      return;
    }
    if (!logConfig.check()) {
      return;
    }

    if (logConfig.sdkVersion != null && logConfig.sdkVersion.length() > 0) {
      LiveRoomStatisticsManager.liveSdkVersion = logConfig.sdkVersion;
    }

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("category", logConfig.option);
      jsonObject.put("content", json);
      jsonObject.put("log_time", System.currentTimeMillis());
      jsonObject.put("live_id", logConfig.liveId);
      jsonObject.put("user_id", logConfig.userId);
      jsonObject.put("live_name", logConfig.liveName);
      writeLog(logConfig.module, logConfig.clientIp, logConfig.sdkVersion, logConfig.userId, logConfig.productLine, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 同步日志上传
  public static void writeSyncLog(String module, String clientIp, String liveSdkVersion, String userId, JSONObject json) {
    // productLine is read from COURSE_DATA at call time.
    writeSyncLog(module, clientIp, liveSdkVersion, userId, LiveRoomLibraryConfig.COURSE_DATA.productLine, json);
  }

  // 同步日志上传
  public static void writeSyncLog(String module, String clientIp, String liveSdkVersion, String userId, String productLine, JSONObject json) {
    // Synchronous writes always set force on the handed-off package.
    if (!checkAndFixLog(module, userId, json)) {
      writeCache(module, clientIp, liveSdkVersion, userId, productLine, json);
      return;
    }

    // Caching happens before the handler write, so the cached copy exists even if the handler call
    // throws.
    writeCache(module, clientIp, liveSdkVersion, userId, productLine, json);
    LiveLogPackage liveLogPackage = new LiveLogPackage(module, clientIp, liveSdkVersion, userId, json, productLine);
    liveLogPackage.force = true;
    liveLogPackage.versionName = ContextUtil.getVersionName();
    LiveRoomLoggerHandler.write(liveLogPackage);
  }

  public static void writeLog(String module, String clientIp, String liveSdkVersion, String userId, JSONObject json) {
    writeLog(module, clientIp, liveSdkVersion, userId, LiveRoomLibraryConfig.COURSE_DATA.productLine, json);
  }

  public static void writeLog(String module, String clientIp, String liveSdkVersion, String userId, String productLine, JSONObject json) {
    if (!checkAndFixLog(module, userId, json)) {
      writeCache(module, clientIp, liveSdkVersion, userId, productLine, json);
      return;
    }

    writeCache(module, clientIp, liveSdkVersion, userId, productLine, json);
    LiveLogPackage liveLogPackage = new LiveLogPackage(module, clientIp, liveSdkVersion, userId, json, productLine);
    liveLogPackage.versionName = ContextUtil.getVersionName();
    // Asynchronous path: force is set only in the test environment; otherwise the package keeps
    // its defaults.
    if (LiveRoomLibraryConfig.isTest()) {
      liveLogPackage.force = true;
    }
    LiveRoomLoggerHandler.write(liveLogPackage);
  }
}
