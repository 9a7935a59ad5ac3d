/*
 * Runs the read-a-sentence-aloud activity of the live room: a socket broadcast starts it, the
 * student records, the recording is submitted, and the result is shown before the reading view is
 * torn down. VoiceReadFeatureObserver routes socket messages and events into startReadSentence,
 * stopRecord and cancelReadSentenceDialog, and the view calls back into submitReadSentence when a
 * recording is ready. Two kinds of reading view are kept differently. In three-screen mode a
 * LiveRoomVoiceReadView lives only in the inherited currents list; otherwise one
 * OpenClassVoiceReadView is also held in voiceReadView. Question ids that count toward the
 * total-right tally wait in mCacheTotalRight from start until a correct submit result arrives.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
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
import com.sybelio.library.liveroom.os.three.feature.voiceread.observer.VoiceReadFeatureObserver;
import com.sybelio.library.liveroom.os.three.feature.voiceread.view.LiveRoomVoiceReadView;
import com.sybelio.library.liveroom.support.listener.FloatViewListener;

import java.util.ArrayList;

import annotations.Nullable2;

public class VoiceReadFeature extends AbstractOpenFeature implements FloatViewListener, CourseLocalStatusChangeObserver {

    private OpenClassVoiceReadView voiceReadView;

    /**
     * Question ids whose start broadcast had belong_total_right set. An id is removed only by a
     * correct submit result, so each cached entry raises at most one TotalRightNotify. A question
     * started twice is cached twice.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    /**
     * Bound to the main looper so that submit results arriving on the socket callback touch views
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AlertDialog readSentenceSubmitOkDialog;

    public VoiceReadFeature(Context context, FeatureEnum key, int backgroundResource) {
        super(context, key, backgroundResource);
    }

    @Override
    public void dismissFeatureView(boolean withAnimation) {
        // Dialogs and reading views are released before the base class dismisses the feature, so
        // nothing keeps recording after the board is gone.
        cancelReadSentenceDialog();
        cancelReadSentenceSubmitOkDialog();
        super.dismissFeatureView(withAnimation);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VOICE_READ_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup rootView) {
        super.initialFeature(rootView);

        // Declares the voice score, connect-mic, subjective voice and recommend boards as
        // exclusive with this board.
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD, FeatureEnum.CONNECT_MIC_BOARD, FeatureEnum.SUBJECTIVE_VOICE_BOARD, FeatureEnum.RECOMMEND_BOARD);

        bingingObserverHandler(new VoiceReadFeatureObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public void onClose() {
        cancelReadSentenceDialog();
    }

    /**
     * Tears down every reading view of both kinds; voiceReadView ends up null, so a second call
     * does nothing more.
     */
    public void cancelReadSentenceDialog() {
        // Loops over a copy of currents, so the loop does not depend on changes that removeView
        // may make to that list.
        ArrayList<View> mSubViews = new ArrayList<View>(currents);
        for (View view : mSubViews) {
            if (view instanceof LiveRoomVoiceReadView) {
                LiveRoomVoiceReadView voiceRead = (LiveRoomVoiceReadView) view;
                voiceRead.releaseView();
                removeView(voiceRead);
            }
        }
        mSubViews.clear();

        if (voiceReadView != null) {
            voiceReadView.cancelReadSentenceDialog();
            // The held view is removed and released before the field is cleared, so the field
            // never points at a view that is still shown.
            removeView(voiceReadView);
            voiceReadView.releaseView();
            voiceReadView = null;
        }
    }

    /**
     * Stops recording in every reading view without removing any of them; the auto-submit event in
     * the observer calls this.
     */
    public void stopRecord() {
        ArrayList<View> mSubViews = new ArrayList<View>(currents);
        for (View view : mSubViews) {
            if (view instanceof LiveRoomVoiceReadView) {
                LiveRoomVoiceReadView voiceRead = (LiveRoomVoiceReadView) view;
                voiceRead.stopRecord();
            }
        }
        mSubViews.clear();

        if (voiceReadView != null) {
            voiceReadView.stopRecord();
        }
    }

    public void removeSpecificView(BaseObserverView view) {
        removeView(view);
    }

    /**
     * The question is cached before any existing view is cancelled, so a later correct submit for
     * this id can still count toward total right.
     */
    public void startReadSentence(ResponseMessage.ReadSentenceStartBroadcast vrStartRes) {
        if (CourseToolSupport.changeBooleanToBool(vrStartRes.belong_total_right) && !mCacheTotalRight.contains(vrStartRes.question_id)) {
            mCacheTotalRight.add(vrStartRes.question_id);
        }
        // Removes any earlier reading view so that only the new question's view is active.
        cancelReadSentenceDialog();
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            // Three-screen views are tracked only through addView, which is why the other methods
            // search currents for them.
            LiveRoomVoiceReadView liveRoomVoiceReadView = new LiveRoomVoiceReadView(parent.getContext(), this);
            addView(liveRoomVoiceReadView);
            liveRoomVoiceReadView.startReadSentence(vrStartRes);
        } else {
            voiceReadView = new OpenClassVoiceReadView(parent.getContext(), this);
            voiceReadView.setReadViewListener(this);
            addView(voiceReadView);
            voiceReadView.updateViewLayout();
            voiceReadView.startReadSentence(vrStartRes);
        }
    }

    /**
     * Sends the recording over the socket. Only a result code of 0 leads to the success path; any
     * other code, or a missing result, is dropped without a callback to the view.
     */
    public void submitReadSentence(ResponseMessage.ReadSentenceStartBroadcast vrStartRes, long recordDuration, String recordFile, String name, int complete, String sensor) {
        LiveSocketManager.INSTANCE.submitReadSentence(vrStartRes.question_id, vrStartRes.text, recordDuration, recordFile, name, complete, sensor, new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable2 RequestPackage pkg) {

            }

            @Override
            public void onResponse(@Nullable2 MsgType type, @Nullable2 Message<?, ?> message, @Nullable2 MsgPackage msgPackage) {
                if (msgPackage != null && msgPackage.getResult() != null) {
                    int errorStatus = CourseToolSupport.changeIntegerToInt(msgPackage.getResult().code);
                    if (errorStatus == 0) {
                        // The success path is posted to the main thread. Event 2001 is sent first,
                        // then the reply is parsed into ReadSentenceSubmitRes and the submit-ok
                        // display is shown.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CourseMessageDispatch
                                        .withEvent()
                                        .sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                                ResponseMessage.ReadSentenceSubmitRes mSubmitRes = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceSubmitRes.class);
                                showReadSentenceSubmitOk(vrStartRes.question_id, mSubmitRes);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The total-right bookkeeping runs only for a parsed, correct answer. The views are always
     * told of success, even when mSubmitRes is null.
     */
    public void showReadSentenceSubmitOk(String questionId, ResponseMessage.ReadSentenceSubmitRes mSubmitRes) {
        if (mSubmitRes != null && CourseToolSupport.changeBooleanToBool(mSubmitRes.is_right)) {
            // remove returns false when the id was never cached or was already counted, so each
            // cached entry notifies at most once. In playback mode the id is also stored in the
            // total-right record.
            if (mCacheTotalRight.remove(questionId)) {
                if (LiveCourseGlobalConfig.isPlayback()) {
                    LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(questionId, 1);
                }
                CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(VoiceReadFeature.class.getSimpleName()));
            }
        }
        ArrayList<View> mSubViews = new ArrayList<View>(currents);
        for (View view : mSubViews) {
            if (view instanceof LiveRoomVoiceReadView) {
                LiveRoomVoiceReadView voiceRead = (LiveRoomVoiceReadView) view;
                voiceRead.submitSuccess();
            }
        }
        mSubViews.clear();

        // The open-class view shows its upload-finished state and is cancelled 3 s later, unless a
        // newer view has replaced it by then.
        // Three-screen views stay until a stop broadcast, a close or another start removes them.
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
            }, 3000L);
        }
    }

    /**
     * Dismisses the dialog and clears the reference, so repeated calls are harmless.
     */
    public void cancelReadSentenceSubmitOkDialog() {
        if (readSentenceSubmitOkDialog != null) {
            readSentenceSubmitOkDialog.dismiss();
            readSentenceSubmitOkDialog = null;
        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            onClose();
        }
    }

}
