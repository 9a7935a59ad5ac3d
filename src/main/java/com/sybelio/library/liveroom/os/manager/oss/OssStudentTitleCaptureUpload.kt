/*
 * Sends the student's picture to the assistant over the live socket, together with the MVP type
 * and teacher id. When RTC display is on, it takes an RTC snapshot of the user and uploads the
 * bytes to OSS, then sends the resulting URL. If the snapshot returns no bytes, or display is off,
 * it sends the avatar URL instead. running is cleared on each early exit and when the upload ends.
 * No failure reaches a caller: a failed OSS upload only logs and records a statistics event, and
 * nothing is sent.
 */
package com.sybelio.library.liveroom.os.manager.oss

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcSnapshotListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import java.text.SimpleDateFormat
import java.util.Date

class OssStudentTitleCaptureUpload(
    isShowUserRtc: Boolean,
    mvp_type: SmallClassMvpType,
    teacher_id: String?
) : OssRunner("mvpTitleCapture") {

    private var mMvpType: SmallClassMvpType? = mvp_type
    private var mTeacherId: String? = teacher_id
    private var mIsShowRtc: Boolean = isShowUserRtc

    /**
     * A helper-level error only clears running; no photo is sent.
     */
    override fun execOssError() {
        running = false
    }

    override fun execUpload() {
        val courseData = LiveCourseGlobalConfig.COURSE_DATA

        // Without a user id there is nothing to snapshot or name, so the run stops.
        if (courseData.userId.isNullOrEmpty()) {
            running = false
            return
        }
        LiveLog.d("OssStudentTitleCaptureUpload", "execUpload start")
        // Checked here so that the snapshot below only runs when an RTC instance exists.
        if (RtcFactory.getRtc() == null) {
            running = false
            return
        }

        LiveLog.d("OssStudentTitleCaptureUpload", "execUpload snapshot")

        // takeSnapshot receives 2000 and the user id, and the listener gets the result.
        if (mIsShowRtc) {
            RtcFactory.getRtc()?.takeSnapshot(
                2000,
                courseData.userId!!,
                object : IRtcSnapshotListener {
                    // The statistics event is recorded for every snapshot result, success or not,
                    // before the branch.
                    override fun snapshotResult(result: Boolean, path: String?, data: ByteArray?) {
                        LiveLog.d(
                            "OssStudentTitleCaptureUpload",
                            "result=$result path=$path data=${data?.size}"
                        )
                        LiveRoomSdkStatisticsManager.onEventInfo("Parental_Externalization_Screenshots")
                        if (data != null) {
                            realUpload(data)
                        } else {
                            // Missing snapshot bytes fall back to the avatar URL, and an empty
                            // string is sent if that is null too.
                            sendPhotoToAssistantReq(LiveCourseGlobalConfig.COURSE_DATA.avatarUrl ?: "")
                        }
                    }

                })
        } else {
            sendPhotoToAssistantReq(courseData.avatarUrl ?: "")
        }

    }

    private fun realUpload(fileByte: ByteArray) {
        LiveLog.d("OssStudentTitleCaptureUpload", "upload")
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        // No upload without an RTC app id. In that case, unlike the fallbacks above, nothing is
        // sent at all.
        if (StringUtil.isEmpty(liveInfo.rtcAppId)) {
            running = false
            return
        }

        // One timestamp feeds both the folder date and the file time.
        val date = Date(System.currentTimeMillis())
        var fileDir = "effectoutput/"
        // Same environment choice as the gesture upload: develop/ wins, and otherwise production/
        // or testing/, under effectoutput/.
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig) {
            fileDir += "develop/"
        } else {
            if (LiveCourseGlobalConfig.isProd) {
                fileDir += "production/"
            } else {
                fileDir += "testing/"
            }
        }

        val courseData = LiveCourseGlobalConfig.COURSE_DATA

        val liveId = courseData.liveId
        val userId = courseData.userId
        val teamId = liveInfo.teamId

        val roomIndex = "" + courseData.roomIndex
        // For liveId "L", userId "U", teamId "T" and roomIndex 3, this gives "L_U_T_3_HHmmss.jpg"
        // inside effectoutput/<env>/yyyyMMdd/.
        var fileName = liveId + "_" + userId + "_" + teamId + "_" + roomIndex + "_"
        fileName += SimpleDateFormat("HHmmss").format(date)
        fileName += ".jpg"
        fileDir += SimpleDateFormat("yyyyMMdd").format(date)
        fileDir += "/"

        // Copied into a local value so the null check smart-casts for the call below.
        val helper2 = helper
        if (helper2 == null) {
            running = false
            return
        }

        helper2.execOss(
            fileByte,
            fileDir,
            fileName,
            object : OssUploadCallback {
                // On an upload error nothing is sent to the assistant; only a log line and a
                // statistics event with the message are written.
                override fun requestError(i: Int, s: String) {
                    LiveLog.d("OssStudentTitleCaptureUpload", "requestError i = $i s = $s")
                    running = false
                    LiveRoomSdkStatisticsManager.onEventInfo("Parental_Externalization_Upload_Error", s)
                }

                // Only a successful upload forwards the OSS image URL to the assistant.
                override fun requestSuccess(s: String, imgUrl: String) {
                    running = false
                    LiveLog.d("OssStudentTitleCaptureUpload", "requestSuccess s = $s")
                    sendPhotoToAssistantReq(imgUrl)
                }
            })
    }


    /**
    * 把图片地址发送给助教
    */
    private fun sendPhotoToAssistantReq(imgUrl: String) {
        running = false
        LiveLog.d("OssStudentTitleCaptureUpload", "sendPhotoToAssistantReq: $imgUrl")
        // When mMvpType is null, the statistics event receives the string "null" for the type.
        LiveRoomSdkStatisticsManager.onEventInfo("Parental_Externalization_Image_Url", imgUrl, mMvpType?.value.toString())
        LiveSocketManager.sendPhotoToAssistantReq(imgUrl, mMvpType, mTeacherId)
    }
}
