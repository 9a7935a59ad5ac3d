/*
 * Combines the event, msg-type and notify observer contracts in one base class, so a subclass can
 * subscribe to all three dispatchers at once. Each binding method registers this object with the
 * matching CourseMessageDispatch channel. Each incoming handleMessage is forwarded, together with
 * the bound subject, to an overload that does nothing by default, so a subclass overrides only the
 * kinds it subscribed to. Once unbinding clears the subject, incoming messages of every kind are
 * dropped.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

public abstract class AbstractCourseObserverAll<T, M> extends AbstractCourseObserver<T> implements CourseEventObserver, CourseMsgObserver<M>, CourseNotifyObserver {

    public AbstractCourseObserverAll() {
        super();
    }

    public AbstractCourseObserverAll(T bindSubject) {
        super(bindSubject);
    }

    /**
     * Deprecated
     *
     * @param eventIntArray
     */
    @Deprecated
    public void bindingEvent(int... eventIntArray) {
        CourseMessageDispatch.withEvent().subscribe(this, eventIntArray);
    }

    public void bindingMsgType(M... msgTypes) {
        // The msg types are copied one by one into an Object array, and that array is what the msg
        // dispatcher receives; a call with no arguments subscribes with an empty array.
        Object[] msgs = new Object[msgTypes.length];
        for (int i = 0; i < msgTypes.length; i++) {
            msgs[i] = msgTypes[i];
        }
        CourseMessageDispatch.withMsg().subscribe(this, msgs);
    }

    public void bindingNotify(Class<? extends MessageNotify>... notifies) {
        CourseMessageDispatch.withNotify().subscribe(this, notifies);
    }

    /**
     * Deprecated
     *
     * @param what     事件编号
     * @param obj
     * @param notifyId 忽略
     */
    @Deprecated
    @Override
    public void handleMessage(int what, final Object obj, MessageData<Integer> notifyId) {
        // Drops events that arrive before a subject is set or after unbinding.
        if (null != iSubject) {
            handleMessage(what, iSubject, obj, notifyId);
        }
    }


    /**
     * No-op by default; only subclasses that subscribed through bindingEvent need to override it.
     */
    @Deprecated
    public void handleMessage(int what, T subject, final Object obj, MessageData<Integer> notifyId) {

    }

    /**
     * 内部呈现的msg解析
     *
     * @param msgType 消息编号
     * @param msg     消息体
     * @param notify  消息数据
     */
    @Override
    public void handleMessage(M msgType, Message<?, ?> msg, MessageData<M> notify) {
        if (null != iSubject) {
            handleMessage(msgType, iSubject, msg, notify);
        }
    }

    /**
     * Receives the bound subject alongside the decoded wire message; does nothing unless
     * overridden.
     */
    public void handleMessage(M msgType, T subject, Message<?, ?> msg, MessageData<M> notify) {

    }

    /**
     * notify解析
     *
     * @param notifyClass 消息编号
     * @param obj         消息体
     * @param notify      消息数据
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> notifyClass, final Object obj, MessageData<Class<? extends MessageNotify>> notify) {
        if (null != iSubject) {
            handleMessage(notifyClass, iSubject, obj, notify);
        }
    }

    /**
     * Notify counterpart of the msg hook, called with the notify class as the key; also empty
     * unless overridden.
     */
    public void handleMessage(Class<? extends MessageNotify> notifyClass, T subject, final Object obj, MessageData<Class<? extends MessageNotify>> notify) {

    }

    @Override
    public void unbinding() {
        // Unsubscribes through withIfNull rather than the event-only accessor the parent uses,
        // then clears the subject.
        if (null != iSubject) {
            CourseMessageDispatch.withIfNull().unsubscribe(this);
        }
        iSubject = null;
    }
}
