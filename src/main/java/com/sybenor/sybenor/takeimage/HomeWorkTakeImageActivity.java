/*
 * Lets the user collect homework images with the camera or the gallery, shows them in a horizontal
 * list and uploads them. A take or choose click checks the count limit and permissions, then calls
 * ImagePickerHelper with a callback that leads to handlePickedResult. That method prepares the
 * first returned image on a background thread and adds its path through onImageAdded and
 * refreshImageList. The shared imagePaths list feeds the adapter, the count limit, the back-key
 * confirmation and the upload. uploadImages posts a success event 5001 and keeps the loading
 * dialog open; the activity finishes when event 5000 reaches onHandleEvent.
 */
package com.sybenor.sybenor.takeimage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.views.HorizontalListView;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.base.activity.XueBaseActivity;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.common.view.DialogFactory;
import com.sybenor.sybenor.helper.PictureClipManager;
import com.sybenor.sybenor.imagepicker.ImagePickerHelper;
import com.sybenor.sybenor.permission.PermissionHelper;
import com.sybenor.sybenor.request.RequestErrorReporter;
import com.sybenor.sybenor.utils.ImageUtils;
import com.sybenor.sybenor.utils.RxSchedulers;
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkTakeImageActivity extends XueBaseActivity
        implements View.OnClickListener, HomeworkImageAdapter.DeleteListener, EventCenterManager.OnHandleEventListener {

    private static final int STATUS_CODE_30101 = 30101;
    private static final int STATUS_CODE_30012 = 30012;
    private static final int STATUS_CODE_30205 = 30205;

    public static final String UPLOAD_SUCCESS_RETURN_DATA = "upload_success_return_data";

    private static final int MAX_IMAGE_COUNT_LIMIT = 5;
    private static final int DEFAULT_MAX_IMAGE_COUNT = 3;

    /**
     * onCreate overwrites this from the "image_max_count" extra. onClick refuses new images once
     * imagePaths.size() reaches this value.
     */
    private int maxImageCount = 3; // 最多可上传图片的数量，其实默认是3个
    /**
     * Passed as the last argument to SignedApiUploadRequest.upload.
     */
    private String uploadRequestUrl; // 提交请求的地址
    /**
     * Read from the "upload_request_parameter" extra, which start() does not put, so it is only
     * non-null when the launching intent carries that extra.
     */
    private String uploadRequestParameter; // 上传文件的其他参数

    private TextView tipsTextView;// 提示信息
    private HorizontalListView imageListView;                        // 已经拍摄或选择的图片列表
    private LinearLayout contentLayout;                            // 内容区域

    private Dialog loadingDialog;
    private HomeworkImageAdapter imageListAdapter;
    /**
     * Ordered local paths or preloaded URLs. The adapter receives this same list through setUrls,
     * and the count limit, back handling and upload all read it.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Rebuilt on every uploadImages call, with one FileInfo per path in the same order, then sent
     * as JSON.
     */
    private List<FileInfo> uploadItems = new ArrayList<FileInfo>();

    /**
     * onCreate replaces this with getStringExtra("photo_id"), which is null when the extra is
     * absent.
     */
    private String photoId = "";

    /**
     * 主动隐藏dialog
     *
     * @param dismissTip 取消提示时需要展示的内容
     */
    private void dismissLoadingDialog(String dismissTip) {
        // A toast is shown only for a non-empty tip, so passing "" closes the dialog silently, as
        // onHandleEvent does.
        if (!Utils.isStringEmpty(dismissTip)) {
            ToastUtils.show(dismissTip);
        }

        // The dialog stays null until the first upload creates it, so it may not exist here yet.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initView() {
        tipsTextView = findViewById(R.id.student_takeimage_image_tips);
        imageListView = findViewById(R.id.student_takeimage_hlv_image_list);

        contentLayout = findViewById(R.id.student_takeimage_content_layout);
        // The content row's height is a quarter of the screen width, e.g. 1080 px wide gives 270
        // px. onCreate calls DeviceInfo.setScreenInfo before initView for this reason.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DeviceInfo.getScreenWidth() / 4;
        contentLayout.setLayoutParams(params);

        findViewById(R.id.student_takeimage_btn_take_photo).setOnClickListener(this);
        findViewById(R.id.student_takeimage_btn_choose_photo).setOnClickListener(this);
        findViewById(R.id.student_takeimage_btn_quit).setOnClickListener(this);
        findViewById(R.id.student_takeimage_btn_ok).setOnClickListener(this);

        imageListAdapter = new HomeworkImageAdapter(this);
        imageListView.setAdapter(imageListAdapter);
        // Delete taps in the adapter come back through onDelete, which edits imagePaths and
        // refreshes the list.
        imageListAdapter.setDeleteListener(this);
        tipsTextView.setText(getString(R.string.student_camera_count_tip_text1));
    }

    /**
     * 图片处理完成，通知界面进行更新
     *
     * @param imagePath 处理后的图片路径
     */
    private void onImageAdded(String imagePath) {
        // An empty path is not added, but the list is still refreshed.
        if (!Utils.isStringEmpty(imagePath)) {
            imagePaths.add(imagePath);
        }
        refreshImageList();
    }

    private void handlePickedResult(final Intent imageIntent) {

        if (imageIntent == null) {
            ToastUtils.show("没有数据返回");
            return;
        }

        // The picker returns its items under this extra key. A null or empty list ends the method
        // silently, with no toast.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) imageIntent.getSerializableExtra("extra_result_items");
        if (images == null || images.size() == 0) {
            return;
        }

        // prepareImage runs on the background scheduler and only the first item is processed, even
        // if more are returned. The result is delivered on the main thread because onImageAdded
        // touches views.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String imagePath = ImageUtils.prepareImage(HomeWorkTakeImageActivity.this, images.get(0).path);
                e.onNext(imagePath);
            }
        }).subscribeOn(RxSchedulers.BACKGROUND)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        onImageAdded(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from prepareImage lands here, so nothing is added and the
                        // user is asked to retry.
                        e.printStackTrace();
                        ToastUtils.show("图片处理失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 拍照返回请求
     */
    private void onTakePhotoResult(int resultCode, Intent imageIntent) {
        // resultCode is ignored by all four result handlers; handlePickedResult decides only from
        // the intent and its items.
        handlePickedResult(imageIntent);
    }

    /**
     * 权限引导后拍照的返回
     */
    private void onTakePhotoPermittedResult(int resultCode, Intent imageIntent) {
        handlePickedResult(imageIntent);
    }

    /**
     * 权限引导确认后，拍照
     */
    private void launchTakePhotoAfterPermission() {
        // Camera and gallery share request code 12001; results are told apart by the callback
        // passed in, not by the code.
        ImagePickerHelper.getInstance().takePhoto(this, 12001,
                (resultCode, imageIntent) -> HomeWorkTakeImageActivity.this.onTakePhotoPermittedResult(resultCode, imageIntent));
    }

    /**
     * 选择图片请求返回
     */
    private void onChoosePhotoResult(int resultCode, Intent imageIntent) {
        handlePickedResult(imageIntent);
    }

    private void showLoadingDialog() {
        // 提交结果，打开加载框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Any dialog still showing is dismissed before the field is replaced, so the old one
            // is not left on screen without a reference.
            loadingDialog.dismiss();
        }
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.upload_image_loading));
        // It cannot be cancelled by the user; only dismissLoadingDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 权限引导后选择图片的返回
     */
    private void onChoosePhotoPermittedResult(int resultCode, Intent imageIntent) {
        handlePickedResult(imageIntent);
    }

    /**
     * 权限引导确认后，选择图片
     */
    private void launchChoosePhotoAfterPermission() {
        ImagePickerHelper.getInstance().pickImages(this, 12001, false,
                (resultCode, imageIntent) -> HomeWorkTakeImageActivity.this.onChoosePhotoPermittedResult(resultCode, imageIntent)
        );
    }

    public static void start(Context context, String url, int imgCount, String photoId) {
        // A null context makes this a silent no-op.
        if (context == null)
            return;

        Intent intent = new Intent(context, HomeWorkTakeImageActivity.class);
        // These keys must match the ones onCreate reads. "image_url_list" and
        // "upload_request_parameter" are not set here.
        intent.putExtra("upload_request_url", url);
        intent.putExtra("image_max_count", imgCount);
        intent.putExtra("photo_id", photoId);
        context.startActivity(intent);
    }

    /**
     * 展示确认退出的dialog
     */
    private void showQuitConfirmDialog() {
        QuitConfirmDialog dialog = new QuitConfirmDialog(this, new QuitConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                // The activity finishes only on confirm; otherwise the images stay.
                HomeWorkTakeImageActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * 刷新图片列表
     */
    private void refreshImageList() {
        // The tips text shows when the list is empty and the image list shows otherwise, e.g.
        // deleting the last image brings the tips back.
        imageListAdapter.setUrls(imagePaths);
        if (imagePaths.size() == 0) {
            tipsTextView.setVisibility(View.VISIBLE);
            imageListView.setVisibility(View.GONE);
        } else {
            tipsTextView.setVisibility(View.GONE);
            imageListView.setVisibility(View.VISIBLE);
        }
    }

    private String getUploadErrorMessage(int statusCode){
        // This generic message is kept for any unlisted code.
        String content = getString(R.string.upload_photo_false);
        switch (statusCode) {
            case 1003:
                // Codes 1003, 5004 and 5007 also report a native error tagged with the upload
                // path. Code 4002 only changes the message, e.g. 4002 yields error_no_sdcard with
                // no report.
                content = getString(R.string.error_no_network);
                RequestErrorReporter.reportNativeError("无网络错误 "+statusCode+"_"+content,"app/file/upload.vpage>>>");
                break;
            case 5004:
                content = getString(R.string.error_file_not_found_pic);
                RequestErrorReporter.reportNativeError("文件夹丢失错误 "+statusCode+"_"+content,"app/file/upload.vpage>>>");
                break;
            case 4002:
                content = getString(R.string.error_no_sdcard);
                break;
            case 5007:
                content = getString(R.string.error_network_connect);
                RequestErrorReporter.reportNativeError("网络异常错误 "+statusCode+"_"+content,"app/file/upload.vpage>>>");
                break;
            default:
                break;
        }

        return content;
    }

    /**
     * 物理按键返回，
     */
    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the quit button.
        onBackRequested();
    }

    /**
     * 返回键或者点击退出按钮
     */
    private void onBackRequested() {
        // 返回时提示没有提交图片
        if (imagePaths.size() > 0) {
            // A confirmation is needed whenever the list has entries, including URLs preloaded
            // from "image_url_list".
            showQuitConfirmDialog();
        } else {
            finish();
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Quit and OK are checked before the count limit, so they still work when the list is
        // full. Take and choose only run below maxImageCount.
        if (i == R.id.student_takeimage_btn_quit) {
            onBackRequested();
        } else if (i == R.id.student_takeimage_btn_ok) {
            uploadImages();
        } else if (imagePaths.size() < maxImageCount) {
            if (i == R.id.student_takeimage_btn_take_photo) {
                // The camera check comes before the permission check, so a device without a camera
                // never sees the permission guide.
                if (!ImagePickerHelper.hasCamera()) {
                    ToastUtils.show("您的设备没有摄像头");
                    return;
                }
                // The camera path needs camera plus read and write storage permissions; the
                // gallery path below needs only read storage.
                if (PermissionHelper.hasPermissions(android.Manifest.permission.CAMERA
                        , android.Manifest.permission.READ_EXTERNAL_STORAGE
                        , android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ImagePickerHelper.getInstance().takePhoto(HomeWorkTakeImageActivity.this,
                            12001,
                            (resultCode, imageIntent) -> HomeWorkTakeImageActivity.this.onTakePhotoResult(resultCode, imageIntent));
                } else {//否则先去获取权限，获取到权限后回调去拍照
                    CommonConfirmDialogFragment dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(SybeNorApp.getInstance().getString(R.string.permission_guide_tip_granted), SybeNorApp.getInstance().getString(R.string.permission_guide_tip_deny), SybeNorApp.getInstance().getString(R.string.permission_guide_tip_camera));
                    // Confirming the guide dialog calls ImagePickerHelper directly, using the
                    // "permitted" result callback.
                    dialogFragment.setOkListener(() -> launchTakePhotoAfterPermission());
                    dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
                }
            } else if (i == R.id.student_takeimage_btn_choose_photo) {
                if (PermissionHelper.hasPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ImagePickerHelper.getInstance().pickImages(HomeWorkTakeImageActivity.this,
                            12001, false,
                            (resultCode, imageIntent) -> HomeWorkTakeImageActivity.this.onChoosePhotoResult(resultCode, imageIntent));
                } else {//否则先去获取读content权限，获取权限后回调去选择图片
                    CommonConfirmDialogFragment dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(SybeNorApp.getInstance().getString(R.string.permission_guide_tip_granted), SybeNorApp.getInstance().getString(R.string.permission_guide_tip_deny), SybeNorApp.getInstance().getString(R.string.permission_guide_tip_store));
                    dialogFragment.setOkListener(() -> launchChoosePhotoAfterPermission());
                    dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
                }
            }
        } else {
            // With the default limit of 3 and three images present, a take or choose click shows
            // this toast formatted with 3.
            ToastUtils.show(getString(R.string.student_camera_count_tip_text, maxImageCount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transBackground = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.primary_activity_homework_take_image);
        DeviceInfo.setScreenInfo(this);

        // The default is 3 when the extra is absent.
        maxImageCount = getIntent().getIntExtra("image_max_count", 3);

        uploadRequestUrl = getIntent().getStringExtra("upload_request_url");
        uploadRequestParameter = getIntent().getStringExtra("upload_request_parameter");
        photoId = getIntent().getStringExtra("photo_id");

        // 已经上传的图片刷新
        List<String> imageUrls = getIntent().getStringArrayListExtra("image_url_list");
        if (null != imageUrls && imageUrls.size() > 0) {
            // Preloaded URLs enter imagePaths before initView creates the adapter.
            imagePaths.addAll(imageUrls);
        }

        initView();
        // Registered for event 5000 here and removed in onDestroy, so the manager stops calling
        // into this activity once it is destroyed.
        EventCenterManager.addEventListener(5000, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenterManager.deleteEventListener(5000, this);
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage event) {
        switch (event.mEvent) {
            // The upload success path only sends 5001 and leaves the loading dialog open. When a
            // 5000 event arrives, the dialog closes silently and the screen finishes.
            case 5000:
                dismissLoadingDialog("");
                finish();
                break;
        }
    }

    /**
     * 权限申请回调。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Capture starts only for request code 911 when the first permission is CAMERA and it was
        // granted. Any other outcome, including other request codes, shows the camera-permission
        // toast.
        if (requestCode == 911 && permissions.length > 0 && grantResults.length > 0
                && Utils.isStringEquals(permissions[0], android.Manifest.permission.CAMERA)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PictureClipManager.getInstance().startCapture(this);
        } else {
            ToastUtils.show("请先开启相机权限！");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDelete(String url) {
        // remove(Object) drops only the first equal path, so a duplicate entry would stay.
        imagePaths.remove(url);
        refreshImageList();
    }

    private void uploadImages() {
        // An empty list shows a tip and never opens the loading dialog.
        if (imagePaths.size() == 0) {
            ToastUtils.show(getString(R.string.student_no_pic_tips));
            return;
        }
        showLoadingDialog();
        uploadItems.clear();
        for (String imgPath : imagePaths) {
            long lengthOfFile = 0;
            try {
                // If sizeOf throws IllegalArgumentException, the size stays 0 and the upload still
                // goes ahead for that path.
                lengthOfFile = FileUtils.sizeOf(new File(imgPath));
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
            FileInfo info = new FileInfo();
            info.setType(MediaRecordInfo.TYPE_IMAGE);
            info.setSize(lengthOfFile);
            uploadItems.add(info);

        }

        // The parameter bundles the raw extra parameter, all paths, the JSON list of FileInfo and
        // the image type.
        final UploadParameter parameter = new UploadParameter(uploadRequestParameter, imagePaths, new Gson().toJson(uploadItems), MediaRecordInfo.TYPE_IMAGE);
        SignedApiUploadRequest.upload(parameter, new GetResourcesObserver() {

            @Override
            public void onProgress(int progress, String token) {

            }

            @Override
            public void onResourcesCompleted(String rt, CompletedResource completedResource) {
                if (completedResource != null) {
                    try {
                        // The response data is cast to String and parsed into ApiResponse. A
                        // failed cast, a parse error or a null result object is caught below and
                        // shown as the generic failure.
                        ApiResponse returnData = new Gson().fromJson((String)completedResource.getData(),ApiResponse.class);

                        // Calling equals on the literal keeps a null result from throwing; it then
                        // falls to the else branch.
                        if ("success".equals(returnData.getResult())) {
                            MediaRecordInfo mediaRecordInfo = new MediaRecordInfo();
                            mediaRecordInfo.setJsonData((String)completedResource.getData());
                            mediaRecordInfo.setPhotoId(photoId);
                            // The record carries the server's JSON, the photo id and the first
                            // image path.
                            mediaRecordInfo.setFilePath(imagePaths.get(0));
                            mediaRecordInfo.setType(MediaRecordInfo.TYPE_IMAGE);
                            EventCenterManager.EventMessage message = new EventCenterManager.EventMessage(5001, mediaRecordInfo);
                            // The event is sent asynchronously and the dialog stays open until
                            // event 5000 is handled.
                            EventCenterManager.asynSendEvent(message);
                        } else {
                            String content = returnData.getMessage();
                            RequestErrorReporter.reportNativeError("result 不为success "+returnData.getResult()+"_"+content,"app/file/upload.vpage>>>" + " completedResource.data"+(String)completedResource.getData()+" returnData"+returnData.toString());
                            // The server's message becomes the toast while the dialog closes.
                            dismissLoadingDialog(content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        RequestErrorReporter.reportNativeError("Gson解析失败 _"+e.getMessage(),"app/file/upload.vpage>>>"+" completedResource.data"+(String)completedResource.getData());
                        dismissLoadingDialog(getString(R.string.upload_photo_false));
                    }
                } else {
                    // A null resource is reported and treated as a generic failure.
                    RequestErrorReporter.reportNativeError("completedResource为空失败 ","app/file/upload.vpage>>>");
                    dismissLoadingDialog(getString(R.string.upload_photo_false));
                }
            }

            @Override
            public void onResourcesError(String rt, StatusMessage statusMessage) {

                // The status code is turned into a user message by getUploadErrorMessage, which
                // may also report it, and the dialog closes with that toast.
                String content = getUploadErrorMessage(statusMessage.getStatusCode());
                dismissLoadingDialog(content);

            }
        }, uploadRequestUrl);
    }
}
