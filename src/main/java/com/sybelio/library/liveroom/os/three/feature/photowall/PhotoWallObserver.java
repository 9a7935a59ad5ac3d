/*
 * Turns live-class photo-wall socket messages and local numbered events into calls on a
 * PhotoWallFeature, and keeps the shared photo-wall state in LiveCourseGlobalConfig.LIVE_INFO up
 * to date. A start broadcast or a pushed state sync writes the round id, the student-like flag and
 * photo_wall_upload. The local event handlers then read that state: capture only triggers an
 * upload once a round id exists, and upload results branch on photo_wall_upload. Every branch
 * checks that the feature is non-null before using it, so messages that arrive without a feature
 * only change the shared state or are dropped.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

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
 * Has two handleMessage overloads: one for MsgType socket messages and one for int event ids. Both
 * are bound in bindingObserver.
 */
public class PhotoWallObserver extends AbstractCourseObserverAll<PhotoWallFeature, MsgType> {
    public PhotoWallObserver(PhotoWallFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Each type listed here has a case in the MsgType overload. Adding a type needs both an
        // entry here and a case below, or the message falls into default and is ignored.
        bindingMsgType(new MsgType[]{
                MsgType.SMALL_CLASS_START_PHOTO_WALL_BROADCAST,
                MsgType.SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST,
                MsgType.SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_RES,
                MsgType.SMALL_CLASS_PHOTO_WALL_STOP_UPLOAD_BROADCAST,
                MsgType.SMALL_CLASS_PHOTO_WALL_LIKE_TO_P2P,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P
        });

        // These ids are matched against the cases in the int overload of handleMessage.
        bindingEvent(
                CourseMessageEvent.UPLOAD_PHOTOWALL_SUCCESS,
                CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT,
                CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS,
                CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL,
                CourseMessageEvent.TAKE_PHOTOWALL_FAILED
        );
    }

    @Override
    public void handleMessage(MsgType messageId, PhotoWallFeature feature, Message<?, ?> message, MessageData<MsgType> kvoMessageData) {
        // Some cases return and others break. Nothing follows the switch, so both simply end
        // handling.
        switch (messageId) {
            case SMALL_CLASS_PHOTO_WALL_LIKE_TO_P2P:
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_PHOTO_WALL_LIKE_TO_P2P Handler");
                // The converted message is null-checked before its change_number is used.
                SmallClassPhotoWallLikeToP2P small_class_photo_wall_like_to_p2p = SocketSupport.fixedValue(message, SmallClassPhotoWallLikeToP2P.class);
                if (feature != null && small_class_photo_wall_like_to_p2p != null) {
                    feature.revokeMiniView(small_class_photo_wall_like_to_p2p.change_number);
                }
                break;
            case SMALL_CLASS_START_PHOTO_WALL_BROADCAST: {
                SmallClassStartPhotoWallBroadcast mSmallClassStartPhotoWallBroadcast = SocketSupport.fixedValue(message, SmallClassStartPhotoWallBroadcast.class);
                // Without the decoded broadcast or a feature, the round is dropped before any
                // state is written.
                if (mSmallClassStartPhotoWallBroadcast == null || feature == null) {
                    return;
                }

                // In new playback, only event 5001 is sent with the text that playback does not
                // support photo submission. LIVE_INFO is left untouched, so later capture events
                // still see the old or null round id.
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "回放暂不支持拍照提交");
                    return;
                }

                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_START_PHOTO_WALL_BROADCAST Handler");

                // Sends a notify to stop the answer panel before the camera view opens.
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(AnswerPanelStopNotify.class);

                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_ReceivedMessage", mSmallClassStartPhotoWallBroadcast.photo_wall_id);
                //开启一轮拍照
                int duration = CourseToolSupport.changeIntegerToInt(mSmallClassStartPhotoWallBroadcast.duration);
                boolean studentLikeEnabled = CourseToolSupport.changeBooleanToBool(mSmallClassStartPhotoWallBroadcast.student_like_enabled);

                String photoWallId = mSmallClassStartPhotoWallBroadcast.photo_wall_id;
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // The round id, like flag and upload flag must be written before
                // showTakePhotoView. The later capture and upload events (70043, 70046, 70047)
                // read them from LIVE_INFO.
                liveCourseInfo.setPhotoWallInfo(photoWallId, studentLikeEnabled);
                liveCourseInfo.photo_wall_upload = true;
                feature.showTakePhotoView(photoWallId, duration);
                break;
            }
            // Closes both the photo view and the like view, each with its own message. This
            // handler also clears photo_wall_upload, so a late upload result sees the stop.
            case SMALL_CLASS_PHOTO_WALL_STOP_UPLOAD_BROADCAST:
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_PHOTO_WALL_STOP_UPLOAD_BROADCAST Handler");
                LiveCourseGlobalConfig.LIVE_INFO.photo_wall_upload = false;
                if (feature != null) {
                    feature.dismissPhotoWallView(true, "老师已经停止上传照片，下次快点提交哦~");
                    feature.dismissLikeView(true, "老师准备点评作品啦！认真听讲吧~");
                }
                break;
            case SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST:
                // Ignored in new playback, matching the start broadcast, which also does nothing
                // there.
                if(LiveCourseGlobalConfig.isNewPlayback()){
                    return;
                }
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST Handler");
                if (feature != null) {
                    feature.dismissPhotoWall(true, "老师已结束本轮拍照上墙功能，相关界面自动关闭");
                }
                break;
            case SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_RES:
                LiveLog.i("KVO::PhotoWallObserver", "SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_RES Handler");
                // A missing message, a missing list or a missing feature each end handling
                // silently.
                SmallClassPhotoWallGroupImageListRes mSmallClassPhotoWallGroupImageListRes = SocketSupport.fixedValue(message, SmallClassPhotoWallGroupImageListRes.class);
                if (mSmallClassPhotoWallGroupImageListRes == null) {
                    return;
                }
                if (mSmallClassPhotoWallGroupImageListRes.photo_wall_list == null) {
                    return;
                }
                if(feature == null){
                    return;
                }
                // Maps each PhotoWallInfo one-to-one to a CardBean, with group_name going into the
                // teacher-name field. An empty list reloads the view with no cards.
                List<CardBean> cardBeans = new ArrayList<>();
                for (PhotoWallInfo photoWallImageInfo : mSmallClassPhotoWallGroupImageListRes.photo_wall_list) {
                    CardBean cardBean = new CardBean();
                    cardBean.setImgUrl(photoWallImageInfo.img_url);
                    cardBean.setAvatarUrl(photoWallImageInfo.avatar_url);
                    cardBean.setPendentUrl(photoWallImageInfo.adornment_url);
                    cardBean.setName(photoWallImageInfo.nickname);
                    cardBean.setTeacherName(photoWallImageInfo.group_name);
                    cardBean.setUserId(photoWallImageInfo.user_id);
                    cardBeans.add(cardBean);
                }
                feature.reloadLiveViewData(cardBeans);

