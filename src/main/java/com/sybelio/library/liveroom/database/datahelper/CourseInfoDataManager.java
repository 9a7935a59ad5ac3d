/*
 * Holds the course store of the open room: a playback keeps chats and interactions in the course
 * database (GreenDaoDataHelper); a live class keeps its recent chats in memory (MemoryDataHelper).
 */
package com.sybelio.library.liveroom.database.datahelper;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;

public final class CourseInfoDataManager {

    private static CourseInfoDataHelper dataHelper;

    private CourseInfoDataManager() {
    }

    public static synchronized void initHelper() {
        if (dataHelper != null) {
            dataHelper.onDestory();
        }
        dataHelper = LiveRoomLibraryConfig.isPlayback() ? new GreenDaoDataHelper() : new MemoryDataHelper();
        dataHelper.initHelper();
    }

    public static CourseInfoDataHelper getDataHelper() {
        return dataHelper;
    }

    public static synchronized void onDestory() {
        if (dataHelper != null) {
            dataHelper.onDestory();
            dataHelper = null;
        }
    }
}
