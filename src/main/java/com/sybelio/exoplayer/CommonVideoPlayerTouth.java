/*
 * Shows three floating feedback dialogs over the player during touch gestures: seek progress,
 * volume and brightness. Each show method first calls the JCVideoPlayer version, builds its dialog
 * the first time it is needed, shows the dialog if it is hidden and then writes the new value into
 * its progress bar. The dismiss methods also call the parent first. The seek dialog is released on
 * dismiss and rebuilt later, while the volume and brightness dialogs are kept for reuse.
 */
package com.sybelio.exoplayer;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybelio.framework.R;

public abstract class CommonVideoPlayerTouth extends JCVideoPlayer {

    public static int TOUCH_VOLUME_PROGRESS = 1;
    public static int TOUCH_BRIGHTNESS_PROGRESS = 2;
    public static int TOUCH_PROGRESS_PROGRESS = 3;

    public static final int TOUCH_VIEW_TOP = 100;

    /**
     * Each dialog field is null until its show method first runs, and the matching bar and text
     * fields are set in the same step, so those fields are valid only once their dialog exists.
     */
    protected Dialog mProgressDialog;
    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected Dialog mVolumeDialog;
    protected ProgressBar mDialogVolumeProgressBar;
    protected Dialog mBrightnessDialog;
    protected ProgressBar mDialogBrightnessProgressBar;

    public CommonVideoPlayerTouth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayerTouth(Context context) {
        super(context);
    }

    @Override
    public void dismissBrightnessDialog() {
        super.dismissBrightnessDialog();
        // The brightness dialog is only hidden, not cleared, so the next showBrightnessDialog
        // reuses the same window and bar.
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog inflate a new view, so the
            // layout and top margin follow the value of currentScreen at that later time.
            mProgressDialog = null;
        }
    }

    @Override
    public void dismissVolumeDialog() {
        super.dismissVolumeDialog();
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    @Override
    public void showBrightnessDialog(int percent) {
        super.showBrightnessDialog(percent);
        if (mBrightnessDialog == null) {
            // The brightness dialog reuses the volume dialog layout and only swaps its icon for
            // the lightness drawable.
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.exoplayer_volume_dialog, null);
            mDialogBrightnessProgressBar = ((ProgressBar) localView.findViewById(R.id.exoplayer_volume_progressbar));
            ImageView tipIconImg = (ImageView) localView.findViewById(R.id.exo_touch_type_icon);
            tipIconImg.setImageResource(R.drawable.exoplayer_lightness_icon);
            mBrightnessDialog = new Dialog(getContext(), R.style.exoplayer_style_dialog_progress);
            mBrightnessDialog.setContentView(localView);
            // FLAG_NOT_FOCUSABLE keeps the dialog from taking key input focus, and on Android it
            // also lets touches outside the dialog reach the windows behind, so the gesture on the
            // player is not interrupted.
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBrightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mBrightnessDialog.getWindow().getAttributes();
            // The window is pinned to the top centre and pushed down by a dimension resource, so
            // it sits over the video instead of in the default centred position.
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.exoplayer_progress_dialog_margin_top);
            mBrightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        // show is called only while the dialog is hidden, because this method runs repeatedly
        // during a gesture and each later call just updates the bar.
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        mDialogBrightnessProgressBar.setProgress(percent);
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        if (mProgressDialog == null) {
            View localView = null;
            // A currentScreen of 2 selects the exoplayer_progress_dialog layout and the same top
            // margin as the other dialogs; any other value uses the _normal layout and margin.
            if (currentScreen == 2) {
                localView = LayoutInflater.from(getContext()).inflate(R.layout.exoplayer_progress_dialog, null);
            } else {
                localView = LayoutInflater.from(getContext()).inflate(R.layout.exoplayer_progress_dialog_normal, null);
            }
            mDialogProgressBar = ((ProgressBar) localView.findViewById(R.id.exoplayer_duration_progressbar));
            mDialogSeekTime = ((TextView) localView.findViewById(R.id.exoplayer_tv_current));
            mDialogTotalTime = ((TextView) localView.findViewById(R.id.exoplayer_tv_duration));
            mProgressDialog = new Dialog(getContext(), R.style.exoplayer_style_dialog_progress);
            mProgressDialog.setContentView(localView);
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mProgressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            if (currentScreen == 2) {
                localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.exoplayer_progress_dialog_margin_top);
            } else {
                localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.exoplayer_progress_dialog_margin_top_normal);
            }
            mProgressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekTime);
        // The total is prefixed with " / " so the two text views read as position slash duration.
        mDialogTotalTime.setText(" / " + totalTime);
        // Integer percent: a position of 30000 in 120000 gives 25. A duration of zero or less
        // shows 0 instead of dividing by zero. The product is computed in long so long media
        // positions do not overflow int.
        mDialogProgressBar.setProgress(totalTimeDuration <= 0 ? 0 : (int) (seekTimePosition * 100L / totalTimeDuration));
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.exoplayer_volume_dialog, null);
            mDialogVolumeProgressBar = ((ProgressBar) localView.findViewById(R.id.exoplayer_volume_progressbar));
            mVolumeDialog = new Dialog(getContext(), R.style.exoplayer_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.y = getResources().getDimensionPixelOffset(R.dimen.exoplayer_progress_dialog_margin_top);
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        // volumePercent is written to the bar unchanged, with no clamping here.
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

}
