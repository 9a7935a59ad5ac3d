/*
 * Runs the read-aloud (跟读) step of a live class. VoiceReadFeatureObserver calls startReadSentence
 * for each start broadcast, and that call swaps any open OpenClassVoiceReadView for a new one. The
 * view hands its recording to submitReadSentence, which sends it through LiveSocketManager. On a
 * zero result code the response is moved to the main thread, event 2001 is dispatched, and
 * showReadSentenceSubmitOk fires a TotalRightNotify for cached questions and closes the view 3000
 * ms later. State shared across these calls is the single voiceReadView and the mCacheTotalRight
 * id list.
 */
package com.sybelio.library.liveroom.os.small.feature.voiceread;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.voiceread.observer.VoiceReadFeatureObserver;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.listener.FloatViewListener;

import java.util.ArrayList;

import annotations.Nullable2;

/**
 * 跟读
 *
 */
public class VoiceReadFeature extends AbstractOpenFeature implements FloatViewListener, CourseLocalStatusChangeObserver {

    /**
     * At most one reading view is live at a time. It is null when none is open, and every method
     * that uses it checks for null first.
     */
    private OpenClassVoiceReadView voiceReadView;
    private AlertDialog readSentenceSubmitOkDialog;

    /**
     * Question ids whose start broadcast had belong_total_right set. Ids are added in
     * startReadSentence and removed on a right answer, so each add produces at most one
     * TotalRightNotify. Duplicates are kept, so an id started twice needs two right answers to
     * empty it.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    /**
     * Bound to the main looper so the socket response is handled on the UI thread before any view
     * is touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public VoiceReadFeature(Context parent, FeatureEnum type, int priority) {
        super(parent, type, priority);
    }

    /**
     * Cancels the view's dialog, detaches and releases it, then nulls the field. After that,
     * stopRecord and later closes do nothing. Calling this with no open view is a no-op.
     */
    public void cancelReadSentenceDialog() {
        new ArrayList<>(currents).clear();
        if (voiceReadView != null) {
            voiceReadView.cancelReadSentenceDialog();
            removeView(voiceReadView);
            voiceReadView.releaseView();
            voiceReadView = null;
        }
    }

    /**
     * Safe to call repeatedly; it only acts while a dialog reference is held.
     */
    public void cancelReadSentenceSubmitOkDialog() {
        if (readSentenceSubmitOkDialog != null) {
            readSentenceSubmitOkDialog.dismiss();
            readSentenceSubmitOkDialog = null;
        }
    }

    @Override
    public void dismissFeatureView(boolean immediately) {
        // Own dialogs are torn down before the base class dismisses the feature view.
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
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD, FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.SUBJECTIVE_VOICE_BOARD, FeatureEnum.ANSWER_PANEL, FeatureEnum.RECOMMEND_BOARD);
        // The first observer maps read-sentence socket messages and events 2013/60101 onto
        // startReadSentence, cancelReadSentenceDialog and stopRecord.
        bingingObserverHandler(new VoiceReadFeatureObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public void onClose() {
        cancelReadSentenceDialog();
    }

    @Override
    public void onCourseLocalStatusChange() {
        // Either the teacher going offline or the live stopping closes the reading; any other
        // state leaves it open.
        if ((LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            onClose();
        }

    }

    public void removeSpecificView(BaseObserverView view) {
        removeView(view);
    }

    /**
     * A right answer for a cached question sends TotalRightNotify once, because a successful
     * remove drops that id. The view is then marked finished and closed after 3000 ms.
     */
    public void showReadSentenceSubmitOk(String questionId, ResponseMessage.ReadSentenceSubmitRes readSentenceSubmitRes) {
        // A null response skips the notification but still lets the view finish and close.
        if (readSentenceSubmitRes != null && CourseToolSupport.changeBooleanToBool(readSentenceSubmitRes.is_right)) {
            if (mCacheTotalRight.remove(questionId)) {
                CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoiceReadFeature.class.getSimpleName()));
            }
        }
        if (voiceReadView != null) {
            voiceReadView.uploadFinished();
            final OpenClassVoiceReadView finishedView = voiceReadView;
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (voiceReadView == finishedView) {
                        cancelReadSentenceDialog();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Example: a broadcast with belong_total_right true and question_id "q1" caches "q1". A
     * repeated broadcast then replaces the view rather than stacking a second one.
     */
    public void startReadSentence(ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast) {
        if (CourseToolSupport.changeBooleanToBool(readSentenceStartBroadcast.belong_total_right) && !mCacheTotalRight.contains(readSentenceStartBroadcast.question_id)) {
            mCacheTotalRight.add(readSentenceStartBroadcast.question_id);
        }
        // The old view must be detached and released before the field is overwritten, or it would
        // stay attached with no reference left to remove it.
        cancelReadSentenceDialog();
        voiceReadView = new OpenClassVoiceReadView(parent.getContext(), this);
        voiceReadView.setReadViewListener(this);
        addView(voiceReadView);
        voiceReadView.updateViewLayout();
        voiceReadView.startReadSentence(readSentenceStartBroadcast);
    }

    /**
     * Reached through event 60101 for the auto-submit case; does nothing when no view is open.
     */
    public void stopRecord() {
        if (voiceReadView != null) {
            voiceReadView.stopRecord();
        }
    }

    public void submitReadSentence(final ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast, long recordLongTime, String allSentence, String base64Info, int completion, String audioURL) {
        // The question id and text come from the original start broadcast, while recording details
        // come from the view.
        LiveSocketManager.INSTANCE.submitReadSentence(readSentenceStartBroadcast.question_id, readSentenceStartBroadcast.text, recordLongTime, allSentence, base64Info, completion, audioURL, new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable2 RequestPackage request) {

            }

            @Override
            public void onResponse(@Nullable2 final MsgType responseType, @Nullable2 final Message<?, ?> response, @Nullable2 MsgPackage mp) {
                // Only a zero result code is acted on. A null package, a null result or a nonzero
                // code is ignored, and the view stays open.
                if (mp != null && mp.getResult() != null && CourseToolSupport.changeIntegerToInt(mp.getResult().code) == 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                            // The response is cast to ReadSentenceSubmitRes here;
                            // showReadSentenceSubmitOk tolerates a null result.
                            ResponseMessage.ReadSentenceSubmitRes readSentenceSubmitRes = SocketSupport.fixedValue(response, ResponseMessage.ReadSentenceSubmitRes.class);
                            // Uses the question id captured from the start broadcast, which is the
                            // id stored in mCacheTotalRight.
                            showReadSentenceSubmitOk(readSentenceStartBroadcast.question_id, readSentenceSubmitRes);
                        }
                    });
                }
            }
        });
    }
}
