/*
 * Declares the messaging contract keyed by MessageNotify subclasses instead of int codes.
 * Observers subscribe to one or more notify classes, either directly or through a
 * BaseMessageObserverSubscribe.ObserverSubscribeData request, and can be removed from all classes
 * or from chosen ones. Messages can be sent empty, with a payload, delayed or asynchronously, and
 * every send returns a String. finishedMessage and removeMessages take an int what, optionally
 * with a notify class and token.
 */
package com.sybelio.library.liveroom.kvo.message;

@SuppressWarnings("unused")
public interface MessageObserverNotifySubscribe {

    void subscribe(BaseMessageObserverSubscribe.ObserverSubscribeData data);

    void subscribe(MessageObserver observer,Class<? extends MessageNotify>... what);

    void unsubscribe(MessageObserver observer);

    void unsubscribe(MessageObserver observer,Class<? extends MessageNotify>... what);

    void finishedMessage(int what);

    void finishedMessage(int what,String token);

    void removeMessages(Class<? extends MessageNotify> what);

    void removeMessages(int what,Class<? extends MessageNotify> notifyClass);

    void removeMessages(int what,Class<? extends MessageNotify> notifyClass,String token);

    String sendEmptyMessage(Class<? extends MessageNotify> what);

    String sendEmptyMessage(Class<? extends MessageNotify> what,int token);

    String sendMessage(Class<? extends MessageNotify> what,Object msg);

    String sendMessage(Class<? extends MessageNotify> what,Object msg,int censorshipCode);

    String sendMessageDelayed(Class<? extends MessageNotify> what, Object obj, long delayMillis);

    String sendAsyncMessage(Class<? extends MessageNotify> what,Object msg);

    String sendAsyncMessage(Class<? extends MessageNotify> what,Object msg, String token);

    String sendEmptyMessageDelayed(Class<? extends MessageNotify> what,long delayTime);

    String sendAsyncEmptyMessage(Class<? extends MessageNotify> what);
}
