/*
 * Runs a full-screen camera screen where either a photo taken by the camera view or an image
 * picked from the system gallery is handed to CropImageActivity, whose result is then returned to
 * this screen's caller. Setup in init() runs from onResume rather than onCreate, guarded by the
 * initialized flag, so a handler message from the camera view can make the next resume set the
 * screen up again. An orientation tracker follows the device while the screen is in the
 * foreground, and its snapped angle goes with each captured photo to the crop screen. The flash
 * state, the first-capture flag and the picked path are fields shared by the click listeners and
 * the result handler.
 */
package com.sybenor.sybenor.takeimage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.yiqixue.util.BitmapHelper;

/**
 * 拍照Activity
 */
public class TakePhotosActivity extends XueBaseActivity {
    private static final String TAG  = "TakePhotosActivity";
    private ImageView takePhotoButton;
    private ImageView cancelButton;
    private ImageView galleryButton;
    private ImageView flashButton;
    private CustomCameraView cameraView = null;
    private boolean flashOn;
    private String imagePath = null;
    /**
     * True until a capture has been started; init() sets it back, so each setup allows one
     * takePicture call.
     */
    private boolean firstCapture = true;
    private OrientationTracker orientationListener;
    private ImageView tipImage;
    /**
     * Cleared in onCreate and set after init() in onResume, so init() runs once per setup.
     */
    private boolean  initialized = false;


    /**
     * Snaps raw sensor degrees to 0, 90 or 270. For example, 100 gives 90, 300 gives 270, and 180
     * or an unknown reading of -1 both give 0, since everything outside the two side bands falls
     * through; before any reading it reports 0.
     */
    public class OrientationTracker extends OrientationEventListener {
        int orientation = 0;

        public OrientationTracker(Context context) {
            super(context);
        }

        public int getOrientation() {
            return orientation;
        }

