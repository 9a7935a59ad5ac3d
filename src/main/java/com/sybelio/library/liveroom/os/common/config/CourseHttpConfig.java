/*
 * The HTTP addresses of the live room's own services for the current server environment: the live
 * manager (upgrade and its log, signed with the app id and secret), the playback proxy and its
 * paths (m3u8 and mp4 addresses, play site, extend info, student tags), the upload path of the
 * socket's short-link host, and the prefix of the live stream URLs. loadConfig picks the test or
 * production hosts, or this machine's when the sybenor.server setting is set (AppConfig.serverOr); onDestroy
 * forgets them.
 */
package com.sybelio.library.liveroom.os.common.config;

import app.urls.AppConfig;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;

public class CourseHttpConfig {

    public String sZyliveAppid = "liveroom_android";
    public String sZyliveScretekey = "liveroom_android_secret";
    public String sZyliveUrl = "";
    public String PLAYBACK_DOMAIN_URL = "";
    public String PLAYBACK_PROXY_DOMAIN_URL = "";
    public String sGetM3u8Url = "";
    /** Answers a JSON object whose "url" is the course's mp4 playback address. */
    public String sGetMp4Url = "";
    public String sSetPlaySiteUrl = "";
    public String sGetExtendInfoUrl = "";
    public String sAddStudentTagUrl = "";
    public String DOMAIN_UPLOAD_URL = "/i/live/v1/upload/file";
    public String ALI_URL_PRIFIX = "";

    public void loadConfig() {
        boolean test = LiveRoomLibraryConfig.isTest();
        sZyliveUrl = AppConfig.serverOr(test ? "https://live-manage.test.liveroom.example" : "https://live-manage.liveroom.example");
        PLAYBACK_DOMAIN_URL = AppConfig.serverOr(test ? "https://test-micro.liveroom.example" : "https://client.liveroom.example");
        PLAYBACK_PROXY_DOMAIN_URL = PLAYBACK_DOMAIN_URL;
        sGetM3u8Url = PLAYBACK_PROXY_DOMAIN_URL + "/i/live/v1/playback/m3u8";
        sGetMp4Url = PLAYBACK_PROXY_DOMAIN_URL + "/i/live/v1/playback/mp4";
        sSetPlaySiteUrl = PLAYBACK_PROXY_DOMAIN_URL + "/i/live/v1/playback/play-site";
        sGetExtendInfoUrl = PLAYBACK_PROXY_DOMAIN_URL + "/i/live/v1/playback/extend-info";
        sAddStudentTagUrl = PLAYBACK_PROXY_DOMAIN_URL + "/i/live/v1/playback/student-tag";
        ALI_URL_PRIFIX = AppConfig.serverOr(test ? "https://live-pull.test.liveroom.example" : "https://live-pull.liveroom.example") + "/live/";
    }

    public void onDestroy() {
        sZyliveUrl = "";
        PLAYBACK_DOMAIN_URL = "";
        PLAYBACK_PROXY_DOMAIN_URL = "";
        sGetM3u8Url = "";
        sGetMp4Url = "";
        sSetPlaySiteUrl = "";
        sGetExtendInfoUrl = "";
        sAddStudentTagUrl = "";
        ALI_URL_PRIFIX = "";
    }
}
