/*
 * Lets the user pick an image from the camera or gallery, then either crops it or copies and
 * compresses it, and passes the final file path to upLoadImage. initData reads every option from
 * Intent extras and builds the compressor, so it must run before any result arrives. Cropped
 * results pass a size check in onActivityResult, while compressed ones return through the compress
 * callbacks. Progress updates go through handler, so setLoadingProgress can be called off the main
 * thread.
 */
package com.sybelio.upload.ativity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sybelio.activity.BaseFragmentActivity;
import com.sybelio.manager.PictureClipManager;
import com.sybelio.upload.R;
import com.sybelio.upload.view.UpLoadLoadingDialog;
import com.sybelio.utils.BitmapUtils;
import com.sybenor.sybenor.correct.utils.ImageCompressor;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.PermissionUtils;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;

/**
 * 获取图片方式的选择（相册、相机）
 */
public class GetImageWayChoseActivity extends BaseFragmentActivity implements View.OnClickListener, ImageCompressor.CompressListener {

    private static final int IMAGE_SIZE_DEFAULT = 8;//默认图片最大大小

    /**
     * Upper bound passed to BitmapUtils.imgSizeLimit for cropped images; zero or less disables the
     * check.
     */
    private int mImageSize = IMAGE_SIZE_DEFAULT;//图片最大限制

    /**
     * 0 unless the cropImageType extra is non-zero, in which case it is the screen width in
     * pixels.
     */
    private int mClipPictureWidth;//剪裁图片宽的大小

    public boolean isShowLoading;//是否展示loading框
    public boolean cropImage;

    protected UpLoadLoadingDialog mLoading;
    protected int compressRatio = 100;//压缩比例
    protected int shortSiteMax = 1920;//短边最大值，默认1920
    protected int longSiteMax = 1920;//长边最大值，默认1920
    protected ImageCompressor compressImageUtil;//图片压缩tool

