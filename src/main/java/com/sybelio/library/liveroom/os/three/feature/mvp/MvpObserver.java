/*
 * Turns MVP socket traffic into MvpFeature calls. An MVP broadcast records the MVP user in the
 * shared live info and shows the animation when that user is the current one. A continue-right
 * push or event 60199 dismisses the feature view. Event 60199 is the one MvpView sends three
 * seconds after its animation starts, so every shown animation ends by dismissing the feature
 * through this observer.
 */
package com.sybelio.library.liveroom.os.three.feature.mvp;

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

    public MvpObserver(MvpFeature rootFeature) {
        super(rootFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(MsgType.MVP_BROADCAST,MsgType.CONTINUE_RIGHT_P2P);
        // MVP dismiss event
        bindingEvent(CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR);
    }

    @Override
    public void handleMessage(MsgType type, MvpFeature feature, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (type){
            case MVP_BROADCAST:{
                LiveLog.i("KVO::MvpObserver", "MVP_BROADCAST Handler");
                MVPBroadcast userId = (MVPBroadcast) message;
                // The MVP user id is stored even when nothing is shown, for example when the MVP
                // is another student or when courseware or an examination is on screen.
                if(userId != null && !TextUtils.isEmpty(userId.user_id)){
                    LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
                    info.setMvpUserId(userId.user_id);
                    // showMVPView checks the current user again and also applies the
                    // once-per-course preference flag, so a second broadcast for the same user in
                    // the same course shows nothing.
                    if(LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId.user_id)&&!info.isCourseWareShow&&!info.isExaminationShow){
                        feature.showMVPView(userId.user_id);
                    }
                }
                break;
            }
            case CONTINUE_RIGHT_P2P:{
                LiveLog.i("KVO::MvpObserver","CONTINUE_RIGHT_P2P Handler");
                feature.dismissFeatureView();
                break;
            }
        }
    }

    @Override
    public void handleMessage(int msgType, MvpFeature feature, Object o, MessageData<Integer> messageData) {
        // Only 60199 is handled; any other integer event reaching this overload is ignored.
        switch (msgType) {
            case CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR:{
                LiveLog.i("KVO::MvpObserver","MVP_CONTINUE_DISMISS_BROADCASR Handler");
                feature.dismissFeatureView();
            }
        }
    }
}
