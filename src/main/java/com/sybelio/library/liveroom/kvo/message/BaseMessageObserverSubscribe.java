/*
 * Routes typed messages to observers registered under string keys, one instance per message type.
 * Subscribing or unsubscribing only enqueues a request. The pending queue is drained at the start
 * of each handleMessage, so a change takes effect before the next dispatch rather than at once.
 * Send methods stamp a message with this instance's type and a token, map its key to an integer
 * what, and pass it to the attached MessageObserverSubscribeHandler, which calls back into
 * handleMessage. Subclasses define how a message yields its key and tag, how tags become keys, and
 * how each observer is notified.
 */
package com.sybelio.library.liveroom.kvo.message;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.layout.ICourseLayoutConfig;
import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType;
import com.sybelio.library.liveroom.kvo.queue.CourseMessageQueueSupport;
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("unchecked")
public abstract class BaseMessageObserverSubscribe<T,V> {

    /**
     * Returned by messageWhatType and written into every outgoing message, so the handler can
     * route the message back to the instances registered under this type.
     */
    private final String messageType;
    protected MessageObserverSubscribeHandler messageObserver;
    @SuppressWarnings("rawtypes")
    private final ConcurrentLinkedQueue<ObserverSubscribeData> QUEUE = new ConcurrentLinkedQueue<>();
    /**
     * Maps each key to the observers subscribed to it. It is changed only while QUEUE is drained,
     * and a key whose list becomes empty is removed.
     */
    private final ArrayMap<String, List<MessageObserver>> OBSERVER_SET_MAP = new ArrayMap<>();
    /**
     * Caches the what given to each key, so repeated messages with the same key share one handler
     * what code.
     */
    protected final ArrayMap<String,Integer> KEY_WHAT_MAP = new ArrayMap<>();
    /**
     * Static, so the numbering is shared by every instance of every subclass. restore resets it
     * and onDestroy does not.
     */
    private static int KEY_WHAT_INDEX = 1;
    /**
     * These are negative, so they never collide with the positive codes handed out by
     * getMessageWhat.
     */
    private static final int MSG_REGISTER = -10000;
    private static final int MSG_UNREGISTER = -10001;
    protected CourseMessageQueueSupport messageQueueSupport;

    public BaseMessageObserverSubscribe(String messageType) {
        this.messageType = messageType;
    }

    public BaseMessageObserverSubscribe(String messageType, CourseMessageQueueSupport messageQueueSupport) {
        this.messageType = messageType;
        this.messageQueueSupport = messageQueueSupport;
    }

