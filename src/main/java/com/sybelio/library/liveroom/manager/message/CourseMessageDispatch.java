/*
 * Keeps one message dispatcher per owner object (a Context or LifecycleOwner) in a static map
 * keyed by the owner's hashCode, and hands out its message, event and notify subscribers. An owner
 * calls initObject or initWithOwner first, which tears down the other dispatchers and builds a new
 * one whose three subscribers share one message queue. Later static lookups find the dispatcher
 * through LiveRoomLibraryConfig.getOwner(). When nothing matches, lookups get a shared empty
 * instance, and withMsg, withEvent and withNotify then return null-object subscribers instead of
 * null. onDestroyObject or onDestroyOwner removes an entry and releases its subscribers and queue.
 */
package com.sybelio.library.liveroom.manager.message;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.message.MessageObserverEventSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageObserverNotifySubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageObserverSubscribeHandler;
import com.sybelio.library.liveroom.kvo.queue.CourseMessageQueueSupport;
import com.sybelio.library.liveroom.kvo.subscribe.CourseEventObserverSubscribe;
import com.sybelio.library.liveroom.kvo.subscribe.CourseMsgObserverSubscribe;
import com.sybelio.library.liveroom.kvo.subscribe.CourseNotifyObserverSubscribe;
import com.sybelio.library.liveroom.kvo.subscribe.CourseNullObserverEventSubscribe;
import com.sybelio.library.liveroom.kvo.subscribe.CourseNullObserverNotifySubscribe;
import com.sybelio.library.liveroom.kvo.subscribe.CourseNullObserverSubscribe;

/**
 * 观察订阅推送接口
 */
public class CourseMessageDispatch {

    /**
     * One queue shared by all three subscribers of this instance; created in initDispatch and
     * destroyed last in onDestroy.
     */
    private CourseMessageQueueSupport courseMessageQueueSupport;
    private CourseMsgObserverSubscribe courseMsgObserverSubscribe;

    @Deprecated
    private CourseEventObserverSubscribe courseTagObserverSubscribe;
    private CourseNotifyObserverSubscribe courseNotifyObserverSubscribe;
    private MessageObserverSubscribeHandler messageObserverSubscribeHandler;

    /**
     * Returned by every lookup that finds no owner or no map entry. initObject never calls
     * initDispatch on it, so its fields stay null and the with* getters fall back to null-object
     * subscribers.
     */
    private static final CourseMessageDispatch COURSE_MESSAGE_DISPATCH_NULL = new CourseMessageDispatch();
    /**
     * Keyed by the owner's hashCode, so a lookup finds an entry only when given the same owner or
     * one with an equal hash.
     */
    private static final SparseArray<CourseMessageDispatch> COURSE_MESSAGE_DISPATCH_MAP = new SparseArray<>(2);

    /**
     * Behaves exactly as initObject, for callers that pass a Context.
     */
    @Deprecated
    public static CourseMessageDispatch init(Context context, CourseMsgObserverSubscribe courseMsgObserverSubscribe) {
        return initObject(context, courseMsgObserverSubscribe);
    }

