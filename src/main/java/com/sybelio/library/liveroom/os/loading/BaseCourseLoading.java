/*
 * Drives the loading lifecycle for entering a course. startCourseLoading sets loading and sends
 * event COURSE_SESSION_START_LOADING. Subclasses then post MSG_LOADING_FINISHED, MSG_LOADING_ERROR
 * or MSG_TIMOUT to the shared handler, which turns them into listener callbacks on the handler's
 * thread. The loading flag, firstLoadEnd and the listener reference are the shared state. Ending or
 * pausing drops the listener and clears queued messages, so no later result reaches the caller.
 */
package com.sybelio.library.liveroom.os.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.loading.ICourseLoading;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.dialog.CommonLoadingDialog;

public abstract class BaseCourseLoading implements ICourseLoading {
    /**
     * All results and the timeout pass through this one handler; handleMessage dispatches on the
     * constants below.
     */
    protected BaseCourseLoadingHandler handler = new BaseCourseLoadingHandler(this);

    protected boolean loading = false;
    protected boolean firstLoadEnd = false; // 是否第一次加载结束

    /**
     * MSG_TIMOUT is both a message code and, in LiveCourseLoading, the timeout delay of 20000 ms.
     * MSG_TIME_DELAY is the 500 ms delay before most results are delivered.
     */
    protected static final int MSG_TIMOUT = 20000;
    protected static final int MSG_LOADING_FINISHED = 15003;
    protected static final int MSG_LOADING_ERROR = 15004;
    protected static final int MSG_TIME_DELAY = 500;

    protected Activity activity;
    protected CourseLoadingListener loadingListener;
    protected LoginCourseData loginCourseData;
    protected CourseSession courseSession;

    public BaseCourseLoading(Activity activity, CourseLoadingListener loadingListener, LoginCourseData loginCourseData, CourseSession courseSession) {
        this.activity = activity;
        this.loadingListener = loadingListener;
        this.loginCourseData = loginCourseData;
        this.courseSession = courseSession;
    }

    private synchronized static Dialog getLoadingDialog(Context context, String message) {

        Dialog waitDialog = new CommonLoadingDialog(context, R.style.live_loading_dialog, message, false, new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new StringBuilder().append("onCancel").append(dialog.toString());
                dialog.dismiss();
            }
        });
        return waitDialog;
    }

    /**
     * Does nothing once end or pause has cleared the listener, so late errors are dropped and
     * loading is left unchanged.
     */
    void courseLoadingFail(Exception exception) {
        if (loadingListener != null) {
            loading = false;
            loadingListener.courseLoadingFail(exception);
        }
    }

    /**
     * The listener gets true only on the first success. The first call sees firstLoadEnd false,
     * passes true and then sets the flag; any later success, such as after a reconnect, passes
     * false. Event COURSE_SESSION_LOADING_SUCCESS is sent before the listener is called.
     */
    void courseLoadingSuccess() {
        if (loadingListener != null) {
            loading = false;
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.COURSE_SESSION_LOADING_SUCCESS);
            loadingListener.courseLoadingSuccess(!firstLoadEnd);
            firstLoadEnd = true;
        }
    }

    @Override
    public synchronized void endCourseLoading() {
        // Passing null to removeCallbacksAndMessages clears every queued message, including a
        // pending timeout or a delayed result.
        loading = false;
        loadingListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isFirstLoadingFinished() {
        // Reports finished whenever loading is false. That also covers the state before start and
        // after a failure, a pause or an end.
        return !loading;
    }

    @Override
    public synchronized void pauseCourseLoading() {
        loading = false;
        loadingListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized void resumeCourseLoading() {
        loading = true;
    }

    @Override
    public synchronized void startCourseLoading() {
        loading = true;
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.COURSE_SESSION_START_LOADING);
    }

    public abstract void loadingTimeout();

    protected static class BaseCourseLoadingHandler extends AbstractWeakReferenceHandler<BaseCourseLoading> {

        public BaseCourseLoadingHandler(BaseCourseLoading baseCourseLoading) {
            super(baseCourseLoading);
        }

        @Override
        public void handleMessage(Message msg, BaseCourseLoading baseCourseLoading) {
            switch (msg.what) {
                case MSG_LOADING_ERROR:
                    // obj must be an Exception or null; a null obj reaches the listener as a null
                    // exception.
                    baseCourseLoading.courseLoadingFail((Exception) msg.obj);
                    break;
                case MSG_LOADING_FINISHED:
                    baseCourseLoading.courseLoadingSuccess();
                    break;
                case MSG_TIMOUT:
                    baseCourseLoading.loadingTimeout();
                    break;
            }
        }

    }

}
