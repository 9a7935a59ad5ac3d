/*
 * Dispatches live-room H5 pop-ups. On initialization it binds a PopWindowObserver and passes two
 * board features to exclusiveFeature. Each show call creates a PopupWindowView, sends message 2001
 * through CourseMessageDispatch, adds the view and only then hands it the payload. Children leave
 * through removeSpecificView or releaseAllView, and both call release on IBaseFV children before
 * removing them. The teacher-rating result appears either as a result view or as a toast.
 */
package com.sybelio.library.liveroom.os.small.feature.popwindow;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.popwindow.callback.IBaseFV;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveDurationRule;
import com.sybelio.library.liveroom.os.socket.kodec.LivePopWindow;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindow;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindowP2p;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PopRuleContent;
import com.sybelio.library.liveroom.os.socket.kodec.PopRuleType;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;

import java.util.ArrayList;

/**
 * 功能：中间广告功能分发点
 *
 **/
public class PopWindowFeature extends AbstractOpenFeature {

    public PopWindowFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public PopWindowFeature(Context context, FeatureEnum featureEnum, int typeEnum) {
        super(context, featureEnum, typeEnum);
    }

    /**
     * Children are released before the base dismissal runs, so their pending handler messages and
     * web views are torn down first.
     */
    @Override
    public void dismissFeatureView(boolean isDisableAnimation) {
        releaseAllView();
        super.dismissFeatureView(isDisableAnimation);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.POP_WINDOW;
    }

    @Override
    public void initialFeature(ViewGroup rootView) {
        super.initialFeature(rootView);
        // The observer receives this feature so it can call back into the show and remove methods
        // here.
        bingingObserverHandler(new PopWindowObserver(this));

        exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * The three show overloads differ only in the payload type they forward. The view is added to
     * the feature before it gets the payload, so it is already among the children that
     * releaseAllView walks when its page starts loading.
     */
    public void showPopWindowView(LiveStudentPopUpWindow pop) {
        PopupWindowView popupWindowView = new PopupWindowView(parent.getContext(), this);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        addView(popupWindowView);
        popupWindowView.showPopWindowView(pop);
    }

    public void showPopWindowView(LivePopWindow pop) {
        PopupWindowView popupWindowView = new PopupWindowView(parent.getContext(), this);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        addView(popupWindowView);
        popupWindowView.showPopWindowView(pop);
    }

    public void showPopWindowView(String url) {
        PopupWindowView popupWindowView = new PopupWindowView(parent.getContext(), this);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        addView(popupWindowView);
        popupWindowView.showPopWindowView(url);


    }

    public void releaseAllView() {
        // A snapshot of currents is iterated, so removals made inside the loop cannot disturb the
        // traversal.
        ArrayList<ViewGroup> temp = new ArrayList<>(currents);

        for (ViewGroup group : temp) {
            // Only IBaseFV children get release(); any other child is simply removed.
            if (group instanceof IBaseFV) {
                ((IBaseFV) group).release();
            }
            this.removeView(group);
        }

        // This empties only the temporary copy; currents itself is not cleared here.
        temp.clear();
    }

    /**
     * PopupWindowView calls this from its close button and from H5 dismiss messages. release runs
     * first, so the handler and web view are shut down before the view is detached.
     */
    public void removeSpecificView(BaseObserverView view) {
        if (view instanceof IBaseFV) {
            ((IBaseFV) view).release();
        }
        this.removeView(view);
    }

    //老师评分结果，无星级时只提示填写成功
    public void showTeacherRateResult(int starCount) {
        // A positive count opens the result dialog with that many stars, so 3 shows three stars. A
        // count of 0 or below shows only the "填写成功" toast.
        if (starCount > 0) {
            LiveRoomTeacherRateResultView liveRoomTeacherRateResultView = new LiveRoomTeacherRateResultView(parent.getContext(), this);
            addView(liveRoomTeacherRateResultView);
            liveRoomTeacherRateResultView.showResultDialog(starCount);
        } else {
            // The toast needs an activity; without one, nothing is shown.
            if (getActivity() != null) {
                LiveCommonToast.getCustomToast(getActivity(), "填写成功", 1, true).show();
            }
        }
    }

    /**
     * Builds a P2P student pop list holding one pop whose rule is POP_RULE_DURATION_GTE with
     * duration_time 1000 and a fixed page address. It feeds the list to
     * SocketSessionSupport.mockResponse as a LIVE_STUDENT_POP_UP_WINDOW_P2P message, so it travels
     * the same path as a real socket push.
     */
    private void mockData() {
        LiveStudentPopUpWindowP2p liveStudentPopUpWindowP2p = new LiveStudentPopUpWindowP2p.Builder().build();

        liveStudentPopUpWindowP2p.student_pop_window_list = new ArrayList<>();

        LiveStudentPopUpWindow pop = new LiveStudentPopUpWindow.Builder().build();
        PopRuleContent rule = new PopRuleContent.Builder().build();
        pop.pop_rule_content = rule;
        pop.pop_rule_content.rule_type = PopRuleType.POP_RULE_DURATION_GTE;
        pop.pop_rule_content.live_duration_rule = new LiveDurationRule.Builder().build();

        pop.pop_rule_content.live_duration_rule.duration_time = 1000;

        pop.url = "https://www.baidu.com";
        liveStudentPopUpWindowP2p.student_pop_window_list.add(pop);

        SocketSessionSupport.getDefault().mockResponse(MsgType.LIVE_STUDENT_POP_UP_WINDOW_P2P, liveStudentPopUpWindowP2p);

    }

}
