/*
 * Listens for LiveRoomOpenMouthBottomAnimNotify and forwards a two-value long array from it to
 * StudentOpenMouthAnimFeature.showOpenMouthAnimation.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay.notify.LiveRoomOpenMouthBottomAnimNotify;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class StudentOpenMouthAnimObserver extends AbstractCourseObserverAll<StudentOpenMouthAnimFeature, MsgType> {
    public StudentOpenMouthAnimObserver(StudentOpenMouthAnimFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingNotify(LiveRoomOpenMouthBottomAnimNotify.class);
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> what, StudentOpenMouthAnimFeature feature, Object object, MessageData<Class<? extends MessageNotify>> data) {
        // The base handler runs first for every notify, even when feature is null.
        super.handleMessage(what, feature, object, data);
        if(feature == null) return;
        if (LiveRoomOpenMouthBottomAnimNotify.class == what) {
            // A payload that is not a long[] becomes an empty array, and arrays with fewer than
            // two entries are ignored; entries after the second are unused.
            long[] times = new long[0];
            if(object instanceof long[]){
                times = (long[]) object;
            }
            if(times.length >= 2){
                feature.showOpenMouthAnimation(times[0],times[1]);
            }
        }
    }
}
