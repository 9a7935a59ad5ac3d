/*
 * Wraps a native recognizer behind one shared instance that is fed by two model sets of three
 * files each (param, bin, label). A static block loads the native library. init(Context) resolves
 * all six files, copies missing ones from assets into filesDir/model, and passes all six paths to
 * the native side in one call. recognize flattens stroke points into an int array and forwards it
 * with a mode value, and release frees the native state. The instance flag isInit links init and
 * release, while the static isLoaded flag gates every native call.
 */
package com.sybelio.library.handwrite.ncnn;

import android.content.Context;
import android.util.Log;

import com.sybelio.library.handwrite.bean.TrackPoint;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NcnnImageClassifier {
    private static final String TAG = "NcnnImageClassifier";
    private static final String PARA_NAME = "hw_num.param";
    private static final String BIN_NAME = "hw_num.bin";
    private static final String LABEL_NAME = "hw_num.txt";
    private static final String SYM_PARA_NAME = "sym.param";
    private static final String SYM_BIN_NAME = "sym.bin";
    private static final String SYM_LABEL_NAME = "sym.txt";
    private static final NcnnImageClassifier instance = new NcnnImageClassifier();
    private boolean isInit = false;
    private static boolean isLoaded = false;
    /**
     * Starts true and turns false only when the main param file is found in the configured
     * directory; nothing shown sets it back to true.
     */
    private static boolean isLoadLocal = true;

    private NcnnImageClassifier() {
    }

    public static final NcnnImageClassifier getInstance() {
        return instance;
    }

    public static boolean isLoadLocal() {
        return isLoadLocal;
    }

    private native void _init(String paramPath, String binPath, String labelPath, String symParamPath, String symBinPath, String symLabelPath);

    private native String _recognize(int[] trackPoints, int mode);

    private native void _release();

    public static boolean isLoaded() {
        return isLoaded;
    }

    static {
        // Catching Throwable keeps a missing or incompatible library from failing class loading;
        // isLoaded then stays false, recognize returns an empty string and the other native calls
        // are skipped.
        try {
            System.loadLibrary("NcnnImageClassifier");
            isLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isLoaded = false;
        }
    }

    public void init(Context context) {
        if (isInit)
            return;
        // Set before the files are resolved, so repeat calls return at once until release() or a
        // failed copy clears the flag.
        isInit = true;

        File paramFile = null;
        File binFile = null;
        File lableFile = null;
        File symParamFile = null;
        File symBinFile = null;
        File symLableFile = null;

        // An empty or unset preference skips the external directory, so all six files come from
        // the app's model folder.
        String handwritingPath = SharedPreferencesManager.getString("shared_preferences_set", "handwrite_source_path_value", "");
        if (!Utils.isStringEmpty(handwritingPath)) {
            paramFile = new File(handwritingPath, PARA_NAME);
            binFile = new File(handwritingPath, BIN_NAME);
            lableFile = new File(handwritingPath, LABEL_NAME);
            symParamFile = new File(handwritingPath, SYM_PARA_NAME);
            symBinFile = new File(handwritingPath, SYM_BIN_NAME);
            symLableFile = new File(handwritingPath, SYM_LABEL_NAME);
            // Only the main param file decides isLoadLocal; the symbol files play no part, and
            // each file falls back on its own below, so the two sources can mix.
            if (paramFile.exists()) {
                isLoadLocal = false;
            }
        }

        // Every file missing from the configured directory is replaced by the same name under
        // filesDir/model.
        File file = new File(context.getFilesDir(), "model");

        if (paramFile == null || !paramFile.exists()) {
            paramFile = new File(file, PARA_NAME);
        }

        if (binFile == null || !binFile.exists()) {
            binFile = new File(file, BIN_NAME);
        }

        if (lableFile == null || !lableFile.exists()) {
            lableFile = new File(file, LABEL_NAME);
        }

        if (symParamFile == null || !symParamFile.exists()) {
            symParamFile = new File(file, SYM_PARA_NAME);
        }

        if (symBinFile == null || !symBinFile.exists()) {
            symBinFile = new File(file, SYM_BIN_NAME);
        }

        if (symLableFile == null || !symLableFile.exists()) {
            symLableFile = new File(file, SYM_LABEL_NAME);
        }


        // The folder must exist before copy opens a FileOutputStream inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The copy results are ignored; success is judged by the existence check after the copies,
        // which is reliable because copy deletes a partial file on failure.
        if (!paramFile.exists()) {
            copy(context, PARA_NAME, paramFile);
        }
        if (!binFile.exists()) {
            copy(context, BIN_NAME, binFile);
        }
        if (!lableFile.exists()) {
            copy(context, LABEL_NAME, lableFile);
        }
        if (!symParamFile.exists()) {
            copy(context, SYM_PARA_NAME, symParamFile);
        }
        if (!symBinFile.exists()) {
            copy(context, SYM_BIN_NAME, symBinFile);
        }
        if (!symLableFile.exists()) {
            copy(context, SYM_LABEL_NAME, symLableFile);

        }
        // If any one of the six files is missing, isInit is cleared and _init is skipped, so a
        // later call retries the copies.
        if (!paramFile.exists() || !binFile.exists() || !lableFile.exists()
                || !symParamFile.exists() || !symBinFile.exists() || !symLableFile.exists()) {
            isInit = false;
            return;
        }
        // If the library did not load, isInit stays true but no native state is created.
        if (isLoaded) {
            _init(paramFile.getAbsolutePath(), binFile.getAbsolutePath(), lableFile.getAbsolutePath(),
                    symParamFile.getAbsolutePath(), symBinFile.getAbsolutePath(), symLableFile.getAbsolutePath());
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
            Log.e(TAG, "copy " + assetName + " failed: " + errorMsg);
            // Removing the partial file makes the later exists() check treat it as missing, both
            // in this init and in the next one.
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

    /**
     * recognize passes these values to the native side unchanged and does not check that mode is
     * one of them.
     */
    public static final int MODE_NUMBER = 0;
    public static final int MODE_FLOAT = 1;
    public static final int MODE_SYMBOL = 2;
    public static final int MODE_FRACTION = 3;
    public static final int MODE_FRACTION_EX = 4;

    public String recognize(List<TrackPoint> trackPoints, int mode) {
        if (!isLoaded) {
            return "";
        }
        // Four ints per point in the order status, x, y, time; two points give 8 ints, with the
        // second at indices 4 to 7. An empty list passes a zero-length array.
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
        // With the library loaded, isInit still set means all six files existed and _init was
        // called; isInit is cleared either way so init can run again.
        if (isInit && isLoaded) {
            _release();
        }
        isInit = false;
    }
}
