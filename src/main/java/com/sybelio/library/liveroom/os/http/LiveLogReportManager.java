/*
 * Builds JSON log records for live playback, recorded-lesson playback, stream probes and CDN
 * probes, and passes each one to LiveRoomStatisticsManager.writeLog with the SDK version and a
 * client IP. Every method fills a top-level object with category, timestamp, live and user
 * identity, then nests the event details under "content". The network type comes from the shared
 * CourseNetworkManager.connectType. The live and playback reporters read everything from the
 * statistic passed in. The two probe reporters read identity from the global
 * LiveCourseGlobalConfig.COURSE_DATA and the IP from its DNS config. All methods except the
 * deprecated forwarder catch every failure and only print it, so those report calls never throw to
 * their caller.
 */
package com.sybelio.library.liveroom.os.http;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.live.LiveStatistic;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackStatistic;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;

import org.json.JSONObject;

public class LiveLogReportManager {

    /**
     * There is no null guard here. A null liveStatistic throws at the first field read inside the
     * try, so the trace is printed and no record is written.
     */
    public static void liveDataByReport(LiveStatistic liveStatistic) {
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("category", "video_playback");                                   //日志分类
            logObj.put("log_time", liveStatistic.log_time);                                  //每个日志记录产生的时间戳
            logObj.put("live_id", liveStatistic.live_id);                                  //直播ID
            logObj.put("live_name", liveStatistic.live_name);                                //直播名称
            logObj.put("user_id", liveStatistic.user_id);                                  //用户ID
            // The role is fixed at 1 rather than read from the statistic, and the playback record
            // sends no user_role at all.
            logObj.put("user_role", 1);                                  //用户角色
            logObj.put("level", liveStatistic.level);                                      //日志级别
            // module must stay equal to the first argument given to writeLog below; both are
            // "newlivelog".
            logObj.put("module", "newlivelog");                                      //日志产生所在模块
            JSONObject contentObj = new JSONObject();
            contentObj.put("duration_live", liveStatistic.duration_live);                        //直播时长
            contentObj.put("duration_lag", liveStatistic.duration_lag);                        //本次卡顿时长
            contentObj.put("data_flag", liveStatistic.data_flag);                          //数据标记
            contentObj.put("session_id", liveStatistic.session_id);                        //此次直播课程课次ID
            contentObj.put("line_id", liveStatistic.line_id);                            //播放线路ID
            contentObj.put("line_type", liveStatistic.line_type);                          //cdn类型
            contentObj.put("report_reason", liveStatistic.report_reason);                      //上报原因
            contentObj.put("app_name", liveStatistic.app_name);                            //APP名称
            contentObj.put("app_version", liveStatistic.app_version);                        //appversion

            contentObj.put("video_type", liveStatistic.video_type);                                  //视频类型
            // 网络类型
            if (CourseNetworkManager.connectType == -1) //当前没有网络
            {
                // Only -1, 0 and 1 are mapped, so any other connectType leaves player_network out
                // of content. The three checks are separate ifs and at most one can match.
                contentObj.put("player_network", "none");
            }
            if (CourseNetworkManager.connectType == 0) //当前网络移动网络
            {
                contentObj.put("player_network", "mobile");
            }
            if (CourseNetworkManager.connectType == 1)//当前网络为wifi
            {
                contentObj.put("player_network", "wifi");
            }
            logObj.put("content", contentObj);

            // This switch only controls local debug logging; the report below is written either
            // way.
            if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()){
                LiveLog.d("PlayTrackLive", "  durationLag : " + liveStatistic.duration_lag + "  durationLive : " + liveStatistic.duration_live
                        + "  dataFlag : " + liveStatistic.data_flag + "  report_reason : " + liveStatistic.report_reason);
                // 11 * 1000 is 11000, in the same unit as duration_lag. A lag of 12000 also logs
                // an error line, but exactly 11000 does not.
                if(liveStatistic.duration_lag > (11 * 1000)){
                    LiveLog.e("PlayTrackLive", "  durationLag : " + liveStatistic.duration_lag + " !!!!!! 超时太多了，看看问题 report_reason : " + liveStatistic.report_reason);
                }
            }

