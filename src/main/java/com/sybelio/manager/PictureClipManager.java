/*
 * Starts camera, gallery and crop activities for an activity or fragment, and remembers the files
 * the camera and crop write to. One shared instance holds the last camera Uri and path and the
 * last crop path. Each camera or crop start replaces them, so a caller must read them through the
 * getters in onActivityResult before starting another. Picking from the gallery leaves them
 * unchanged. When no app can take the intent, a toast is shown instead of throwing, and no result
 * comes back for that request code.
 */
package com.sybelio.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;

/**
 * Takes a photo, picks one from the gallery and crops it, for screens and web pages that upload
 * pictures. Results come back to the caller's onActivityResult under 10100 (camera), 10101
 * (gallery) and 10102 (crop). Files live in the app's external Pictures folder and are shared
 * with the camera and crop apps through the FileProvider "<package>.fileprovider".
 */
public final class PictureClipManager {

    private static final int REQUEST_CAMERA = 10100;
    private static final int REQUEST_GALLERY = 10101;
    private static final int REQUEST_CROP = 10102;

    /**
     * This eager singleton's fields are shared by every caller, whether an activity or a fragment.
     */
    private static final PictureClipManager INSTANCE = new PictureClipManager();

    private Uri mCameraUri;
    private String mCameraPath;
    private String mPictureClipPath;

    private PictureClipManager() {
    }

    public static PictureClipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Falls back to an internal "Pictures" folder when external storage gives no folder. The
     * mkdirs result is ignored, and an existing folder is fine.
     */
    private static File pictureDir() {
        Context c = ContextProvider.getApplicationContext();
        File dir = c.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(c.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        return dir;
    }

    private static Uri share(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** A new file to write a (compressed) picture to. */
    public File getOutputMediaFile() {
        // The file is only named here, not created. The camera app or the caller's compressor
        // writes it.
        return new File(pictureDir(), "IMG_" + Utils.now() + ".jpg");
    }

    private Intent cameraIntent(Context context) {
        File file = getOutputMediaFile();
        // Path and Uri are stored before the camera starts, because they are set even if the start
        // then fails and its toast is shown.
        mCameraPath = file.getAbsolutePath();
        mCameraUri = share(context, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        // These grants let the camera app write the photo into this app's content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private Intent cropIntent(Context context, Uri uri, int size) {
        // Each crop writes a new CLIP_ file, and its path is kept for getPictureClipPath.
        File out = new File(pictureDir(), "CLIP_" + Utils.now() + ".jpg");
        mPictureClipPath = out.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A size of zero or below skips the aspect and output extras, giving a free crop. For
        // example, size 300 gives a 1:1 aspect and a 300x300 output.
        if (size > 0) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        Uri outUri = share(context, out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The output Uri is also put in ClipData so the grant flags cover it, since the data Uri
        // is the input picture.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Asks for the result in the output file rather than as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * A non-null fragment is preferred so the result reaches the fragment's onActivityResult. The
     * activity is used only when the fragment is null.
     */
    private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            YQZYToast.getCustomToast("没有可用的应用").show();
        }
    }

    public void openCamera(Activity activity) {
        start(activity, null, cameraIntent(activity), REQUEST_CAMERA);
    }

    public void openCameraFromFragment(Fragment fragment) {
        // requireContext throws when the fragment is not attached, before any intent is started.
        start(null, fragment, cameraIntent(fragment.requireContext()), REQUEST_CAMERA);
    }

    public void openCategory(Activity activity) {
        start(activity, null, galleryIntent(), REQUEST_GALLERY);
    }

    public void openCategoryFromFragment(Fragment fragment) {
        start(null, fragment, galleryIntent(), REQUEST_GALLERY);
    }

    /** Crops to a size x size square, or freely when size is 0. */
    public void cropImage(Activity activity, Uri uri, int size) {
        start(activity, null, cropIntent(activity, uri, size), REQUEST_CROP);
    }

    public void cropImageFromFragment(Fragment fragment, Uri uri, int size) {
        start(null, fragment, cropIntent(fragment.requireContext(), uri, size), REQUEST_CROP);
    }

    /** The last photo's content Uri. */
    public Uri getCameraUri() {
        return mCameraUri;
    }

    /** The last photo's file path. */
    public String getmCameraPath() {
        return mCameraPath;
    }

    /** The last crop's file path. */
    public String getPictureClipPath() {
        return mPictureClipPath;
    }

    /**
     * Turning a Uri into a path is left entirely to Utils.getImageAbsolutePath.
     */
    public String getFilePathByUri(Context context, Uri uri) {
        return Utils.getImageAbsolutePath(context, uri);
    }
}
