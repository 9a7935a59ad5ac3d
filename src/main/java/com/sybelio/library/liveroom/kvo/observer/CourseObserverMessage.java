/*
 * An observer bound to a subject (a view, a context, a fragment, a feature): binding attaches it
 * and subscribes it, unbinding unsubscribes it and lets the subject go.
 */
package com.sybelio.library.liveroom.kvo.observer;

public interface CourseObserverMessage<T> {

    void binding(T bindSubject);

    void unbinding();
}
