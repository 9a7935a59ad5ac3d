/*
 * Observer base keyed by message types of type M that carry wire Message bodies. bindingMsgType
 * registers this object with the msg dispatcher. Incoming messages are forwarded with the bound
 * subject to the abstract handler. unbinding leaves the msg channel and clears the subject. Only a
 * constructor that takes a subject is offered.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

public abstract class AbstractCourseObserverMsg<T, M> extends AbstractCourseObserver<T> implements CourseMsgObserver<M> {

    public AbstractCourseObserverMsg(T bindSubject) {
        super(bindSubject);
    }

    public <M> void bindingMsgType(M... msgTypes) {
        Object[] msgs = new Object[msgTypes.length];
        for (int i = 0; i < msgTypes.length; i++) {
            msgs[i] = msgTypes[i];
        }
        CourseMessageDispatch.withMsg().subscribe(this, msgs);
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
        // Messages that arrive after unbinding stop here, so the abstract handler always gets a
        // non-null subject.
        if (null != iSubject) {
            handleMessage(msgType, iSubject, msg, notify);
        }
    }

    public abstract void handleMessage(M msgType, T subject, Message<?, ?> msg, MessageData<M> notify);

    @Override
    public void unbinding() {
        if (null != iSubject) {
            CourseMessageDispatch.withMsgIfNotNull().unsubscribe(this);
        }
        iSubject = null;
    }
}
