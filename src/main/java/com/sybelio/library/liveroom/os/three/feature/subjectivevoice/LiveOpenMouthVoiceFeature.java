/*
 * Runs the subjective "open mouth" voice question. Showing the recording view is gated on the show
 * flag, subject type, activity state and microphone permission. It adds a ReadyGoView instead of
 * recording at once in green-screen or small-class mode. Question ids that count toward
 * total-right are cached when recording starts, and checkIsTotalRight later consumes them and
 * sends a notify. Submission is a randomly delayed event when live and a mocked socket response in
 * playback. The observers bound in initialFeature drive these methods; setOpenMouthVoiceShow(true)
 * must come before showLiveOpenMouthVoiceView, or it returns without showing anything.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.kvo.message.MessageObserverEventSubscribe;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.observer.LiveSubjectiveVoiceObserver;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;

import java.util.ArrayList;

public class LiveOpenMouthVoiceFeature extends AbstractOpenFeature implements CourseActivityEnterbackgroundObserver {

    /**
     * False by default, so showLiveOpenMouthVoiceView does nothing until
     * setOpenMouthVoiceShow(true) is called.
     */
    private boolean ifShow = false;

    private LiveOpenMouthVoiceView liveOpenMouthVoiceView;

    private ReadyGoView readyGoView;

    private PlayBackSpeakTogetherView mSpeakTogetherView;

    public LiveOpenMouthVoiceFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public LiveOpenMouthVoiceFeature(Context context, FeatureEnum feature, int zorder) {
        super(context, feature, zorder);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.SUBJECTIVE_VOICE_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD.name(),
                FeatureEnum.CONNECT_MIC_BOARD.name(), FeatureEnum.VOICE_READ_BOARD.name());
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new LiveSubjectiveVoiceObserver(this));
    }

    @Override
    public void dismissFeatureView(boolean removeView) {
        // Only drops the reference to the speak-together view after the base dismissal. The next
        // showSpeakTogetherView builds a fresh one without calling removeView on the old one.
        super.dismissFeatureView(removeView);
        mSpeakTogetherView = null;
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
        // Going to the background tears down the recording view and, in green-screen or
        // small-class mode, the ReadyGoView.
        dismissOpenMouthVoiceView();
    }

    /**
     * 检查是否有录音权限
     */
    public boolean checkIfHasPermission() {
        Activity activity = this.getActivity();
        return OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ);
    }

    private LiveCommonDialog dialog;

    private LiveCommonDialog getMICPermssionDialog(final Activity activity) {
        // Dismisses any previous dialog first, so the feature holds at most one permission dialog
        // at a time.
        dismissPermissionDlg();
        dialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_three_mic_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The confirm flag is ignored: either way the permission request is made again and
                // the dialog closes.
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        // 0 and 8 are the values of View.VISIBLE and View.GONE.
        dialog.setBtnVisiable(0, 8);
        return dialog;
    }

    private void dismissPermissionDlg() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLiveOpenMouthVoiceView() {
        if (parent != null) {
            Activity activity = this.getActivity();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // Gates in order: live lessons need subjectType 1, then the show flag, then playback
            // needs subjectType 1. Any failed check returns silently.
            if (LiveCourseGlobalConfig.isLiving() && !(LiveCourseGlobalConfig.LIVE_INFO.info.subjectType == 1)) {
                return;
            }
            if (!ifShow) return;

            if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1) {
                return;
            }
            if (!ifShow) return;

            //先判断是否有麦克风权限
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
                // Without microphone permission, only the dialog is shown and the method returns.
                // The voice view is not added, and nothing here retries after the permission is
                // granted.
                getMICPermssionDialog(activity).show();
                return;
            }

            // The view is created once and reused until dismissOpenMouthVoiceView nulls it.
            if (liveOpenMouthVoiceView == null) {
                liveOpenMouthVoiceView = new LiveOpenMouthVoiceView(activity);
            }
            addView(liveOpenMouthVoiceView);
            liveOpenMouthVoiceView.updateViewLayout();

            if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
                if (readyGoView == null) {
                    readyGoView = new ReadyGoView(activity);
                }
                addView(readyGoView);
                readyGoView.showView();
            }

            // In green-screen or small-class mode, the method returns before total-right caching
            // and recording; recording then has to start through startRecordView.
            if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
                return;
            }

            //总对错，先缓存题目id
            if (mStartBroadcast != null && CourseToolSupport.changeBooleanToBool(mStartBroadcast.belong_total_right)) {
                // The list allows duplicates, so showing the same question twice caches its id
                // twice, and each checkIsTotalRight call removes only one occurrence.
                mCacheTotalRight.add(mStartBroadcast.question_id);
            }

            //begin recorder
            liveOpenMouthVoiceView.starRecordAudio();
        }
    }

    //总对错题目id缓存
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();

    //当前开口说开始广播
    private ResponseMessage.SubjectivePhoneticStartBroadcast mStartBroadcast;

    public void setCurrentStartBroadcastBean(ResponseMessage.SubjectivePhoneticStartBroadcast startBroadcast) {
        mStartBroadcast = startBroadcast;
    }

    //总对错 检查是不是包含此开口说ID
    public void checkIsTotalRight(String questinID) {
        // remove returns true only if the id was cached, so an id that was never cached sends no
        // notify. In playback, the id is also stored with the value 1 before the notify, which
        // names this class as its source.
        if (mCacheTotalRight.remove(questinID)) {//包含
            if (LiveCourseGlobalConfig.isPlayback()) { //回放，直接进行 存储
                LiveCourseGlobalConfig.PAYBACK_INFO.TOTAL_RIGHT.store(questinID, 1);
            }
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(LiveOpenMouthVoiceFeature.class.getSimpleName()));
        }
    }

    public void startRecordView() {
        if (liveOpenMouthVoiceView != null) {
            //总对错，先缓存题目id
            if ((LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass())
                    && mStartBroadcast != null && CourseToolSupport.changeBooleanToBool(mStartBroadcast.belong_total_right)) {
                mCacheTotalRight.add(mStartBroadcast.question_id);
            }
            liveOpenMouthVoiceView.starRecordAudio();
        }
    }


    public void dismissOpenMouthVoiceView() {
        if (liveOpenMouthVoiceView != null) {
            liveOpenMouthVoiceView.releaseView();
            removeView(liveOpenMouthVoiceView);
            liveOpenMouthVoiceView = null;
        }
        // The ReadyGoView is only released while green-screen or small-class is still reported
        // when this runs.
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            if (readyGoView != null) {
                readyGoView.releaseView();
                removeView(readyGoView);
                readyGoView = null;
            }
        }
    }

    public void setOpenMouthVoiceShow(boolean show) {
        ifShow = show;
    }

    public void submitSubjectiveVoiceFromStudent(ResponseMessage.SubjectivePhoneticStopBroadcast stopData) {
        if (LiveCourseGlobalConfig.isLiving()) {
            // A live submission is delayed by a random time in [0, maxDelay) ms. For example, a
            // max of 3000 gives 0 to 2999, and a max of 0 always gives 0. Event 70009 is then sent
            // with stopData as payload.
            int maxDelay = CourseToolSupport.changeIntegerToInt(stopData.max_delay_report_ms);
            MessageObserverEventSubscribe messageDispatch = CourseMessageDispatch.withEvent();
            int randomTime = (int) (Math.random() * maxDelay);
            messageDispatch.sendMessageDelayed(CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED, stopData, randomTime);
        } else if (LiveCourseGlobalConfig.isPlayback()) {
            // In playback, record_time is stop_time minus start_time, passed through in whatever
            // unit the broadcast uses. It is fed back as a mocked SUBJECTIVE_PHONETIC_SUBMIT_RES.
            // In neither mode nothing is sent.
            long speakCostSeconds = stopData.stop_time - stopData.start_time;//录音花费时间
            ResponseMessage.SubjectivePhoneticSubmitRes.Builder subjectivePhoneticSubmitResBuilder =
                    new ResponseMessage.SubjectivePhoneticSubmitRes.Builder();
            subjectivePhoneticSubmitResBuilder.question_id = stopData.question_id;
            subjectivePhoneticSubmitResBuilder.record_time = speakCostSeconds;
            ResponseMessage.SubjectivePhoneticSubmitRes message = subjectivePhoneticSubmitResBuilder.build();
            SocketSessionSupport.getDefault().mockResponse(MsgType.SUBJECTIVE_PHONETIC_SUBMIT_RES, message);
        }
    }

    public void showSpeakTogetherView(ResponseMessage.SubjectivePhoneticStartBroadcast startBroadcast) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String questionId = startBroadcast.question_id;
        if (questionId == null) {
            return;
        }
        // Any existing speak-together view is removed and replaced, so only one is ever attached;
        // a null question id returns before anything changes.
        if (mSpeakTogetherView != null) {
            removeView(mSpeakTogetherView);
            mSpeakTogetherView = null;
        }
        mSpeakTogetherView = new PlayBackSpeakTogetherView(activity, this);
        mSpeakTogetherView.setHasStarAward(false);
        addView(mSpeakTogetherView);
        mSpeakTogetherView.show(questionId, 60);
    }

    /**
     * Only calls over() and keeps the reference; the view is removed by the next
     * showSpeakTogetherView or cleared by dismissFeatureView.
     */
    public void hideSpeakTogetherView() {
        if (mSpeakTogetherView != null) {
            mSpeakTogetherView.over();
        }
    }
}
