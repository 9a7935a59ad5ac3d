/*
 * Maps events and socket pushes onto SwitchSpeedFeature. Event 60186 opens the speed panel and
 * 60180 removes it at once. The start of a subjective phonetic, read-sentence or voice-read task
 * also removes it. This observer receives the 60180 that SwitchSpeedFeature.dismissAllViewWithAnim
 * posts after its slide-out.
 */
package com.sybelio.library.liveroom.os.green.feature.switchspeed;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class SwitchSpeedObserver extends AbstractCourseObserverAll<SwitchSpeedFeature, MsgType> {

    public SwitchSpeedObserver(SwitchSpeedFeature subject) {
        super(subject);
    }

    @Override
    public void bindingObserver(Context context) {
        // 以下推送到来时，自动关闭倍速切换界面
        bindingMsgType(MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST,
                MsgType.READ_SENTENCE_START_BROADCAST,
                MsgType.VOICE_READ_START_BROADCAST);
        bindingEvent(
                CourseMessageEvent.PLAHBACK_SWITCH_SPEED, //回放切换倍速
                CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
                CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE //隐藏三分屏特性
        );
    }


    @Override
    public void handleMessage(int what, SwitchSpeedFeature subject, Object source, MessageData<Integer> message) {
        switch (what) {
            case CourseMessageEvent.PLAHBACK_SWITCH_SPEED:
                LiveLog.i("KVO::SwitchSpeedObserver", "PLAHBACK_SWITCH_SPEED Handler");
                subject.showSwitchSpeedView();
                break;
            // When posted by dismissAllViewWithAnim, this arrives 500 ms after the slide-out
            // begins and completes the dismiss.
            case CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE:
                LiveLog.i("KVO::SwitchSpeedObserver", "DISMISS_ALL_TRIPLE_FEATURE Handler");
                subject.dismissSwitchSpeedView();
                break;
        }
    }

    @Override
    public void handleMessage(MsgType msg, SwitchSpeedFeature subject, Message<?, ?> bizMessage, MessageData<MsgType> extras) {
        switch (msg) {
            // The three task-start broadcasts fall through to one immediate dismiss without
            // reading the message.
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
                // 主观语音开始推送
            case READ_SENTENCE_START_BROADCAST:
                // 跟读开始推送
            case VOICE_READ_START_BROADCAST:
                // 语音朗读开始推送
                LiveLog.i("KVO::SwitchSpeedObserver", "dismissSwitchSpeedView Handler");
                subject.dismissSwitchSpeedView();
                break;
        }
    }
}
