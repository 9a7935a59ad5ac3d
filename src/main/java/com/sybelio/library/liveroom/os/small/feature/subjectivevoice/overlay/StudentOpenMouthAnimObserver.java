package com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay.notify.LiveRoomOpenMouthBottomAnimNotify;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

/**
 * Forwards LiveRoomOpenMouthBottomAnimNotify payloads to the overlay feature.
 */
public class StudentOpenMouthAnimObserver extends AbstractCourseObserverAll<StudentOpenMouthAnimFeature, MsgType> {
    public StudentOpenMouthAnimObserver(StudentOpenMouthAnimFeature bottomFeature) {
        super(bottomFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingNotify(LiveRoomOpenMouthBottomAnimNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> classRef, StudentOpenMouthAnimFeature bottomFeature, Object msg, MessageData<Class<? extends MessageNotify>> messageData) {
        // The base handler runs first, before the null-feature check.
        super.handleMessage(classRef, bottomFeature, msg, messageData);
        if(bottomFeature == null){
            return;
        }
        if (LiveRoomOpenMouthBottomAnimNotify.class == classRef) {
            // A payload that is not a long[] is replaced by an empty array, so the length check
            // below drops it without an exception.
            long[] durationAndNum = new long[0];
            if (msg instanceof long[]) {
                durationAndNum = (long[]) msg;
            }
            if (durationAndNum.length >= 2) {
                // Element 0 goes in as num and element 1 as duration. Arrays shorter than two
                // elements are ignored, and any extra elements are unused.
                bottomFeature.showOpenMouthAnimation(durationAndNum[0], durationAndNum[1]);
            }
        }
    }
}