        @Override
        public void onOrientationChanged(int _orientation) {
            if (_orientation >= 45 && _orientation < 135) {
                orientation = 90;
            } else if (_orientation >= 225 && _orientation < 315) {
                orientation = 270;
            } else {
                orientation = 0;
            }
        }
    }

    
    /**
     * 选择系统图库点击事件
     */
    private class GalleryClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Request code 101 routes the picked image to the gallery branch of onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 101);
        }
    }

    /**
     * 拍照点击事件
     */
    private class TakePhotoClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Only the first tap after init() starts a capture; later taps just set the result
            // listener again.
            if (firstCapture) {
                cameraView.takePicture();
                firstCapture = false;
            }

            // On a successful capture the crop screen opens with the current snapped orientation,
            // under request code 111 so its result comes back to onActivityResult.
            cameraView.setOnTakePictureInfo(new CustomCameraView.OnTakePictureListener() {
                @Override
                public void onPictureResult(boolean _success) {
                    if(_success) {
                        Intent intent = new Intent(TakePhotosActivity.this, CropImageActivity.class);

                        if(null != orientationListener) {
                            intent.putExtra("orientation", orientationListener.getOrientation());
                        }

                        startActivityForResult(intent, 111);
                    }
                }
            });
        }
    }

    /**
     * 关闭点击事件
     */
    private class CancelClickListener implements View.OnClickListener {
        public void onClick(View v) {
            TakePhotosActivity.this.finish();
        }
    }

    /**
     * 闪光灯点击事件
     */
    private class FlashClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (cameraView == null) {
                return;
            }
            // flashOn mirrors the state last sent to the camera view, and the icon is swapped to
            // match; init() resets both to off.
            if (!flashOn) {
                cameraView.setFlash(true);
                flashButton.setImageResource(R.drawable.student_flash_on);
                flashOn = true;
            } else {
                cameraView.setFlash(false);
                flashButton.setImageResource(R.drawable.student_flash_off_btn_selector);
                flashOn = false;
            }
        }
    }

    private void init() {
        // The four line views are placed at thirds of the display. For 1080 by 1920 pixels, line1
        // and line2 get y 640 and 1280, and line3 and line4 get x 360 and 720. Integer division
        // means h/3 * 2 can fall short of 2h/3 by up to two pixels, e.g. 666 for h = 1000.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        findViewById(R.id.line1).setX(0);
        findViewById(R.id.line1).setY(h/3);
        findViewById(R.id.line2).setX(0);
        findViewById(R.id.line2).setY(h/3 * 2);
        findViewById(R.id.line3).setX(w/3);
        findViewById(R.id.line3).setY(0);
        findViewById(R.id.line4).setX(w/3 * 2);
        findViewById(R.id.line4).setY(0);

        firstCapture = true;
        cameraView = (CustomCameraView) findViewById(R.id.SurfaceView_ShowPhoto);
        cameraView.initViews();
        // The handler lets the camera view post message 111 back to this activity.
        cameraView.setHandler(handler);

        // A null maximum zoom is taken to mean the camera could not be used: a toast is shown and
        // the activity finishes before any button is wired.
        if (null == cameraView.getMaxZoom()){
            YQZYToast.getCustomToast(getResources().getString(R.string.student_camera_permission_limit)).show();
            AppLogger.errorTagged(TAG,"finish");
            finish();
            return;
        }

        takePhotoButton = (ImageView) findViewById(R.id.Button_TakePhoto);
        cancelButton = (ImageView) findViewById(R.id.ImageButton_CameraCancel);
        galleryButton = (ImageView) findViewById(R.id.ImageButton_pic);
        flashButton = (ImageView) findViewById(R.id.img_flash);
        tipImage = (ImageView) findViewById(R.id.img_tip);

        takePhotoButton.setOnClickListener(new TakePhotoClickListener());
        cancelButton.setOnClickListener(new CancelClickListener());
        galleryButton.setOnClickListener(new GalleryClickListener());
        flashButton.setOnClickListener(new FlashClickListener());
        flashOn = false;
        flashButton.setImageResource(R.drawable.student_flash_off_btn_selector);

        // The tip overlay shows until the user taps it once; the tap stores true under this
        // preference key, so later setups hide it.
        if (!SharedPreferencesManager.getBoolean("shared_preferences_set", "shared_preferences_show_homework_photo_tip",
                false)) {
            tipImage.setVisibility(View.VISIBLE);

            tipImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    tipImage.setVisibility(View.GONE);
                    SharedPreferencesManager.putBoolean("shared_preferences_set",
                            "shared_preferences_show_homework_photo_tip", true);
                }
            });
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {//返回的OK才进行处理
            if (requestCode == 101) {//相册返回的需要跳转到裁剪界面
                // Any missing piece (intent, URI, cursor or path) returns without feedback and
                // leaves the camera screen open.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // Takes the data column of the first row as the file path. An exception while
                // reading it is logged and clears the path.
                Cursor cursor = managedQuery(uri, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                try {
                    imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                } catch (Exception e) {
                    e.printStackTrace();
                    imagePath = null;
                }
                if (Utils.isStringEmpty(imagePath)) {
                    return;
                } else {
                    // Decodes in two passes: the first only reads the image bounds, from which
                    // BitmapHelper.roundedSampleSize picks inSampleSize, and the second decodes
                    // the pixels at that sample size. The bitmap only serves as a check that the
                    // file decodes: a null result shows a toast and stays here, otherwise just the
                    // path goes to the crop screen.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, opts);
                    opts.inSampleSize = BitmapHelper.roundedSampleSize(opts, -1, 1000000);
                    opts.inJustDecodeBounds = false;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
                    if (bitmap == null) {
                        YQZYToast.getCustomToast("图片大小不符合要求，请重新选择图片").show();
                    } else {
                        Intent intent = new Intent(TakePhotosActivity.this, CropImageActivity.class);
                        intent.putExtra("image_path", imagePath);
                        startActivityForResult(intent, 111);
                    }
                }
            } else if (requestCode == 111) {//裁剪界面返回
                // The crop screen's returned intent is set as this activity's OK result, and the
                // screen closes, ending the flow.
                Intent intent = new Intent();
                intent.putExtra("image_path", data.getStringExtra("image_path"));
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    // Message 111 from the camera view makes the next onResume run init() again
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 111) {
                initialized = false;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.errorTagged(TAG,"TakePhotosActivity onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature comes before setContentView, as Android requires; the window is
        // then made full screen and kept awake while this screen is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.student_activity_take_photo);
        // Only the layout is set here; init() runs on the first onResume.
        initialized = false;
        orientationListener = new OrientationTracker(this);
    }

    @Override
    protected void onDestroy() {
        AppLogger.errorTagged(TAG,"TakePhotosActivity onDestroy");
        // The camera is released only here, not in onPause.
        if (cameraView != null) {
            cameraView.releaseCamera();
        }

        if(null != orientationListener) {
            orientationListener.disable();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(null != orientationListener) {
            orientationListener.disable();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Orientation tracking restarts on every resume and stops in onPause and onDestroy.
        if(null != orientationListener) {
            orientationListener.enable();
        }

        AppLogger.errorTagged(TAG,"TakePhotosActivity onResume");
        super.onResume();
        // init() runs here, after super.onResume, on the first resume and again after message 111
        // has cleared the flag.
        if (!initialized) {
            AppLogger.errorTagged(TAG,"TakePhotosActivity onResume setContentView");
            init();
            initialized = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
