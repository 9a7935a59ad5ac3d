/*
 * Wraps a native handwriting recognizer behind one shared instance. A static block loads the
 * native library. init(Context) finds or copies three model files (param, bin, label) and passes
 * their paths to the native side. recognize flattens stroke points into an int array for the
 * native call, and release frees the native state. The instance flag isInit links init and
 * release, the static isLoaded flag gates every native call, and recognize checks only isLoaded,
 * not whether init ran.
 */
package com.sybelio.library.handwrite.ncnn;

import android.content.Context;

import com.sybelio.library.handwrite.bean.TrackPoint;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NcnnImageChineseClassifier {
    private static final String TAG = "ChineseClassifier";
    private static final String PARA_NAME = "handwriting_chinese_V0.5.1.param";
    private static final String BIN_NAME = "handwriting_chinese_V0.5.1.bin";
    private static final String LABEL_NAME = "chineselabels.txt";
    private static final NcnnImageChineseClassifier instance = new NcnnImageChineseClassifier();
    private boolean isInit = false;
    private static boolean isLoaded = false;
    /**
     * Starts true and turns false only when init finds the param file in the configured directory;
     * nothing shown sets it back to true.
     */
    private static boolean isLoadLocal = true;

    private NcnnImageChineseClassifier() {
    }

    public static final NcnnImageChineseClassifier getInstance() {
        return instance;
    }

    public static boolean isLoadLocal() {
        return isLoadLocal;
    }

    private native void _init(String paramPath, String binPath, String labelPath);

    private native String _recognize(int[] trackPoints, int mode);

    private native void _release();

    public static boolean isLoaded() {
        return isLoaded;
    }

    static {
        // Catching Throwable keeps a missing or incompatible library from failing class loading;
        // isLoaded then stays false and every native call is skipped.
        try {
            System.loadLibrary("NcnnImageChineseClassifier");
            isLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isLoaded = false;
        }
    }

    public void init(Context context) {
        if (isInit)
            return;
        // Set before any file work, so later calls return at once until release() clears it or a
        // copy fails.
        isInit = true;

        File paramFile = null;
        File binFile = null;
        File lableFile = null;

        // An empty or unset preference skips the external directory, so all three files come from
        // the app's model folder.
        String handwritingPath = SharedPreferencesManager.getString("shared_preferences_set",
                "handwrite_source_path_value", "");
        if (!Utils.isStringEmpty(handwritingPath)) {
            paramFile = new File(handwritingPath, PARA_NAME);
            binFile = new File(handwritingPath, BIN_NAME);
            lableFile = new File(handwritingPath, LABEL_NAME);
            // Only the param file decides isLoadLocal; the bin and label files are checked one by
            // one below, so a directory holding the param file but not the bin mixes both sources.
            if (paramFile.exists()) {
                isLoadLocal = false;
            }
        }

        File file = new File(context.getFilesDir(), "model");

        // Each file missing from the configured directory falls back to the same name under
        // filesDir/model.
        if (paramFile == null || !paramFile.exists()) {
            paramFile = new File(file, PARA_NAME);
        }

        if (binFile == null || !binFile.exists()) {
            binFile = new File(file, BIN_NAME);
        }

        if (lableFile == null || !lableFile.exists()) {
            lableFile = new File(file, LABEL_NAME);
        }


        // The folder must exist before copy opens a FileOutputStream inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Bitwise OR keeps a 1 once any copy fails; results 0, 1, 0 give 1.
        int copyFailed = 0;
        if (!paramFile.exists()) {
            copyFailed |= copy(context, PARA_NAME, paramFile);
        }
        if (!binFile.exists()) {
            copyFailed |= copy(context, BIN_NAME, binFile);
        }
        if (!lableFile.exists()) {
            copyFailed |= copy(context, LABEL_NAME, lableFile);
        }
        // Clearing isInit lets the next init call retry, and _init never receives a path to a
        // missing file.
        if (copyFailed != 0) {
            isInit = false;
            return;
        }

        // If the library did not load, isInit stays true but no native state is created.
        if (isLoaded) {
            _init(paramFile.getAbsolutePath(), binFile.getAbsolutePath(), lableFile.getAbsolutePath());
        }
    }

    /**
     * Streams an asset to targetFile in 1024-byte chunks, returning 0 on success and 1 on any
     * exception.
     */
    private int copy(Context context, String assetName, File targetFile) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetName);
            fos = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            return 0;
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            // Removing the partial file makes a later init see it as missing through exists() and
            // copy it again.
            targetFile.delete();
            return 1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static final int MODE_CHINESE = 5;

    public String recognize(List<TrackPoint> trackPoints, int mode) {
        if (!isLoaded) {
            return "";
        }
        // Four ints per point in the order status, x, y, time; three points give 12 ints, with the
        // third at indices 8 to 11. An empty list passes a zero-length array.
        int trackPoint[] = new int[trackPoints.size() * 4];
        int index = 0;
        for (TrackPoint trackPoint1 : trackPoints) {
            trackPoint[index * 4] = trackPoint1.status;
            trackPoint[index * 4 + 1] = trackPoint1.x;
            trackPoint[index * 4 + 2] = trackPoint1.y;
            trackPoint[index * 4 + 3] = trackPoint1.time;
            index++;
        }
        return _recognize(trackPoint, mode);
    }

    public void release() {
        // With the library loaded, isInit still set means init got past the copy check and called
        // _init; isInit is cleared either way so init can run again.
        if (isInit && isLoaded) {
            _release();
        }
        isInit = false;
    }
}
