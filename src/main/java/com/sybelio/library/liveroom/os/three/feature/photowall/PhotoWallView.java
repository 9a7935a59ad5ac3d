/*
 * Shows a photo-wall panel with a countdown clock and a take-photo button, opens an in-app camera
 * window on request, and queues the captured picture for upload. showTakePhotoView starts
 * timeRunable on handler, which redraws the MM:SS text once a second until the time runs out. The
 * button path goes from onClick to openCamera() and then openCamera(int), and the camera callback
 * stores the picture path in imgUrl. uploadPhotoWallImage later sends that path with photoWallId.
 * init must run before the other methods because it finds the child views they use, and
 * removeHandlerMsg sets handler to null for good.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.oss.OssPhotoWallUpload;
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper;
import com.sybelio.library.liveroom.os.small.feature.photowall.BitmapConfigHelper;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.CameraCaptureView;
import com.sybelio.library.liveroom.os.three.feature.photowall.camera.CameraView;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;

import annotations.Nullable2;

/**
 * 拍照
 */
public class PhotoWallView extends CourseRelativeLayout
        implements View.OnClickListener, CourseRefreshLayoutObserver {
    /**
     * Path of the latest captured picture. showTakePhotoView resets it to "", the camera callback
     * sets it, and uploadPhotoWallImage may replace it with a re-saved file path.
     */
    public String imgUrl = "";
    private RelativeLayout root;
    private ImageView btnHide;
    private ImageView btnTakePhoto;
    private RelativeLayout llTakePhoto;
    private TextView ivTimeContent;
    /**
     * Seconds left on the countdown; timeRunable lowers it by one on each tick.
     */
    private int startTime;
    /**
     * Whether llTakePhoto is expanded. init sets it to false, so the first tap on btnHide takes
     * the expand branch.
     */
    private boolean isShow = true;
    private String photoWallId = "";

    private ViewGroup parent;
    private static final int MSG_COUNTDOWN_TIME = 1166;
    /**
     * removeHandlerMsg sets this to null and nothing here creates it again. After that,
     * showTakePhotoView returns early and timeRunable stops posting itself.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);

    private Context mCtx;

    private CameraCaptureView cameraWindow;
    private PhotoWallGuideView guideView;
    /**
     * openCamera(int) always resets this to false. When it is true, uploadPhotoWallImage
     * downscales and re-saves the picture before uploading.
     */
    private boolean isSystemCamera = false;
    /**
     * Time of the last accepted camera open, used for the 2-second debounce in openCamera().
     */
    private long touchCaptureTime = 0;

    /**
     * Only stores the parent; the view content is built in init, not here.
     */
    public PhotoWallView(ViewGroup parent, IFeature feature, Context context) {
        super(context, feature);
        this.parent = parent;
    }

    /**
     * Returns 1 when the image is within bounds, otherwise the smaller of the two rounded ratios.
     * Example with raw size 4000x3000 and reqWidth 800: 4000/800 = 5, 3000/800 = 3.75, which
     * rounds to 4, so the result is 4.
     */
    private int computeScale(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (reqWidth == 0 || reqWidth == 0) {
            return inSampleSize;
        }

        final int raw_height = options.outHeight;
        final int raw_width = options.outWidth;
        if (raw_width > reqWidth || raw_height > reqWidth) {
            inSampleSize =
                    Math.round((float) raw_width / (float) reqWidth);
            final int square_root = Math.round((float) raw_height / (float) reqWidth);
            if (inSampleSize >= square_root)
                inSampleSize = square_root;
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: bounds only, then a subsampled decode with the size from
     * computeScale(800, 600). On API 26 and above, RGB_565 is also passed to BitmapConfigHelper.
     * The result is null if BitmapFactory cannot decode the file.
     */
    private Bitmap decodeThumbBitmapForFile(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//为true的时候不会真正加载图片，而是得到图片的宽高信息。
        bitmap = BitmapFactory.decodeFile(path, options);
        if (Build.VERSION.SDK_INT >= 26) {
            BitmapConfigHelper.setPreferredConfig(options, Bitmap.Config.RGB_565);
        }
        options.inSampleSize = computeScale(options, 800, 600);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * Builds a single-button dialog. Its click handler ignores the confirm flag, asks the
     * dispatcher to check the camera permission, and then closes the dialog.
     */
    private LiveCommonDialog getCameraPermssionDialog() {
        final Activity activity = getActivity();

        LiveCommonDialog dialog = new LiveCommonDialog(activity, R.style.dialog, activity.getResources().getString(R.string.live_os_three_camera_permission_text), new LiveCommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.CAMERA_IN_ANLY);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);

        return dialog;
    }

    /**
     * Marks whether the current user is capturing on their ChannelUserInfo entry and sends async
     * event 70023 with the user id. If filterStudent finds no entry, nothing is flagged or sent.
     */
    private void notifyRtcUseCapture(boolean isCatpure){
        LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
        LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
        ChannelUserInfo userInfo = liveInfo.filterStudent(courseData.userId);
        if (userInfo == null){
            return;
        }
        userInfo.catpure = isCatpure;
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY, courseData.userId);
    }

    /**
     * Goes ahead only if the activity is alive, the camera permission is held, and 2 seconds have
     * passed since the last accepted open. Example: an accepted tap at 10000 ms blocks a tap at
     * 11500 ms (a 1500 ms gap) but allows one at 12100 ms.
     */
    private void openCamera() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        boolean hasSelfPermission = OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.CAMERA_IN_ANLY);
        if (!hasSelfPermission) {
            // A tap without permission shows the dialog and leaves touchCaptureTime unchanged, so
            // the next tap after permission is granted is not debounced.
            getCameraPermssionDialog().show();
            return;
        }
        long currTime = System.currentTimeMillis();
        if (currTime - touchCaptureTime < 2000) {
            return;
        }

        touchCaptureTime = currTime;
        notifyRtcUseCapture(true);
        openCamera(1);
    }

    public void closeCamera() {
        if (cameraWindow != null) {
            cameraWindow.closeCamera();
        }
    }

    /**
     * Sets guideView to null after detaching it, so a repeat call does nothing.
     */
    public void dismissGuideView() {
        if (guideView != null) {
            guideView.onDestroy();
            if (feature != null) {
                feature.removeView(guideView);
            }
            guideView = null;
        }
    }

    /**
     * Clears the capture flag, removes the guide and stops the countdown. The countdown cannot be
     * restarted afterwards because handler becomes null.
     */
    public void dismissView() {
        notifyRtcUseCapture(false);
        dismissGuideView();
        removeHandlerMsg();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflates into this view itself, so the findViewById calls below and updateViewLayout can
        // find their children.
        LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_photo_wall, this, true);
        mCtx = context;
        root = (RelativeLayout) findViewById(R.id.root);
        llTakePhoto = (RelativeLayout) findViewById(R.id.ll_take_photo);
        btnHide = (ImageView) findViewById(R.id.iv_btn_hide);
        btnTakePhoto = (ImageView) findViewById(R.id.btn_take_photo);
        ivTimeContent = (TextView) findViewById(R.id.iv_time_content);
        isShow = false;
        btnTakePhoto.setOnClickListener(this);
        btnHide.setOnClickListener(this);

        updateViewLayout();

        // Registers a session observer bound to this view; onRefreshLayout is its layout callback.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == btnHide) {
            if (isShow) {
                ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_three_liveroom_iv_takephoto_open_arrow_expand);
                llTakePhoto.setVisibility(View.GONE);
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Minimize", photoWallId);
            } else {
                ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_three_liveroom_iv_takephoto_open_arrow);
                llTakePhoto.setVisibility(View.VISIBLE);
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Maximize", photoWallId);
            }
            // The flip comes after the branch, so the branch acts on the state from before the
            // tap.
            isShow = !isShow;
        } else if (v == btnTakePhoto) {
            openCamera();
            LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Open", photoWallId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraWindow != null) {
            cameraWindow.onDestroy();
            cameraWindow = null;
        }
    }

    /**
     * Recomputes margins from the global layout data each time and ignores both arguments.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean hasMapChanged) {
        updateViewLayout();
    }

    public void onReleaseAll() {
        dismissView();
    }


    /**
     * Works only while both handler and timeRunable are set. It drops the pending tick and all
     * messages, then sets handler to null.
     */
    public void removeHandlerMsg() {
        if (handler != null && timeRunable != null) {
            handler.removeCallbacks(timeRunable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Resets per-round state and starts the countdown. The capture guide is shown only the first
     * time for each user id.
     */
    public void showTakePhotoView(String photoWallId, int time) {
        this.photoWallId = photoWallId;
        imgUrl = "";
        ivTimeContent.setText("");
        startTime = time;
        if (null == handler) {
            return;
        }
        // A delay of 0 makes the first tick draw the full starting time on the next loop pass.
        handler.removeCallbacks(timeRunable);
        handler.postDelayed(timeRunable, 0);

        // Removes a guide left from an earlier round before a new one may be added.
        if (guideView != null) {
            guideView.onDestroy();
            if (feature != null) {
                feature.removeView(guideView);
            }

            guideView = null;
        }
        String KEY_PHOTO_WALL_CAPTURE = "photo_wall_guide_capture_" + LiveCourseGlobalConfig.COURSE_DATA.userId;
        SharedPreferencesUtils sharedReferences = LiveCourseGlobalConfig.SHARED_REFERENCES;
        boolean capture = sharedReferences.getBoolean(KEY_PHOTO_WALL_CAPTURE, false);
        if (!capture) {
            // The flag is saved before the guide is added, so the guide shows at most once even if
            // feature is null and the view is never attached.
            sharedReferences.putBoolean(KEY_PHOTO_WALL_CAPTURE, true);
            guideView = new PhotoWallGuideView(getContext());
            guideView.showType(PhotoWallGuideView.GuideType.CAPTURE);
            if (feature != null) {
                feature.addView(guideView);
            }
        }
    }

    /**
     * Fits root between the main video and the second video column. For example, a video right
     * margin of 10, second-video margins of 8 and 8, and a landscape second width of 200 give
     * rightMargin 226. The panel height is 104dp on pad layouts and 92dp otherwise.
     */
    public void updateViewLayout() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
        params.leftMargin = layoutData.getCourseVideoMarin().left;
        params.rightMargin = layoutData.getCourseVideoMarin().right + layoutData.getSecondVideoMarin().left + layoutData.getSecondVideoMarin().right
                + layoutData.getLandscapeSecondWidth();
        root.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsLl = (RelativeLayout.LayoutParams) llTakePhoto.getLayoutParams();
        if (LiveCourseGlobalConfig.isPadLayout()) {
            paramsLl.height = ScreenUtils.dp2px(getContext(), 104f);
        } else {
            paramsLl.height = ScreenUtils.dp2px(getContext(), 92f);
        }
        llTakePhoto.setLayoutParams(paramsLl);
    }

    /**
     * Does nothing until a capture has set imgUrl. The upload is handed to the OssUploadHelper
     * queue together with photoWallId.
     */
    public void uploadPhotoWallImage() {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        LiveLog.d("capture finished", imgUrl);
        if (isSystemCamera) {
            Bitmap bitmap = decodeThumbBitmapForFile(imgUrl);
            // Writes the downscaled bitmap to a new picture file and uploads that file's path
            // instead of the original.
            String newPath = CameraView.saveBitmapToFile(bitmap, CameraView.createPictureFile()).toString();
            imgUrl = newPath;
        }
        OssUploadHelper.getInstance().add(new OssPhotoWallUpload(imgUrl, photoWallId));
    }

    /**
     * Destroys any previous camera window before creating a new one, so only one exists at a time.
     * A type of 1 turns Camera1 support on; any other value turns it off.
     */
    private void openCamera(int type) {
        isSystemCamera = false;
        if (cameraWindow != null) {
            cameraWindow.onDestroy();
            cameraWindow = null;
        }

        LiveCourseGlobalConfig.SUPPORT_CONFIG.setSupportCamera1(type == 1);
        LiveLog.d("setSupportCamera1", "" + LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportCamera1());
        cameraWindow = new CameraCaptureView(getContext());

        cameraWindow.showAt(new CameraCaptureView.CallBack() {
            @Override
            public void finished(boolean success, @Nullable2 File file) {
                // The capture flag is cleared on every finish. When success is false, nothing else
                // happens.
                notifyRtcUseCapture(false);
                if (success) {
                    if (file != null) {
                        LiveLog.d("self camera finished", file.toString());

                        imgUrl = file.toString();
                        YQZYToast.getCustomToast("拍照成功〜！").show();
                        // Events 70043 and 70044 are sent with no payload and mark capture success
                        // and failure.
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS);
                    } else {
                        YQZYToast.getCustomToast("拍照失败，请重新拍照").show();
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.TAKE_PHOTOWALL_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Splits startTime into minutes and seconds, pads each to two digits, draws the text,
     * decrements, and posts itself again after 1 s. Example: 125 gives "02:05", then 124.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            int minutes = startTime / 60;
            int second = startTime - minutes * 60;
            // Zero or negative time stops the clock. For -5, minutes is 0 (integer division
            // truncates) and second is -5, so "00:00" is shown.
            if (minutes < 0 || second < 0 || (minutes == 0 && second == 0)) {
                ivTimeContent.setText("00:00");
                if (null != handler) {
                    handler.removeCallbacks(this);
                }
            } else {
                String minuteStr = "";
                String secondStr = "";
                // Only values below 10 get padded; 6000 seconds draws "100:00".
                if (minutes < 10) {
                    minuteStr = "0" + minutes;
                } else {
                    minuteStr = "" + minutes;
                }
                if (second < 10 && second >= 0) {
                    secondStr = "0" + second;
                } else {
                    secondStr = "" + second;
                }
                ivTimeContent.setText(minuteStr + ":" + secondStr);
                startTime--;

                // The check lets the loop end quietly when removeHandlerMsg has set handler to
                // null.
                if (null != handler) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Handler type used to post timeRunable; it gets this view through its base constructor.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<PhotoWallView> {
        public CustomizeHandler(PhotoWallView view) {
            super(view);
        }

        @Override
        public void handleMessage(Message msg, PhotoWallView view) {
            int what = msg.what;
        }
    }
}
