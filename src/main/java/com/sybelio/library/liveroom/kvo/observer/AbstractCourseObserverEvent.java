/*
 * Deprecated observer base for integer event ids. bindingEvent subscribes this object to the event
 * dispatcher, and each event is then passed with the bound subject to the abstract handleMessage
 * that subclasses implement. Events that arrive while no subject is bound are ignored. unbinding
 * leaves the event channel before clearing the subject.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

@Deprecated
public abstract class AbstractCourseObserverEvent<T> extends AbstractCourseObserver<T> implements CourseEventObserver {

    public AbstractCourseObserverEvent(T bindSubject) {
        super(bindSubject);
    }

    public AbstractCourseObserverEvent() {
    }

    /**
     * @param eventIntArray
     * @deprecated
     */
    @Deprecated
    public void bindingEvent(int... eventIntArray) {
        CourseMessageDispatch.withEvent().subscribe(this, eventIntArray);
    }

    /**
     * @param what     事件编号
     * @param obj
     * @param notifyId 忽略
     * @deprecated
     */
    @Deprecated
    @Override
    public void handleMessage(int what, final Object obj, MessageData<Integer> notifyId) {
        // This check ensures the abstract handler never receives a null subject.
        if (null != iSubject) {
            handleMessage(what, iSubject, obj, notifyId);
        }
    }

    /**
     * @param what     事件编号
     * @param obj
     * @param notifyId 忽略
     * @deprecated
     */
    @Deprecated
    public abstract void handleMessage(int what, T subject, final Object obj, MessageData<Integer> notifyId);

    @Override
    public void unbinding() {
        if (null != iSubject) {
            CourseMessageDispatch.withEventIfNotNull().unsubscribe(this);
        }
        iSubject = null;
    }
}
