/*
 * Routes messages to SwitchLineFeature through three channels: MsgType socket pushes, integer
 * events and notify classes. Event 60178 opens the panel, events 60147 and 60180 close it, and six
 * broadcast types also close it. SwitchLineRefreshUINotify refreshes the list. Event 60180 is also
 * what SwitchLineFeature.dismissAllViewWithAnim posts after its slide-out, so this observer
 * completes the animated dismiss path.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.SwitchLineRefreshUINotify;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class SwitchLineObserver extends AbstractCourseObserverAll<SwitchLineFeature, MsgType> {

    public SwitchLineObserver(SwitchLineFeature subject) {
        super(subject);
    }

    /**
     * Anything bound here needs a matching case below; the handlers have no default branch and
     * ignore values they don't list.
     */
    @Override
    public void bindingObserver(Context context) {
        // 以下推送到来时，自动关闭切换线路界面
        bindingMsgType(MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST,
                MsgType.READ_SENTENCE_START_BROADCAST,
                MsgType.VOICE_READ_START_BROADCAST,
                MsgType.ASISTANT_STAGE_UP_BROADCAST,
                MsgType.ASISTANT_STAGE_DOWN_BROADCAST,
                MsgType.LIVE_STATUS_CHANGE_BROADCAST);

        bindingEvent(
                CourseMessageEvent.COURSE_NAV_SWITCHLINE,//显示切换线路界面
                CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
                CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE //隐藏三分屏特性
        );

        bindingNotify(SwitchLineRefreshUINotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> notify, Object source, MessageData<Class<? extends MessageNotify>> extras) {
        // 刷新线路列表
        if (SwitchLineRefreshUINotify.class == notify) {
            // Notify types are compared by class identity, so a subclass of
            // SwitchLineRefreshUINotify would not match.
            LiveLog.i("KVO::SwitchLineObserver", "SwitchLineRefreshUINotify Handler");
            // notifyList does nothing when no panel exists.
            iSubject.notifyList();
        }
    }

    @Override
    public void handleMessage(int what, SwitchLineFeature subject, Object source, MessageData<Integer> message) {
        switch (what) {
            case CourseMessageEvent.COURSE_NAV_SWITCHLINE:
                LiveLog.i("KVO::SwitchLineObserver", "showSwitchLineView Handler");
                subject.showSwitchLineView();
                break;
            // Both events share the immediate, non-animated dismiss.
            case CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE:
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
                LiveLog.i("KVO::SwitchLineObserver", "dismissSwitchLineView Handler");
                subject.dismissSwitchLineView();
                break;
        }
    }

    @Override
    public void handleMessage(MsgType msg, SwitchLineFeature subject, Message<?, ?> bizMessage, MessageData<MsgType> extras) {
        switch (msg) {
            // All six broadcast cases fall through to one dismiss; the message body is never read.
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
                // 主观语音开始推送
            case READ_SENTENCE_START_BROADCAST:
                // 跟读开始推送
            case VOICE_READ_START_BROADCAST:
                // 语音朗读开始推送
            case ASISTANT_STAGE_UP_BROADCAST:
                // 推送助理上台
            case ASISTANT_STAGE_DOWN_BROADCAST:
                // 推送助理下台
            case LIVE_STATUS_CHANGE_BROADCAST:
                // 上课状态改变
                LiveLog.i("KVO::SwitchLineObserver", "dismissSwitchLineView Handler");
                subject.dismissSwitchLineView();
                break;
        }
    }
}
