/*
 * Runs a read-aloud sentence task in a live class. A start message creates a read view, and the
 * view's recording is submitted through LiveSocketManager. A successful reply updates the views,
 * may fire a total-right notification and then tears the view down. VoiceReadFeatureObserver feeds
 * socket messages and events into startReadSentence, cancelReadSentenceDialog and stopRecord,
 * while course status changes close the task. The feature tracks one OpenClassVoiceReadView in
 * voiceReadView plus any LiveRoomVoiceReadView found in the inherited currents list, and every
 * teardown or stop path handles both kinds.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.green.feature.voiceread.observer.VoiceReadFeatureObserver;
import com.sybelio.library.liveroom.os.green.feature.voiceread.view.LiveRoomVoiceReadView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.listener.FloatViewListener;

import java.util.ArrayList;

import annotations.Nullable2;

public class VoiceReadFeature extends AbstractOpenFeature implements FloatViewListener, CourseLocalStatusChangeObserver {
    private OpenClassVoiceReadView voiceReadView;
    /**
     * Holds question ids from start broadcasts flagged belong_total_right. An id leaves the list
     * only on a correct submission, so each cached entry can trigger at most one TotalRightNotify.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();
    /**
     * Main-looper handler used to move socket callback work onto the UI thread before any view is
     * touched.
     */
    private android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());


    public VoiceReadFeature(Context Context, FeatureEnum type) {
        super(Context, type);
    }

    public void cancelReadSentenceDialog() {
        // Iterates a snapshot of currents so the loop is not disturbed if removeView changes that
        // list.
        ArrayList<ViewGroup> copy = new ArrayList<>(currents);
        for (ViewGroup viewGroup : copy) {
            if(viewGroup instanceof  LiveRoomVoiceReadView){
                ((LiveRoomVoiceReadView) viewGroup).releaseView();
                removeView(viewGroup);
            }
        }
        copy.clear();
        // The tracked view is cancelled, detached, released and forgotten in that order. Nulling
        // it makes a second call a no-op and keeps later stopRecord or submit calls away from a
        // released view.
        if(voiceReadView != null){
            voiceReadView.cancelReadSentenceDialog();
            removeView(voiceReadView);
            voiceReadView.releaseView();
            voiceReadView = null;
        }
    }

    private AlertDialog readSentenceSubmitOkDialog;
    /**
     * Dismisses and clears the dialog, so repeated calls do nothing.
     */
    public void cancelReadSentenceSubmitOkDialog() {
        if (readSentenceSubmitOkDialog != null) {
            readSentenceSubmitOkDialog.dismiss();
            readSentenceSubmitOkDialog = null;
        }
    }

    @Override
    public void dismissFeatureView(boolean immediately) {
        // Both dialogs are torn down before the base class dismisses the feature view, so neither
        // a read view nor the dialog outlives it.
        cancelReadSentenceDialog();
        cancelReadSentenceSubmitOkDialog();
        super.dismissFeatureView(immediately);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOICE_READ_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Marks these boards as exclusive with this one, then registers the observers that route
        // socket messages, events and session status into this feature.
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD, FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.SUBJECTIVE_VOICE_BOARD, FeatureEnum.RECOMMEND_BOARD);
        bingingObserverHandler(new VoiceReadFeatureObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public void onClose() {
        // Closing tears down only the read views; the submit-ok dialog is handled by
        // dismissFeatureView.
        cancelReadSentenceDialog();
    }

    public void removeSpecificView(BaseObserverView observerView){
        removeView(observerView);
    }

    @Override
    public void onCourseLocalStatusChange() {
        // Closes the task when either the teacher is offline or the live status is stopped; any
        // other combination leaves it running.
        if(LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)){
            onClose();
        }
    }

    public void stopRecord() {
        // Forwards the stop to every read view without removing any of them.
        ArrayList<ViewGroup> copy = new ArrayList<>(currents);
        for (ViewGroup view : copy) {
            if(view instanceof  LiveRoomVoiceReadView){
                ((LiveRoomVoiceReadView) view).stopRecord();
            }
        }
        copy.clear();
        if(voiceReadView != null){
            voiceReadView.stopRecord();
        }
    }
    public void showReadSentenceSubmitOk(String questionId, ResponseMessage.ReadSentenceSubmitRes message) {
        // The checks short-circuit, so the cache entry is removed only for a non-null, correct
        // reply. For example, with q1 cached, a wrong reply keeps q1. The next correct reply
        // removes it and sends one TotalRightNotify. Any further correct reply finds nothing to
        // remove and sends none.
        if(message != null && CourseToolSupport.changeBooleanToBool(message.is_right) && mCacheTotalRight.remove(questionId)){
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoiceReadFeature.class.getSimpleName()));
        }
        ArrayList<View> copy = new ArrayList<>(currents);
        for (View view : copy) {
            if(view instanceof  LiveRoomVoiceReadView){
                ((LiveRoomVoiceReadView) view).submitSuccess();
            }
        }
        copy.clear();
        if (voiceReadView != null) {
            voiceReadView.uploadFinished();
            // Teardown runs 3*1000 = 3000 ms after uploadFinished and calls
            // cancelReadSentenceDialog only if the finished view is still the tracked one. Nothing
            // is scheduled when voiceReadView is null.
            final OpenClassVoiceReadView finishedView = voiceReadView;
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (voiceReadView == finishedView) {
                        cancelReadSentenceDialog();
                    }
                }
            }, 3*1000);
        }
    }

    public void startReadSentence(ResponseMessage.ReadSentenceStartBroadcast message) {

        // The id is cached before the previous task is cancelled, and cancelling never clears the
        // cache, so earlier ids stay eligible.
        if (CourseToolSupport.changeBooleanToBool(message.belong_total_right) && !mCacheTotalRight.contains(message.question_id)){
            mCacheTotalRight.add(message.question_id);
        }
        // Only one tracked read view exists at a time: the old one is torn down before the new one
        // is built, given its listener, attached, laid out and started.
        cancelReadSentenceDialog();
        voiceReadView = new OpenClassVoiceReadView(parent.getContext(), this);
        voiceReadView.setReadViewListener(this);
        addView(voiceReadView);
        voiceReadView.updateViewLayout();
        voiceReadView.startReadSentence(message);
    }

    public void submitReadSentence(ResponseMessage.ReadSentenceStartBroadcast message, long useTime, String linkLocal, String audioUrl, int duration, String targetContent) {
        // The message's question_id and text go out with the recording details.
        LiveSocketManager.INSTANCE.submitReadSentence(message.question_id,message.text,useTime,linkLocal, audioUrl, duration, targetContent, new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable2 RequestPackage requestPackage) {

            }

            @Override
            public void onResponse(@Nullable2 MsgType msgType, @Nullable2 com.squareup.wire.Message<?, ?> response, @Nullable2 MsgPackage msgPackage) {
                // Only a response whose package carries result code 0 is acted on; a null package,
                // a null result or a non-zero code is dropped with no callback to the views.
                if (msgPackage != null && msgPackage.getResult() != null && CourseToolSupport.changeIntegerToInt(msgPackage.getResult().code) == 0) {
                    // Posting to the main-looper handler keeps event dispatch and view updates on
                    // the UI thread whatever thread delivers the callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                            // If conversion yields null, showReadSentenceSubmitOk skips the
                            // total-right check but still marks the views as submitted.
                            ResponseMessage.ReadSentenceSubmitRes submitRes = SocketSupport.fixedValue(response, ResponseMessage.ReadSentenceSubmitRes.class);
                            showReadSentenceSubmitOk(message.question_id, submitRes);
                        }
                    });
                }
            }
        });
    }
}
