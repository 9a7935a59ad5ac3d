package com.sybelio.library.liveroom.os.webrtc.v2.session

/**
 * Rtc频道连接记录
 * @param sessionKey RTC方案标示
 */
class RtcConnectRecord(var sessionKey: String)
