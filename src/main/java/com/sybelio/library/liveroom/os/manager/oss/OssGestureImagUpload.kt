/*
 * Uploads gesture image bytes to OSS under a path built from the environment, a timestamp and the
 * current course identity. The caller must call setTime before execUpload, because both getFileDir
 * and getFileName format date, which stays null until then. Errors and successes are only logged
 * and nothing is reported back.
 */
package com.sybelio.library.liveroom.os.manager.oss

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback
import java.text.SimpleDateFormat
import java.util.Date

/**
 * type is passed straight through to OssRunner, while data and questionId are copied into fields
 * in init.
 */
class OssGestureImagUpload(type: String, data: ByteArray?, questionId: String?) : OssRunner(type) {
    /**
     * Stores the timestamp that setTime gives, and only date is used to build paths.
     */
    private var time:Long = System.currentTimeMillis();
    private var data: ByteArray? = null
    private var questionId: String? = "";
    var date: Date? = null;

    /**
     * Only logs; there is no callback to notify.
     */
    override fun execOssError() {
        LiveLog.d(OssGestureImagUpload, "加载失败")

    }
    init {
        this.data = data;
        this.questionId = questionId;
    }


    override fun execUpload() {
        // Empty or missing bytes end the upload silently and no request is made.
        if (data==null||data!!.isEmpty()){
            return;
        }

        if (helper == null || helper.aLiUploadInfo == null) {
            return
        }

        LiveLog.d(OssGestureImagUpload, "OssGestureImagUpload----" + Thread.currentThread().name);
        // Both parts use the same date, so the folder day and the file time agree.
        var fileName = getFileName(date);
        var fileDir = getFileDir(date);
        helper.execOss(
            data,
            fileDir,
            fileName,
            object : OssUploadCallback {
                override fun requestError(i: Int, s: String?) {
                    LiveLog.d(OssGestureImagUpload, "请求失败"+i+"---"+s)

                }
                override fun requestSuccess(s: String?, imgUrl: String?) {
                    LiveLog.d(OssGestureImagUpload, "上传成功" +s+"---"+imgUrl)

                }
            }
        )
    }
    /**
     * Gives "gesture_images/<env>/yyyyMMdd/". The dev-config switch takes priority, so a dev build
     * goes under develop/ even when isProd is true.
     */
    public fun getFileDir(date: Date?): String {

        var fileDir = "gesture_images/"
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig) {
            fileDir += "develop/"
        } else {
            if (LiveCourseGlobalConfig.isProd) {
                fileDir += "production/"
            } else {
                fileDir += "testing/"
            }
        }
        var format = SimpleDateFormat("yyyyMMdd")
        var dateText = format.format(date)
        fileDir+=dateText;
        fileDir += "/"
        return fileDir;
    }
    /**
     * Gives liveId_userId_roomIndex_questionId_HHmmss.jpg, so for questionId "q1" the name ends in
     * "_q1_" followed by the six-digit time.
     */
    public fun getFileName(date: Date?): String {
        var format = SimpleDateFormat("HHmmss")
        val timeText = format.format(date)

        var fileName  = "";
        val data = LiveCourseGlobalConfig.COURSE_DATA

        val   liveId = data.liveId
        val   userId = data.userId
        // The third segment is roomIndex, converted to a string.
        val  teamId = "" + data.roomIndex

        fileName += liveId
        fileName += "_"
        fileName += userId
        fileName += "_"
        fileName += teamId
        fileName += "_"
        fileName+=questionId;
        fileName += "_"
        fileName += timeText
        fileName += ".jpg"
        return fileName;
    }
    /**
     * Must run before execUpload, because it fills in the date that the path builders format.
     */
    public fun setTime(time:Long){
        this.time = time;
       date = Date(time)
    }
    companion object{
        /**
         * Serves as the log tag.
         */
        const val OssGestureImagUpload = "OssGestureImagUpload";
    }

}
