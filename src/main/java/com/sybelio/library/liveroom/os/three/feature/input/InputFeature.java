/*
 * Adds the text input board to the live room and reloads its danmu whenever event 10025 is
 * dispatched. initialFeature builds the input view and subscribes this feature to that event, and
 * handleMessage then forwards each delivery to the view.
 */
package com.sybelio.library.liveroom.os.three.feature.input;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class InputFeature extends AbstractOpenFeature implements CourseEventObserver {

    private OpenClassInputView openClassInputView;

    public InputFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public InputFeature(Context context, FeatureEnum featureEnum, int width) {
        super(context, featureEnum, width);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.INPUT_BOARD;
    }

    @Override
    public void handleMessage(int eventCode, Object data, MessageData<Integer> notifyData) {
        // The event can arrive before the view exists, or when the parent was null and no view was
        // built, so the null check keeps it from failing.
        if (CourseMessageEvent.RESRESH_DANMU == eventCode && openClassInputView != null) {
            openClassInputView.reloadDanmu();
        }
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        //创建输入视图
        if (parent != null) {
            openClassInputView = new OpenClassInputView(parent.getContext());
            addView(openClassInputView);
        }
        // The subscription happens even without a parent, and in that case later events are
        // ignored by the null check above.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.RESRESH_DANMU);
    }

}
