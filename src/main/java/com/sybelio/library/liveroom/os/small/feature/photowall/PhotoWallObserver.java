/*
 * Routes small-class photo wall traffic from the live-room socket, and the capture and upload
 * results from the camera side, into calls on PhotoWallFeature. bindingObserver lists the message
 * types and integer event codes the two handleMessage overloads expect. The MsgType overload
 * handles teacher broadcasts and per-user snapshots, and the int overload handles capture and
 * upload outcomes. Both share LiveCourseGlobalConfig.LIVE_INFO: a start broadcast or a snapshot
 * records photo_wall_id, the like setting and photo_wall_upload, and the later capture and upload
 * events read those fields to decide whether to upload, request a reward or tell the student that
 * uploads are closed.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.AnswerPanelStopNotify;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PhotoWallInfo;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWall;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallGroupImageListRes;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallLikeToP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallStatus;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPhotoWallBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every handler null-checks the photoWallFeature argument before using it, so each path still runs
 * its logging and LIVE_INFO updates when no feature is passed.
 */
public class PhotoWallObserver extends AbstractCourseObserverAll<PhotoWallFeature, MsgType> {

    public PhotoWallObserver(PhotoWallFeature photoWallFeature) {
        super(photoWallFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        // The MsgType overload's switch handles exactly these six socket types, so a new case
        // there also needs its type listed here.
        bindingMsgType(
                MsgType.SMALL_CLASS_START_PHOTO_WALL_BROADCAST,
                MsgType.SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST,
                MsgType.SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_RES,
                MsgType.SMALL_CLASS_PHOTO_WALL_STOP_UPLOAD_BROADCAST,
                MsgType.SMALL_CLASS_PHOTO_WALL_LIKE_TO_P2P,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P
        );
        // These are the integer codes that the int overload's switch handles.
        bindingEvent(
                CourseMessageEvent.UPLOAD_PHOTOWALL_SUCCESS,//上传成功
                CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT,//拍照超时关闭
                CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS,//拍照成功
                CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL,//上传失败
                CourseMessageEvent.TAKE_PHOTOWALL_FAILED
        );
    }

    /**
     * Handles local capture and upload outcomes. msg carries the event payload, and only the
     * upload-success case reads it, as the uploaded image URL.
     */
    @Override
    public void handleMessage(int messageType, PhotoWallFeature photoWallFeature, Object msg, MessageData<Integer> msgData) {
        switch (messageType) {
            case CourseMessageEvent.UPLOAD_PHOTOWALL_SUCCESS:
                //上传成功
                LiveLog.i("KVO::PhotoWallObserver", "UPLOAD_PHOTOWALL_SUCCESS Handler");
                if (photoWallFeature != null) {
                    photoWallFeature.hideUploadLoading();
                }
                // A payload that is not a String leaves circleUrl at its initial value, and the
                // card below is still built from it.
                String circleUrl = "";
                if (msg instanceof String) {
                    circleUrl = (String) msg;
                }
                LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // A photo that finishes uploading after the teacher has closed uploads gets only
                // the closed notice: no reward request, no card and no like panel.
                if (!liveInfo.photo_wall_upload) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师已经停止上传照片，下次快点提交哦~");
                } else if (photoWallFeature != null && liveInfo.photo_wall_id != null) {
                    // The reward call is keyed by photo_wall_id, which is why the branch also
                    // requires a non-null id.
                    LiveSocketManager.INSTANCE.getPhotoWallReward(true, liveInfo.photo_wall_id);
                    CardBean bean = new CardBean();
                    bean.setImgUrl(circleUrl);
                    LoginCourseData loginData = LiveCourseGlobalConfig.COURSE_DATA;
                    // The card describes the student's own photo, so the avatar, pendant and name
                    // come from the logged-in COURSE_DATA rather than from a socket payload.
                    bean.setAvatarUrl(loginData.avatarUrl);
                    bean.setPendentUrl(loginData.getAdornmentUrl());
                    bean.setName(loginData.nickname);
                    photoWallFeature.showLikeMiniView(bean);
                    // student_like_enabled was stored by setPhotoWallInfo from the start broadcast
                    // or the snapshot.
                    if (liveInfo.student_like_enabled) {
                        photoWallFeature.showLikeView();
                    }
                    LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Submitted", liveInfo.photo_wall_id);
                }
                break;
            case CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS:
                //拍照成功
                LiveLog.i("KVO::PhotoWallObserver", "TAKE_PHOTOWALL_SUCCESS Handler");
                // A null photo_wall_id means no round was recorded, so the photo is never
                // uploaded. The return leaves the whole method, not just the switch.
                if (LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id == null) {
                    return;
                }
                if (photoWallFeature != null) {
                    photoWallFeature.uploadPhotoWallImg();
                }
                break;
            case CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL:
                //上传失败
                LiveLog.i("KVO::PhotoWallObserver", "UPLOAD_PHOTOWALL_FAIL Handler");
                if (photoWallFeature != null) {
                    photoWallFeature.hideUploadLoading();
                }
                // liveInfo was declared in the 70046 case. Declarations share the switch block's
                // scope, so this case assigns it without redeclaring it, and moving that
                // declaration would break compilation here.
                liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // While uploads are still open, the student sees only a generic failure. Once they
                // are closed, the closed notice is shown and, if likes are enabled, the like panel
                // opens instead.
                if (liveInfo.photo_wall_upload) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "上传失败");
                } else {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师已经停止上传照片，下次快点提交哦~");
                    if (photoWallFeature != null && liveInfo.photo_wall_id != null) {
                        if (liveInfo.student_like_enabled) {
                            photoWallFeature.showLikeView();
                        }
                    }
                }
                break;
            case CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT:
                //关闭页面
                LiveLog.i("KVO::PhotoWallObserver", "CLOSE_CAPTURE_TIMEOUT Handler");
                if (null != photoWallFeature) {
                    // Closes the camera when the capture page times out.
                    photoWallFeature.closeCamera();
                }
                break;
        }
    }

    /**
     * Socket payloads are converted to their concrete class through SocketSupport.fixedValue. A
     * null result or a null feature skips the case.
     */
    @Override
    public void handleMessage(MsgType msgType, PhotoWallFeature photoWallFeature, Message<?, ?> message, MessageData<MsgType> msgData) {
        // canUploadPhoto and photoWallId live at method scope. Only the start and snapshot cases
        // assign them.
        boolean canUploadPhoto = false;//记录是否已上传照片
        String photoWallId = "";//记录拍照墙ID
        switch (msgType) {
            case SMALL_CLASS_PHOTO_WALL_LIKE_TO_P2P://点赞成功
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_PHOTO_WALL_LIKE_TO_P2P Handler");
                SmallClassPhotoWallLikeToP2P photoWallLikeToP2P = SocketSupport.fixedValue(message, SmallClassPhotoWallLikeToP2P.class);
                if (photoWallFeature != null && photoWallLikeToP2P != null) {
                    // change_number from the like notification is passed straight to
                    // revokeMiniView.
                    photoWallFeature.revokeMiniView(photoWallLikeToP2P.change_number);
                }
                break;
            case SMALL_CLASS_START_PHOTO_WALL_BROADCAST:
                //拍照墙广播
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_START_PHOTO_WALL_BROADCAST Handler");
                SmallClassStartPhotoWallBroadcast photoWallBroadcast = SocketSupport.fixedValue(message, SmallClassStartPhotoWallBroadcast.class);
                if (photoWallBroadcast == null || photoWallFeature == null) {
                    return;
                }
                //如果是回放
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    // In playback the student gets only this notice. The answer panel, LIVE_INFO
                    // and the capture view are left untouched.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "回放暂不支持拍照提交");
                    return;
                }
                //关闭答题板
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(AnswerPanelStopNotify.class);
                // The answer panel has already been told to stop before the capture view opens, so
                // the two do not overlap.
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_ReceivedMessage", photoWallBroadcast.photo_wall_id);
                // Boxed protobuf fields are turned into primitives through CourseToolSupport
                // before use.
                int duration = CourseToolSupport.changeIntegerToInt(photoWallBroadcast.duration);
                boolean isOpenLike = CourseToolSupport.changeBooleanToBool(photoWallBroadcast.student_like_enabled);
                photoWallId = photoWallBroadcast.photo_wall_id;
                LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // LIVE_INFO must be filled before the capture view shows, because the 70043 and
                // 70046 handlers later depend on photo_wall_id being non-null and
                // photo_wall_upload being true.
                liveInfo.setPhotoWallInfo(photoWallId, isOpenLike);
                liveInfo.photo_wall_upload = true;
                photoWallFeature.showTakePhotoView(photoWallId, duration);
                break;
            case SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST:
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST Handler");
                // Playback ignores the stop broadcast, matching the start case that never opened
                // anything in playback.
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    //回放不再处理该消息
                    return;
                }
                if (photoWallFeature != null) {
                    // Closes the whole photo wall with the end-of-round notice. The snapshot path
                    // calls the same method with false and an empty message.
                    photoWallFeature.dismissPhotoWall(true, "老师已结束本轮拍照上墙功能，相关界面自动关闭");
                }
                break;
            case SMALL_CLASS_PHOTO_WALL_STOP_UPLOAD_BROADCAST:
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_PHOTO_WALL_STOP_UPLOAD_BROADCAST Handler");
                LiveCourseGlobalConfig.LIVE_INFO.photo_wall_upload = false;
                if (photoWallFeature != null) {
                    // Closes the capture view and the like view, each with its own notice.
                    photoWallFeature.dismissPhotoWallView(true, "老师已经停止上传照片，下次快点提交哦~");
                    photoWallFeature.dismissLikeView(true, "老师准备点评作品啦！认真听讲吧~");
                }
                break;
            case SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_RES:
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_RES Handler");
                SmallClassPhotoWallGroupImageListRes listRes = SocketSupport.fixedValue(message, SmallClassPhotoWallGroupImageListRes.class);
                // An empty photo_wall_list still passes these checks and reloads the view with an
                // empty list.
                if (listRes != null && listRes.photo_wall_list != null && photoWallFeature != null) {
                    List<CardBean> cardBeans = new ArrayList<>();
                    for (PhotoWallInfo info : listRes.photo_wall_list) {
                        CardBean cardBean = new CardBean();
                        cardBean.setImgUrl(info.img_url);
                        cardBean.setAvatarUrl(info.avatar_url);
                        cardBean.setPendentUrl(info.adornment_url);
                        cardBean.setName(info.nickname);
                        // The group name is stored through setTeacherName, and user_id is kept on
                        // each card.
                        cardBean.setTeacherName(info.group_name);
                        cardBean.setUserId(info.user_id);
                        cardBeans.add(cardBean);
                    }
                    photoWallFeature.reloadLiveViewData(cardBeans);
                }
                break;
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::PhotoWallObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                UserAndGroupInfo userAndGroupInfo = null;
                // This case uses an instanceof check instead of fixedValue. Any other message
                // class leaves userAndGroupInfo null and returns.
                if (message instanceof UserAndGroupInfo) {
                    userAndGroupInfo = (UserAndGroupInfo) message;
                }
                if (userAndGroupInfo == null ||
                        userAndGroupInfo.small_class_photo_wall == null ||
                        photoWallFeature == null) {
                    return;
                }
                SmallClassPhotoWall smallClassPhotoWall = userAndGroupInfo.small_class_photo_wall;
                SmallClassPhotoWallStatus photoWallStatus = smallClassPhotoWall.small_class_photo_wall_status;
                // A wall that is over or has not started is dismissed silently, and LIVE_INFO
                // keeps whatever it held before.
                if (SmallClassPhotoWallStatus.PHOTO_WALL_HAS_OVER.equals(photoWallStatus) ||
                        SmallClassPhotoWallStatus.PHOTO_WALL_HAS_NOT_STARTED.equals(photoWallStatus)) {
                    //已超过所有轮次或者未开始
                    photoWallFeature.dismissPhotoWall(false, "");
                    return;
                }
                // The snapshot reports the same statistics event as the start broadcast.
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_ReceivedMessage", smallClassPhotoWall.photo_wall_id);
                int likeCount = CourseToolSupport.changeIntegerToInt(smallClassPhotoWall.like_count);
                canUploadPhoto = CourseToolSupport.changeBooleanToBool(smallClassPhotoWall.is_upload);
                boolean isStop = CourseToolSupport.changeBooleanToBool(smallClassPhotoWall.is_stop_upload);
                boolean canGoodStudent = CourseToolSupport.changeBooleanToBool(smallClassPhotoWall.student_like_enabled);
                photoWallId = smallClassPhotoWall.photo_wall_id;
                // liveInfo is the variable declared in the start-broadcast case, reused through
                // the shared switch scope.
                liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                liveInfo.setPhotoWallInfo(photoWallId, canGoodStudent);
                // Uploads stay open exactly when the snapshot does not report is_stop_upload.
                liveInfo.photo_wall_upload = !isStop;
                CardBean cardBean = new CardBean();
                cardBean.setImgUrl(smallClassPhotoWall.img_url);
                LoginCourseData loginData = LiveCourseGlobalConfig.COURSE_DATA;
                cardBean.setAvatarUrl(loginData.avatarUrl);
                cardBean.setPendentUrl(loginData.getAdornmentUrl());
                cardBean.setName(loginData.nickname);
                // Only the snapshot card carries a like count. The upload-success path builds its
                // card without one.
                cardBean.setLikeCount(likeCount);
                // Three outcomes. Uploads stopped: dismiss the wall, and show the mini card if
                // is_upload is true. Uploads open but nothing uploaded: reopen capture, unless the
                // like panel is showing. Uploads open and a photo uploaded: show the mini card.
                if (isStop) {
                    //停止了上传照片
                    photoWallFeature.dismissPhotoWall(false, "");
                    if (canUploadPhoto) {
                        photoWallFeature.showLikeMiniView(cardBean);
                    }
                } else if (!canUploadPhoto) {
                    //尚未上传照片，且未停止上传
                    if (photoWallFeature.isLikePanelVisible()) {
                        //当前点赞界面可见
                        return;
                    }
                    //剩余拍照时长
                    int total = CourseToolSupport.changeIntegerToInt(smallClassPhotoWall.duration);
                    // Capture resumes with only the remaining time. For example, duration 120 and
                    // has_gone_time 30 give 90. Nothing here clamps the result, so 120 and 150
                    // give -30.
                    int hasUsedDuration = CourseToolSupport.changeIntegerToInt(smallClassPhotoWall.has_gone_time);
                    // duration is the int declared in the start-broadcast case, assigned here
                    // through the shared switch scope.
                    duration = total - hasUsedDuration;
                    // The capture view is reopened with the snapshot's photoWallId, which was also
                    // just stored in LIVE_INFO.
                    photoWallFeature.showTakePhotoView(photoWallId, duration);
                } else {
                    //已上传照片
                    photoWallFeature.showLikeMiniView(cardBean);
                }
                break;
        }
    }
}