    /**
     * Created together with the activity, so it is bound to the main thread's looper and
     * handleMessage may touch the dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (null != mLoading) {
                        mLoading.setLoadingPro((Integer) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the source to a fresh output file from PictureClipManager and compresses the copy, so
     * the source file is left as it was. The compressor reports back through this activity's
     * callbacks. A null output file makes this do nothing. Any exception shows a toast, with the
     * exception message appended when it has one.
     */
    protected void compressImage(String filePath) {
        try {
            File outputMediaFile = PictureClipManager.getInstance().getOutputMediaFile();
            if (null != outputMediaFile) {
                FileUtils.copyFile(new File(filePath), outputMediaFile);
                compressImageUtil.compressImage(outputMediaFile.getPath(), GetImageWayChoseActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            YQZYToast.getCustomToast("拍照图片保存失败" + (TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage())).show();
        }
    }

    public void setLoadingProgress(int progress) {
        Message msg = new Message();
        msg.what = 1001;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    /**
     * The toast appears whenever errorMsg is non-empty, even with loading disabled; the dialog is
     * dismissed only if it exists and is showing.
     */
    public void dismissLoadingDialog(String errorMsg) {
        if (!Utils.isStringEmpty(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
        if (!isShowLoading) {
            return;
        }
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Reuses one dialog instance: a showing one is dismissed, its progress is reset to 0%, and it
     * is shown again unless the activity is finishing.
     */
    public void showLoadingDialog() {
        if (!isShowLoading) {
            return;
        }
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        if (mLoading == null) {
            mLoading = new UpLoadLoadingDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        mLoading.setLoadingPro(0);
        if (!isFinishing()) {
            mLoading.show();
        }
    }

    public int getLayoutID() {
        return R.layout.get_image_way_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        initData();
        initView();
    }

    public void initData() {
        isShowLoading = getIntent().getBooleanExtra("isShowLoading", true);
        cropImage = getIntent().getBooleanExtra("cropImage", false);
        mClipPictureWidth = getIntent().getIntExtra("cropImageType", 0) == 0 ? 0 : getWindowManager().getDefaultDisplay().getWidth();
        mImageSize = getIntent().getIntExtra("IMAGE_SIZE", IMAGE_SIZE_DEFAULT);
        // A compressRatio extra of 0.75 becomes 75, and the default 1.0 becomes 100; the cast
        // drops any fraction.
        compressRatio = (int) (getIntent().getFloatExtra("compressRatio", 1.f) * 100);
        longSiteMax = getIntent().getIntExtra("longSiteMax", 1920);
        // Defaults to 1080, replacing the field's initial 1920 before the compressor is built.
        shortSiteMax = getIntent().getIntExtra("shortSiteMax", 1080);

        compressImageUtil = new ImageCompressor(shortSiteMax, longSiteMax, compressRatio);
    }


    public void initView() {
        findViewById(R.id.btn_taking_picture).setOnClickListener(this);
        findViewById(R.id.btn_sele_picture_from_book).setOnClickListener(this);
        findViewById(R.id.btn_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_taking_picture) {
            // When this returns false the camera is not opened here; onRequestPermissionsResult
            // opens it for request code 1001 once granted.
            if (PermissionUtils.checkAndApplyfPermissionActivity(this, new String[]{"android.permission.CAMERA"}, 1001)) {
                PictureClipManager.getInstance().openCamera(this);
            }
        } else if (viewId == R.id.btn_sele_picture_from_book) {
            PictureClipManager.getInstance().openCategory(this);
        } else if (viewId == R.id.btn_quit) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a camera grant in the first entry for code 1001 opens the camera; any other
        // outcome, including a denial or another request code, shows the no-camera toast.
        if (requestCode == 1001 && permissions.length > 0 && grantResults.length > 0 && Utils.isStringEquals(permissions[0], "android.permission.CAMERA") && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PictureClipManager.getInstance().openCamera(this);
        } else {
            YQZYToast.getCustomToast("没有相机权限！").show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10100) {  //拍照
                if (cropImage) {
                    //裁剪图片
                    PictureClipManager.getInstance().cropImage(GetImageWayChoseActivity.this, PictureClipManager.getInstance().getCameraUri(), mClipPictureWidth);
                } else {
                    // Without cropping, the camera file goes through compressImage and reaches
                    // upLoadImage from the compress callbacks.
                    compressImage(PictureClipManager.getInstance().getmCameraPath());
                }
            } else if (requestCode == 10101) { //相册获取图片
                if (null != data) {
                    if (cropImage) {
                        //裁剪图片
                        PictureClipManager.getInstance().cropImage(GetImageWayChoseActivity.this, Utils.getData(GetImageWayChoseActivity.this, data.getData()), mClipPictureWidth);
                    } else {
                        compressImage(PictureClipManager.getInstance().getFilePathByUri(GetImageWayChoseActivity.this, data.getData()));
                    }
                } else {
                    YQZYToast.getCustomToast("不受支持的类型！").show();
                }
            } else if (requestCode == 10102) { //剪裁图片
                String uploadImgURL = PictureClipManager.getInstance().getPictureClipPath();
                // Cropped images skip compression. When a limit is set and imgSizeLimit reports
                // the file over it, a toast replaces the upload, and the return keeps the upload
                // below from also running.
                if (mImageSize > 0) {
                    if (BitmapUtils.imgSizeLimit(uploadImgURL, mImageSize)) {
                        YQZYToast.getCustomToast("图片过大！").show();
                    } else {
                        upLoadImage(uploadImgURL);
                    }
                    return;
                }
                upLoadImage(uploadImgURL);
            }
        }
    }

    /**
     * Every path that yields a final image ends here, so this is the one hook a subclass can
     * override to receive the path.
     */
    public void upLoadImage(String uploadImgURL) {
    }

    @Override
    public void onCompressSuccess(String filePath) {
        upLoadImage(filePath);
    }

    @Override
    public void onCompressFailed(String filePath, String errorMsg) {
        // A failed compression still forwards the path the compressor reports, so the flow still
        // reaches upLoadImage.
        upLoadImage(filePath);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch no child view consumes, such as one outside the buttons, closes the activity.
        finish();
        return true;
    }

}
