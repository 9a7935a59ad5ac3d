/*
 * Uploads one recorded speak-together audio file to OSS and reports the outcome to statistics.
 * execUpload builds a dated remote folder and a file name from the course data, then hands the
 * file's bytes to helper.execOss on helper's handler. A failed request goes to execOssError, which
 * posts getKey() to helper again until MAX_RETRY_COUNT retries are used, then deletes the local
 * file, reports an empty URL, quits helper for this key and calls onDestory. On success the local
 * file is deleted and the returned URL is reported under the same event name.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 最大重试次数
 */
private const val MAX_RETRY_COUNT = 5

private const val TAG = "OssSpeakTogetherAudioUpload"

class OssSpeakTogetherAudioUpload constructor(val  speakTogetherId :String,val audioFilePath :String):OssRunner("speakTogether") {
    /*
         * 当前重试次数
         */
    private var curRetryCount = 0
    /**
     * 上传异常处理
     */
    override fun execOssError() {
        running=false
        // curRetryCount counts retries, not attempts: with MAX_RETRY_COUNT 5, failures one to five
        // each post a retry and the sixth failure gives up, so the file is tried at most six
        // times.
        if(curRetryCount<MAX_RETRY_COUNT){
            curRetryCount++
            LiveLog.d(TAG,"录音文件上传失败:重试:"+curRetryCount)
            helper.post(getKey())
        }else{
            // The give-up path deletes the recording and sends the same event as success, but with
            // an empty URL in place of retUrl.
            File(audioFilePath).delete()
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "submit_speaktogether_audio", speakTogetherId,
                LiveCourseGlobalConfig.COURSE_DATA.liveId,"")
            helper?.quit(getKey())
            onDestory()
            LiveLog.d(TAG,"录音文件上传失败")
        }
    }

    /**
     * 开始上传
     */
    override fun execUpload() {
        if(helper==null){
            curRetryCount = MAX_RETRY_COUNT
            execOssError()
            return
        }
        val nowTime =System.currentTimeMillis()
        val date = Date(nowTime)

        // The dev config is checked before prod, so it wins when both hold; with neither, the
        // testing folder is used.
        var uploadDefineDir= "speaktogether"+"/testing/"
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig) {
            uploadDefineDir ="speaktogether"+"/develop/"
        } else if (LiveCourseGlobalConfig.isProd) {
            uploadDefineDir ="speaktogether"+"/production/"
        }

        //直播id_同时发言id_分组_userId_时间

        val liveData :LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
        val liveId =liveData.liveId
        val userId = liveData.userId
        val grouping = liveData.roomIndex.toString()+""
        val time = SimpleDateFormat("HHmmss").format(date)
        // Example: liveId L1, speakTogetherId S2, roomIndex 3, userId U4 and local time 09:30:15
        // give L1_S2_3_U4_093015.aac.
        val uploadFileName = liveId+"_"+speakTogetherId+"_"+grouping+"_"+userId+ "_" + time + ".aac"

        // Both formats read the same Date, so the day folder and the time in the name always
        // agree, for example speaktogether/production/yyyyMMdd/.
        val ymdTime = SimpleDateFormat("yyyyMMdd").format(date)
        uploadDefineDir += ymdTime + "/"
        LiveLog.d(TAG,
            "uploadAudioFile 开始上传录音文件:filePath:$audioFilePath uploadDefineDir:$uploadDefineDir  uploadFileName:$uploadFileName")
        // The file read and the execOss call run in the block posted to helper.handler; an
        // exception thrown there is caught, printed and handled as a failed request.
        helper.handler.post {
            kotlin.run {
                try {
                    helper.execOss(
                        File(audioFilePath).readBytes(),
                        uploadDefineDir,
                        uploadFileName,
                        object : OssUploadCallback {
                            override fun requestError(resultCode: Int, msg: String?) {
                                LiveLog.d(TAG,
                                    "录音文件上传requestError:code:$resultCode msg:$msg  threadName:"+Thread.currentThread().name)
                                execOssError()
                            }
                            override fun requestSuccess(returnMsg: String?, retUrl: String?) {
                                LiveLog.d(TAG,
                                    "录音文件上传成功:msg:$returnMsg url:$retUrl path:$audioFilePath  threadName:"+Thread.currentThread().name)
                                File(audioFilePath).delete()
                                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                                    "submit_speaktogether_audio", speakTogetherId,
                                    LiveCourseGlobalConfig.COURSE_DATA.liveId,retUrl?:"")
                            }
                        }
                    )
                }catch (e :Exception){
                    e.printStackTrace()
                    execOssError()
                }

            }
        }

    }

}
