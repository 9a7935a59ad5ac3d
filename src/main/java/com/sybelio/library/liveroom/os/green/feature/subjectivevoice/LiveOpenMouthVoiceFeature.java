/*
 * Runs the recording screen for a subjective voice question in English courses. Outside callers
 * set the show flag, and then showLiveOpenMouthVoiceView checks the course subject, that flag and
 * the microphone permission before stacking a recording layer and a ready-go animation onto the
 * parent. After that, startRecordView begins capture. A stop broadcast goes to
 * submitSubjectiveVoiceFromStudent: in a live class it posts a randomly delayed event, and in
 * playback it builds a submit response locally and injects it into the socket session. Sending the
 * activity to the background tears the layers down through the same path as
 * dismissOpenMouthVoiceView.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice;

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
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.observer.LiveSubjectiveVoiceObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;

import java.util.ArrayList;

public class LiveOpenMouthVoiceFeature extends AbstractOpenFeature implements CourseActivityEnterbackgroundObserver {

    /**
     * Pending identifiers for checkIsTotalRight. Removing an entry is what triggers the
     * notification, so each stored entry can fire at most one notification.
     */
    private ArrayList<String> mCacheTotalRight = new ArrayList<>();
    private LiveCommonDialog dialog;
    private LiveOpenMouthVoiceView liveOpenMouthVoiceView;//读音听写自己的声音识别层

    //当前是否可以显示录音界面
    private boolean ifShow = false;

    //录音开始的广播的bean
    private ResponseMessage.SubjectivePhoneticStartBroadcast mStartBroadcast;
    /**
     * Created lazily on the first show. It is released only in green-screen or small-class mode;
     * otherwise the same instance is added again on the next show.
     */
    private ReadyGoView readyGoView;

    public LiveOpenMouthVoiceFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.SUBJECTIVE_VOICE_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registers the voice-score, connect-mic and voice-read boards as exclusive with this
        // board.
        exclusiveFeature(FeatureEnum.VOICE_SCORE_BOARD.name(), FeatureEnum.CONNECT_MIC_BOARD.name(),FeatureEnum.VOICE_READ_BOARD.name());
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new LiveSubjectiveVoiceObserver(this));
    }

    /**
     * 显示读音听写View
     */
    public void showLiveOpenMouthVoiceView() {
        // With no parent container there is nowhere to add the two layers.
        if (parent == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        //非英语课程时不显示
        if (LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) {
            return;
        }
        // Live and playback read separate info objects. If neither mode is active, both subject
        // checks pass.
        if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1) {
            return;
        }

        if (!ifShow) {
            return;
        }

        //麦克风权限处理
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity,
                OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
            getMICPermssionDialog(activity).show();
            return;
        }

        // The view is reused until dismissOpenMouthVoiceView nulls it, after which a new view with
        // a new recorder is built.
        if (null == liveOpenMouthVoiceView) {
            liveOpenMouthVoiceView = new LiveOpenMouthVoiceView(activity);
        }
        addView(liveOpenMouthVoiceView);
        // updateViewLayout runs after the view is attached.
        liveOpenMouthVoiceView.updateViewLayout();

        if (null == readyGoView){
            readyGoView = new ReadyGoView(activity);
        }
        addView(readyGoView);
        // The ready-go animation plays over the recording layer; when it finishes, ReadyGoView
        // posts event 60194.
        readyGoView.showView();

    }

    /**
     * 移除读音听写界面
     */
    public void dismissOpenMouthVoiceView(){
        // releaseView stops the recorder and detaches its listener before the view leaves the
        // tree. Nulling the field makes startRecordView a no-op until the next show.
        if (null != liveOpenMouthVoiceView) {
            liveOpenMouthVoiceView.releaseView();
            removeView(liveOpenMouthVoiceView);
            liveOpenMouthVoiceView = null;
        }
        // Outside these two modes the ready-go view stays attached and keeps its instance.
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            if (readyGoView != null) {
                readyGoView.releaseView();
                removeView(readyGoView);
                readyGoView = null;
            }
        }
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
        dismissOpenMouthVoiceView();
    }

    /**
     * 设置开始录音广播的bean类
     */
    public void setCurrentStartBroadcastBean(ResponseMessage.SubjectivePhoneticStartBroadcast message){
        this.mStartBroadcast = message;
    }

    /**
     * 哪些页面这个view可以显示出来
     */
    public void setOpenMouthVoiceShow(boolean ifShow ){
        this.ifShow = ifShow;
    }

    /**
     * 开始录制音频
     */
    public void startRecordView(){
        if (liveOpenMouthVoiceView != null){
            //总对错，先缓存题目id
            if (mStartBroadcast != null && CourseToolSupport.changeBooleanToBool(mStartBroadcast.belong_total_right)) {
                mCacheTotalRight.add(mStartBroadcast.question_id);
            }
            liveOpenMouthVoiceView.starRecordAudio();
        }
    }

    /**
     * 显示麦克风权限框
     *
     * @param activity
     * @return
     */
    private LiveCommonDialog getMICPermssionDialog(final Activity activity) {
        // Closes any earlier dialog first, so repeated show calls do not stack several dialogs.
        dismissPermissionDlg();
        dialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_green_mic_permission_text),
                new LiveCommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The single button requests the permission through the dispatcher and
                        // then closes. setBtnVisiable(VISIBLE, GONE) hides the second button.
                        OpenClassPermissionsDispatcher.checkWithPermission(
                                activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ);
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return dialog;
    }

    /**
     * 检测是否有录音权限
     * @return
     */
    public boolean checkIfHasPermission(){
        boolean hasPermission = OpenClassPermissionsDispatcher.hasSelfPermissions(getActivity(),
                OpenClassPermissionState.AUDIO_IN_VOICE_READ);
        return hasPermission;
    }

    /**
     * 提交答案
     */
    public void submitSubjectiveVoiceFromStudent(ResponseMessage.SubjectivePhoneticStopBroadcast message) {
        if (LiveCourseGlobalConfig.isLiving()) {
            // Spreads the reports over a random delay in [0, maxDelay). For example, a
            // max_delay_report_ms of 3000 gives a delay from 0 to 2999 ms, so submissions do not
            // all fire at the same instant.
            int maxDelay = CourseToolSupport.changeIntegerToInt(message.max_delay_report_ms);
            int randomDelay = (int) (Math.random() * maxDelay);
            // The delayed event 70009 carries the whole stop message.
            CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED, message, randomDelay);
        } else if (LiveCourseGlobalConfig.isPlayback()) {//回看
            // Playback has no server round trip. The recorded length comes from the broadcast
            // times: stop 5000 minus start 2000 gives a record_time of 3000.
            long switchTime = message.stop_time - message.start_time;
            ResponseMessage.SubjectivePhoneticSubmitRes.Builder resBuild = new ResponseMessage.SubjectivePhoneticSubmitRes.Builder();
            resBuild.question_id = message.question_id;
            resBuild.record_time = switchTime;
            ResponseMessage.SubjectivePhoneticSubmitRes res = resBuild.build();
            // Feeds the response into the socket session as if it had arrived from the server.
            SocketSessionSupport.getDefault().mockResponse(MsgType.SUBJECTIVE_PHONETIC_SUBMIT_RES, res);
        }
    }

    /**
     * 通过 identify 确认是否更新了 totla 数据的标识
     */
    public void checkIsTotalRight(String identify) {
        // remove returns false for an unknown or already consumed identifier, and then no
        // notification is sent.
        if (mCacheTotalRight.remove(identify)) {
            CourseMessageDispatch.withNotify().sendMessage(TotalRightNotify.class, new TotalRightNotifyData(LiveOpenMouthVoiceFeature.class.getSimpleName()));
        }
    }

    /**
     * 隐藏麦克风权限
     */
    private void dismissPermissionDlg() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
