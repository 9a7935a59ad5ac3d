/*
 * Uploads a photo-wall image through the OSS helper and announces the result as dispatcher
 * messages rather than through a callback. The constructor subscribes to UPLOAD_PHOTOWALL_TIMEOUT.
 * execUpload decodes the image to measure its brightness, builds a dated object path, schedules a
 * ten-second timeout and starts helper.execOss. A success while running broadcasts
 * UPLOAD_PHOTOWALL_SUCCESS. Errors retry through restartUploadPhotoWallTask within ten seconds of
 * startTime, but only while a global photo wall id is set. The timeout, early failures and give-up
 * all broadcast UPLOAD_PHOTOWALL_FAIL with that id, and each ending path clears the timeout and
 * unsubscribes.
 */
package com.sybelio.library.liveroom.os.manager.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.oss.base.OssRunner;
import com.sybelio.library.liveroom.os.manager.oss.base.OssUploadCallback;
import com.sybelio.library.liveroom.os.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stays subscribed to the timeout key from construction onward. Success, timeout and give-up each
 * unsubscribe, while a retry keeps the subscription.
 */
public class OssPhotoWallUpload extends OssRunner implements CourseEventObserver {

    private String url;
    private String wallId;


    public OssPhotoWallUpload(String url, String wallId) {
        super("photowall");
        this.url = url;
        this.wallId = wallId;
        CourseMessageDispatch.withEventIfNotNull().subscribe(this, CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
    }

    @Override
    public void execOssError() {
        restartUploadPhotoWallTask();
    }

    @Override
    public void execUpload() {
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

        // The whole image is decoded, pixels included, only to compute a brightness value that
        // becomes part of the object name.
        Bitmap bitmap = decodeBitmapForFile(url);
        int bitmapBright = ImageUtils.getBright(bitmap);

        Date now = new Date(System.currentTimeMillis());
        // The HHmmss time of day goes into the file name, while the yyyyMMdd date built below
        // selects the directory.
        String timeText = new SimpleDateFormat("HHmmss").format(now);
        String oss_face_group_name = "";
        //<editor-fold desc="*****路径*****">
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig()) {
            oss_face_group_name = "pin_images/develop/";
        } else {
            if (LiveCourseGlobalConfig.isProd()) {
                oss_face_group_name = "pin_images/production/";
            } else {
                oss_face_group_name = "pin_images/testing/";
            }
        }
        //</editor-fold>

        String name = LiveCourseGlobalConfig.COURSE_DATA.liveId + "" + "_" + LiveCourseGlobalConfig.COURSE_DATA.userId + "" + "_" + wallId + "_" + LiveCourseGlobalConfig.COURSE_DATA.roomIndex + "" + "_" + bitmapBright + "_" + timeText + ".jpg";

        String dateText = new SimpleDateFormat("yyyyMMdd").format(now);
        // The result path is
        // pin_images/<env>/<yyyyMMdd>/<liveId>_<userId>_<wallId>_<roomIndex>_<brightness>_<HHmmss>.jpg.
        // For example, a brightness of 120 makes the name end in _120_<HHmmss>.jpg.
        String dirName = oss_face_group_name + dateText + "/";
        if (this.helper == null) {
            execUploadFail();
            return;
        }
        // Posted before the upload begins, so a stalled request still resolves as a failure after
        // ten seconds.
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT, 10 * 1000);

        this.helper.execOss(url, dirName, name, new OssUploadCallback() {
            @Override
            public void requestError(int errorCode, String errorType) {
                restartUploadPhotoWallTask();
            }

            @Override
            public void requestSuccess(String objectKey, String fileUrl) {
                // A success after the timeout or a give-up is discarded without broadcasting
                // UPLOAD_PHOTOWALL_SUCCESS.
                if (!running) {
                    CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
                    CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssPhotoWallUpload.this, CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
                    return;
                }
                // Listeners receive the local file path url, not the fileUrl returned by the
                // helper.
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.UPLOAD_PHOTOWALL_SUCCESS, url);

                CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
                CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssPhotoWallUpload.this, CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
                running = false;
            }
        });
    }

    @Override
    public void handleMessage(int messageWhat, Object messageObject, MessageData<Integer> messageData) {
        // Only a live attempt reacts, because every other ending path clears running first.
        if (running) {
            running = false;
            helper.quit(getKey());
            CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
            // Also drops a queued UPLOAD_PHOTOWALL_SUCCESS, so listeners do not see success
            // followed by the failure sent below.
            CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.UPLOAD_PHOTOWALL_SUCCESS);
            CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssPhotoWallUpload.this, CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
            // The failure payload is the global photo_wall_id, not this instance's wallId.
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL, LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
        }
    }

    /**
     * Announces failure directly with UPLOAD_PHOTOWALL_FAIL instead of sending the timeout key.
     */
    private void execUploadFail() {
        running = false;
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
        CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssPhotoWallUpload.this, CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL, LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);
    }

    public void restartUploadPhotoWallTask() {
        running = false;
        // Retries only while a global photo_wall_id is set. Within ten seconds of startTime the
        // task is reposted, so an error at 4 s retries and one at 11 s gives up.
        if (LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id != null) {
            if (System.currentTimeMillis() - startTime < 10 * 1000) {
                if (helper == null) {
                    execUploadFail();
                    return;
                }
                helper.post(getKey());
            } else {
                // Give-up ends with the same failure broadcast as the timeout path, then quits the
                // helper task for this key.
                running = false;
                CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
                CourseMessageDispatch.withEventIfNotNull().unsubscribe(OssPhotoWallUpload.this, CourseMessageEvent.UPLOAD_PHOTOWALL_TIMEOUT);
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL, LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id);

                if (helper == null) {
                    return;
                }
                helper.quit(getKey());
            }
        } else {
            // no photo wall to upload for; give up instead of retrying forever
            execUploadFail();
        }
    }

    private Bitmap decodeBitmapForFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds false, BitmapFactory returns the full bitmap, or null if the
        // file cannot be decoded.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

}
