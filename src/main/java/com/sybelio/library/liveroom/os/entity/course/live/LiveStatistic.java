/*
 * Flat record of one live playback log entry, with fixed module, category, role and client type
 * constants shared by every entry.
 */
package com.sybelio.library.liveroom.os.entity.course.live;

/**
 * 直播统计日志
 */
public class LiveStatistic {
    public static final String MODULE = "newlivelog";
    public static final String CATEGORY = "video_playback";
    public static final int USER_ROLE = 1;
    public static final int CLIENT_TYPE = 2;

    public int data_flag;
    /**
     * The only field with a start value; every other field keeps its Java default until filled in.
     */
    public String level = "debug";
    public String user_id;
    public String app_name;
    public String app_version;
    public long client_time;
    public long log_time;
    public String client_ip;
    public long session_id;

    public long duration_live;
    public long duration_lag;
    public int report_reason;
    public String line_type;
    public String line_id;
    public int video_type;
    public String live_name;
    public String live_id;
}
