/*
 * File helpers of the live room. clearImagePath deletes the playback seek images downloaded into
 * the cache (DownloadUtil's "playback_image" folder).
 */
package com.sybelio.library.liveroom.common.utils.system;

import com.sybelio.library.liveroom.http.DownloadUtil;

public class FileUtils {

    public static final String PLAYBACK_IMAGE_DIR = "playback_image";

    public static void clearImagePath() {
        DownloadUtil.get().clearAll(PLAYBACK_IMAGE_DIR);
    }
}
