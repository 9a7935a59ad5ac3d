/*
 * Runs the subjective voice board. On a start it shows a recording view once the microphone
 * permission is held, plus a ready-go view in green-screen or small-class mode; without the
 * permission it shows a permission dialog instead. On a stop it submits the answer, after a random
 * delay when live or as a mocked socket response in playback. initialFeature marks three other
 * boards exclusive and binds two observers built with this feature. State shared across calls is
 * the start broadcast from setCurrentStartBroadcastBean, the ifShow flag from
 * setOpenMouthVoiceShow, and the question ids waiting for a total-right notice, which are queued
 * when recording starts and consumed by checkIsTotalRight.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.speaktogether.view.PlayBackSpeakTogetherView;
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.observer.LiveSubjectiveVoiceObserver;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;

import java.util.ArrayList;

public class LiveOpenMouthVoiceFeature extends AbstractOpenFeature implements CourseActivityEnterbackgroundObserver {
    private LiveOpenMouthVoiceView liveOpenMouthVoiceView;
    private ReadyGoView readyGoView;

    /**
     * The latest start broadcast; showLiveOpenMouthVoiceView reads its belong_total_right flag and
     * question id.
     */
    private ResponseMessage.SubjectivePhoneticStartBroadcast mStartBroadcast;
    private PlayBackSpeakTogetherView mSpeakTogetherView;
    /**
     * False by default, so showLiveOpenMouthVoiceView does nothing until
     * setOpenMouthVoiceShow(true) has been called.
     */
    private boolean ifShow = false;

    /****待发全对通知的题目 id**/
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    public LiveOpenMouthVoiceFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public LiveOpenMouthVoiceFeature(Context context, FeatureEnum feature, int layoutId) {
        super(context, feature, layoutId);
    }

    public void setCurrentStartBroadcastBean(ResponseMessage.SubjectivePhoneticStartBroadcast startBroadcast) {
        mStartBroadcast = startBroadcast;
    }

    /**
     * Only one permission dialog is kept; getMICPermssionDialog dismisses the previous one before
     * building a new one.
     */
    private LiveCommonDialog dialog;

    private void dismissPermissionDlg() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The single "好的" button requests the audio permission and then closes the dialog;
     * setBtnVisiable shows only the first button.
     */
    private LiveCommonDialog getMICPermssionDialog(final Activity context) {
        dismissPermissionDlg();
        dialog = new LiveCommonDialog(context, R.style.dialog, context.getResources().getString(R.string.live_os_small_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean dismissByBtn) {
                OpenClassPermissionsDispatcher.checkWithPermission(context,OpenClassPermissionState.AUDIO_IN_VOICE_READ);
                dialog.dismiss();
            }
        });
        ((LiveCommonDialog) dialog).setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return dialog;
    }

    public boolean checkIfHasPermission() {
        return OpenClassPermissionsDispatcher.hasSelfPermissions(getActivity(), OpenClassPermissionState.AUDIO_IN_VOICE_READ);
    }

    /**
     * remove returns true only if the id was queued, so each queued id yields at most one
     * TotalRightNotify. It removes one occurrence per call, so an id queued twice gives two
     * notices over two calls.
     */
    public void checkIsTotalRight(String questionId) {
        boolean hasReward = mCacheTotalRight.remove(questionId);
        if (hasReward) {
            TotalRightNotifyData notifyData = new TotalRightNotifyData(LiveOpenMouthVoiceFeature.class.getSimpleName());
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, notifyData);
        }
    }

    /**
     * Dropping the reference after the base dismissal turns hideSpeakTogetherView into a no-op
     * until a new speak-together view is shown.
     */
    @Override
    public void dismissFeatureView(boolean isCleanLooper) {
        super.dismissFeatureView(isCleanLooper);
        mSpeakTogetherView = null;
    }

    /**
     * Each view is released, removed and nulled so the next show builds a fresh one. The ready-go
     * view is handled only in green-screen or small-class mode, the same modes that create it.
     */
    public void dismissOpenMouthVoiceView() {
        if (liveOpenMouthVoiceView != null) {
            liveOpenMouthVoiceView.releaseView();
            removeView(liveOpenMouthVoiceView);
            liveOpenMouthVoiceView = null;
        }
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            if (readyGoView != null) {
                readyGoView.releaseView();
                removeView(readyGoView);
                readyGoView = null;
            }
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.SUBJECTIVE_VOICE_BOARD;
    }

    public void hideSpeakTogetherView() {
        if (mSpeakTogetherView != null) {
            mSpeakTogetherView.over(-1000);
        }
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        exclusiveFeature(new String[]{FeatureEnum.VOICE_SCORE_BOARD.name(), FeatureEnum.CONNECT_MIC_BOARD.name(), FeatureEnum.VOICE_READ_BOARD.name()});
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new LiveSubjectiveVoiceObserver(this));
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
        // Going to the background tears down the recording and ready-go views.
        dismissOpenMouthVoiceView();
    }

    public void setOpenMouthVoiceShow(boolean show) {
        ifShow = show;
    }

    public void showLiveOpenMouthVoiceView() {
        // Nothing is shown unless a parent and a live, non-finishing activity exist, subjectType
        // is 1 for the current live or playback mode, and ifShow is true; each failed guard
        // returns silently.
        boolean sucess = parent != null;
        if (sucess) {
            Activity context = getActivity();
            sucess = context != null && !context.isFinishing();
            if (sucess) {
                if (LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) {
                    return;
                }
                if (!ifShow) {
                    return;
                }
                if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1) {
                    return;
                }
                if (!ifShow) {
                    return;
                }
                // Without the permission only the dialog appears and no view is added, so another
                // call is needed after the grant.
                if (!OpenClassPermissionsDispatcher.hasSelfPermissions(context,OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
                    getMICPermssionDialog(context).show();
                } else {
                    if (liveOpenMouthVoiceView == null) {
                        liveOpenMouthVoiceView = new LiveOpenMouthVoiceView(context);
                    }
                    addView(liveOpenMouthVoiceView);
                    liveOpenMouthVoiceView.updateViewLayout();
                    // In green-screen or small-class mode recording does not start here; the
                    // ready-go view is shown and recording is left to startRecordView.
                    if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
                        if (readyGoView == null) {
                            readyGoView = new ReadyGoView(context);
                        }
                        addView(readyGoView);
                        readyGoView.showView();
                    }
                    if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
                        // A question id is queued for a total-right notice only when the broadcast
                        // marks it belong_total_right.
                        if (mStartBroadcast != null && (CourseToolSupport.changeBooleanToBool(mStartBroadcast.belong_total_right))) {
                            String questionId = mStartBroadcast.question_id;
                            mCacheTotalRight.add(questionId);
                        }
                        liveOpenMouthVoiceView.starRecordAudio();
                    }
                }
            }
        }
    }

    /**
     * Returns without a view if there is no activity or the broadcast has no question id;
     * otherwise any existing speak-together view is removed and replaced, with the star award
     * turned off, before show is called.
     */
    public void showSpeakTogetherView(ResponseMessage.SubjectivePhoneticStartBroadcast startBroadcast) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        String questionId = startBroadcast.question_id;
        if (questionId == null) {
            return;
        }
        if (mSpeakTogetherView != null) {
            removeView((ViewGroup) mSpeakTogetherView);
            mSpeakTogetherView = null;
        }
        mSpeakTogetherView = new PlayBackSpeakTogetherView(context, this);
        mSpeakTogetherView.setHasStarAward(false);
        addView(mSpeakTogetherView);
        mSpeakTogetherView.show(questionId, 60);
    }

    public void startRecordView() {
        if (liveOpenMouthVoiceView != null) {
            if ((LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass())
                    && mStartBroadcast != null && (CourseToolSupport.changeBooleanToBool(mStartBroadcast.belong_total_right))) {
                mCacheTotalRight.add(mStartBroadcast.question_id);
            }
            liveOpenMouthVoiceView.starRecordAudio();
        }
    }

    public void submitSubjectiveVoiceFromStudent(ResponseMessage.SubjectivePhoneticStopBroadcast stopBroadcast) {
        // When live, the submit event 70009 is posted after a random delay in [0,
        // max_delay_report_ms); Math.random is below 1 and the cast truncates. For example, a max
        // of 3000 and a random 0.42 give 1260 ms, and a max of 0 always gives 0.
        if (LiveCourseGlobalConfig.isLiving()) {
            int delayMax = CourseToolSupport.changeIntegerToInt(stopBroadcast.max_delay_report_ms);
            double randomD = Math.random();
            delayMax = (int) (randomD * delayMax);
            CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED, stopBroadcast, delayMax);
        } else if (LiveCourseGlobalConfig.isPlayback()) {
            //模拟服务器返回成功数据
            long recordTime = stopBroadcast.stop_time - stopBroadcast.start_time;
            // In playback there is no server. A submit response is built with the question id and
            // a record time of stop_time − start_time, then delivered through SocketSessionSupport
            // as a SUBJECTIVE_PHONETIC_SUBMIT_RES message.
            ResponseMessage.SubjectivePhoneticSubmitRes.Builder repones = new ResponseMessage.SubjectivePhoneticSubmitRes.Builder();
            repones.question_id = stopBroadcast.question_id;
            repones.record_time = recordTime;
            ResponseMessage.SubjectivePhoneticSubmitRes response = repones.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.SUBJECTIVE_PHONETIC_SUBMIT_RES, response);
        }
    }
}
