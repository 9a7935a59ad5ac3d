/*
 * Shows a live-class panel that invites the user to go on stage and tracks how far that invitation
 * has got. init inflates the layout, wires the confirm and close buttons and sets the state to
 * WAIT_CONFITM. The confirm path checks camera and microphone permissions and either shows a
 * one-button permission dialog or posts async message 60164. waitingForTheTeacherInvitation and
 * unCheckedUser then move the state on; a rejection starts a countdown that closes the panel
 * through the listener. All these methods use the views found in init, so init must run first, and
 * releaseView undoes the wiring.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.manager.countdown.CountDownManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.GifImageView;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;

public class ConnectMicrophoneView extends BaseObserverView {

    /**
     * Of these states, the code here only ever assigns WAIT_CONFITM, WAIT_INVITATION and
     * NOT_INVITATION; NONE and FINISHED are never set in this class.
     */
    public enum ConnectMicrophone {
        NONE,
        WAIT_CONFITM,       //待确认
        WAIT_INVITATION,    //待邀请
        NOT_INVITATION,     //未被邀请
        FINISHED
    }

    /**
     * Stays null until init runs, and since it is public, other classes can read or overwrite it.
     */
    public ConnectMicrophone connectMicrophone;
    private GifImageView connectMicImg;
    private TextView tvConnecMic;
    private TextView tvLinkMicTip;
    private ImageButton btnConnectMicClose;
    /**
     * Only startCountDown creates this manager; releaseView destroys it and sets it to null.
     */
    private CountDownManager countDownManager;
    private OpenClassConnectMirophoneViewListener openClassConnectMirophoneViewListener;
    private TextView btnConnectMicConfirm;

    /**
     * Passed with every log report that this view sends.
     */
    public String stageId;

    public ConnectMicrophoneView(Context context, String stageId) {
        super(context);
        this.stageId = stageId;
    }

    /**
     * Builds a dialog with one button for the given permission state. The callback ignores the
     * confirm flag, so every click requests permissions for that state, dismisses the dialog and
     * logs PUBLIC_CLASS_STAGE_CHECK_MEDIA.
     */
    private LiveCommonDialog getMicAndCameraPermssionDialog(final OpenClassPermissionState permissionState) {
        // 相机麦克风权限弹框
        final Activity activity = getActivity();
        LiveCommonDialog cameraPermissionDialog = new LiveCommonDialog(
                activity,
                R.style.dialog,
                activity.getResources().getString(R.string.live_os_three_mic_camera_permissions_text),
                new LiveCommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        OpenClassPermissionsDispatcher.checkWithPermission(activity, permissionState);
                        dialog.dismiss();
                        LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_CHECK_MEDIA, stageId);
                    }
                }
        );
        cameraPermissionDialog.setPositiveButton("好的");
        cameraPermissionDialog.setIsSingleBtn(true);
        // The first button is left visible and the second is set to GONE, which matches the
        // single-button setting above.
        cameraPermissionDialog.setBtnVisiable(View.VISIBLE, View.GONE);

        return cameraPermissionDialog;
    }


    /**
     * Does nothing if the activity is no longer valid. It checks the
     * ALL_IN_SMALL_STOVE_CLASS_CHECK set, not the ALL_IN_ACCEPT_STAGE set the confirm button uses.
     * Only when those permissions are all granted does it post message 60200.
     */
    public void checkPermission() {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.ALL_IN_SMALL_STOVE_CLASS_CHECK)) {
            getMicAndCameraPermssionDialog(OpenClassPermissionState.ALL_IN_SMALL_STOVE_CLASS_CHECK).show();
        } else {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SMALL_STOVE_GIVE_AUTH);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        final Activity activity = getActivity();
        // Inflating with a null root drops the layout_ attributes of the XML root, so this view's
        // layout comes from addView and updateViewLayout.
        View view = LayoutInflater.from(activity).inflate(R.layout.live_os_three_open_class_link_mic, null, false);
        connectMicImg = view.findViewById(R.id.link_mic_icon);
        tvConnecMic = view.findViewById(R.id.tv_link_mic_text);
        tvLinkMicTip = view.findViewById(R.id.tv_link_mic_tip);
        btnConnectMicConfirm = view.findViewById(R.id.btn_link_mic_confirm);

        ImageSupport.setBackgroundBitmapResource(btnConnectMicConfirm, R.drawable.live_os_common_link_mic_confirm);
        // The stage-up click is logged before the activity check, so it is logged even when the
        // activity is finishing.
        btnConnectMicConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_USER_STAGE_UP, stageId);
                // The activity is captured when init runs, so this checks at click time whether it
                // is still alive.
                if (activity != null && !activity.isFinishing()) {
                    if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.ALL_IN_ACCEPT_STAGE)) {
                        getMicAndCameraPermssionDialog(OpenClassPermissionState.ALL_IN_ACCEPT_STAGE).show();
                    } else {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PUBLIC_CLASS_START_STAGE_UP_ACCEPT_BROADCAST);
                    }
                }
            }
        });

        btnConnectMicClose = view.findViewById(R.id.btn_connect_mic_close);
        // Closing is left to the listener; if no listener is set, the click is only logged.
        btnConnectMicClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_USER_CLICK_CLOSE, stageId);
                if (openClassConnectMirophoneViewListener != null) {
                    openClassConnectMirophoneViewListener.close();
                }
            }
        });

        addView(view);
        connectMicrophone = ConnectMicrophone.WAIT_CONFITM;
        ImageSupport.setBackgroundBitmapResource(connectMicImg, R.drawable.live_os_common_link_mic_accept_notify_status_icon);
    }

    /**
     * Always returns true, whatever the current state.
     */
    @Override
    public boolean isShowInModel() {
        return true;
    }

    /**
     * 关闭连麦按钮和连麦ui
     */
    @Override
    public void releaseView() {
        // The base teardown runs first. Destroying the countdown next stops a pending close
        // callback from firing after release. Of the view fields, only btnConnectMicClose is set
        // to null, so the other views stay referenced.
        onDestroy();

        if (countDownManager != null) {
            countDownManager.onDestroy();
            countDownManager = null;
        }
        if (connectMicImg != null) {
            connectMicImg.setBackground(null);
        }
        if (btnConnectMicConfirm != null) {
            btnConnectMicConfirm.setBackground(null);
            btnConnectMicConfirm.setOnClickListener(null);
        }
        if (btnConnectMicClose != null) {
            btnConnectMicClose.setOnClickListener(null);
            btnConnectMicClose = null;
        }
    }


    public void setOpenClassConnectMirophoneViewListener(OpenClassConnectMirophoneViewListener openClassConnectMirophoneViewListener) {
        this.openClassConnectMirophoneViewListener = openClassConnectMirophoneViewListener;
    }

    public void startCountDown() {
        // The duration is passed to CountDownManager as 2000L. When it finishes, close is called
        // only if a listener is set at that moment.
        countDownManager = new CountDownManager(2000L);
        countDownManager.setOnFinishListener(new CountDownManager.OnFinishListener() {
            @Override
            public void onFinish() {
                if (openClassConnectMirophoneViewListener != null) {
                    openClassConnectMirophoneViewListener.close();
                }
            }
        });
        countDownManager.startCountDown();
    }

    public interface OpenClassConnectMirophoneViewListener {
        void close();
    }

    /**
     * Acts only in WAIT_INVITATION; for example, a call while in WAIT_CONFITM or NOT_INVITATION
     * does nothing, so repeated calls start only one countdown.
     */
    public void unCheckedUser() {
        if (ConnectMicrophone.WAIT_INVITATION.equals(connectMicrophone)) {
            connectMicrophone = ConnectMicrophone.NOT_INVITATION;
            // The icon is set both as a GIF resource and as an image resource.
            connectMicImg.setGifResource(R.drawable.live_os_common_link_mic_out_icon);
            ImageSupport.setImageResource(connectMicImg, R.drawable.live_os_common_link_mic_out_icon);
            tvConnecMic.setText(R.string.live_os_three_sorry_for_user);
            btnConnectMicConfirm.setVisibility(View.INVISIBLE);
            tvLinkMicTip.setVisibility(View.INVISIBLE);
            startCountDown();
        }
    }

    @Override
    public void updateViewLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (openClassLayoutData.isFullscrean()) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Measuring with UNSPECIFIED gives the panel's natural width before any layout pass;
            // without it getMeasuredWidth can still be 0.
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layoutParams.leftMargin = (SystemUtil.getScreenWidth(getActivity()) - openClassLayoutData.getLandscapeSecondWidth() - getMeasuredWidth()) / 2;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Moves to WAIT_INVITATION from any state without checking the current one. It clears the
     * static background so the waiting GIF shows, and hides the confirm button and the tip.
     */
    public void waitingForTheTeacherInvitation() {
        //等待老师邀请
        connectMicrophone = ConnectMicrophone.WAIT_INVITATION;
        connectMicImg.setBackground(null);
        connectMicImg.setGifResource(R.drawable.live_os_common_link_mic_waiting_icon);
        tvConnecMic.setText(R.string.live_os_three_waiting_for_the_teacher_invitation);
        btnConnectMicConfirm.setVisibility(View.INVISIBLE);
        tvLinkMicTip.setVisibility(View.INVISIBLE);
    }
}
