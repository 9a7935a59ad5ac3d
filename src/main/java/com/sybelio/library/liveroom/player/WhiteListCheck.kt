/*
 * Reports the device's media codec check result to the live-room statistics log. check chooses one
 * of two paths: certain models and older systems report once per install, and every other device
 * goes through the whitelist support's check. uploadMediaCodecInfo builds a JSON record from the
 * support's check info plus the SDK version, time, live and user ids, then writes it under the
 * user IP. The once-only path relies on a shared preference flag.
 */
package com.sybelio.library.liveroom.player

import android.content.Context
import android.os.Build
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager
import com.sybelio.library.liveroom.player.whitelist.YQPlayerWhiteListSupport
import org.json.JSONObject

/**
 * 白名单校验
 **/
object WhiteListCheck {


    /**
     * 上传 设备检查结果
     *
     */
    internal fun uploadMediaCodecInfo() {
        // Any failure while building or writing the record is printed and swallowed, so callers of
        // check never see it.
        try {

            val sdkVersion = LiveRoomLibraryConfig.ENV.SDK_VERSION;
            val temNode = JSONObject();
            temNode.put("category", "yqplayer_mediacodec");

            // The support's check info becomes the content node, with the SDK version added to it.
            val content = YQPlayerWhiteListSupport.getCheckInfo()
            content.put("sdk_version", sdkVersion)

            temNode.put("content", content)

            //添加时间戳
            temNode.put("log_time", System.currentTimeMillis())


            var strLiveId: String = "";

            // Missing live or user ids become empty strings, so the record always carries both
            // keys.
            strLiveId =
                LiveRoomLibraryConfig.COURSE_DATA.liveId ?: ""
            //老师或者学生id
            var strUserId: String =
                LiveRoomLibraryConfig.COURSE_DATA.userId ?: ""

            temNode.put("live_id", strLiveId)
            temNode.put("user_id", strUserId)

            // A null user IP is passed on as an empty string.
            val temStrUrl =
                LiveRoomLibraryConfig.DNS_CONFIG.USER_IP
                    ?: ""

            LiveRoomStatisticsManager.writeLog(
                "yqplayerlog",
                temStrUrl,
                sdkVersion,
                strUserId,
                temNode
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }



    /**
     * 如果是这些型号或系统低于 Android 8.0，不做白名单校验，只上报一次
     */
    fun check(context: Context) {

        // Models are matched by lowercase substring, so any model name containing one of these
        // fragments passes. For example, "vivo x20 plus" already matches the "vivo x20" test.
        var stage = Build.MODEL.lowercase();

        var isPass = false;

        if (stage.contains("vivo x20")) {
            isPass = true;
        }

        if (stage.contains("vivo x9")) {
            isPass = true
        }

        if (stage.contains("vivo x20 plus")) {
            isPass = true
        }

        if (stage.contains("moto g (5) plus")) {
            isPass = true
        }

        if (stage.contains("bv0870")) {
            isPass = true
        }

        // Build.VERSION_CODES.O is Android 8.0. Below it, or for a listed model, the whitelist
        // check is skipped.
        if (isPass || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)  {


            // The flag is set after uploadMediaCodecInfo returns, so it is written even when the
            // upload failed, because that failure is caught inside.
            if (LiveRoomLibraryConfig.SHARED_REFERENCES.getBoolean("media_player_whitelist", false)) {
                return
            }

            //设备白名单的上报
            uploadMediaCodecInfo()

            LiveRoomLibraryConfig.SHARED_REFERENCES.putBoolean("media_player_whitelist", true)

            return
        }



        //设备白名单的上报
        YQPlayerWhiteListSupport.checkWhitelist(context) {
            uploadMediaCodecInfo()
        }
    }

}
