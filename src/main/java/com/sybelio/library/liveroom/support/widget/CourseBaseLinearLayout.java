/*
 * Base LinearLayout for live-room course components: it reads course session data through its
 * Context, subscribes itself to the message dispatch channels, and undoes those links in
 * onDestroy. Observers passed to bingingObserverHandler are bound to this view and kept in a list,
 * so onDestroy can unbind every one of them. onDestroy also removes the keyboard and input
 * registrations and finishes the initial message. On detach, onDestroy runs only when both the
 * session data and this view's flag allow it. Touch, input and keyboard switching go through the
 * shared support classes unless the session turns on the matching V2 flag.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserver;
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

public class CourseBaseLinearLayout extends LinearLayout implements CourseViewSession, CourseModelTouch, MessageObserver,
        CourseKeyBoard,CourseInput, LifecycleDataLoader, CourseExclusive, CourseRecycle {

    /*子View所对应的模块名*/
    private String featureName;
    /*子View所对应的布局说明*/
    private String layoutDesc;
    /*订阅类管理器, 组件有新的取模块就需要注册*/
    protected final List<AbstractCourseObserver> courseViewObserverMessages = new ArrayList<>();

    /* 组件初始化消息, 销毁时结束 */
    private MessageData initialMessageData = null;

    //存储时间
    private Long exclusiveTime = -1L;

    /* 是否在从窗口分离时销毁 */
    private boolean destroyByDetachedView = true;

    /**
     * Each time this override runs, it stamps exclusiveTime with System.nanoTime(), so
     * exclusiveTime() reports the most recent such attach; until then it stays -1.
     */
    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        exclusiveTime = System.nanoTime();
    }

    public CourseBaseLinearLayout(Context context) {
        super(context);
    }

    /**
     * The message given here is the one onDestroy later finishes; the other constructors leave it
     * null, so no message is finished for them.
     */
    public CourseBaseLinearLayout(Context context, MessageData initialMessageData) {
        super(context);
        this.initialMessageData = initialMessageData;
    }

    public CourseBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CourseBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This is an empty hook, and nothing in this class calls it.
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
     * The keyboard and input registrations are removed first, then the initial message is
     * finished, and last every bound observer is unbound and the list is emptied. Because the
     * message is nulled and the list cleared, calling this a second time finishes nothing and
     * unbinds nothing again.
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
        //先从总的容器中清除订阅类
        if (courseViewObserverMessages != null) {
            for (AbstractCourseObserver observerMessage : courseViewObserverMessages) {
                observerMessage.unbinding();
            }
            courseViewObserverMessages.clear();
        }
    }

    /**
     * Worked case: the session enables destroy-on-detach and disableDestroyByDetached() was called
     * earlier. isDestroyByDetachedView() returns false, so onDestroy is skipped, and the flag is
     * then reset. The next detach does destroy.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDestroyByDetachedView()) {
            onDestroy();
        }
        // This always resets the flag to true, so a call to disableDestroyByDetached() protects
        // only the next detach.
        supportDestroyByDetached();
    }

    /*绑定管理器*/
    public final void bingingObserverHandler(AbstractCourseObserver observerHandler) {
        // A null handler is ignored. The handler is bound before it is stored, and nothing checks
        // for duplicates, so adding the same handler twice makes onDestroy unbind it twice.
        if (observerHandler != null) {
            observerHandler.binding(this);
            courseViewObserverMessages.add(observerHandler);
        }
    }

    /**
     * @deprecated 使用bindingMsgType
     */
    @Deprecated
    public final void bindingEvent(int... type) {
        CourseMessageDispatch.withEvent().subscribe(this, type);
    }

    @SafeVarargs
    public final <T> void bindingMsgType(T... type) {
        // The generic varargs are copied one by one into a plain Object array for the msg channel;
        // an empty call passes an empty array.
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
     * @deprecated 使用unbindingMsgType
     */
    @Deprecated
    public final void unbindingEvent(int... type) {
        CourseMessageDispatch.withEvent().unsubscribe(this, type);
    }

    @SafeVarargs
    public final <T> void unbindingMsgType(T... type) {
        // This copy mirrors bindingMsgType, so unsubscribing goes through the same Object array
        // form that subscribing used.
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
     * dispatchTouchEvent uses this value only in V2 touch mode, and only when no child handled the
     * event; a subclass that returns true takes those touches.
     */
    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void switchSubviewsModel() {
        // When V2 touch mode is on, dispatchTouchEvent handles touch instead, so the old model
        // switch is skipped. With no session data the old path always runs.
        CourseLifeCycleData sessionData = courseSessionData();
        if (sessionData != null && sessionData.supportTouchModelV2()) {
            return;
        }
        CourseTouchSupport.switchModel(this);
    }

    @Override
    public void switchInputConfig() {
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
            // If a child throws during dispatch, the error is printed and the event counts as not
            // handled, so it falls through to the V2 fallback below.
            handle = super.dispatchTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        //兼容处理，旧版启用触摸模式是在切换model的时候自动处理
        CourseLifeCycleData sessionData = courseSessionData();
        // Example: V2 is on, no child took the event, and isShowInModel() returns true. The method
        // then returns true and logs the class name.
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
        // The session data is looked up from the Context on every call and may be null; every
        // caller here checks for null before using it.
        return LifecycleDataHelper.getSessionData(getContext());
    }

    @Override
    @Nullable
    public final <S extends CourseLifeCycleManager> S courseSessionManager() {
        return LifecycleDataHelper.courseSessionManager(getContext());
    }

    @Override
    public boolean isDestroyByDetachedView() {
        // Without session data, or when the session disables destroy-on-detach, this returns false
        // whatever the local flag says.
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
        // The loop walks down the ContextWrapper base chain until it finds an Activity. If the
        // chain ends at a context that is not a wrapper, for example an application's base
        // context, the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
