/*
 * Places a StudentOpenMouthView in the bottom-left corner of the parent and forwards open-mouth
 * counts and durations to it. initialFeature binds a StudentOpenMouthObserver to this feature,
 * creates and attaches the view, and marks RECOMMEND_BOARD as exclusive. The two show methods are
 * then called with updated totals. Both first apply isIllegal, so nothing is shown in playback or
 * in live courses whose subjectType is not 1.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.observer.StudentOpenMouthObserver;
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay.notify.LiveRoomOpenMouthBottomAnimNotify;

public class StudentOpenMouthFeature extends AbstractOpenFeature {

    private StudentOpenMouthView studentOpenMouthView;


    public StudentOpenMouthFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public StudentOpenMouthFeature(Context context, FeatureEnum feature, int priority) {
        super(context, feature, priority);
    }

    @Override
    public FeatureEnum feature() {
        // Always returns this one value, whatever feature was passed to the constructors.
        return FeatureEnum.STUDENT_OPEN_MOUTH_BORAD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new StudentOpenMouthObserver(this));

        // With a null parent no view is created; the view calls in both show methods are then
        // skipped, but showOpenMouthAnimation still sends its notify message.
        if (parent != null) {
            studentOpenMouthView = new StudentOpenMouthView(parent.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = ScreenUtils.px2dp(parent.getContext(), 0.0F);
            params.bottomMargin = ScreenUtils.dp2px(parent.getContext(), 10.0F);
            parent.addView(studentOpenMouthView, params);
        }

        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    public void showOpenMouthAnimation(long openMouthCount, long totalOpenDuration, Object reasonParam) {

        if (isIllegal()) {
            return;
        }

        // The on-screen totals are updated first, and reasonParam is then sent to
        // LiveRoomOpenMouthBottomAnimNotify even when there is no view.
        if (studentOpenMouthView != null) {
            studentOpenMouthView.showOpenMouthAnimal(openMouthCount, totalOpenDuration);
        }

        //提示学生底部开口次数和时间
        CourseMessageDispatch.withNotify().sendMessage(LiveRoomOpenMouthBottomAnimNotify.class, reasonParam);

    }

    // 非英语直播或回放时不展示
    private boolean isIllegal() {

        // Live with subjectType 1 returns false and the totals are shown. Any playback returns
        // true whatever its subject, so StudentOpenMouthView's own playback check is never reached
        // through this feature.
        if (LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) {
            return true;
        }

        if (LiveCourseGlobalConfig.isPlayback()) {
            return true;
        }
        return false;
    }

    public void showOpenMouthInfoByView(long openMouthCount, long totalOpenDuration) {
        // Unlike showOpenMouthAnimation, this checks for the view before isIllegal and sends no
        // notify message.
        if (studentOpenMouthView != null) {
            if (isIllegal()) {
                return;
            }
            studentOpenMouthView.fillDataForOpenMouthView(openMouthCount, totalOpenDuration);
        }
    }
}
