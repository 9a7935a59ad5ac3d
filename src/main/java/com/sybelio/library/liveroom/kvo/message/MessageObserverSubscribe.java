/*
 * The messaging contract of the msg-type channel, keyed by T (a MsgType or any object). Sends may
 * be immediate, delayed, asynchronous or queued (an int queue), and return the message's token.
 */
package com.sybelio.library.liveroom.kvo.message;

public interface MessageObserverSubscribe<T> {

    void subscribe(MessageObserver observer, T... keys);

    void unsubscribe(MessageObserver observer);

    void unsubscribe(MessageObserver observer, T... keys);

    String sendMessage(T key, Object data);

    String sendMessageDelayed(T key, Object data, long delayMillis);

    String sendAsyncMessage(T key, Object data);

    String sendEmptyMessage(T key);

    String sendEmptyMessageDelayed(T key, long delayMillis);

    String sendAsyncEmptyMessage(T key);

    void removeMessages(T key);

    String sendMessage(T key, Object data, int queue);

    String sendAsyncMessage(T key, Object data, String token);

    String sendEmptyMessage(T key, int queue);

    void removeMessages(int queue, T key);

    void removeMessages(int queue, T key, String token);

    void finishedMessage(int queue);

    void finishedMessage(int queue, String token);
}
