/*
 * Joins a live room. startCourseLoading checks connectivity and the course data, arms a 20000 ms
 * timeout and resolves socket addresses through DnsLoading. When DNS reports finished, it rebuilds
 * and connects the shared LiveSocketManager. Socket results come back as MSG_LOADING_FINISHED or
 * MSG_LOADING_ERROR on the inherited handler, and the base class turns them into listener calls.
 * Pause disconnects and drops the listener, resume reconnects the existing socket without a new
 * DNS step, and end cancels DNS and leaves the room.
 */
package com.sybelio.library.liveroom.os.loading;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.sybelio.library.liveroom.entity.LiveErrorMessage;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.socket.manager.ILiveJoinRoomCallBack;

import java.util.List;

public class LiveCourseLoading extends BaseCourseLoading {

    private DnsLoading dnsLoading;

    public LiveCourseLoading(Activity activity, CourseLoadingListener loadingListener, LoginCourseData loginCourseData, CourseSession courseSession) {
        super(activity, loadingListener, loginCourseData, courseSession);
    }

    /**
     * The base call clears the listener and queued messages first. Cancelling DNS then makes its
     * late replies be ignored before the room is exited.
     */
    public synchronized void endCourseLoading() {
        super.endCourseLoading();
        if (dnsLoading != null) {
            dnsLoading.cancelLoading();
        }
        LiveSocketManager manager = LiveSocketManager.INSTANCE;
        manager.exitRoom();
    }

    /**
     * Runs when MSG_TIMOUT arrives 20000 ms after start without a success. It disconnects and
     * reports a failure 500 ms later.
     */
    public void loadingTimeout() {
        LiveSocketManager.INSTANCE.disconnect();
        Message msg = handler.obtainMessage();
        msg.obj = new Exception("加入直播间失败！");
        msg.what = MSG_LOADING_ERROR;
        handler.sendMessageDelayed(msg, MSG_TIME_DELAY);
    }

    @Override
    public synchronized void pauseCourseLoading() {
        // super is not called, so loading keeps its value and queued messages stay. The base class
        // drops their results because the listener is now null.
        if (loadingListener != null) {
            loadingListener = null;
        }
        LiveSocketManager.INSTANCE.disconnect();
    }

    @Override
    public synchronized void resumeCourseLoading() {
        // userReconnect returns at once while the listener is null, which is the state
        // pauseCourseLoading leaves.
        super.resumeCourseLoading();
        userReconnect();
    }

    @Override
    public synchronized void startCourseLoading() {
        super.startCourseLoading();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, failure is reported after 500 ms and no timeout is
        // armed.
        if (cm == null) {
            Message msgServer = handler.obtainMessage();
            msgServer.obj = new Exception("网络异常加入直播间失败！");
            msgServer.what = MSG_LOADING_ERROR;
            handler.sendMessageDelayed(msgServer, MSG_TIME_DELAY);
            return;
        }
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Any earlier connection is dropped before the 20000 ms timeout is armed.
            LiveSocketManager.INSTANCE.disconnect();
            handler.sendEmptyMessageDelayed(MSG_TIMOUT, MSG_TIMOUT);
            // This throw happens after the timeout is armed, so that message stays queued.
            if (loginCourseData == null) {
                throw new NullPointerException("liveCourseData == null");
            }
            LiveErrorMessage errorMessage = loginCourseData.validateLiveData();
            // A validation error is reported 500 ms later; the timeout armed above is not removed
            // here.
            if (errorMessage != null) {
                Message msgServer = handler.obtainMessage();
                msgServer.obj = new Exception(errorMessage.errorCode + " : " + errorMessage.errorMsg);
                msgServer.what = MSG_LOADING_ERROR;
                handler.sendMessageDelayed(msgServer, MSG_TIME_DELAY);
                return;
            }
            List<String> dnsList = LiveCourseGlobalConfig.DNS_CONFIG.DNS_HOST;
            String uid = LiveCourseGlobalConfig.getDnsUserId();
            // DnsLoading starts its requests in the constructor. Whether DNS succeeds or not, its
            // onFinished leads to userConnect.
            dnsLoading = new DnsLoading(new DnsLoading.DnsLoadingCallBack() {

                @Override
                public void onFinished() {
                    userConnect();
                }
            }, uid, dnsList);
        } else {
            // With no active or available network, the error is sent without delay.
            Message msgServer = handler.obtainMessage();
            msgServer.obj = new Exception("网络异常加入直播间失败！");
            msgServer.what = MSG_LOADING_ERROR;
            handler.sendMessage(msgServer);
        }
    }

    private void userConnect() {
        // Skipped once pause or end has cleared the listener, so a late DNS callback does not open
        // a connection.
        if (loadingListener == null) {
            return;
        }

        LiveSocketManager manager = LiveSocketManager.INSTANCE;
        // Tears down and re-creates the socket before joining, so the join starts from the
        // addresses DNS has just written.
        manager.onDestory();
        manager.initSocket();
        manager.userConnect(new ILiveJoinRoomCallBack() {
            @Override
            public void onError(LiveErrorMessage liveErrorMessage) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    // When the error object is null, obj stays null and courseLoadingFail receives
                    // null.
                    if (liveErrorMessage != null) {
                        String errorMsg = liveErrorMessage.errorCode + " : " + liveErrorMessage.errorMsg;
                        msg.obj = new Exception(errorMsg);
                    }
                    msg.what = MSG_LOADING_ERROR;
                    handler.sendMessageDelayed(msg, MSG_TIME_DELAY);
                }
            }

            @Override
            public void onSuccess() {
                if (handler != null) {
                    // Removing the timeout before posting success keeps loadingTimeout from
                    // disconnecting a joined room.
                    handler.removeMessages(MSG_TIMOUT);
                    handler.sendEmptyMessageDelayed(MSG_LOADING_FINISHED, MSG_TIME_DELAY);
                }
            }
        });
    }

    private void userReconnect() {
        if (loadingListener == null) {
            return;
        }
        // Reuses the existing socket with no onDestory or initSocket call, unlike userConnect.
        LiveSocketManager.INSTANCE.userConnect(new ILiveJoinRoomCallBack() {
            @Override
            public void onError(LiveErrorMessage errorMessage) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    String errorMsg = errorMessage.errorCode + " : " + errorMessage.errorMsg;
                    msg.obj = new Exception(errorMsg);
                    msg.what = MSG_LOADING_ERROR;
                    handler.sendMessageDelayed(msg, MSG_TIME_DELAY);
                }
            }

            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.removeMessages(MSG_TIMOUT);
                    // Success is sent without the 500 ms delay used on the first join.
                    handler.sendEmptyMessage(MSG_LOADING_FINISHED);
                }
            }
        });
    }
}