            // The IP comes from the statistic itself, unlike the probe reports, which use the
            // global DNS config.
            LiveRoomStatisticsManager.writeLog("newlivelog", liveStatistic.client_ip, LiveCourseGlobalConfig.ENV.SDK_VERSION, liveStatistic.user_id, logObj);
        } catch (Exception e) {
            // Any failure, such as a JSON error or a null holder object, ends here with only a
            // printed trace, and the caller is not told.
            e.printStackTrace();
        }
    }

    public static void playbackByReport(PlaybackStatistic playbackStatistic) {
        // Unlike liveDataByReport, a null statistic returns here before any work is done.
        if (playbackStatistic == null) {
            return;
        }
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("category", "video_playback");                                   //日志分类
            logObj.put("log_time", playbackStatistic.log_time);                                  //每个日志记录产生的时间戳
            logObj.put("live_id", playbackStatistic.live_id);                                  //直播ID
            logObj.put("live_name", playbackStatistic.live_name);                                //直播名称
            logObj.put("user_id", playbackStatistic.user_id);                                  //用户ID
            logObj.put("level", playbackStatistic.level);                                      //日志级别
            // Playback records use module "statistics" and pass the same name to writeLog, which
            // is also the name the probe reports use.
            logObj.put("module", "statistics");                                      //日志产生所在模块
            JSONObject contentObj = new JSONObject();
            contentObj.put("video_begin", playbackStatistic.video_begin);                        //播放开始位置
            contentObj.put("video_end", playbackStatistic.video_end);                        //播放结束位置
            contentObj.put("speed", playbackStatistic.speed);                          //播放速度
            contentObj.put("session_id", playbackStatistic.session_id);                        //此次直播课程课次ID
            contentObj.put("begin_time", playbackStatistic.begin_time);                            //开始播放时间
            contentObj.put("end_time", playbackStatistic.end_time);                          //结束播放时间
            // line_type is filled from the cdn field. line_id is always an empty string, so
            // playback records carry no line identifier.
            contentObj.put("line_type", playbackStatistic.cdn);                      //cdn类型
            contentObj.put("line_id", "");                            //播放线路ID
            contentObj.put("stop_reason", playbackStatistic.stop_reason);              //停止原因
            contentObj.put("app_name", playbackStatistic.app_name);              //APP名称
            contentObj.put("app_version", playbackStatistic.app_version);        //appversion
            contentObj.put("duration_playback", playbackStatistic.duration_playback);        //回放时长
            contentObj.put("duration_lag", playbackStatistic.duration_lag);        //卡顿时长
            contentObj.put("data_flag", playbackStatistic.data_flag);        //数据标记
            contentObj.put("current_play_url", playbackStatistic.current_play_url);        //播放地址
            // Concatenating with "" turns errorWhat into text, so this field is always sent as a
            // string.
            contentObj.put("play_fail_reason", playbackStatistic.errorWhat + "");        //播放失败原因

            //网络类型
            if (CourseNetworkManager.connectType == -1) //当前没有网络
            {
                // This uses the same mapping as the live report: values other than -1, 0 and 1 add
                // no player_network.
                contentObj.put("player_network", "none");
            }
            if (CourseNetworkManager.connectType == 0) //当前网络移动网络
            {
                contentObj.put("player_network", "mobile");
            }
            if (CourseNetworkManager.connectType == 1)//当前网络为wifi
            {
                contentObj.put("player_network", "wifi");
            }
            logObj.put("content", contentObj);

            // Only logs begin, end and stop reason for local tracing; unlike the live path there
            // is no lag threshold check.
            if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()){
                LiveLog.d("PlayTrackBack", "duration_lag : " + playbackStatistic.duration_lag + "  duration_playback : " + playbackStatistic.duration_playback
                        + "  video_begin : " + playbackStatistic.video_begin + "  video_end : " + playbackStatistic.video_end
                        + "  stop_reason : " + playbackStatistic.stop_reason );
            }

            LiveRoomStatisticsManager.writeLog("statistics", playbackStatistic.client_ip, LiveCourseGlobalConfig.ENV.SDK_VERSION, playbackStatistic.user_id, logObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This only passes through to LiveRoomSdkStatisticsManager.onEventInfo. It has no try/catch,
     * so any exception from that call reaches the caller.
     */
    @Deprecated
    public static void reportReportLog(LiveLogReportType reportType, String... extra) {
        LiveRoomSdkStatisticsManager.onEventInfo(reportType, extra);
    }

    /**
     * Reports a stream probe result with no level or module field, taking identity from the
     * current course login data rather than from an argument.
     */
    public static void playProbe(String format, int bitrate, int videoCount, int audioCount, String lineType, String lineUrl) {
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("category", "video_probe");
            // The timestamp is taken when the report is built, not when the probe ran.
            logObj.put("log_time", System.currentTimeMillis());
            // If COURSE_DATA is null, the next line throws and the catch prints it without writing
            // a record.
            LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
            logObj.put("live_id", loginCourseData.liveId);
            logObj.put("live_name", loginCourseData.courseName);
            logObj.put("user_id", loginCourseData.userId);
            JSONObject contentObj = new JSONObject();
            contentObj.put("video_probe_format", format);
            // Counts and bitrate are sent as strings, so a bitrate of 800 becomes "800". format,
            // lineType and lineUrl are put unchanged.
            contentObj.put("video_probe_bitrate", "" + bitrate);
            contentObj.put("video_probe_video_count", "" + videoCount);
            contentObj.put("video_probe_audio_count", "" + audioCount);
            contentObj.put("video_probe_line_type", lineType);
            contentObj.put("video_probe_line_url", lineUrl);
            logObj.put("content", contentObj);
            LiveRoomStatisticsManager.writeLog("statistics", LiveCourseGlobalConfig.DNS_CONFIG.USER_IP, LiveCourseGlobalConfig.ENV.SDK_VERSION, loginCourseData.userId, logObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same record shape as playProbe but with category cdn_probe; the three arguments
     * go into content unchanged.
     */
    public static void playCDNProbe(String cdnHost, String lineInfoStr, String testResult) {
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("category", "cdn_probe");//日志分类
            logObj.put("log_time", System.currentTimeMillis());//每个日志记录产生的时间戳
            LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
            logObj.put("live_id", loginCourseData.liveId);//直播ID
            logObj.put("live_name", loginCourseData.courseName);//直播名称
            logObj.put("user_id", loginCourseData.userId);//用户ID
            JSONObject contentObj = new JSONObject();
            contentObj.put("cdn_probe_info", lineInfoStr);//cdn的线路信息
            contentObj.put("cdn_probe_result", testResult);//cdn的测试结果
            contentObj.put("cdn_probe_host", cdnHost);//cdn的域名
            logObj.put("content", contentObj);
            // The user id passed to writeLog is the same COURSE_DATA userId placed in the record,
            // and the IP is the global DNS one.
            LiveRoomStatisticsManager.writeLog("statistics", LiveCourseGlobalConfig.DNS_CONFIG.USER_IP, LiveCourseGlobalConfig.ENV.SDK_VERSION, loginCourseData.userId, logObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
