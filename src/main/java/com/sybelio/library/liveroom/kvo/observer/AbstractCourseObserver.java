/*
 * Holds the subject an observer is bound to and resolves an Android Context from it for the
 * subclass callback. binding stores a non-null subject and then calls bindingObserver with
 * currentContext. unbinding removes the observer from the event dispatcher and clears the subject.
 * Subclasses check iSubject to decide whether incoming messages are still delivered.
 */
package com.sybelio.library.liveroom.kvo.observer;

import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;

public abstract class AbstractCourseObserver<T> implements CourseObserverMessage<T>, MessageObserver {

    /**
     * Null before binding and after unbinding; the typed handleMessage wrappers in subclasses drop
     * messages while it is null.
     */
    protected T iSubject;

    public AbstractCourseObserver() {

    }

    /**
     * Only stores the subject and does not call bindingObserver; binding must still be called for
     * that callback to run.
     */
    public AbstractCourseObserver(T bindSubject) {
        this.iSubject = bindSubject;

    }

    /**
     * 绑定对象后回调，传入绑定对象所在的context
     *
     * @param bindSubject 当前context
     */
    public abstract void bindingObserver(final Context bindSubject);

    @Override
    public void binding(T bindSubject) {
        // A null argument leaves any earlier subject in place and skips bindingObserver; the
        // exception is built and thrown only so ExceptionExecute.process receives it, and it never
        // leaves this method.
        if (bindSubject != null) {
            this.iSubject = bindSubject;
            bindingObserver(currentContext());
        } else {
            try {
                throw new Exception("绑定的对象不能为空！！！");
            } catch (Exception e) {
                ExceptionExecute.process(e);
            }
        }
    }

    protected Context currentContext() {
        // The checks run in order ViewGroup, Context, Fragment; any other subject, including null,
        // falls back to the library-wide activity from LiveRoomLibraryConfig.
        if (iSubject instanceof ViewGroup) {
            return ((ViewGroup) iSubject).getContext();
        } else if (iSubject instanceof Context) {
            return (Context) iSubject;
        } else if (iSubject instanceof Fragment) {
            return ((Fragment) iSubject).getActivity();
        }
        return LiveRoomLibraryConfig.getActivity();
    }

    @Override
    public void unbinding() {
        // Only a bound observer is unsubscribed, and the subject is cleared either way, so a
        // second call changes nothing.
        if (null != iSubject) {
            CourseMessageDispatch.withEventIfNotNull().unsubscribe(this);
        }
        iSubject = null;
    }
}
