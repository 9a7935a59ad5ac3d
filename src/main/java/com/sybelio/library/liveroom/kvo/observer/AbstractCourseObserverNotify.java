/*
 * Observer base for notifications keyed by a MessageNotify subclass. bindingNotify subscribes this
 * object for the given classes on the notify dispatcher. Each notification then reaches the
 * abstract handler with the bound subject, unless unbinding has already cleared it and left the
 * notify channel.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

public abstract class AbstractCourseObserverNotify<T> extends AbstractCourseObserver<T> implements CourseNotifyObserver {

    public AbstractCourseObserverNotify() {
        super();
    }

    public AbstractCourseObserverNotify(T bindSubject) {
        super(bindSubject);
    }

    public void bindingNotify(Class<? extends MessageNotify>... strings) {
        CourseMessageDispatch.withNotify().subscribe(this, strings);
    }

    /**
     * @param classType 消息编号
     * @param obj       消息体
     * @param notify    消息数据
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> classType, final Object obj, MessageData<Class<? extends MessageNotify>> notify) {
        // With no subject bound the notification is ignored, so the abstract handler always
        // receives a non-null subject.
        if (null != iSubject) {
            handleMessage(classType, iSubject, obj, notify);
        }
    }

    public abstract void handleMessage(Class<? extends MessageNotify> classType, T subject, final Object obj, MessageData<Class<? extends MessageNotify>> notify);

    @Override
    public void unbinding() {
        if (null != iSubject) {
            CourseMessageDispatch.withNotifyIfNotNull().unsubscribe(this);
        }
        iSubject = null;
    }
}
