/*
 * Shows the photo-wall panel of a live classroom: a countdown, a button that collapses or expands
 * the panel, and a take-photo button that opens a CameraCaptureView. Pressing the button sets the
 * capture flag on the student's ChannelUserInfo and dispatches event 70023, keeps the taken
 * photo's path in imgUrl, and clears the flag again when capture ends. uploadPhotoWallImage later
 * queues that path for upload under the current photoWallId. init must run before
 * showTakePhotoView, because the countdown writes to views that init looks up. dismissView nulls
 * the handler, so the same instance cannot run the countdown again afterwards.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import annotations.Nullable2;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSupportConfig;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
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
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.CameraCaptureView;
import com.sybelio.library.liveroom.os.small.feature.photowall.camera.CameraView;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;

public class PhotoWallView extends CourseRelativeLayout implements View.OnClickListener, CourseRefreshLayoutObserver {

    /**
     * Starts true but init sets it to false, so the first tap on btnHide takes the expand branch.
     */
    private boolean isShow = true;
    private Context mCtx;
    private ViewGroup parent;
    private RelativeLayout llTakePhoto;
    private ImageView btnHide;
    private ImageView btnTakePhoto;
    private TextView ivTimeContent;
    private RelativeLayout root;

    private int startTime;
    /**
     * Set by showTakePhotoView; sent with every statistics event and with the upload, so it stays
     * empty until a photo wall has been shown.
     */
    private String photoWallId = "";

    /**
     * Local path of the last captured photo; an empty value makes uploadPhotoWallImage do nothing,
     * and showTakePhotoView resets it for each new wall.
     */
    public String imgUrl = "";

    private static final int MSG_COUNTDOWN_TIME = 0x048E;
    /**
     * Drives the countdown; removeHandlerMsg sets it to null, after which neither the countdown
     * nor showTakePhotoView can post work again.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);

    /**
     * Picks the re-encoding path in uploadPhotoWallImage; openCamera(int) resets it to false
     * before each capture.
     */
    private boolean isSystemCamera = false;

    //拍照引导控件
    private PhotoWallGuideView guideView;
    private CameraCaptureView cameraWindow;
    /**
     * Time of the last accepted take-photo tap, used by openCamera to drop taps within two seconds
     * of it.
     */
    private long touchCaptureTime = 0;

    public class CustomizeHandler extends AbstractWeakReferenceHandler<PhotoWallView> {

        public CustomizeHandler(PhotoWallView owner) {
            super(owner);
        }

        /**
         * Receives no messages from this class; the countdown runs as a posted Runnable rather
         * than as messages.
         */
        @Override
        public void handleMessage(Message msg, PhotoWallView owner) {
            int msgType = msg.what;
        }
    }

    /**
     * The parent group is kept in a field; the views themselves are only created when init runs.
     */
    public PhotoWallView(ViewGroup context, IFeature feature, Context ctx) {
        super(ctx, feature);
        parent = context;
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        // Inflates into this view with attach set to true, so the findViewById calls below resolve
        // against the inflated layout.
        LayoutInflater.from(ctx).inflate(R.layout.live_os_small_open_class_photo_wall, this, true);
        mCtx = ctx;
        root = (RelativeLayout) findViewById(R.id.root);
        llTakePhoto = (RelativeLayout) findViewById(R.id.ll_take_photo);
        btnHide = (ImageView) findViewById(R.id.iv_btn_hide);
        btnTakePhoto = (ImageView) findViewById(R.id.btn_take_photo);
        ivTimeContent = (TextView) findViewById(R.id.iv_time_content);
        isShow = false;
        btnTakePhoto.setOnClickListener(this);
        btnHide.setOnClickListener(this);
        // Applies the margins once at start; onRefreshLayout repeats it whenever the course layout
        // changes.
        updateViewLayout();

        // Registers this view for course layout refreshes, which arrive through onRefreshLayout.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public boolean isShowInModel() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == btnHide) {
            if (isShow) {
                // The arrow image is swapped before the flag flips, so it always shows the action
                // the next tap will do.
                ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_small_liveroom_iv_takephoto_open_arrow_expand);//点击后收起
                llTakePhoto.setVisibility(View.GONE);
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Minimize", photoWallId);
            } else {
                ImageSupport.setBackgroundBitmapResource(btnHide, R.drawable.live_os_small_liveroom_iv_takephoto_open_arrow);//点击后展开
                llTakePhoto.setVisibility(View.VISIBLE);
                LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Maximize", photoWallId);
            }
            // Flipped after both branches so the panel visibility and the flag stay in step.
            isShow = !isShow;
        } else if (view == btnTakePhoto) {
            openCamera();
            LiveRoomSdkStatisticsManager.onEventInfo("PictureWall_Open", photoWallId);
        }
    }

    /**
     * 启动倒计时任务
     */
    private Runnable timeRunable = new Runnable() {
        // Shows the remaining startTime as mm:ss, counts it down by one and reposts itself every
        // second. Example: 125 gives min 2 and sec 5, shown as "02:05", then 124 on the next tick.
        // At 0, or at a negative start where sec comes out below zero, it shows "00:00" and stops
        // the handler.
        public void run() {
            int min = startTime / 60;
            int sec = startTime - min * 60;
            if (min >= 0 && sec >= 0 && !(min == 0 && sec == 0)) {
                String timeMin = min < 10 ? "0" + min : "" + min;
                String timeSec = (sec >= 0 && sec < 10) ? "0" + sec : "" + sec;
                ivTimeContent.setText(timeMin + ":" + timeSec);
                startTime--;
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            } else {
                // Ending here stops the reposting but keeps the handler, so this view needs no
                // separate stop call once the time runs out and a later wall can count down again.
                ivTimeContent.setText("00:00");
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            }
        }
    };

    /**
     * Removes the countdown and any queued messages, then drops the handler. Later calls find it
     * null and return at once.
     */
    public void removeHandlerMsg() {
        if (handler != null && timeRunable != null) {
            handler.removeCallbacks(timeRunable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    //拍照图片保存在本地之前进行相应的转换
    private Bitmap decodeThumbBitmapForFile(String path) {
        // Reads only the image bounds first, so the sample size can be chosen before any pixel
        // memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BitmapConfigHelper.setPreferredConfig(options, Bitmap.Config.RGB_565);
        }
        // The third argument is not read by computeScale; only the 800 side length sets the sample
        // size.
        options.inSampleSize = computeScale(options, 800, 600);
        // The second decode loads pixels at the reduced size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the smaller of the two rounded side ratios against minSideLength, and 1 when both
     * sides fit. Example: a 3264x2448 image gives width ratio round(4.08)=4 and height ratio
     * round(3.06)=3, so inSampleSize is 3. Taking the smaller ratio keeps the shorter scaled side
     * at or above roughly 800.
     */
    private int computeScale(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int inSampleSize = 1;
        if (minSideLength != 0 && minSideLength != 0) {
            int w = options.outWidth;
            int h = options.outHeight;
            if (w > minSideLength || h > minSideLength) {
                int widthRatio = Math.round((float) w / (float) minSideLength);
                int heightRatio = Math.round((float) h / (float) minSideLength);
                inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
            }
        }
        return inSampleSize;
    }

    //显示拍照控件的逻辑
    public void showTakePhotoView(String photoWallId, int duration) {
        // Stores the wall id and clears any earlier photo, so a photo from a past wall is never
        // uploaded under this id.
        this.photoWallId = photoWallId;
        imgUrl = "";

        //显示拍照控件
        ivTimeContent.setText("");
        startTime = duration;
        // After dismissView the handler is null, so the guide logic below is skipped as well.
        if (handler == null) {
            return;
        }
        // A delay of 0 draws the first value at once; the Runnable then reposts itself each
        // second.
        handler.removeCallbacks(timeRunable);
        handler.postDelayed(timeRunable, 0);//每个一秒更新一下倒计时

        //显示拍照引导，一次有效  以下逻辑为显示拍照引导用户触摸拍照的逻辑
        if (guideView != null) {
            guideView.onDestroy();
            if (feature != null) {
                feature.removeView(guideView);
            }
            guideView = null;
        }
        // The key is per user, so each account on the device sees the capture guide once.
        String showGuideKey = "photo_wall_guide_capture_" + LiveCourseGlobalConfig.COURSE_DATA.userId;
        // The flag is written before the guide is shown, so the guide is not shown again for this
        // user even if it is dismissed early.
        if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(showGuideKey, false)) {
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(showGuideKey, true);
            guideView = new PhotoWallGuideView(getContext());
            guideView.showType(PhotoWallGuideView.GuideType.CAPTURE);
            if (feature != null) {
                feature.addView(guideView);
            }
        }
    }

    // 横竖屏切换两部适配
    public void updateViewLayout() {
        // Pad layout puts the panel above the second video row by setting a bottom margin. Other
        // layouts keep it left of the second video column by adding that column's width and
        // margins to the right margin.
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) root.getLayoutParams();
        if (LiveCourseGlobalConfig.isPadLayout()) {
            layoutParam.leftMargin = layoutData.getCourseVideoMarin().left;
            layoutParam.rightMargin = layoutData.getCourseVideoMarin().right;
            layoutParam.bottomMargin = layoutData.getSecondVideoMarin().top + layoutData.getSecondVideoMarin().bottom + layoutData.getLandscapeSecondHeight();
        } else {
            layoutParam.leftMargin = layoutData.getCourseVideoMarin().left;
            layoutParam.rightMargin = layoutData.getCourseVideoMarin().right + layoutData.getSecondVideoMarin().left + layoutData.getSecondVideoMarin().right + layoutData.getLandscapeSecondWidth();
        }

        root.setLayoutParams(layoutParam);

        RelativeLayout.LayoutParams takePhotoParam = (RelativeLayout.LayoutParams) llTakePhoto.getLayoutParams();

        // Height in dp: 104 on pad layouts, 92 otherwise, converted to pixels for this screen.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            takePhotoParam.height = ScreenUtils.dp2px(getContext(), 104);
        } else {
            takePhotoParam.height = ScreenUtils.dp2px(getContext(), 92);
        }
        llTakePhoto.setLayoutParams(takePhotoParam);
    }

    /**
     * Single-button dialog; confirming it asks for the camera permission through
     * OpenClassPermissionsDispatcher and then closes the dialog.
     */
    private LiveCommonDialog getCameraPermssionDialog() {
        final Activity context = getActivity();
        LiveCommonDialog dialog = new LiveCommonDialog(context, R.style.dialog, context.getResources().getString(R.string.live_os_small_camera_permission_text), new LiveCommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                OpenClassPermissionsDispatcher.checkWithPermission(context, OpenClassPermissionState.CAMERA_IN_ANLY);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("好的");
        dialog.setIsSingleBtn(true);
        dialog.setBtnVisiable(View.VISIBLE, View.GONE);
        return dialog;
    }


    public void onReleaseAll() {
        dismissView();
    }

    /**
     * Clears the capture flag for other ends, removes the guide and stops the countdown;
     * cameraWindow itself is released in onDestroy.
     */
    public void dismissView() {
        //通知其他的端当前 不要使用  camrea了
        notifyRtcUseCapture(false);
        dismissGuideView();
        removeHandlerMsg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the capture window last, after the base class teardown.
        if (cameraWindow != null) {
            cameraWindow.onDestroy();
            cameraWindow = null;
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean landscape) {
        updateViewLayout();
    }

    //点击拍照通知sdk 使用camera拍照
    private void openCamera() {
        // Exits when there is no live activity, since both the dialog and the camera window need
        // one.
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without camera permission, only the explaining dialog is shown; the capture itself waits
        // for a later tap.
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(activity, OpenClassPermissionState.CAMERA_IN_ANLY)) {
            getCameraPermssionDialog().show();
            return;
        }
        // Example: a tap 1500 ms after the last accepted one is dropped; one at 2000 ms or later
        // passes and becomes the new reference time.
        long diff = System.currentTimeMillis() - touchCaptureTime;
        if (diff < 2000) {
            return;//拍照逻辑限制 两秒内不能连续点击两次
        }
        touchCaptureTime = System.currentTimeMillis();
        // The flag is raised before the window opens; the window's callback lowers it again.
        notifyRtcUseCapture(true);
        openCamera(1);
    }

    /**
     * Updates the cached capture flag on this student's entry in the course info and dispatches
     * event 70023 with the user id. When the student is not found, nothing is set or sent.
     */
    private void notifyRtcUseCapture(boolean isUsed) {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        LoginCourseData loginData = LiveCourseGlobalConfig.COURSE_DATA;
        ChannelUserInfo userInfo = liveCourseInfo.filterStudent(loginData.userId);
        if (userInfo != null) {
            userInfo.catpure = isUsed;//需要通知  同步 缓存到 liveinfo内容
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY, loginData.userId);
        }

    }

    /**
     * Only flag 1 enables camera1 support in the shared support config; any other value disables
     * it before the window is built.
     */
    private void openCamera(int flags) {
        isSystemCamera = false;
        // Releases any earlier capture window first, so only one window ever holds the camera.
        if (cameraWindow != null) {
            cameraWindow.onDestroy();
            cameraWindow = null;
        }
        LiveRoomSupportConfig config = LiveCourseGlobalConfig.SUPPORT_CONFIG;
        config.setSupportCamera1(flags == 1);
        LiveLog.d("setSupportCamera1", config.isSupportCamera1() + "");

        cameraWindow = new CameraCaptureView(getContext());
        cameraWindow.showAt(new CameraCaptureView.CallBack() {
            @Override
            public void finished(boolean result, @Nullable2 File photo) {
                // Runs for every outcome, so the capture flag is always cleared once the window
                // reports.
                notifyRtcUseCapture(false);
                // With a false result neither toast nor event is sent. With a true result, a file
                // stores the path and sends 70043, while a null file sends 70044.
                if (result) {
                    if (photo != null) {
                        LiveLog.d("self camera finished", photo.toString());
                        imgUrl = photo.toString();
                        YQZYToast.getCustomToast("拍照成功〜！").show();
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS);
                    }else {
                        YQZYToast.getCustomToast("拍照失败，请重新拍照").show();
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.TAKE_PHOTOWALL_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Does nothing until a photo path exists. For the system camera path, it first shrinks the
     * photo and writes it to a new picture file, then replaces imgUrl with that file.
     */
    public void uploadPhotoWallImage() {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        LiveLog.d("capture finished", imgUrl);
        if (isSystemCamera) {
            Bitmap bitmap = decodeThumbBitmapForFile(imgUrl);
            File file = CameraView.createPictureFile();
            imgUrl = CameraView.saveBitmapToFile(bitmap, file).toString();
        }
        // The upload is queued in OssUploadHelper together with the wall id stored by
        // showTakePhotoView.
        OssUploadHelper.getInstance().add(new OssPhotoWallUpload(imgUrl,photoWallId));
    }

    //关闭本地的camera采集图片
    public void closeCamera(){
        // Only stops capture; the window object stays until onDestroy or the next openCamera.
        if (cameraWindow != null){
            cameraWindow.closeCamera();
        }
    }

    /**
     * Same teardown as at the start of showTakePhotoView; it can be called repeatedly because of
     * the null check.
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
}
