/*
 * Handles the student side of going on stage in a live class. It shows the ConnectMicrophoneView
 * prompt, publishes the local camera and mic over RTC, and switches the preview to render the
 * teacher through RTC. State is split between connectMicrophoneView, which is replaced each time a
 * prompt is shown, and the RTC views surfaceV and webrtcRenderHelper. A typical flow runs from
 * showConnectMicroPhoneView to confirmStageUp, then stageUpRtc for open class, or
 * smallStoveGiveAuthReq followed by smallStoveRtc for small stove. releaseVideo undoes publishing
 * and clears the stage P2p fields in LIVE_INFO. Going to background, local status change, close
 * and dismiss all lead to dismissView or releaseVideo.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmic;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.RtcItemInfo;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.kodec.STREAM_TYPE;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.connectmic.observer.ConnectMicrophoneFeatureObserver;
import com.sybelio.library.liveroom.os.three.feature.preview.PreviewFeature;
import com.sybelio.library.liveroom.os.webrtc.WebrtcRenderHelper;
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory;
import com.sybelio.library.liveroom.support.permission.PermissionUtils;

import java.util.List;

public class ConnectMicrophoneFeature extends AbstractOpenFeature implements ConnectMicrophoneView.OpenClassConnectMirophoneViewListener, CourseActivityEnterbackgroundObserver, CourseLocalStatusChangeObserver {
    private ConnectMicrophoneView connectMicrophoneView;
    private String tag = "connectMic-rtc";

    public ConnectMicrophoneFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public ConnectMicrophoneFeature(Context context, FeatureEnum feature, int identity) {
        super(context, feature, identity);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.CONNECT_MIC_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup containerParent) {
        super.initialFeature(containerParent);
        // Both stage-up methods read liveItemInfo, so initialFeature must run before them. User id
        // and channel user id are both set to the login user id.
        liveItemInfo = new RtcItemInfo();
        LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
        liveItemInfo.setUserId(data.userId);
        liveItemInfo.setChannelUserId(data.userId);
        bingingObserverHandler(new ConnectMicrophoneFeatureObserver(this));
        //页面可见性监听器
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        exclusiveFeature(FeatureEnum.VOICE_READ_BOARD, FeatureEnum.VOICE_SCORE_BOARD, FeatureEnum.RECOMMEND_BOARD);
    }

    public void checkPermission(String stageId) {
        // Calling dismissView first releases any earlier prompt and its stream before the
        // reference is replaced. Unlike showConnectMicroPhoneView, this view is never added to the
        // container; it only runs its permission check and keeps the stageId for later calls.
        dismissView();
        connectMicrophoneView = new ConnectMicrophoneView(parent.getContext(), stageId);
        connectMicrophoneView.checkPermission();
    }

    public void showConnectMicroPhoneView(String stageId) {
        dismissView();
        connectMicrophoneView = new ConnectMicrophoneView(parent.getContext(), stageId);
        addView(connectMicrophoneView);
        connectMicrophoneView.updateViewLayout();
        connectMicrophoneView.setOpenClassConnectMirophoneViewListener(this);
    }

    public void dismissView() {
        if (null != connectMicrophoneView) {
            releaseVideo();
            connectMicrophoneView.releaseView();
            removeView(connectMicrophoneView);
            connectMicrophoneView = null;
        }
    }

    public void showUnCheckedUser() {
        // Does nothing when no prompt is currently held.
        if (null != connectMicrophoneView) connectMicrophoneView.unCheckedUser();
    }

    public void confirmStageUp() {
        LiveLog.d(tag, "confirmStageUp()");
        // 老师pick后，确定排麦
        if (null != connectMicrophoneView && null != connectMicrophoneView.stageId && ConnectMicrophoneView.ConnectMicrophone.WAIT_CONFITM.equals(connectMicrophoneView.connectMicrophone)) {
            LiveSocketManager.INSTANCE.publicClassHandsUpReport(connectMicrophoneView.stageId);
            connectMicrophoneView.waitingForTheTeacherInvitation();
        }
    }

    /**
     * surfaceV is the local RTC view. stageUpRtc and smallStoveRtc create it, and releaseVideo
     * removes it and resets it to null.
     */
    private WebrtcRenderHelper webrtcRenderHelper;
    private RtcItemInfo liveItemInfo;
    private View surfaceV;

    /**
     * 小班课无效且已下台时不释放，否则释放连麦流
     */
    public void stopPickHandsUpUserToStageP2p() {
        LiveLog.d(tag, "stopPickHandsUpUserToStageP2p()");
        LiveCourseInfo courseinfo = LiveCourseGlobalConfig.LIVE_INFO;
        // releaseFeature also calls this method. In the small-stove-invalid-and-stage-down case,
        // releasing the feature therefore leaves the RTC channel and surface untouched.
        if (courseinfo.isSmallStoveInvalid() && courseinfo.isStageDown()) {
            return;
        }
        releaseVideo();
    }

    public void stopSmallStoveConnectMicP2p() {
        LiveLog.d(tag, "stopSmallStoveConnectMicP2p()");
        releaseVideo();
    }

    public void stageUpRtc() {
        LiveLog.d(tag, "stageUpRtc()");
        // Without an RTC instance the whole stage-up is skipped: no view is created and no socket
        // request is sent.
        if (RtcFactory.getRtc() != null) {
            RtcFactory.getRtc().setBroadCaster();
            surfaceV = RtcFactory.getRtc().createRtcView(null);
            // If createRtcView returns null, no surface is added and nothing is logged. Audio and
            // video are still enabled against a null view, and the stage-up request is still sent.
            if (surfaceV != null) {
                buildSurfaceView();
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_LOCAL_STREAM, LiveCourseGlobalConfig.LIVE_INFO.stage_id);
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_PUBLISH, LiveCourseGlobalConfig.LIVE_INFO.stage_id);
            }
            RtcFactory.getRtc().enableAudio(liveItemInfo);
            RtcFactory.getRtc().enableVideo(liveItemInfo, surfaceV);
            // Precondition: pickHandsUpUserToStageP2p must be non-null here. releaseVideo sets it
            // to null.
            LiveSocketManager.INSTANCE.publicClassUserStageUpReq(LiveCourseGlobalConfig.LIVE_INFO.stage_id, liveItemInfo.getAgoraChannelUserId(),
                    LiveCourseGlobalConfig.LIVE_INFO.pickHandsUpUserToStageP2p.teacher_id);
        }
    }

    public void smallStoveGiveAuthReq() {
        LiveLog.d(tag, "smallStoveGiveAuthReq()");
        // VIDEO_AUDIO needs both camera and mic permission; missing either one gives AUDIO_ONLY
        // and the log label only_audio. connectMicrophoneView is dereferenced, so a prompt must
        // exist.
        boolean cameraPermission = PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA);
        boolean audioPermission = PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.RECORD_AUDIO);
        String _avatar = LiveCourseGlobalConfig.COURSE_DATA.avatarUrl;
        String _nickname = LiveCourseGlobalConfig.COURSE_DATA.nickname;
        LiveSocketManager.INSTANCE.smallStoveGiveAuthReq(connectMicrophoneView.stageId, (cameraPermission && audioPermission) ? STREAM_TYPE.VIDEO_AUDIO : STREAM_TYPE.AUDIO_ONLY, _avatar, _nickname);
        LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_USER_STAGE_UP, connectMicrophoneView.stageId, (cameraPermission && audioPermission) ? "audio_video" : "only_audio");
    }

    //小班课同意连麦
    public void smallStoveRtc() {
        LiveLog.d(tag, "smallStoveRtc()");
        if (RtcFactory.getRtc() != null) {
            RtcFactory.getRtc().setBroadCaster();
            surfaceV = RtcFactory.getRtc().createRtcView(null);
            if (surfaceV != null) {
                buildSurfaceView();
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_LOCAL_STREAM, LiveCourseGlobalConfig.LIVE_INFO.stage_id);
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_PUBLISH, LiveCourseGlobalConfig.LIVE_INFO.stage_id);
            }
            RtcFactory.getRtc().enableAudio(liveItemInfo);
            // When stageOnlyAudio is set, audio is published and video is kept disabled on the
            // surface.
            if (LiveCourseGlobalConfig.LIVE_INFO.stageOnlyAudio) {
                RtcFactory.getRtc().disabledVideo(liveItemInfo, surfaceV);
            } else {
                RtcFactory.getRtc().enableVideo(liveItemInfo, surfaceV);
            }
            // Unlike the hands-up report, this request is built entirely from global config, not
            // from the prompt view.
            LiveSocketManager.INSTANCE.smallStoveAgreeConnectReq(
                    LiveCourseGlobalConfig.LIVE_INFO.channelId,
                    LiveCourseGlobalConfig.COURSE_DATA.userId,
                    LiveCourseGlobalConfig.COURSE_DATA.avatarUrl,
                    LiveCourseGlobalConfig.COURSE_DATA.nickname,
                    LiveCourseGlobalConfig.LIVE_INFO.stage_id,
                    LiveCourseGlobalConfig.LIVE_INFO.channel_teacher_id
            );
        }
    }

    //====================================== rtc流相关 =======================================
    private void buildSurfaceView() {
        // The local preview is 106x80 dp, sits bottom-right 63dp above the bottom, and starts
        // GONE. Nothing in this class makes it visible.
        parent.addView(surfaceV);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(parent.getContext(), 106), ScreenUtils.dp2px(parent.getContext(), 80));
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.bottomMargin = ScreenUtils.dp2px(parent.getContext(), 63);
        surfaceV.setLayoutParams(layoutParam);
        surfaceV.setVisibility(View.GONE);
    }

    /**
     * 释放连麦rtc流
     */
    public void releaseVideo() {
        LiveLog.d(tag, "releaseVideo()");
        if (RtcFactory.getRtc() != null) {
            // The default channel is left first, whether or not a local surface exists.
            RtcFactory.getRtc().leaveDefaultChannel();
        }
        try {
            // Audio and video are disabled and the unpublish is logged only when a local surface
            // was created.
            if (surfaceV != null) {
                if (RtcFactory.getRtc() != null) {
                    RtcFactory.getRtc().disabledAudio(liveItemInfo);
                    RtcFactory.getRtc().disabledVideo(liveItemInfo, surfaceV);
                }
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_UNPUBLISH, LiveCourseGlobalConfig.LIVE_INFO.stage_id);
                if (parent != null) {
                    // The surface is removed only if it is still a child of parent.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View view = parent.getChildAt(i);
                        if (view.equals(surfaceV)) {
                            parent.removeView(surfaceV);
                            break;
                        }
                    }
                }
                surfaceV = null;
            }
        } finally {
            // The finally block clears the P2p fields even if a release step throws. stageUpRtc
            // reads the pick P2p field.
            LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
            liveInfo.setPickHandsUpUserToStageP2p(null);
            liveInfo.setSmallStoveConnectStudentP2p(null);
        }
    }

    /**
     * 显示视频预览窗口
     */
    public void showRtcView() {
        LiveLog.d(tag, "showRtcView()");
        LiveLog.e("PlayTrackLive", "RTC startStageUp !!! ");
        // Releasing any existing helper first keeps repeated calls from leaving an older RTC
        // player alive.
        releaseRtcView();
        PreviewFeature previewFeature = (PreviewFeature) CourseFeatureManager.with(getActivity()).loadFeature(FeatureEnum.VIDEO_BOARD.name());
        if (previewFeature != null) {
            // The preview's own player is stopped before the RTC views take its place.
            previewFeature.getLivePreviewView().stopPlayerByRtc();
        }
        webrtcRenderHelper = new WebrtcRenderHelper(getActivity(),
                RtcItemInfo.create(LiveCourseGlobalConfig.LIVE_INFO.channel_teacher_id
                        , LiveCourseGlobalConfig.LIVE_INFO.channel_teacher_id));
        webrtcRenderHelper.init();
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.e("PlayTrackLive", "RTC播放器启动 !!! ");
        }
        List<View> viewList = webrtcRenderHelper.getViews();
        // The order is init, getViews, drawTextureView, then onReady, so the views are placed in
        // the preview before the helper is marked ready.
        if (previewFeature != null) {
            previewFeature.getLivePreviewView().drawTextureView(viewList);
        }
        webrtcRenderHelper.onReady();
        LiveLog.d(tag, "showRtcView() end");
    }

    public void localRtcRequestPlayer() {
        LiveLog.d(tag, "localRtcRequestPlayer()");
        PreviewFeature previewFeature = (PreviewFeature) CourseFeatureManager.with(LiveCourseGlobalConfig.getActivcity()).loadFeature(FeatureEnum.VIDEO_BOARD.name());
        if (previewFeature == null) {
            return;
        }
        previewFeature.getLivePreviewView().localRtcRequestPlayer();
    }

    public void stopRtc() {
        LiveLog.d(tag, "stopRtc()");
        PreviewFeature previewFeature = (PreviewFeature) CourseFeatureManager.with(getActivity()).loadFeature(FeatureEnum.VIDEO_BOARD.name());
        // When a helper exists, its views are passed to the preview's stopRtc before the helper is
        // destroyed. Otherwise stopRtc receives null.
        if (webrtcRenderHelper != null) {
            if (previewFeature != null) {
                previewFeature.getLivePreviewView().stopRtc(webrtcRenderHelper.getViews());
            }
            LiveLog.e("PlayTrackLive", "RTC stopStageUp !!! ");
            releaseRtcView();
        } else {
            if (previewFeature != null) {
                previewFeature.getLivePreviewView().stopRtc(null);
            }
        }
        LiveLog.d(tag, "stopRtc() end");
    }

    /**
     * 销毁RTC播放器
     */
    public void releaseRtcView() {
        LiveLog.d(tag, "releaseRtcView()");
        if (webrtcRenderHelper != null) {
            // The reference is cleared after onDestory, so a second call is a no-op.
            webrtcRenderHelper.onDestory();
            webrtcRenderHelper = null;
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.e("PlayTrackLive", "RTC播放器销毁 !!! ");
            }
        }
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData courseActivityLayoutData) {
        // Going to background only stops publishing; the prompt view stays in place.
        releaseVideo();
    }

    @Override
    public void close() {
        dismissView();
    }

    @Override
    public void dismissFeatureView(boolean isImmediately) {
        // In small class the direct release is skipped here, but dismissView still calls
        // releaseVideo whenever a prompt view exists.
        if (!LiveCourseGlobalConfig.isSmallClass()) {
            releaseVideo();
        }
        dismissView();
        super.dismissFeatureView(isImmediately);
    }

    @Override
    public void onCourseLocalStatusChange() {
        dismissView();
    }

    @Override
    public void releaseFeature() {
        // The base release runs before the stage stream is stopped.
        super.releaseFeature();
        stopPickHandsUpUserToStageP2p();
    }
}
