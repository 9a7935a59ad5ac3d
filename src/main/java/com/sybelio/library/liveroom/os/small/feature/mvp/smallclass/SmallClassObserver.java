/*
 * Reacts to MVP progress broadcasts by starting the animation on the feature and then recording
 * the praise results in shared course state. For the local user it sets a numeric headdress label
 * in LiveCourseGlobalConfig. For other students it sets flags on their ChannelUserInfo. After the
 * whole list is processed it posts a PraiseAfterClassNotify so that listeners can refresh. Only
 * one message type is bound, so handleMessage sees nothing else.
 */
package com.sybelio.library.liveroom.os.small.feature.mvp.smallclass;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo;
import com.sybelio.library.liveroom.os.notify.PraiseAfterClassNotify;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpInfo;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpProgessBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType;

import java.util.ArrayList;
import java.util.List;

public class SmallClassObserver extends AbstractCourseObserverAll<SmallClassMVPFeature, MsgType> {

    public SmallClassObserver(SmallClassMVPFeature subject) {
        super(subject);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(MsgType.SMALL_CLASS_MVP_PROGRESS_BROADCAST);
    }

    @Override
    public void handleMessage(MsgType type, SmallClassMVPFeature subject, Message<?, ?> message,
                              MessageData<MsgType> messageData) {
        // The base handler always runs first. A null subject or message then ends handling with no
        // animation and no state change.
        super.handleMessage(type, subject, message, messageData);
        if (null == subject || null == message) {
            return;
        }
        if (MsgType.SMALL_CLASS_MVP_PROGRESS_BROADCAST == type) {
            SmallClassMvpProgessBroadcast broadcast = (SmallClassMvpProgessBroadcast) message;
            // The animation starts before setMvpTitle, so the view appears even when the broadcast
            // carries no mvp_info.
            subject.showMVPAnim((SmallClassMvpProgessBroadcast) message);
            setMvpTitle(broadcast);
        }
    }

    /**
     * An absent mvp_info list is treated as empty. An empty list returns early, so no
     * PraiseAfterClassNotify is sent for it.
     */
    public void setMvpTitle(SmallClassMvpProgessBroadcast broadcast) {
        LiveLog.d("OpenCameraTipsView---mvp", "返回的课后表扬数据信息----" + broadcast);
        List<SmallClassMvpInfo> list = broadcast.mvp_info;
        if (list == null) {
            list = new ArrayList<SmallClassMvpInfo>();
        }
        int infoSize = list.size();
        if (infoSize == 0) {
            return;
        }

        for (int i = 0; i < infoSize; i++) {
            SmallClassMvpInfo info = list.get(i);
            String userId = info.user_id;
            // The student is looked up for every entry. For an unknown id the result can be null,
            // and then the other-student branch below is skipped.
            ChannelUserInfo mStudent = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(userId);

            // For the local user, MVP sets label 4. FMVP sets 5 only when the current label is
            // not 4. Progress sets 6 only when the current label is neither 4
            // nor 5. Example: if an earlier entry set 4, a later progress entry leaves it at 4. A
            // later MVP entry does replace an existing 6 with 4.
            if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {
                if (SmallClassMvpType.SMALL_CLASS_MVP == info.mvp_type) {
                    LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(4);
                    LiveLog.d("OpenCameraTipsView---mvp", broadcast.mvp_type + "");
                } else if (SmallClassMvpType.SMALL_CLASS_FMVP == info.mvp_type
                        && LiveCourseGlobalConfig.isHeaddressConfig.isCurrentLocalLable() != 4) {
                    LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(5);
                    LiveLog.d("OpenCameraTipsView---fmvp", broadcast.mvp_type + "");
                } else if (SmallClassMvpType.SMALL_CLASS_PROGRESS == info.mvp_type) {
                    if (LiveCourseGlobalConfig.isHeaddressConfig.isCurrentLocalLable() != 4
                            && LiveCourseGlobalConfig.isHeaddressConfig.isCurrentLocalLable() != 5) {
                        LiveCourseGlobalConfig.isHeaddressConfig.setCurrentLocalLable(6);
                        LiveLog.d("OpenCameraTipsView---progress", broadcast.mvp_type + "");
                    }
                }
            }

            // Other students get flags in priority MVP, then FMVP, then progress. A lower flag is
            // set only when no higher one is already set. Flags are never cleared here, so they
            // build up across broadcasts. Example: a student already marked is_mvp who receives
            // FMVP gets no is_fmvp.
            if (mStudent != null && !LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {
                if (SmallClassMvpType.SMALL_CLASS_MVP == info.mvp_type) {
                    mStudent.is_mvp = true;
                } else if (SmallClassMvpType.SMALL_CLASS_FMVP == info.mvp_type && false == mStudent.is_mvp) {
                    mStudent.is_fmvp = true;
                } else if (SmallClassMvpType.SMALL_CLASS_PROGRESS == info.mvp_type && false == mStudent.is_mvp &&
                        mStudent.is_fmvp == false) {
                    mStudent.is_progress = true;
                }
            }
        }

        // Sent once, asynchronously, after every entry is processed, with true as the payload.
        CourseMessageDispatch.withNotify().sendAsyncMessage(PraiseAfterClassNotify.class, true);
    }

}
