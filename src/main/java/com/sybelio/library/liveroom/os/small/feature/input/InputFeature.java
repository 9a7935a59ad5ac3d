/*
 * Adds a keyboard input view to the feature container and refreshes its danmu whenever course
 * event 10025 arrives. initialFeature must run first, because it both creates the view and
 * subscribes this object to that event.
 */
package com.sybelio.library.liveroom.os.small.feature.input;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class InputFeature extends AbstractOpenFeature implements CourseEventObserver {

    private OpenClassInputView openClassInputView;//输入键盘输入

    public InputFeature(Context context, FeatureEnum targetFeatureEnum, int targetDisplay) {
        super(context, targetFeatureEnum, targetDisplay);
    }

    public InputFeature(Context context, FeatureEnum targetFeatureEnum) {
        super(context, targetFeatureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.INPUT_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup vg) {
        super.initialFeature(vg);

        // With a null container no view is created, but the subscription below still happens, so
        // handleMessage later finds the field null and does nothing.
        if (null != vg) {
            this.openClassInputView = new OpenClassInputView(vg.getContext());
            this.addView(openClassInputView);
        }

        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.RESRESH_DANMU);
    }

    @Override
    public void handleMessage(int event, Object sender, MessageData<Integer> data) {
        switch (event) {
            // This is the only event subscribed in initialFeature; any other code passes through
            // the switch untouched.
            case CourseMessageEvent.RESRESH_DANMU:
                if (null != openClassInputView) {
                    openClassInputView.reloadDanmu();
                }
                break;
        }
    }
}
