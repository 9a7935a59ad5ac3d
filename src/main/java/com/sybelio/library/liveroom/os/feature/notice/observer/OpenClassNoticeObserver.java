/*
 * Routes notice socket messages to an OpenClassNoticeView: delete broadcasts hide the notice,
 * while publish broadcasts and query responses both show it. bindingObserver registers the three
 * message types, and handleMessage acts on the type alone without reading the message payload.
 */
package com.sybelio.library.liveroom.os.feature.notice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverMsg;
import com.sybelio.library.liveroom.os.feature.notice.OpenClassNoticeView;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class OpenClassNoticeObserver extends
        AbstractCourseObserverMsg<OpenClassNoticeView, MsgType> {

    public OpenClassNoticeObserver(OpenClassNoticeView observerObject) {
        super(observerObject);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these three types are bound, and any other type reaching handleMessage falls
        // through the switch with no effect.
        bindingMsgType(new MsgType[] { MsgType.NOTICE_PUBLISH_BROADCAST,
                MsgType.NOTICE_DELETE_BROADCAST, MsgType.NOTICE_QUERY_RES });
    }

    @Override
    public void handleMessage(MsgType msgType, OpenClassNoticeView observerObject, Message<?, ?> message,
            MessageData<MsgType> messageData) {
        switch (msgType) {
            case NOTICE_DELETE_BROADCAST:
                LiveLog.i("KVO::OpenClassNoticeObserver", "NOTICE_DELETE_BROADCAST Handler");
                // A null view is skipped, so the message is only logged.
                if (null != observerObject) {
                    observerObject.dismissNotice();
                }
                break;
            case NOTICE_PUBLISH_BROADCAST:
            // A query response is handled like a new publish, so the notice shows either way,
            // though the log line names only the publish case.
            case NOTICE_QUERY_RES: {
                LiveLog.i("KVO::OpenClassNoticeObserver", "NOTICE_PUBLISH_BROADCAST Handler");
                if (null != observerObject) {
                    observerObject.showNotice();
                }
            }
                break;
        }
    }


}
