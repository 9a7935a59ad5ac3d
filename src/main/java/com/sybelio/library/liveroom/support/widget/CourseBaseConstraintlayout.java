/*
 * Base layout for live-room views that ties a view's lifetime to its message subscriptions and
 * observers. Session data is looked up from the Context through LifecycleDataHelper on each call.
 * Its flags decide whether touch, keyboard and input switching are skipped or passed to the legacy
 * support classes. Detaching runs onDestroy when both the session and the per-view flag allow it.
 * The time a child is attached is kept for exclusivity ordering.
 */
package com.sybelio.library.liveroom.support.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserver;
import com.sybelio.library.liveroom.kvo.session.BaseCommonSessionObserver;
import com.sybelio.library.liveroom.kvo.session.CourseViewSession;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData;
import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataHelper;
import com.sybelio.library.liveroom.lifecycle.LifecycleDataLoader;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.support.CourseRecycle;
import com.sybelio.library.liveroom.support.exclusive.CourseExclusive;
import com.sybelio.library.liveroom.support.input.CourseInput;
import com.sybelio.library.liveroom.support.input.CourseInputSupport;
import com.sybelio.library.liveroom.support.keyboard.CourseKeyBoard;
import com.sybelio.library.liveroom.support.keyboard.CourseKeyBoardSupport;
import com.sybelio.library.liveroom.support.touch.CourseModelTouch;
import com.sybelio.library.liveroom.support.touch.CourseTouchSupport;

import java.util.ArrayList;
import java.util.List;

