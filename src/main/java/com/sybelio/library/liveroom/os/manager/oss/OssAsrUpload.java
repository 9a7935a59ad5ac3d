/*
 * Uploads a local recording file through the OSS helper into an environment-specific daily
 * directory and reports the outcome once to a Callback. A delayed UPLOAD_ASR_TIMEOUT message on
 * the event dispatcher serves as a ten-second guard. The constructor subscribes this instance to
 * that key, and execUpload builds the object name, schedules the timeout and starts
 * helper.execOss. A success while still running delivers the callback. Upload errors go to
 * restartUploadPhotoWallTask, which reposts the task within ten seconds of startTime and gives up
 * after that. The timeout carries the instance that scheduled it, and arriving in that instance's
 * handleMessage it quits the helper task and reports failure; every ending path unsubscribes,
 * leaving the shared key's other pending timeouts in place.
 */
package com.sybelio.library.liveroom.os.manager.oss;

import android.text.TextUtils;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner;
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * From construction until success, timeout or give-up, the instance stays a live observer. A retry
 * keeps the subscription, and every ending path removes it.
 */
public class OssAsrUpload extends OssRunner implements CourseEventObserver {

    private String url;
    private String courseWareId;
    private Callback callback;

    /**
     * Receives one outcome: success with the uploaded file URL and an empty error, or, after the
     * timeout or a failed attempt, failure with an empty URL and the text "error".
     */
    public interface Callback {
        void onFinished(boolean isSuccess, String url, String error);
    }

    public OssAsrUpload(String url, String courseWareId, Callback callback) {
        super("asr");
        this.url = url;
        this.courseWareId = courseWareId;
        this.callback = callback;
        CourseMessageDispatch.withEventIfNotNull().subscribe(this, CourseMessageEvent.UPLOAD_ASR_TIMEOUT);
    }

    @Override
    public void execOssError() {
        restartUploadPhotoWallTask();
    }

    @Override
    public void execUpload() {
        // Each missing input ends the attempt through execUploadFail before any timeout is
        // scheduled.
        if (TextUtils.isEmpty(url)) {
            execUploadFail();
            return;
        }
        if (helper == null) {
            execUploadFail();
            return;
        }
        if (helper.aLiUploadInfo == null) {
            execUploadFail();
            return;
        }

        // Only spaces are stripped from the base name, so "rec 1.wav" becomes "rec1.wav"; other
        // characters pass through to the object name.
        String name = (new File(url)).getName();
        name = name.replaceAll(" ", "");

        Date now = new Date(System.currentTimeMillis());
        String dateText = new SimpleDateFormat("yyyyMMdd").format(now);
        String oss_face_group_name = "";
        //<editor-fold desc="*****路径*****">
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig()) {
            oss_face_group_name = "speaktogether/develop/";
        } else {
            if (LiveCourseGlobalConfig.isProd()) {
                oss_face_group_name = "speaktogether/production/";
            } else {
                oss_face_group_name = "speaktogether/testing/";
            }
        }
        //</editor-fold>

        name = LiveCourseGlobalConfig.COURSE_DATA.liveId + "_" + LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + courseWareId + "_" + System.currentTimeMillis() + "_" + name;


        String dirName = oss_face_group_name + dateText + "/";
        if (this.helper == null) {
            execUploadFail();
            return;
        }
        // Scheduled before the upload starts, so a request that never calls back still ends in
        // handleMessage after ten seconds; it carries this instance, as every upload shares the key.
        CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.UPLOAD_ASR_TIMEOUT, this, 10 * 1000);

        this.helper.execOss(url, dirName, name, new OssUploadCallback() {
            @Override
            public void requestError(int errorCode, String errorType) {
                restartUploadPhotoWallTask();
            }

            @Override
            public void requestSuccess(String objectKey, String fileUrl) {
                // A success arriving after the timeout or a give-up is dropped: only the
                // subscription is cleared, and callback is not called.
                if (!running) {
                    CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssAsrUpload.this, CourseMessageEvent.UPLOAD_ASR_TIMEOUT);
                    return;
                }

                if (OssAsrUpload.this.callback != null)
                {
                    callback.onFinished(true, fileUrl, "");
                    // Nulling callback limits onFinished to at most one call, because
                    // handleMessage checks it too.
                    callback = null;
                }

                CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssAsrUpload.this, CourseMessageEvent.UPLOAD_ASR_TIMEOUT);
                running = false;
            }
        });
    }

    @Override
    public void handleMessage(int messageWhat, Object messageObject, MessageData<Integer> messageData) {
        // Acts only on this instance's own timeout while an attempt is live. Every other ending
        // path clears running first, so a late or repeated timeout is ignored.
        if (running && messageObject == this) {
            running = false;
            helper.quit(getKey());
            CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssAsrUpload.this, CourseMessageEvent.UPLOAD_ASR_TIMEOUT);
            if (callback != null) {
                callback.onFinished(false, "", "error");
                callback = null;
            }
        }
    }

    /**
     * Clears running, unsubscribes and reports failure to callback directly, so no other
     * instance receives a timeout key from this path.
     */
    private void execUploadFail() {
        running = false;
        CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssAsrUpload.this, CourseMessageEvent.UPLOAD_ASR_TIMEOUT);
        if (callback != null) {
            callback.onFinished(false, "", "error");
            callback = null;
        }
    }

    public void restartUploadPhotoWallTask() {
        running = false;

        // Retries are allowed within ten seconds of startTime. For example, an error at 3 s
        // reposts the task through helper.post, while one at 12 s gives up.
        if (System.currentTimeMillis() - startTime < 10 * 1000) {
            if (helper == null) {
                execUploadFail();
                return;
            }
            helper.post(getKey());
        } else {
            // Give-up path: after unsubscribing, failure is reported to callback directly, and
            // the helper task for this key is quit.
            running = false;
            CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssAsrUpload.this, CourseMessageEvent.UPLOAD_ASR_TIMEOUT);
            if (callback != null) {
                callback.onFinished(false, "", "error");
                callback = null;
            }

            if (helper == null) {
                return;
            }
            helper.quit(getKey());
        }
    }
}
