/*
 * Manages a pop-up feature that stacks web-page dialogs and a teacher-rating result view on its
 * parent container. Each show method builds a PopupWindowView with the parent's context, asks the
 * course to hide the keyboard, adds the view and then hands it the pop-up data or URL. The views
 * call back into removeSpecificView to close themselves, and a teacher evaluation also calls
 * showTeacherRateResult. Views that implement IBaseFV are released before removal, either one at a
 * time or all together when the feature is dismissed. The show methods read the inherited parent
 * field for a context, so it must be set before they are used.
 */
package com.sybelio.library.liveroom.os.three.feature.popwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveDurationRule;
import com.sybelio.library.liveroom.os.socket.kodec.LivePopWindow;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindow;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindowP2p;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PopRuleContent;
import com.sybelio.library.liveroom.os.socket.kodec.PopRuleType;
import com.sybelio.library.liveroom.os.three.feature.popwindow.callback.IBaseFV;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast;

import java.util.ArrayList;

public class PopWindowFeature extends AbstractOpenFeature {

    public PopWindowFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public PopWindowFeature(Context context, FeatureEnum feature, int i) {
        super(context, feature, i);
    }

    /**
     * Builds a one-entry student pop-up message with a duration-type rule of 1000 and passes it to
     * the socket session's mockResponse under the P2P pop-up message type.
     */
    private void mockData() {
        LiveStudentPopUpWindowP2p mockLiveStudentPopUpWindowP2p = new LiveStudentPopUpWindowP2p.Builder().build();
        mockLiveStudentPopUpWindowP2p.student_pop_window_list = new ArrayList<LiveStudentPopUpWindow>();
        LiveStudentPopUpWindow mockLiveStudentPopUpWindow = new LiveStudentPopUpWindow.Builder().build();
        mockLiveStudentPopUpWindow.pop_rule_content = new PopRuleContent.Builder().build();
        mockLiveStudentPopUpWindow.pop_rule_content.rule_type = PopRuleType.POP_RULE_DURATION_GTE;
        mockLiveStudentPopUpWindow.pop_rule_content.live_duration_rule = new LiveDurationRule.Builder().build();
        mockLiveStudentPopUpWindow.pop_rule_content.live_duration_rule.duration_time = 1000;
        mockLiveStudentPopUpWindow.url = "https://www.baidu.com";
        mockLiveStudentPopUpWindowP2p.student_pop_window_list.add(mockLiveStudentPopUpWindow);
        SocketSessionSupport.getDefault().mockResponse(MsgType.LIVE_STUDENT_POP_UP_WINDOW_P2P,
                mockLiveStudentPopUpWindowP2p);
    }

    @Override
    public void dismissFeatureView(boolean isRelease) {
        // Views are released and removed before the base dismissal, so each WebView and its
        // pending handler messages are cleaned up while the views are still tracked.
        releaseAllView();
        super.dismissFeatureView(isRelease);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.POP_WINDOW;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registers a PopWindowObserver bound to this feature, then marks the star-answer board
        // and recommend board features as exclusive with this one.
        bingingObserverHandler(new PopWindowObserver(this));
        exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.RECOMMEND_BOARD);
    }

    public void releaseAllView() {
        // 非阻塞循环遍历
        ArrayList<ViewGroup> copyCurrents = new ArrayList<>(currents);
        // Walks a copy so removeView can change currents without disturbing the loop; IBaseFV
        // views release their resources first, and other views are only removed.
        for (ViewGroup current : copyCurrents) {
            if (current instanceof IBaseFV) {
                IBaseFV tfv = (IBaseFV) current;
                tfv.release();
            }
            removeView(current);
        }
        copyCurrents.clear();
    }

    /**
     * 从父View中移除当前弹框的Feature构建的view 和释放(内存)资源
     * 
     * @param view
     *            当前操作的view
     */
    public void removeSpecificView(BaseObserverView view) {
        // Release comes before removal so the view tears down its WebView and handler callbacks;
        // views without IBaseFV are just removed.
        if (view instanceof IBaseFV) {
            IBaseFV iBaseFV = (IBaseFV) view;
            iBaseFV.release();
        }
        removeView(view);
    }

    /**
     * 展示webview弹窗view
     * 
     * @param popWindow
     */
    public void showPopWindowView(LivePopWindow popWindow) {
        PopupWindowView view = new PopupWindowView(this.parent.getContext(), this);
        // Keyboard hiding is requested before the view is added, and the view is added before it
        // loads its content.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

        addView(view);
        view.showPopWindowView(popWindow);
    }

    /**
     * @param popWindow
     */
    public void showPopWindowView(LiveStudentPopUpWindow popWindow) {
        // Same sequence as the LivePopWindow overload, but the view marks itself as a student
        // pop-up, which takes over the back key and sends a close event when its button is tapped.
        PopupWindowView view = new PopupWindowView(this.parent.getContext(), this);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

        addView(view);
        view.showPopWindowView(popWindow);
    }

    public void showPopWindowView(String url) {
        // Used for the free-live activity page: the view records when it was shown and logs the
        // display time on close.
        PopupWindowView view = new PopupWindowView(this.parent.getContext(), this);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

        addView(view);
        view.showPopWindowView(url);
    }

    public void showTeacherRateResult(int startCount) {
        // A star count of zero or less shows only a long toast, and only when an activity is
        // available; 0 gives the toast, while 3 builds the result view and passes 3 to
        // showResultDialog.
        if (startCount <= 0) {
            if (getActivity() != null) {
                LiveCommonToast.getCustomToast(getActivity(), "填写成功", Toast.LENGTH_LONG, true).show();
            }
            return;
        }
        LiveRoomTeacherRateResultView view = new LiveRoomTeacherRateResultView(this.parent.getContext(), this);
        addView(view);
        view.showResultDialog(startCount);
    }
}
