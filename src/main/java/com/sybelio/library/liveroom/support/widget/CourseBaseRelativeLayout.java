/*
 * Base RelativeLayout for live-room course components: it gets session data from its Context,
 * subscribes itself to the event, msg and notify dispatch channels, and releases everything in
 * onDestroy. Observers pass through bingingObserverHandler, which binds each one to this view and
 * records it. Only one BaseCommonSessionObserver is ever kept, so a second one is dropped.
 * onDestroy removes the keyboard and input registrations, finishes the initial message, and
 * unbinds and forgets every observer. Detaching from the window triggers onDestroy only when the
 * session and the local flag both allow it, and the flag is then restored to true. Touch-model,
 * input and keyboard switching fall back to the shared support classes unless the session's V2
 * flags are on.
 */
package com.sybelio.library.liveroom.support.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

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

public class CourseBaseRelativeLayout extends RelativeLayout implements CourseViewSession, CourseModelTouch,
        MessageObserver, CourseKeyBoard, CourseInput, LifecycleDataLoader, CourseExclusive, CourseRecycle {

    /*子View所对应的模块名*/
    private String featureName;

    /*子View所对应的布局说明*/
    private String layoutDesc;

    /*订阅类管理器, 组件有新的去模块就需要注册*/
    protected final List<AbstractCourseObserver> courseViewObserverMessages = new ArrayList<>();

    /* 组件初始化消息, 销毁时结束 */
    private MessageData initialMessageData = null;

    //存储时间
    private Long exclusiveTime = -1L;

    /* 是否在从窗口分离时销毁 */
    private boolean destroyByDetachedView = true;

    /**
     * Each time this override runs, it stores the current System.nanoTime() as exclusiveTime; the
     * value stays -1 until the first such attach.
     */
    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        exclusiveTime = System.nanoTime();
    }

    public CourseBaseRelativeLayout(Context context) {
        super(context);
    }

    /**
     * The message given here is finished later by onDestroy; setInitialMessageData can also
     * replace it after construction.
     */
    public CourseBaseRelativeLayout(Context context, MessageData initialMessageData) {
        super(context);
        this.initialMessageData = initialMessageData;
    }

    public CourseBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CourseBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 此方法主要用于加根据业务却分子课件时候，注册不同的订阅使用
     */
    public void init(Context context) {

    }

    @Override
    public void setLayoutDesc(String desc) {
        this.layoutDesc = desc;
    }

    @Override
    public String getLayoutDesc() {
        return layoutDesc;
    }

    /**
     * The order is keyboard and input removal, then finishing the message, then unbinding
     * observers. Nulling the message and clearing the list make a repeated call do nothing more
     * than the removal calls.
     */
    @Override
    public void onDestroy() {
        /*销毁键盘事件*/
        CourseKeyBoardSupport.removeKeyBoard(this);

        /*销毁输入事件*/
        CourseInputSupport.removeInput(this);

        //结束初始化消息
        if (initialMessageData != null) {
            initialMessageData.finished();
            initialMessageData = null;
        }

        if (courseViewObserverMessages != null) {
            //循环解绑所有订阅事件
            for (AbstractCourseObserver observerMessage : courseViewObserverMessages) {
                observerMessage.unbinding();
            }
            //先从总的容器中清除订阅类
            courseViewObserverMessages.clear();
        }


    }

    /**
     * onDestroy is skipped unless the session enables destroy-on-detach and the local flag is
     * true. Either way the flag is set back to true, so a disable holds for one detach only.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDestroyByDetachedView()) {
            onDestroy();
        }
        supportDestroyByDetached();
    }

    public MessageData getInitialMessageData() {
        return initialMessageData;
    }

    /**
     * Replacing the message does not finish the old one. onDestroy finishes only the message held
     * when it runs, and a null set here means none is finished.
     */
    public void setInitialMessageData(MessageData initialMessageData) {
        this.initialMessageData = initialMessageData;
    }

    /*绑定管理器*/
    public final void bingingObserverHandler(AbstractCourseObserver observerHandler) {
        if (observerHandler != null) {
            // Example: if the list already holds any BaseCommonSessionObserver, a new
            // BaseCommonSessionObserver returns here without being bound or stored. Handlers of
            // other types always go through, and a null handler is ignored.
            if (observerHandler instanceof BaseCommonSessionObserver && courseViewObserverMessages != null) {
                for (AbstractCourseObserver abstractCourseObserver : courseViewObserverMessages) {
                    if (abstractCourseObserver instanceof BaseCommonSessionObserver) {
                        //已注册过通用session订阅, 不再重复绑定
                        return;
                    }
                }
            }

            // The handler is bound first and then stored, so onDestroy can unbind it; the same
            // non-common handler added twice is bound and unbound twice.
            observerHandler.binding(this);
            courseViewObserverMessages.add(observerHandler);
        }
    }


    /**
     * 请使用bindingMsgType
     */
    @Deprecated
    public final void bindingEvent(int... type) {
        CourseMessageDispatch.withEvent().subscribe(this, type);
    }

    @SafeVarargs
    public final <T> void bindingMsgType(T... type) {
        // The generic varargs are copied into a plain Object array for the msg channel; an empty
        // call subscribes with an empty array.
        Object[] types = new Object[type.length];
        for (int i = 0; i < type.length; i++) {
            types[i] = type[i];
        }
        CourseMessageDispatch.withMsg().subscribe(this, types);
    }

    public void bindingNotify(Class<? extends MessageNotify>... notifyType) {
        CourseMessageDispatch.withNotify().subscribe(this, notifyType);
    }

    /**
     * 请使用unbindingMsgType
     */
    @Deprecated
    public final void unbindingEvent(int... type) {
        CourseMessageDispatch.withEvent().unsubscribe(this, type);
    }

    @SafeVarargs
    public final <T> void unbindingMsgType(T... type) {
        // This builds the same Object array form as bindingMsgType, so the unsubscribe matches it.
        Object[] types = new Object[type.length];
        for (int i = 0; i < type.length; i++) {
            types[i] = type[i];
        }
        CourseMessageDispatch.withMsg().unsubscribe(this, types);
    }

    @SafeVarargs
    public final void unbindingNotify(Class<? extends MessageNotify>... notifyType) {
        CourseMessageDispatch.withNotify().unsubscribe(this, notifyType);
    }

    @Override
    public void setFeatureName(String name) {
        featureName = name;
    }

    @Override
    public String getFeatureName() {
        return featureName;
    }

    /**
     * This is the default for the V2 touch fallback. When no child handles an event,
     * dispatchTouchEvent returns this value, so subclasses return true to take those touches.
     */
    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void switchSubviewsModel() {
        // When the session enables V2 touch, the model is handled during dispatch, so the older
        // switchModel path is bypassed; with no session data it always runs.
        CourseLifeCycleData sessionData = courseSessionData();
        if (sessionData != null && sessionData.supportTouchModelV2()) {
            return;
        }
        CourseTouchSupport.switchModel(this);
    }

    @Override
    public void switchInputConfig() {
        // This same guard pattern covers input here and keyboard below: the session's V2 disable
        // flag bypasses the support class, and null session data does not.
        CourseLifeCycleData sessionData = courseSessionData();
        if (sessionData != null && sessionData.supportDisableInputV2()) {
            return;
        }
        CourseInputSupport.switchInput(this);
    }

    @Override
    public boolean isEnableInput() {
        return true;
    }

    @Override
    public void switchKeyBoardConfig() {
        CourseLifeCycleData sessionData = courseSessionData();
        if (sessionData != null && sessionData.supportDisableKeyBoardV2()) {
            return;
        }
        CourseKeyBoardSupport.switchKeyBoard(this);
    }

    @Override
    public boolean isEnableKeyBoard() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = false;
        try {
            // Any Throwable from the normal dispatch is printed and swallowed, which leaves handle
            // false.
            handle = super.dispatchTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        //兼容处理，旧版启用触摸模式是在切换model的时候自动处理
        CourseLifeCycleData sessionData = courseSessionData();
        // Example: V2 touch is on, the children did not consume the event, and a subclass returns
        // true from isShowInModel(). The event is then reported as handled and logged.
        if (sessionData != null && sessionData.supportTouchModelV2() && !handle) {
            handle = isShowInModel();
        }
        if (handle) {
            LiveLog.d("dispatchTouchEvent", "isShowInModel:" + getClass().getSimpleName());
        }
        return handle;
    }

    @Override
    @Nullable
    public List<String> exclusiveKeys() {
        return null;
    }

    @Override
    public int exclusiveLevel() {
        return 100;
    }

    //存储时间
    @Override
    public long exclusiveTime() {
        return exclusiveTime;
    }

    @Override
    @Nullable
    public final <T extends CourseLifeCycleData> T courseSessionData() {
        // This resolves through LifecycleDataHelper from the Context on each call and may return
        // null; each caller here checks for null.
        return LifecycleDataHelper.getSessionData(getContext());
    }

    @Override
    @Nullable
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return LifecycleDataHelper.courseSessionManager(getContext());
    }

    @Override
    public boolean isDestroyByDetachedView() {
        // The local flag matters only when session data exists and enables destroy-on-detach;
        // otherwise this is always false.
        CourseLifeCycleData sessionData = courseSessionData();
        if (sessionData != null && sessionData.supportDestroyByDetachedView()) {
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

    public Activity getActivity() {
        Context context = getContext();
        // Nested ContextWrappers are unwrapped until an Activity appears. If the chain ends at a
        // context that is not a wrapper first, the result is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
