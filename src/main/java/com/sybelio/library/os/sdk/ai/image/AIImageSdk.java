/*
 * Wraps the ai_image_sdk native library, which is loaded after augus and is driven by camera
 * frames. getFile extracts the bundled model zip from assets into app storage when the directory
 * is absent or its recorded version differs. init then passes four .mnn file paths from that
 * directory to native init. Call setCallBack before init so that Java-side init failures can be
 * reported. Then call init on the main thread, register models and feed frames. The callback is
 * held in a static field and is also given to native code.
 */
package com.sybelio.library.os.sdk.ai.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.sybelio.library.os.sdk.ai.image.model.AIImageFormat;
import com.sybelio.library.os.sdk.ai.image.model.AIModelParam;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class AIImageSdk {
    private static final String TAG = "AIImageSdk";
    /**
     * Set by setCallBack and may be null, in which case the -100 and -101 init results are not
     * delivered.
     */
    private static AIImageSdkCallBack aiImageSdkCallBack;
    private static final String FACE_DETECTION_VERSION_NAME = "FACE_DETECTION_VERSION_NAME";
    private static final String FACE_DETECTION = "FACE_DETECTION";
    public static final String MODEL_DIR = "model";
    public static final String MNN_FACE_MODEL = "blazeFace.mnn";
    private static final String MNN_LMK_MODEL = "lmkEmotion.mnn";
    private static final String MNN_PFLD_MODEL = "pfld.mnn";
    private static final String MNN_GESTURE_MODEL = "gesture.mnn";
    public static final String MODEL_FILE = "face_model.zip";

    static {
        try {
            // Both loads share one try, so if augus fails, ai_image_sdk is not attempted; either
            // failure is ignored.
            System.loadLibrary("augus");
            System.loadLibrary("ai_image_sdk");
        } catch (Throwable e) {
        }
    }

    /**
     * 为native 提供资源文件的文件路径
     *
     * @param context
     * @return 资源文件的放置路径
     */
    public static File getFile(Context context) {
        // The zip is extracted into filesDir itself, so this directory exists only if the
        // archive's entries sit under a top-level "model/" folder.
        File file = new File(context.getFilesDir(), MODEL_DIR);
        File zipFile = new File(context.getFilesDir(), MODEL_FILE);
        SharedPreferences sp = context.getSharedPreferences(FACE_DETECTION, Context.MODE_PRIVATE);
        String version = sp.getString(FACE_DETECTION_VERSION_NAME, "");
        // 模型目录不存在或版本不一致时，从 assets 重新解压
        if (!file.exists() || !"1.1.5".equals(version)) {
            try {
                // The asset is copied to a real file first because ZipUtil.unzip reads from a file
                // path.
                FileUtils.copyInputStreamToFile(context.getAssets().open(MODEL_FILE), zipFile);
                ZipUtil.unzip(zipFile.getAbsolutePath(), context.getFilesDir().getAbsolutePath());
                sp.edit().putString(FACE_DETECTION_VERSION_NAME, "1.1.5")
                        .apply();
            } catch (Throwable e) {
                try {
                    // Removing a partly extracted directory makes init see it as missing and
                    // report -100 instead of loading incomplete models.
                    FileUtils.deleteDirectory(file);
                } catch (Throwable e1) {
                }
                e.getMessage();
            }
        }
        return file;
    }

    public static String getVersion() {
        // An empty native version is replaced with a not-initialised message; the result always
        // ends with the Java SDK version string.
        String version = getAugusVersion();
        if (TextUtils.isEmpty(version)) {
            version = "未初始化成功";
        }
        return version + "   ai_image SDK " + "1.1.5";
    }

    /**
     * SDK初始化
     *
     * @param outDir
     */
    public static synchronized void init(Context context, String outDir,
                                         int stickerTrackingMs, boolean interactive) {
        // Calling from a background thread throws instead of reporting through the callback.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("init方法，必须在主线程中运行！！！");
        }
        try {
            File file = getFile(context);
            // Reached when extraction failed and the directory was deleted; the callback gets -100
            // and native init is skipped.
            if (!file.exists()) {
                if (aiImageSdkCallBack != null) {
                    aiImageSdkCallBack.initResult(-100);
                }
                return;
            }
            File fileDir = new File(outDir);
            if (!fileDir.exists() || !fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
            File file1 = new File(file, MNN_FACE_MODEL);
            File file2 = new File(file, MNN_LMK_MODEL);
            File file3 = new File(file, MNN_PFLD_MODEL);
            File file4 = new File(file, MNN_GESTURE_MODEL);
            // Only the model directory's existence is checked; the four file paths are passed as
            // absolute strings together with outDir.
            init(file1.getAbsolutePath(), file2.getAbsolutePath(), file3.getAbsolutePath(),
                    file4.getAbsolutePath(), stickerTrackingMs, interactive, outDir);
        } catch (Throwable throwable) {
            // Any throwable, including one from native init, is printed and reported as -101.
            throwable.printStackTrace();
            if (aiImageSdkCallBack != null) {
                aiImageSdkCallBack.initResult(-101);
            }
        }
    }

    public static void setCallBack(AIImageSdkCallBack callBack) {
        aiImageSdkCallBack = callBack;
        // The native side receives the same callback object, so Java-side and native results go to
        // one listener.
        setNativeCallBack(callBack);
    }

    private static synchronized native void setNativeCallBack(AIImageSdkCallBack imageSdkCallBack);

    private static synchronized native void init(String mnnFaceModel, String mnnLmkModel,
                                                 String mnnPfldModel, String gestureModel, int stickerTrackingMs,
                                                 boolean interactive, String inveretDir);

    public static synchronized native void unInit();

    /**
     * 设置视频帧率
     */
    public static native void setFrameRate(int fps);

    /**
     * 传入图像数据
     */
    public static void feed(byte[] data, AIImageFormat format, int width, int height) {
        // The enum's int value is what native code sees; a null format throws NullPointerException
        // here.
        feed(data, format.value, width, height);
    }

    /**
     * Being static synchronized, feed shares the class lock with init, unInit and register calls,
     * so a frame is never passed in while one of them runs.
     */
    private static synchronized native void feed(byte[] data, int format, int width, int height);

    /**
     * 设置输入视频帧是否来自声网
     */
    public static synchronized native void setInputVideoFrameIsAgora(
            boolean inputVideoFrameIsAgora, String channelId);

    /**
     * 参数设置
     */
    public static synchronized native boolean setModelParam(AIModelParam param);

    /**
     * 获取版本号
     */
    private static native String getAugusVersion();

    public static native String getKey(int modelType);

    /**
     * This overload and the other ModelType overloads below unwrap modelType.value for the private
     * native methods; a null modelType throws NullPointerException.
     */
    public static void registerModel(ModelType modelType, int width, int height) {
        registerModel(modelType.value, width, height);
    }

    private static synchronized native void registerModel(int modelType, int width, int height);

    public static void unRegisterModel(ModelType modelType) {
        unRegisterModel(modelType.value);
    }

    private static synchronized native void unRegisterModel(int modelType);

    public static boolean hasBeRegistered(ModelType modelType) {
        return hasBeRegistered(modelType.value);
    }

    private static native boolean hasBeRegistered(int modelType);
}
