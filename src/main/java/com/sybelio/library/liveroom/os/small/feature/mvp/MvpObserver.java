/*
 * Turns MVP-related socket traffic and the MVP animation's finish event into calls on MvpFeature.
 * Every broadcast records the winner's id in the shared course info. Only the winner's own client
 * shows the view, and only when neither courseware nor an exam is on screen. A continue-right
 * message and event 60199, which MvpView posts three seconds after the animation starts, both
 * close the feature.
 */
package com.sybelio.library.liveroom.os.small.feature.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MVPBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class MvpObserver extends AbstractCourseObserverAll<MvpFeature, MsgType> {

    public MvpObserver(MvpFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(new MsgType[]{MsgType.MVP_BROADCAST, MsgType.CONTINUE_RIGHT_P2P});
        // MVP动画结束事件
        bindingEvent(CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR);
    }

    @Override
    public void handleMessage(MsgType msgType, MvpFeature observer, Message<?, ?> messageEntity, MessageData<MsgType> kvoMsg) {
        switch (msgType) {
            case MVP_BROADCAST:
                LiveLog.i("KVO::MvpObserver", "MVP_BROADCAST Handler");
                // The cast relies on this type always carrying an MVPBroadcast; a null message or
                // empty user id skips both recording and showing.
                MVPBroadcast mvpBroadcast = (MVPBroadcast) messageEntity;
                //如果是获取的mvp
                if (mvpBroadcast != null && !TextUtils.isEmpty(mvpBroadcast.user_id)) {
                    LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    // Stored before the visibility check, so the winner is known even when the
                    // view is held back.
                    liveInfo.setMvpUserId(mvpBroadcast.user_id);
                    // 只有当前用户获得mvp且未展示课件和考试时才马上展示
                    if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(mvpBroadcast.user_id)
                            && !liveInfo.isCourseWareShow
                            && !liveInfo.isExaminationShow
                    ) {
                        observer.showMVPView(mvpBroadcast.user_id);
                    }
                }
                break;
            case CONTINUE_RIGHT_P2P:
                LiveLog.i("KVO::MvpObserver", "CONTINUE_RIGHT_P2P Handler");
                observer.dismissFeatureView();
                break;
        }
    }

    @Override
    public void handleMessage(int i, MvpFeature observer, Object o, MessageData<Integer> kvoMsg) {
        switch (i) {
            case CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR:
                LiveLog.i("KVO::MvpObserver", "MVP_CONTINUE_DISMISS_BROADCASR Handler");
                // Reached when MvpView's delayed task finishes, closing the feature after the
                // animation has run.
                observer.dismissFeatureView();
                break;
        }
    }
}
