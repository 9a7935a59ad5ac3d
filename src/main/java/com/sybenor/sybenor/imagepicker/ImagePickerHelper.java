/*
 * Starts image picking and camera capture through the picker library's ImageGridActivity, after
 * asking for the needed permissions. Every pick or photo call first requests storage permission
 * from PermissionHelper, plus the camera for photos. On grant it changes settings on the library's
 * shared ImagePicker and starts the activity. Pick results go to the activity's onActivityResult
 * under the request code when no callback is given, and to the callback through
 * ActivityResultHelper otherwise; photo results always go through ActivityResultHelper. The
 * settings live on one shared picker, so what one call sets stays for later calls unless they set
 * it again; configureImagePicker sets the base values.
 */
package com.sybenor.sybenor.imagepicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.permission.PermissionHelper;

import java.util.List;

import activityresult.ActivityResultHelper;

import com.lzy.imagepicker.ImagePicker;

/**
 * 图片选择帮助类
 */
public class ImagePickerHelper {

    /**
     * Created on the first getInstance call; the class keeps no other state.
     */
    private static volatile ImagePickerHelper instance;

    private ImagePickerHelper() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ImagePickerHelper getInstance() {
        if (instance == null) {
            instance = new ImagePickerHelper();
        }
        return instance;
    }

    /**
     * Counts cameras through the legacy Camera API and returns true when at least one exists. This
     * is separate from the feature check used before capture.
     */
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * 打开相机进行拍照。
     *
     * @param activity    activity
     * @param requestCode 请求码
     * @param callback    回调
     */
    private void startCameraCapture(Activity activity, int requestCode, ResultCallback callback) {
        try {

            //判断是否存在相机---特征码
            if (!SybeNorApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                // Without a camera feature it returns without calling back, so the caller gets no
                // result at all.
                return;
            }

            Intent intent = new Intent(activity, ImageGridActivity.class);
            // 是否是直接打开相机
            intent.putExtra("TAKE", true);
            // A new helper is made for each launch and bound to this activity; the callback runs
            // only if it is non-null.
            ActivityResultHelper helper = new ActivityResultHelper(activity);
            helper.startForResult(intent, (resultCode, data) -> {
                if (callback != null) {
                    callback.onImageResult(resultCode, data);
                }
            });

        } catch (Exception e) {
            // Any failure while launching is printed and swallowed, again without calling back.
            e.printStackTrace();
        }
    }

    /**
     * Passes the fragment's host activity, so capture runs as if started from that activity.
     */
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    private void startCameraCaptureFromFragment(Fragment fragment, int requestCode, ResultCallback callBack) {
        startCameraCapture(fragment.getActivity(), requestCode, callBack);
    }

    /**
     * 初始化图片选择器配置
     */
    public void configureImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);            //是否显示拍照按钮
        imagePicker.setCrop(false);            //是否允许裁剪
        imagePicker.setSaveRectangle(true);             //是否按矩形区域保存
        // This limit of 1 holds until pickImagesWithLimit sets another.
        imagePicker.setSelectLimit(1);            //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);   //裁剪框的形状
        imagePicker.setOutputWidth(800);           //保存文件的宽度。单位像素
        imagePicker.setOutputHeight(800);          //保存文件的高度。单位像素
        imagePicker.setFocusWidth(300);          //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(300);         //裁剪框的高度。单位像素
    }

    /**
     * 选择图片
     *
     * @param activity        activity
     * @param requestCode     请求码
     * @param isCrop          是否裁剪
     * @param callback        回调（null 则使用startActivityForResult）
     */
    public void pickImages(final Activity activity, final int requestCode, final boolean isCrop, ResultCallback callback) {
        // On denial the empty onDenied runs, so neither the callback nor onActivityResult hears of
        // the attempt.
        PermissionHelper.requestPermissionsForced(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermission) {
                ImagePicker imagePickerConfig = ImagePicker.getInstance();
                imagePickerConfig.setCrop(isCrop);   //是否裁剪
                imagePickerConfig.setMultiMode(false);  //单选
                Intent intent = new Intent(activity, ImageGridActivity.class);

                // With no callback the result arrives in the activity's onActivityResult under
                // requestCode; when a callback is given, requestCode is not used.
                if (callback == null) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    ActivityResultHelper helper = new ActivityResultHelper(activity);
                    helper.startForResult(intent, (resultCode, data) -> deliverResult(callback, resultCode, data));
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }

            private void deliverResult(ResultCallback callback, int resultCode, Intent data) {
                callback.onImageResult(resultCode, data);
            }

        }, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Always a single pick with crop off; the fragment's host activity gets the result when no
     * callback is given.
     */
    public void pickImagesFromFragment(final Fragment fragment, final int requestCode, ResultCallback callBack) {
        pickImages(fragment.getActivity(), requestCode, false, callBack);
    }

    public void pickImagesFromActivity(final FragmentActivity activity, final int requestCode, ResultCallback callBack) {
        pickImages(activity, requestCode, false, callBack);
    }

    /**
     * 多选图片
     */
    public void pickImagesWithLimit(final Activity activity, final int requestCode, final int limit, ResultCallback callback) {
        PermissionHelper.requestPermissionsForced(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermission) {
                ImagePicker imagePickerConfig = ImagePicker.getInstance();
                imagePickerConfig.setCrop(false);   //是否需要裁剪
                imagePickerConfig.setMultiMode(true);      //设置为多选功能
                // Keeps the limit at least 1: a limit of 0 or -2 becomes 1, while 9 stays 9.
                imagePickerConfig.setSelectLimit(Math.max(limit, 1));
                Intent intentPick = new Intent(activity, ImageGridActivity.class);
                if (callback == null) {
                    activity.startActivityForResult(intentPick, requestCode);
                } else {
                    ActivityResultHelper helper = new ActivityResultHelper(activity);
                    helper.startForResult(intentPick, (resultCode, data) -> deliverResult(callback, resultCode, data));
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }

            private void deliverResult(ResultCallback callback, int resultCode, Intent data) {
                callback.onImageResult(resultCode, data);
            }

        }, true, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 拍照
     *
     * @param activity 活动
     */
    public void takePhoto(final Activity activity, final int requestCode, ResultCallback callBack) {
        // Same as takePhotoWithPermission with crop off.
        takePhotoWithPermission(activity, requestCode, false, callBack);
    }

    /**
     * 拍照
     *
     * @param activity 活动
     */
    public void takePhotoWithPermission(final Activity activity, final int requestCode, final boolean cropImage, ResultCallback callBack) {

        // Asks for the camera as well as storage; a denial ends the flow without any callback.
        PermissionHelper.requestPermissionsForced(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermission) {
                ImagePicker imagePickerConfig = ImagePicker.getInstance();
                imagePickerConfig.setCrop(cropImage);          //是否需要裁剪
                // Crop is set on the shared picker before capture starts, and it stays set for
                // later picks.
                startCameraCapture(activity, requestCode, callBack);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }


        }, true, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Receives the raw result code and Intent from the picker activity; reading the chosen images
     * out of the Intent is up to the implementer.
     */
    public interface ResultCallback {
        void onImageResult(int resultCode, Intent data);
    }

}
