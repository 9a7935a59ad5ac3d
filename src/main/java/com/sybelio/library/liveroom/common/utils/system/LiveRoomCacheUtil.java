/*
 * Where the live room keeps its files: private files, external (or private) files, and cache.
 * initCache makes sure the directories exist; initLogCallBack registers the log directories that
 * a feedback upload sends.
 */
package com.sybelio.library.liveroom.common.utils.system;

import android.content.Context;

import com.sybelio.library.liveroom.log.LiveRoomLoggerCache;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.liveroom.log.callback.LiveLogCallBackManager;
import com.sybelio.utils.ContextProvider;

import java.io.File;

public final class LiveRoomCacheUtil {

    private static final String ROOT = "liveroom";

    private LiveRoomCacheUtil() {
    }

    private static Context context() {
        return ContextProvider.getApplicationContext();
    }

    private static String dir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /** The app's private files directory. */
    public static String getPrivateDir() {
        return dir(context().getFilesDir());
    }

    /** The app's external files directory, or the private one when there is none. */
    public static String getStorageDir() {
        File external = context().getExternalFilesDir(null);
        return dir(external != null ? external : context().getFilesDir());
    }

    /** The live room's own directory under the storage directory. */
    public static String getFileStorageDir() {
        return dir(new File(getStorageDir(), ROOT));
    }

    /** The live room's own directory under the private files directory. */
    public static String getFileRootDir() {
        return dir(new File(getPrivateDir(), ROOT));
    }

    public static String getCacheDir() {
        return dir(context().getCacheDir());
    }

    public static void initCache() {
        getFileStorageDir();
        getFileRootDir();
        getCacheDir();
    }

    public static void initLogCallBack() {
        LiveLogCallBackManager.INSTANCE.addCallBackLog(LoggerWriter.instance);
        LiveLogCallBackManager.INSTANCE.addCallBackLog(LiveRoomLoggerCache.Default.logger);
    }
}