public class CourseBaseConstraintlayout extends ConstraintLayout implements CourseViewSession, CourseModelTouch, MessageObserver, CourseKeyBoard,
        CourseInput, LifecycleDataLoader, CourseExclusive, CourseRecycle {

    /**
     * 设置观察组件
     */
    protected final List<AbstractCourseObserver> courseViewObserverMessages = new ArrayList<>();
    /**
     * 同一按钮的模块唯一标识
     */
    private String featureName;
    /**
     * 子视图的对外唯一标识
     */
    private String layoutDesc;

    /**
     * Set only by the MessageData constructor. onDestroy finishes it and clears the reference.
     */
    private MessageData initialMessageData = null;

    /**
     * Stays -1 until attachViewToParent runs, then holds System.nanoTime() of the latest such
     * attach. It can only be compared against other values from the same clock.
     */
    private Long exclusiveTime = -1L;

    public CourseBaseConstraintlayout(Context context) {
        super(context);
    }

    public CourseBaseConstraintlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseBaseConstraintlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CourseBaseConstraintlayout(Context context, MessageData messageData) {
        super(context);
        initialMessageData = messageData;
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        exclusiveTime = System.nanoTime();
    }

    public void init(Context context) {
    }


    @Override
    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    @Override
    public String getLayoutDesc() {
        return layoutDesc;
    }

    public void setLayoutDesc(String layoutDesc) {
        this.layoutDesc = layoutDesc;
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public boolean isEnableKeyBoard() {
        return true;
    }

    @Override
    public boolean isEnableInput() {
        return true;
    }

    /**
     * False whenever there is no session data or the session does not opt in; only then does the
     * per-view flag matter.
     */
    @Override
    public boolean isDestroyByDetachedView() {
        final CourseLifeCycleData courseData = courseSessionData();
        if (courseData != null && courseData.supportDestroyByDetachedView()) {
            return destroyByDetachedView;
        }
        return false;
    }

    @Override
    public void supportDestroyByDetached() {
        destroyByDetachedView = true;
    }

    @Override
    public void disableDestroyByDetached() {
        destroyByDetachedView = false;
    }

    /**
     * Observers are unbound before the list is emptied, so any observer added later must be bound
     * again through bingingObserverHandler.
     */
    @Override
    public void onDestroy() {
        //引用释放
        CourseKeyBoardSupport.removeKeyBoard(this);
        CourseInputSupport.removeInput(this);

        // 清理所有消息
        if(initialMessageData != null){
            initialMessageData.finished();
            initialMessageData = null;
        }
        if(courseViewObserverMessages != null){
            for(AbstractCourseObserver courseObserver : courseViewObserverMessages){
                courseObserver.unbinding();
            }
            courseViewObserverMessages.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDestroyByDetachedView()) {
            onDestroy();
        }
        // Resets the flag after every detach, so disableDestroyByDetached spares only the next
        // one: disable, detach (no destroy), then detach again (destroy).
        supportDestroyByDetached();
    }

    /**
     * Starts true, so destruction on detach depends only on the session's opt-in.
     */
    private boolean destroyByDetachedView = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // An exception from normal dispatch is printed and treated as unhandled instead of
        // propagating.
        try{
            result = super.dispatchTouchEvent(ev);
        }catch (Throwable e){
            e.printStackTrace();
            result = false;
        }
        final CourseLifeCycleData sessionData = courseSessionData();
        // Under touch model V2, an event nobody handled is consumed when isShowInModel() is true.
        // The base returns false, so subclasses opt in by overriding it.
        if(sessionData != null && sessionData.supportTouchModelV2() && !result){
            result = isShowInModel();
        }
        if(result){
            LiveLog.d("dispatchTouchEvent", "isShowInModel:" + getClass().getSimpleName());
        }
        return result;
    }

    @Nullable
    @Override
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        return LifecycleDataHelper.getSessionData(getContext());
    }

    @Nullable
    @Override
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return LifecycleDataHelper.courseSessionManager(getContext());
    }

    @Override
    public void switchSubviewsModel() {
        final CourseLifeCycleData sessionData = courseSessionData();
        // Missing session data falls through to the legacy path; only an explicit V2 flag skips
        // it.
        if (sessionData != null && sessionData.supportTouchModelV2()) {
            return;
        }
        //新版本独立管理
        CourseTouchSupport.switchModel(this);
    }

    @Override
    public void switchKeyBoardConfig() {
        final CourseLifeCycleData sessionData = courseSessionData();
        // Same rule as switchSubviewsModel: only a session flagged for V2 skips the legacy switch.
        if (sessionData != null) {
            if (sessionData.supportDisableKeyBoardV2()) {
                return;
            }
        }
        //新版本独立管理
        CourseKeyBoardSupport.switchKeyBoard(this);
    }

    @Override
    public void switchInputConfig() {
        final CourseLifeCycleData sessionData = courseSessionData();
        if (sessionData != null) {
            if (sessionData.supportDisableInputV2()) {
                return;
            }
        }
        //新版本独立管理
        CourseInputSupport.switchInput(this);
    }

    @Deprecated
    public final void bindingEvent(int... operateTypes) {
        CourseMessageDispatch.withEvent().subscribe(this, operateTypes);
    }

    public void bindingNotify(Class<? extends MessageNotify>... typeClass) {
        CourseMessageDispatch.withNotify().subscribe(this, typeClass);
    }

    public final <T> void bindingMsgType(T... msgType) {
        // Copies the varargs into a fresh Object[] of equal length, so subscribe never holds the
        // caller's array. A call with no types passes an empty array.
        Object[] typeKey = new Object[msgType.length];
        for (int i = 0; i < msgType.length; i++) {
            typeKey[i] = msgType[i];
        }
        CourseMessageDispatch.withMsg().subscribe(this, typeKey);
    }

    @Deprecated
    public final void unbindingEvent(int... operateTypes) {
        CourseMessageDispatch.withEvent().unsubscribe(this, operateTypes);
    }

    public final void unbindingNotify(Class<? extends MessageNotify>... typeClass) {
        CourseMessageDispatch.withNotify().unsubscribe(this, typeClass);
    }

    public final <T> void unbindingMsgType(T... msgType) {
        Object[] typeKey = new Object[msgType.length];
        for (int i = 0; i < msgType.length; i++) {
            typeKey[i] = msgType[i];
        }
        CourseMessageDispatch.withMsg().unsubscribe(this, typeKey);
    }

    public final void bingingObserverHandler(AbstractCourseObserver courseViewObserver) {
        // Null is ignored, and at most one BaseCommonSessionObserver is kept: a second one returns
        // here without being bound. Other observers are not checked for duplicates, so the same
        // one added twice is bound twice.
        if (courseViewObserver == null) {
            return;
        }
        //特殊处理
        for (AbstractCourseObserver observer : courseViewObserverMessages) {
            if (observer instanceof BaseCommonSessionObserver && courseViewObserver instanceof BaseCommonSessionObserver) {
                return;
            }
        }
        // Bound before it is stored, so onDestroy unbinds exactly the observers bound here.
        courseViewObserver.binding(this);
        courseViewObserverMessages.add(courseViewObserver);
    }

    @Nullable
    @Override
    public List<String> exclusiveKeys() {
        // By default there are no exclusive keys and the level is fixed at 100; subclasses can
        // override both.
        return null;
    }

    @Override
    public long exclusiveTime() {
        return exclusiveTime;
    }

    @Override
    public int exclusiveLevel() {
        return 100;
    }

    public Activity getActivity() {
        Context context = getContext();
        // Walks down the ContextWrapper chain until an Activity is found. Returns null when the
        // chain ends in a non-Activity context, such as an application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