                break;
            case PUSH_USER_AND_GROUP_INFO_P2P: {
                LiveLog.i("KVO::PhotoWallObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                // Uses an instanceof check instead of SocketSupport.fixedValue. Any other message
                // class leaves this null and the case returns.
                UserAndGroupInfo userAndGroupInfo=null;
                if(message instanceof UserAndGroupInfo){
                    userAndGroupInfo = (UserAndGroupInfo)message;
                }
                if (userAndGroupInfo == null) {
                    return;
                }
                SmallClassPhotoWall small_class_photo_wall = userAndGroupInfo.small_class_photo_wall;
                if (small_class_photo_wall != null && feature != null) {
                    SmallClassPhotoWallStatus small_class_photo_wall_status = small_class_photo_wall.small_class_photo_wall_status;


                    // When the round is over or not started, the wall is closed without a message
                    // and LIVE_INFO is not updated.
                    if ((SmallClassPhotoWallStatus.PHOTO_WALL_HAS_OVER.equals(small_class_photo_wall_status)
                            || SmallClassPhotoWallStatus.PHOTO_WALL_HAS_NOT_STARTED.equals(small_class_photo_wall_status))) {
                        feature.dismissPhotoWall(false, "");
                        return;
                    }

                    LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_ReceivedMessage", small_class_photo_wall.photo_wall_id);

                    int likeCount = CourseToolSupport.changeIntegerToInt(small_class_photo_wall.like_count);
                    boolean is_upload = CourseToolSupport.changeBooleanToBool(small_class_photo_wall.is_upload);
                    boolean is_stop_upload = CourseToolSupport.changeBooleanToBool(small_class_photo_wall.is_stop_upload);
                    boolean studentLikeEnabled = CourseToolSupport.changeBooleanToBool(small_class_photo_wall.student_like_enabled);

                    // Resyncs the shared state from the server. Uploads count as open exactly when
                    // is_stop_upload is false.
                    LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    liveCourseInfo.setPhotoWallInfo(small_class_photo_wall.photo_wall_id, studentLikeEnabled);
                    liveCourseInfo.photo_wall_upload = !is_stop_upload;
                    // The card shows this user's own submission, so the avatar, pendant and name
                    // come from COURSE_DATA. Only the image and like count come from the message.
                    CardBean cardBean = new CardBean();
                    cardBean.setImgUrl(small_class_photo_wall.img_url);
                    LoginCourseData course_data = LiveCourseGlobalConfig.COURSE_DATA;
                    cardBean.setAvatarUrl(course_data.avatarUrl);
                    cardBean.setPendentUrl(course_data.getAdornmentUrl());
                    cardBean.setName(course_data.nickname);
                    cardBean.setLikeCount(likeCount);
                    // Four outcomes. Stopped and uploaded: close the wall and show the mini like
                    // view. Stopped and not uploaded: only close. Open and not uploaded: reopen
                    // the camera. Open and uploaded: show the mini like view.
                    if (is_stop_upload) {
                        feature.dismissPhotoWall(false, "");
                        if (is_upload) {
                            feature.showLikeMiniView(cardBean);
                        }
                    } else {
                        //没停止上传就直接弹出来拍照界面
                        if (!is_upload) {
                            // When the like panel is already showing, the camera is not reopened
                            // over it.
                            if(feature.isLikePanelVisible()){
                                return;
                            }
                            int duration = CourseToolSupport.changeIntegerToInt(small_class_photo_wall.duration);
                            int has_gone_time = CourseToolSupport.changeIntegerToInt(small_class_photo_wall.has_gone_time);
                            // The remaining time is duration minus elapsed time, for example 60 -
                            // 45 gives 15. It is passed on unchecked, so an elapsed time past the
                            // duration gives zero or a negative value.
                            int leftTime = duration - has_gone_time;
                            feature.showTakePhotoView(small_class_photo_wall.photo_wall_id, leftTime);
                        } else {
                            feature.showLikeMiniView(cardBean);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int eventId, PhotoWallFeature feature, Object eventObject, MessageData<Integer> kvoMessageData) {
        // Handles the local int events bound in bindingObserver. eventObject is only used by
        // 70046, as the uploaded image URL.
        switch (eventId) {
            case CourseMessageEvent.UPLOAD_PHOTOWALL_SUCCESS: {
                LiveLog.i("KVO::PhotoWallObserver", "UPLOAD_PHOTOWALL_SUCCESS Handler");
                if (feature != null) {
                    // The loading indicator is hidden first, so it closes even on the early
                    // returns below.
                    feature.hideUploadLoading();
                }
                String imgUrl = "";
                // A non-String payload leaves the card image URL empty.
                if (eventObject instanceof String) {
                    imgUrl = (String) eventObject;
                }

                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                //已停止上传时只提示
                if (!liveCourseInfo.photo_wall_upload) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师已经停止上传照片，下次快点提交哦~");
                    return;
                }

                // With no round id set, nothing further happens after the loading indicator is
                // hidden.
                if (feature != null && liveCourseInfo.photo_wall_id != null) {
                    //小同学上传了照片给他+心
                    LiveSocketManager.INSTANCE.getPhotoWallReward(true, liveCourseInfo.photo_wall_id);
                    CardBean cardBean = new CardBean();
                    cardBean.setImgUrl(imgUrl);
                    LoginCourseData course_data = LiveCourseGlobalConfig.COURSE_DATA;
                    cardBean.setAvatarUrl(course_data.avatarUrl);
                    cardBean.setPendentUrl(course_data.getAdornmentUrl());
                    cardBean.setName(course_data.nickname);
                    feature.showLikeMiniView(cardBean);
                    // The mini card is always shown. The full like view opens only when the round
                    // allows student likes.
                    if (liveCourseInfo.student_like_enabled) {
                        feature.showLikeView();
                    }

                    LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Submitted", liveCourseInfo.photo_wall_id);
                }
                break;
            }
            // On failure, the message depends on photo_wall_upload. When uploads were already
            // stopped, the user is sent to the like view instead, if a round is set and likes are
            // enabled.
            case CourseMessageEvent.UPLOAD_PHOTOWALL_FAIL: {
                LiveLog.i("KVO::PhotoWallObserver", "UPLOAD_PHOTOWALL_FAIL Handler");
                if (feature != null) {
                    feature.hideUploadLoading();
                }

                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;

                if (liveCourseInfo.photo_wall_upload) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "上传失败");
                } else {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "老师已经停止上传照片，下次快点提交哦~");
                    if (feature != null && liveCourseInfo.photo_wall_id != null && liveCourseInfo.student_like_enabled) {
                        feature.showLikeView();
                    }
                }
                break;
            }
            case CourseMessageEvent.CLOSE_CAPTURE_TIMEOUT: {
                LiveLog.i("KVO::PhotoWallObserver", "CLOSE_CAPTURE_TIMEOUT Handler");

                if(feature!=null){
                    // Only closes the camera. Round state in LIVE_INFO is left as is.
                    feature.closeCamera();
                }
                break;
            }
            case CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS: {
                LiveLog.i("KVO::PhotoWallObserver", "TAKE_PHOTOWALL_SUCCESS Handler");

                //没有开启拍照业务不能作为响应
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // In this file, photo_wall_id is set only by a start broadcast or a state sync and
                // is never cleared. A capture before any round has started is therefore ignored
                // here.
                if (liveCourseInfo.photo_wall_id == null) {
                    return;
                }
                //拍照成功后上传照片
                if (feature != null) {
                    // Starting the upload eventually leads to event 70046 or 70047, which hide the
                    // loading indicator.
                    feature.uploadPhotoWallImg();
                }
                break;
            }

            default:
                break;
        }
    }
}