    /**
     * Returns null for a null context, printing a warning with a stack trace only in test mode,
     * and also when the outer check already finds an entry for this key. The new dispatcher is put
     * in the map before initDispatch runs, so initDispatch needs a non-null subscriber.
     */
    public static CourseMessageDispatch initObject(Object context, CourseMsgObserverSubscribe courseMsgObserverSubscribe) {
        if (context == null) {
            if (LiveRoomLibraryConfig.isTest()) {
                Exception exception = new Exception("警告：无效的context ！~~~~~~");
                exception.printStackTrace();
            }
            return null;
        }

        // Tears down existing dispatchers before the lookup, so starting a new owner ends the
        // subscriptions held by earlier ones.
        onDestroyAll();

        // The map is checked again under the class lock before an instance is created, so two
        // threads that both pass the outer check do not both create one.
        if (COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode()) == null) {
            synchronized (CourseMessageDispatch.class) {
                CourseMessageDispatch courseMessageDispatch = null;
                if (COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode()) == null) {
                    courseMessageDispatch = new CourseMessageDispatch();
                    COURSE_MESSAGE_DISPATCH_MAP.put(context.hashCode(), courseMessageDispatch);
                    courseMessageDispatch.initDispatch(courseMsgObserverSubscribe);
                } else {
                    courseMessageDispatch = COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode());
                }
                onDestroyNotThis(context);
                return courseMessageDispatch;
            }
        }
        return null;
    }

    public static CourseMessageDispatch initWithOwner(LifecycleOwner lifecycleOwner, CourseMsgObserverSubscribe courseMsgObserverSubscribe) {
        return initObject(lifecycleOwner, courseMsgObserverSubscribe);
    }

    @Deprecated
    public static void onDestroy(Context context) {
        onDestroyObject(context);
    }

    /**
     * Removes each entry it visits from the map before calling its private onDestroy, which
     * releases that dispatcher's subscribers and queue.
     */
    public static void onDestroyAll() {
        for (int i = 0; i < COURSE_MESSAGE_DISPATCH_MAP.size(); i++) {
            CourseMessageDispatch courseMessageDispatch = COURSE_MESSAGE_DISPATCH_MAP.valueAt(i);
            COURSE_MESSAGE_DISPATCH_MAP.removeAt(i);
            courseMessageDispatch.onDestroy();
        }
    }

    /**
     * Finds the index of the current owner's entry once, then removes and destroys entries at
     * other indexes.
     */
    private static void onDestroyNotThis(Object context) {
        if (context == null) {
            return;
        }
        int currentIndex = COURSE_MESSAGE_DISPATCH_MAP.indexOfKey(context.hashCode());
        for (int i = 0; i < COURSE_MESSAGE_DISPATCH_MAP.size(); i++) {
            if (currentIndex != i) {
                CourseMessageDispatch courseMessageDispatch = COURSE_MESSAGE_DISPATCH_MAP.valueAt(i);
                COURSE_MESSAGE_DISPATCH_MAP.removeAt(i);
                courseMessageDispatch.onDestroy();
            }
        }
    }

    /**
     * A null owner is ignored, with a warning only in test mode. Otherwise the entry is checked
     * again under the class lock, removed from the map and then destroyed, so later lookups for
     * this owner get the empty instance.
     */
    private static void onDestroyObject(Object context) {
        if (context == null) {
            if (LiveRoomLibraryConfig.isTest()) {
                Exception exception = new Exception("警告：无效的context ！~~~~~~");
                exception.printStackTrace();
            }
            return;
        }
        if (COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode()) != null) {
            synchronized (CourseMessageDispatch.class) {
                if (COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode()) != null) {
                    CourseMessageDispatch mMessageDispatch = COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode());
                    COURSE_MESSAGE_DISPATCH_MAP.remove(context.hashCode());
                    mMessageDispatch.onDestroy();
                }
            }
        }
    }

    public static void onDestroyOwner(LifecycleOwner lifecycleOwner) {
        onDestroyObject(lifecycleOwner);
    }

    /**
     * @param obtainCurrent true 时 owner 为空不打印警告；false 时仅在测试模式下打印警告
     */
    private static CourseMessageDispatch with(boolean obtainCurrent) {
        // Both branches resolve the dispatcher from LiveRoomLibraryConfig.getOwner(); they differ
        // only in whether a null owner can print a warning.
        if (obtainCurrent) {
            return CourseMessageDispatch.withIfNull();
        } else {
            return CourseMessageDispatch.with();
        }
    }

    @Deprecated
    public static MessageObserverEventSubscribe withEvent() {
        return withEvent(false);
    }

    /**
     * owner 为空时不打印警告；未建立订阅关系时返回空实现
     */
    @Deprecated
    public static MessageObserverEventSubscribe withEventIfNotNull() {
        return withEvent(true);
    }

    /**
     * Passes canBeNull as true, so a null owner never prints a warning and yields the empty
     * instance.
     */
    @Deprecated
    public static CourseMessageDispatch withIfNull() {
        // 以 LiveRoomLibraryConfig 的 owner 为默认
        return CourseMessageDispatch.with(LiveRoomLibraryConfig.getOwner(), true);
    }

    public static MessageObserverSubscribe<Object> withMsg() {
        return withMsg(false);
    }

    /**
     * owner 为空时不打印警告；未建立订阅关系时返回空实现
     */
    @Deprecated
    public static MessageObserverSubscribe<Object> withMsgIfNotNull() {
        return withMsg(true);
    }

    public static MessageObserverNotifySubscribe withNotify() {
        return withNotify(false);
    }

    /**
     * owner 为空时不打印警告；未建立订阅关系时返回空实现
     */
    @Deprecated
    public static MessageObserverNotifySubscribe withNotifyIfNotNull() {
        return withNotify(true);
    }

    /**
     * The subscriber must be non-null. The queue is created first because the message, event and
     * notify subscribers all take this same instance. Registering all three with the handler is
     * what lets unsubscribeAll and onDestroy reach them.
     */
    public void initDispatch(CourseMsgObserverSubscribe courseMsgObserverSubscribe) {
        messageObserverSubscribeHandler = new MessageObserverSubscribeHandler(true);
        // 队列
        this.courseMessageQueueSupport = new CourseMessageQueueSupport();
        courseMsgObserverSubscribe.setMessageQueueSupport(courseMessageQueueSupport);
        this.courseMsgObserverSubscribe = courseMsgObserverSubscribe;
        this.messageObserverSubscribeHandler.registerMessageObsercerSubscribe(this.courseMsgObserverSubscribe);

        this.courseTagObserverSubscribe = new CourseEventObserverSubscribe(courseMessageQueueSupport);
        this.messageObserverSubscribeHandler.registerMessageObsercerSubscribe(this.courseTagObserverSubscribe);
        this.courseNotifyObserverSubscribe = new CourseNotifyObserverSubscribe(courseMessageQueueSupport);
        this.messageObserverSubscribeHandler.registerMessageObsercerSubscribe(this.courseNotifyObserverSubscribe);
    }

    /**
     * Removes one observer from all three subscribers. On the empty instance every field is null,
     * so the call does nothing.
     */
    public void unsubscribe(MessageObserver messageObserver) {
        if (this.courseMsgObserverSubscribe != null) {
            this.courseMsgObserverSubscribe.unsubscribe(messageObserver);
        }
        if (this.courseTagObserverSubscribe != null) {
            this.courseTagObserverSubscribe.unsubscribe(messageObserver);
        }
        if (this.courseNotifyObserverSubscribe != null) {
            this.courseNotifyObserverSubscribe.unsubscribe(messageObserver);
        }
    }

    /**
     * Goes through the handler, so it reaches every subscriber registered in initDispatch; it does
     * nothing on the empty instance or after onDestroy.
     */
    public void unsubscribeAll() {
        if (messageObserverSubscribeHandler != null) {
            messageObserverSubscribeHandler.unsubscribeAll();
        }
    }

    /**
     * Unsubscribes everyone through the handler before releasing it, then drops the subscriber
     * references, and destroys the shared queue last. The shown callers remove the map entry
     * before they call this.
     */
    private void onDestroy() {
        BaseMessageObserverSubscribe.restore();
        if (messageObserverSubscribeHandler != null) {
            messageObserverSubscribeHandler.unsubscribeAll();
            messageObserverSubscribeHandler.onDestroySelf();
            messageObserverSubscribeHandler = null;
        }
        if (courseMsgObserverSubscribe != null) {
            courseMsgObserverSubscribe = null;
        }
        if (courseTagObserverSubscribe != null) {
            courseTagObserverSubscribe = null;
        }
        if (courseNotifyObserverSubscribe != null) {
            courseNotifyObserverSubscribe = null;
        }
        if (courseMessageQueueSupport != null) {
            courseMessageQueueSupport.onDestroy();
            courseMessageQueueSupport = null;
        }
    }

    /**
     * With canBeNull true a null owner prints no warning. A missing or destroyed dispatcher yields
     * a new CourseNullObserverEventSubscribe on each call, so callers never get null.
     */
    @Deprecated
    private static MessageObserverEventSubscribe withEvent(boolean canBeNull) {
        CourseMessageDispatch courseMessageDispatch = CourseMessageDispatch.with(canBeNull);
        if (courseMessageDispatch.courseTagObserverSubscribe != null) {
            return courseMessageDispatch.courseTagObserverSubscribe;
        }
        return new CourseNullObserverEventSubscribe();
    }

    /**
     * Same fallback as withEvent: without a live message subscriber each call returns a new
     * CourseNullObserverSubscribe.
     */
    private static MessageObserverSubscribe<Object> withMsg(boolean canBeNull) {
        CourseMessageDispatch courseMessageDispatch = CourseMessageDispatch.with(canBeNull);
        if (courseMessageDispatch.courseMsgObserverSubscribe != null) {
            return courseMessageDispatch.courseMsgObserverSubscribe;
        }
        return new CourseNullObserverSubscribe<>();
    }

    /**
     * Without a live notify subscriber each call returns a new CourseNullObserverNotifySubscribe.
     */
    private static MessageObserverNotifySubscribe withNotify(boolean canBeNull) {
        CourseMessageDispatch courseMessageDispatch = CourseMessageDispatch.with(canBeNull);
        if (courseMessageDispatch.courseNotifyObserverSubscribe != null) {
            return courseMessageDispatch.courseNotifyObserverSubscribe;
        }
        return new CourseNullObserverNotifySubscribe();
    }

    /**
     * 默认以 LiveRoomLibraryConfig 的 owner 为默认对象
     */
    public static CourseMessageDispatch with() {
        return with(LiveRoomLibraryConfig.getOwner());
    }

    private static CourseMessageDispatch with(Object context) {
        // 仅在测试模式下打印无效 owner 警告
        boolean ifNotNull = !LiveRoomLibraryConfig.isTest();
        // Example: in test mode isTest() is true, so ifNotNull is false and a null owner prints a
        // warning; outside test mode ifNotNull is true and nothing is printed.
        return with(context, ifNotNull);
    }

    /**
     * Resolves through the configured owner, as withEvent() does, not through the given context.
     */
    @Deprecated
    public static MessageObserverEventSubscribe withEvent(Context context) {
        return withEvent();
    }

    /**
     * Resolves through the configured owner, as withMsg() does, not through the given context.
     */
    @Deprecated
    public static MessageObserverSubscribe<Object> withMsg(Context context) {
        return withMsg();
    }

    /**
     * A null owner yields the empty instance, with a warning unless canBeNull is true. Otherwise
     * the lookup is logged when message-dispatch logging is on, and a missing entry also maps to
     * the empty instance, so this never returns null.
     */
    private static CourseMessageDispatch with(Object context, boolean canBeNull) {
        if (context == null) {
            if (!canBeNull) {
                Exception exception = new Exception("警告：无效的context ！~~~~~~");
                exception.printStackTrace();
            }
            return COURSE_MESSAGE_DISPATCH_NULL;
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportMessageDispatchLog()) {
            LiveLog.d("CommonMessageObserver", "==CourseMessageDispatch with  context:" + context);
        }
        CourseMessageDispatch courseMessageDispatch = COURSE_MESSAGE_DISPATCH_MAP.get(context.hashCode());
        if (courseMessageDispatch == null) {
            courseMessageDispatch = COURSE_MESSAGE_DISPATCH_NULL;
        }
        return courseMessageDispatch;
    }

    /**
     * Resolves through the configured owner, as withNotify() does, not through the given context.
     */
    @Deprecated
    public static MessageObserverNotifySubscribe withNotify(Context context) {
        return withNotify();
    }

}