    /**
     * Applies every pending subscription change in the order it was enqueued. The outer isEmpty
     * check skips the lock when nothing is pending. The second check, inside the lock, covers
     * another thread having drained the queue in the meantime. The lock is on the handler class,
     * so draining is serialized across all instances.
     */
    private void executeQueueToObserver() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
            LiveLog.d(MessageObserverSubscribeHandler.TAG,"==execute queue to observer all==");
        }
        if(!QUEUE.isEmpty()) {
            synchronized (MessageObserverSubscribeHandler.class) {//加锁
                if(!QUEUE.isEmpty()) {
                    @SuppressWarnings("rawtypes")
                    ObserverSubscribeData data = QUEUE.poll();
                    while (data != null) {
                        handleObserver(data);
                        data = QUEUE.poll();
                    }
                }
            }
        }
    }

    /**
     * 重置
     */
    public static void restore(){
        // Only the counter goes back to 1. Entries already held in KEY_WHAT_MAP keep their
        // numbers.
        KEY_WHAT_INDEX = 1;
    }


    public void finished(MessageData<V> messageData) {
        // Reports completion of this message, identified by its token, to messageQueueSupport.
        // That must have been supplied through the constructor or setMessageQueueSupport
        // beforehand.
        messageQueueSupport.finishedMessage(CourseMessageQueue.DEFAULT,messageData.token);
    }

    /**
     * Gives each distinct key a what code, counting from 1 in the order keys are first seen. With
     * an empty map and the counter at 1, the keys "a", "b", "a" yield 1, 2, 1. Starting at 1 keeps
     * codes away from 0, which the handler reserves for control messages. The lookup is repeated
     * inside the lock so that two threads meeting a new key do not both take a number.
     */
    public int getMessageWhat(MessageData<V> messageData){
        String key = getMessageKey(messageData);
        Integer what = KEY_WHAT_MAP.get(key);
        if (what == null){
            synchronized (BaseMessageObserverSubscribe.class){
                what = KEY_WHAT_MAP.get(key);
                if (what == null){
                    what = KEY_WHAT_INDEX;
                    KEY_WHAT_INDEX++;
                    KEY_WHAT_MAP.put(key,what);
                }
            }
        }
        return what;
    }


    /**
     * Called by the handler for messages of this type. It first applies queued subscription
     * changes, then notifies every observer of the message's key, passing the tag from the
     * subclass. A null key or a null tag means nothing is delivered. It always returns false, so
     * the handler goes on to offer the message to other instances of the same type.
     */
    public boolean handleMessage(int what, MessageData<V> msg) {
        executeQueueToObserver();// 执行队列中的数据到消息通知
        String key = getMessageKey(msg);
        if (key == null) {
            return false;//不拦截
        }
        T tag = getMessageTag(msg);
        if (tag == null) {
            return false;//不拦截
        }
        List<MessageObserver> observerList = OBSERVER_SET_MAP.get(key);
        if (observerList != null) {
            // Iterates over a copy, so changes to the stored list during callbacks cannot disturb
            // this pass.
            List<MessageObserver> newList = new ArrayList<>(observerList);
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                LiveLog.d(MessageObserverSubscribeHandler.TAG,"==handleMessage key:"+key+" observer:"+newList.size());
            }
            for(MessageObserver observer : newList){
                try {
                    // When layout config support is on, an observer that declares a specific
                    // layout is skipped unless that layout equals the current global one.
                    // Observers declaring ANY always receive the message.
                    if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLayoutConfig()){
                        if (observer instanceof ICourseLayoutConfig){
                            ICourseLayoutConfig config = (ICourseLayoutConfig)observer;
                            LiveRoomLayoutType layoutType = config.supportLayoutConfig();
                            if (!LiveRoomLayoutType.ANY.equals(layoutType)){
                                if (!LiveRoomLibraryConfig.liveRoomLayoutType.equals(layoutType)){
                                    continue;
                                }
                            }
                        }
                    }
                    onHandleEvent(observer, tag, msg);
                } catch (Throwable t) {
                    ExceptionExecute.process(t);
                }
            }
        }
        return false;
    }

    /**
     * Any msg value other than register or unregister is ignored.
     */
    public void handleObserver(ObserverSubscribeData data) {
        int msg = data.msg;
        if (msg == MSG_REGISTER) {
            subscribeObserver(data);
        } else if (msg == MSG_UNREGISTER) {
            unsubscribeObserver(data);
        }
    }

    public abstract void onHandleEvent(MessageObserver observer, T tag, MessageData<V> msg);

    public String messageWhatType(){
        return messageType;
    }


    /**
     * Carries one subscription request: the observer, the keys it applies to, and msg marking it
     * as register or unregister. A null observer or null keys select different unsubscribe modes.
     */
    @SuppressWarnings("rawtypes")
    public static class ObserverSubscribeData{

        public MessageObserver observer;

        public String[] keys;

        public int msg;

        public ObserverSubscribeData(String[] keys, MessageObserver observer) {
            this.keys = keys;
            this.observer = observer;
        }

        public ObserverSubscribeData(String[] keys) {
            this.keys = keys;
        }

        public ObserverSubscribeData(MessageObserver observer) {
            this.observer = observer;
        }

        /**
         * Drops the observer reference once the request has been applied, so the spent request no
         * longer holds it.
         */
        public void clear(){
            observer = null;
        }
    }

    /**
     * Only enqueues. The observer is added when this instance next handles a message.
     */
    @SuppressWarnings("rawtypes")
    protected void subscribe(ObserverSubscribeData data){
        data.msg = MSG_REGISTER;
        QUEUE.add(data);
    }

    /**
     * Adds the observer under each key, creating the list on first use and ignoring duplicates.
     * keys must be non-null whenever observer is set. A request with a null observer changes
     * nothing apart from being cleared.
     */
    @SuppressWarnings("rawtypes")
    protected void subscribeObserver(ObserverSubscribeData data){
        if(data != null){
            if (data.observer != null){
                for(String key : data.keys){
                    List<MessageObserver> observerList = OBSERVER_SET_MAP.get(key);
                    if(observerList == null){
                        observerList = Collections.synchronizedList(new ArrayList());
                        OBSERVER_SET_MAP.put(key,observerList);
                    }
                    if (!observerList.contains(data.observer)){
                        observerList.add(data.observer);
                    }
                    if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                        LiveLog.d(MessageObserverSubscribeHandler.TAG,"==add key: "+key + " observer:"+data.observer.getClass().getSimpleName());
                    }
                }
            }
        }
        if (data != null){
            data.clear();
        }
    }

    /**
     * Only enqueues. The removal is applied when this instance next handles a message.
     */
    @SuppressWarnings("rawtypes")
    protected void unsubscribe(ObserverSubscribeData data){
        data.msg = MSG_UNREGISTER;
        QUEUE.add(data);
    }

    /**
     * Works in three modes. With keys and an observer, it removes that observer from those keys.
     * With keys alone, it clears every observer of those keys. With an observer alone, it searches
     * every key. Keys left with no observers are gathered in tempMap and removed only after the
     * scan, so the index loop over OBSERVER_SET_MAP is not shifted while it runs.
     */
    @SuppressWarnings("rawtypes")
    protected void unsubscribeObserver(ObserverSubscribeData data){
        if(data != null){
            SimpleArrayMap<String,String> tempMap = new ArrayMap<>();
            if (data.keys != null){
                for(String key : data.keys){
                    List<MessageObserver> observerList = OBSERVER_SET_MAP.get(key);
                    if(observerList != null){
                        if (data.observer != null){
                            if (observerList.contains(data.observer)){
                                observerList.remove(data.observer);
                                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                                    LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber observer:"+data.observer.getClass().getSimpleName());
                                }
                            }
                        }else{
                            observerList.clear();
                            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                                LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber key:"+key);
                            }
                        }
                        if (observerList.size() == 0){
                            tempMap.put(""+key,""+key);
                            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                                LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber empty observerListMap key:"+key);
                            }
                        }else{
                            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                                LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber observerListMap count:"+observerList.size()+" key:"+key);
                            }
                        }
                    }
                }
            }else if(data.observer != null) {
                for(int i = 0; i<OBSERVER_SET_MAP.size();i++){
                    List<MessageObserver> observerList = OBSERVER_SET_MAP.valueAt(i);
                    if (observerList.contains(data.observer)){
                        observerList.remove(data.observer);
                        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                            LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber observer:"+data.observer.getClass().getSimpleName());
                        }
                        if (observerList.size() == 0){
                            String key = OBSERVER_SET_MAP.keyAt(i);
                            tempMap.put(key,key);
                            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                                LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber empty observerListMap key:"+key);
                            }
                        }else{
                            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                                String key = OBSERVER_SET_MAP.keyAt(i);
                                LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber observerListMap count:"+observerList.size()+" key:"+key);
                            }
                        }
                    }
                }
            }
            for (int i=0;i<tempMap.size();i++){
                String key = tempMap.valueAt(i);
                OBSERVER_SET_MAP.remove(key);
                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()){
                    List<MessageObserver> observerList = OBSERVER_SET_MAP.get(key);
                    if(observerList != null && observerList.size() > 0){
                        LiveLog.d(MessageObserverSubscribeHandler.TAG,"==unsubscribe subscriber need empty observerListMap key:"+key);
                    }
                }
            }
        }
        if (data != null){
            data.clear();
        }
    }

    public abstract T getMessageTag(MessageData<V> msg);

    /**
     * Must return the same string that getKeys yields for the tag an observer subscribed with;
     * otherwise no observer list is found for the message.
     */
    public abstract String getMessageKey(MessageData<V> msg);

    public abstract String[] getKeys(T[] tags);

    /**
     * Called by the handler on registration. Until it is called, every send method does nothing
     * but return the token.
     */
    public void setMessageObserver(MessageObserverSubscribeHandler messageObserver) {
        this.messageObserver = messageObserver;
    }

    public void setMessageQueueSupport(CourseMessageQueueSupport messageQueueSupport) {
        this.messageQueueSupport = messageQueueSupport;
    }

    /**
     * Drops requests not yet applied. Observers already subscribed stay in place.
     */
    public void unsubscribeObserverQueue(){
        QUEUE.clear();
    }

    /**
     * Posts the message through the handler for later dispatch. A token supplied by the caller is
     * kept; otherwise a random UUID is assigned. With no handler attached nothing is sent, and the
     * existing token, possibly null, is returned.
     */
    public String sendAsyncMessage(MessageData<V> messageData){
        if (messageObserver != null){
            messageData.whatType = messageWhatType();
            if (messageData.token == null){
                messageData.token = UUID.randomUUID().toString();
            }
            messageObserver.sendMessage(messageData,getMessageWhat(messageData));
        }
        return messageData.token;
    }


    /**
     * Works like sendAsyncMessage, but the handler receives the delay as well.
     */
    public String sendMessageDelayed(MessageData<V> messageData,long delay){
        if (messageObserver != null){
            messageData.whatType = messageWhatType();
            if (messageData.token == null) {
                messageData.token = UUID.randomUUID().toString();
            }
            messageObserver.sendMessageDelayed(messageData,getMessageWhat(messageData),delay);
        }
        return messageData.token;
    }


    /**
     * Dispatches through the handler's handleMessage on the calling thread, so observers run
     * before this returns. Unlike the other send methods, it always replaces the token with a
     * fresh UUID.
     */
    public String sendMessage(MessageData<V> messageData){
        if(messageObserver != null){
            messageData.whatType = messageWhatType();
            messageData.token = UUID.randomUUID().toString();
            messageObserver.handleMessage(getMessageWhat(messageData),messageData);
        }
        return messageData.token;
    }

    /**
     * Cancels every pending message with this message's key, since they all share one what code.
     * The token is only assigned and returned.
     */
    public String removeMessages(MessageData<V> messageData){
        if(messageObserver != null){
            messageData.whatType = messageWhatType();
            if (messageData.token == null) {
                messageData.token = UUID.randomUUID().toString();
            }
            messageObserver.removeMessages(getMessageWhat(messageData));
        }
        return messageData.token;
    }

    /**
     * The subclass turns the tags into keys, and the request is queued rather than applied.
     */
    public void subscribe(MessageObserver observer,T...whats){
        subscribe(new ObserverSubscribeData(getKeys(whats),observer));
    }

    /**
     * Without keys, unsubscription removes the observer from every key it is under.
     */
    public void unsubscribe(MessageObserver observer){
        unsubscribe(new ObserverSubscribeData(observer));
    }

    public void unsubscribe(MessageObserver observer,T...whats){
        unsubscribe(new ObserverSubscribeData(getKeys(whats),observer));
    }

    /**
     * Without an observer, every observer of these keys is dropped.
     */
    public void unsubscribe(T...whats){
        unsubscribe(new ObserverSubscribeData(getKeys(whats)));
    }

    /**
     * Drops pending requests and detaches the handler, so later sends do nothing. Current
     * subscriptions remain. The static counter keeps going, so keys seen again receive new codes.
     */
    public void onDestroy() {
        unsubscribeObserverQueue();//解除队列
        messageObserver = null;
        KEY_WHAT_MAP.clear();
    }
}
