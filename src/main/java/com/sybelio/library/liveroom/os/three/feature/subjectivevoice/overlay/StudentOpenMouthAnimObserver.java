/*
 * Forwards LiveRoomOpenMouthBottomAnimNotify notifies to StudentOpenMouthAnimFeature, unpacking
 * the long-array payload into the count and duration arguments of showOpenMouthAnimation.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay.notify.LiveRoomOpenMouthBottomAnimNotify;

public class StudentOpenMouthAnimObserver extends AbstractCourseObserverAll<StudentOpenMouthAnimFeature, MsgType> {

    public StudentOpenMouthAnimObserver(StudentOpenMouthAnimFeature liveInfo) {
        super(liveInfo);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingNotify(LiveRoomOpenMouthBottomAnimNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> msgTag, StudentOpenMouthAnimFeature featureValue, Object object, MessageData<Class<? extends MessageNotify>> msgSource) {
        // The base handling runs first, even when the feature is null.
        super.handleMessage(msgTag, featureValue, object, msgSource);
        if (featureValue == null) {
            return;
        }

        // 开口说动画打 Tip
        if( LiveRoomOpenMouthBottomAnimNotify.class == msgTag){
            // An empty array stands in for a missing or non-long[] payload, so the length check
            // below rejects it instead of throwing.
            long[] data = new long[]{};
            if (object instanceof long[]){
                data = (long[]) object;
            }

            // Only the first two entries are used, index 0 as openWordNum and index 1 as openTime.
            // Any extra entries are ignored.
            if (data.length >= 2) {
                featureValue.showOpenMouthAnimation(data[0], data[1]);
            }
        }
    }

}
