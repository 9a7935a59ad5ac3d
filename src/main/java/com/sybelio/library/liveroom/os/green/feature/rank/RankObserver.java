/*
 * Routes messages to RankFeature: event 60179 shows the ranking panel, while event 60180 and the
 * three bound start broadcasts hide it. Events and message types that bindingObserver does not
 * bind fall through the switches and are ignored.
 */
package com.sybelio.library.liveroom.os.green.feature.rank;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class RankObserver extends AbstractCourseObserverAll<RankFeature, MsgType> {

    private static final String TAG = "KVO::RankObserver";

    public RankObserver(RankFeature base) {
        super(base);
    }

    @Override
    public void bindingObserver(Context context) {
        // When any of these three broadcasts arrives, the panel is hidden at once, with no
        // slide-out animation.
        bindingMsgType(new MsgType[]{MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST, MsgType.READ_SENTENCE_START_BROADCAST, MsgType.VOICE_READ_START_BROADCAST});
        bindingEvent(CourseMessageEvent.COURSE_NAV_USERRANK, CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE);
    }

    @Override
    public void handleMessage(int event, RankFeature feature, Object context, MessageData<Integer> data) {
        switch (event) {
            case CourseMessageEvent.COURSE_NAV_USERRANK:
                LiveLog.i(TAG, "COURSE_NAV_USERRANK Handler");
                feature.showRankView();
                break;
            // This is also the second step of RankFeature.dismissAllViewWithAnim, which posts this
            // event 500 ms after the slide-out starts.
            case CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE:
                LiveLog.i(TAG, "DISMISS_ALL_TRIPLE_FEATURE Handler");
                feature.dismissRankView();
                break;
        }
    }

    @Override
    public void handleMessage(MsgType message, RankFeature feature, Message<?, ?> msgContext, MessageData<MsgType> data) {
        switch (message) {
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
            case READ_SENTENCE_START_BROADCAST:
            case VOICE_READ_START_BROADCAST:
                LiveLog.i(TAG, "dismissRankView Handler");
                feature.dismissRankView();
                break;
            default:
                break;
        }
    }
}
