/*
 * Declares the older messaging contract, in which message types are plain int codes, and marks it
 * deprecated; the class-keyed form is MessageObserverNotifySubscribe. Observers are added or
 * removed either directly or through a BaseMessageObserverSubscribe.ObserverSubscribeData request.
 * Sends may be immediate, delayed or asynchronous, may carry an obj and sometimes a token, and all
 * return a String. finishedMessage and removeMessages take the what code, optionally narrowed by
 * obj or token.
 */
package com.sybelio.library.liveroom.kvo.message;

/**
 * 为兼容老接口，保留接口，不作任何优化，不建议使用
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@Deprecated
public interface MessageObserverEventSubscribe {

    @Deprecated
    void subscribe(BaseMessageObserverSubscribe.ObserverSubscribeData data);

    @Deprecated
    void subscribe(MessageObserver observer, int... whats);

    @Deprecated
    void unsubscribe(MessageObserver observer);

    @Deprecated
    void unsubscribe(MessageObserver observer, int... whats);

    @Deprecated
    void finishedMessage(int what);

    @Deprecated
    void finishedMessage(int what, String token);

    @Deprecated
    void removeMessages(int what);

    @Deprecated
    void removeMessages(int what, int obj);

    @Deprecated
    void removeMessages(int what, int obj, String token);

    @Deprecated
    String sendEmptyMessage(int what);

    @Deprecated
    String sendEmptyMessage(int what, int obj);

    @Deprecated
    String sendMessage(int what, Object obj);

    @Deprecated
    String sendMessage(int what, Object obj, int token);

    @Deprecated
    String sendMessageDelayed(int what, Object obj, long time);

    @Deprecated
    String sendAsyncMessage(int what, Object obj);

    @Deprecated
    String sendAsyncMessage(int what, Object obj, String token);

    @Deprecated
    String sendEmptyMessageDelayed(int what, long time);

    @Deprecated
    String sendAsyncEmptyMessage(int what);
}
