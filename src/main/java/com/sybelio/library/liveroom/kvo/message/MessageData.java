/*
 * One message on a CourseMessageDispatch channel: its key (what), its payload (data), the channel
 * type it was sent on (whatType) and its token. A message sent through a queue keeps the queue's
 * token, and finished() tells that queue (CourseMessageQueue.DEFAULT, the one the live room queues
 * on) it is done so that the next queued message is sent.
 */
package com.sybelio.library.liveroom.kvo.message;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue;

public class MessageData<T> {

    public T what;

    public Object data;

    public String whatType;

    public String token;

    public MessageData(T what) {
        this.what = what;
    }

    public MessageData(T what, Object data) {
        this.what = what;
        this.data = data;
    }

    public MessageData(T what, Object data, String token) {
        this.what = what;
        this.data = data;
        this.token = token;
    }

    /**
     * Marks this message as handled in the queue it came from; a message that did not come from a
     * queue has no queue entry, and nothing happens.
     */
    public void finished() {
        if (token != null) {
            CourseMessageDispatch.withEventIfNotNull().finishedMessage(CourseMessageQueue.DEFAULT, token);
        }
    }
}
