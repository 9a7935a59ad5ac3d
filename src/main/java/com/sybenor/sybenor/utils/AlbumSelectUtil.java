/*
 * Lets the user pick a picture from the gallery and crop it, then returns the result to an
 * ImagePickerHelper callback. A lazily created, synchronized singleton holds the output uri of the
 * last crop request. pickImage opens the system picker, turns the chosen uri into a file path and
 * starts CropImageActivity, whose result goes to the callback. cropImage instead starts the system
 * crop action on a given uri, and putCropExtras makes it write the result to a new cache file.
 * Both return a status that only tells whether the launch succeeded, not whether an image was
 * chosen.
 */
package com.sybenor.sybenor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sybelio.download.CacheManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.imagepicker.ImagePickerHelper;
import com.sybenor.sybenor.takeimage.CropImageActivity;

import java.io.File;
import java.util.Date;

import activityresult.ActivityResultHelper;

/**
 * pick image from album and crop it
 */
public class AlbumSelectUtil {
    /**
     * Created lazily by getInstance, whose class-level lock keeps two threads from creating two
     * instances.
     */
    private static AlbumSelectUtil instance;
    private YrLogger logger = new YrLogger("HeadPortraitManager");

    private static final int AVATAR_CROP_SIZE = 200;
    private static final int MID_SIZE = 300;
    private static final int MAX_SIZE = 400;

    public enum PictureClipStatus {
        // 成功打开图片剪切,功能开启
        enPictureClipStatus_Open_Success,
        // 打开图片剪切功能失败
        enPictureClipStatus_Open_Failed,
        // sd卡不存在
        enPictureClipStatus_SdCard_Not_Exist,
        // sd卡中可以用内存不足
        enPictureClipStatus_SdCard_No_Memory,
        // 参数错误
        enPictureClipStatus_Params_Error;
    }

    private Uri imageUri = null;
    /**
     * Set by putCropExtras to the cache file the crop will write, and overwritten by each crop
     * request.
     */
    private Uri outputUri = null;

    private AlbumSelectUtil() {

    }

    /**
     * Uses a new helper for each launch and relays the result unchanged to the callback through
     * dispatchResult.
     */
    private void startForResult(Activity context, Intent intent, ImagePickerHelper.ResultCallback callBack){
        ActivityResultHelper helper = new ActivityResultHelper(context);
        // 监听回调结果
        helper.startForResult(intent, (resultCode, data) -> dispatchResult(callBack, resultCode, data));
    }

    public static synchronized AlbumSelectUtil getInstance() {
        if (instance == null) {
            instance = new AlbumSelectUtil();
        }
        return instance;
    }

    /** 创建一条图片地址uri,用于保存裁剪后的图片 */
    private Uri createCacheImageUri() {
        // Names the file after the current time in milliseconds, such as <cacheDir>/<millis>.jpg,
        // so requests made in different milliseconds get different files.
        File path = new File(CacheManager.getInstance().getCacheDirectory() + File.separator + new Date().getTime() + ".jpg");
        return Uri.fromFile(path);
    }

    /**
     * @param context
     * @param intent
     * @param myUri          自定义uri
     * @param requestType 裁剪类型 0=不设置裁剪比例/裁剪大小，非0=设置裁剪比例为1:1,裁剪大小为200*200。
     */
    private void putCropExtras(Activity context, Intent intent, Uri myUri, int requestType) {
        if (intent == null) {
            return;
        }
        Uri uri;
        // Android N 及以上授予临时读写 Uri 的权限
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = createCacheImageUri();
        } else {
            uri = createCacheImageUri();
        }

        // The crop reads from the caller's uri, while its output goes to the newly created cache
        // uri.
        intent.setDataAndType(myUri, "image/*");
        intent.putExtra("crop", "true");
        // Example: requestType 0 leaves aspect ratio and output size unset for a free crop, while
        // any other value, such as 1, asks for a 1:1 crop scaled to 200 x 200.
        if (requestType != 0) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", AVATAR_CROP_SIZE);
            intent.putExtra("outputY", AVATAR_CROP_SIZE);
        }
        outputUri = uri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("noFaceDetection", true); // no face detection
        // return-data false asks the crop app to write to EXTRA_OUTPUT instead of putting a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
    }

    private static void dispatchResult(ImagePickerHelper.ResultCallback callBack, int resultCode, Intent data){
        callBack.onImageResult(resultCode, data);
    }

    /**
     * crop image
     *
     * @param activity
     * @param myUri
     * @param requestCode
     * @return
     */
    public PictureClipStatus cropImage(Activity activity, Uri myUri, int requestCode, ImagePickerHelper.ResultCallback callBack) {
        if (activity == null || myUri == null) {
            return PictureClipStatus.enPictureClipStatus_Params_Error;
        }
        // The requestCode argument is passed on as the crop type, so 0 means a free crop and any
        // other value a square one.
        Intent intent = new Intent("com.android.camera.action.CROP");
        putCropExtras(activity, intent, myUri, requestCode);
        // An exception while starting the activity returns Open_Failed; Open_Success only means
        // the launch did not throw.
        try {
            ActivityResultHelper helper = new ActivityResultHelper(activity);
            helper.startForResult(intent, new ActivityResultHelper.ResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // The result code and intent reach the callback unchanged, including a
                    // cancelled result.
                    callBack.onImageResult(resultCode, data);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return PictureClipStatus.enPictureClipStatus_Open_Failed;
        }
        return PictureClipStatus.enPictureClipStatus_Open_Success;
    }

    /**
     * pick image form album
     * @param activity
     * @param callBack
     * @return
     */
    public PictureClipStatus pickImage(Activity activity, ImagePickerHelper.ResultCallback callBack) {
        if (activity == null) {
            return PictureClipStatus.enPictureClipStatus_Params_Error;
        }
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        try {
            ActivityResultHelper helper = new ActivityResultHelper(activity);
            helper.startForResult(intent, new ActivityResultHelper.ResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // A cancelled pick, or one that returns no uri, stops here, so the callback is
                    // never called for it.
                    if(data != null && data.getData() != null){
                        // The content uri is resolved to a file path, which is passed to
                        // CropImageActivity as the image_path extra.
                        String path = Utils.getImageAbsolutePath(activity, data.getData());

                        Intent intent = new Intent(activity, CropImageActivity.class);
                        intent.putExtra("image_path", path);

                        // The caller's callback receives the crop activity's result, not the pick
                        // result.
                        startForResult(activity, intent, callBack);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return PictureClipStatus.enPictureClipStatus_Open_Failed;
        }
        return PictureClipStatus.enPictureClipStatus_Open_Success;
    }
}
