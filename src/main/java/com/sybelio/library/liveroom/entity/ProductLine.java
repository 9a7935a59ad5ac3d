/*
 * Tags statistics log entries with a product line, and optionally a user id, before passing them
 * to LiveRoomStatisticsManager. Each writeLog or writeSyncLog call builds a LogConfig through
 * getLogConfig. JSON extras are sent to writeLog or writeSyncLog, and string sub-modules to
 * onEventInfo or onEventSyncInfo.
 */
package com.sybelio.library.liveroom.entity;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.manager.LogConfig;

import org.json.JSONObject;

public class ProductLine {
    private final String productLine;
    private String userId;

    public ProductLine(String productLine) {
        this.productLine = productLine;
    }

    public ProductLine(String productLine, String userId) {
        this.productLine = productLine;
        this.userId = userId;
    }
    public static ProductLine get(String productLine){
        return new ProductLine(productLine);
    }
    public static ProductLine get(String productLine,String userId){
        return new ProductLine(productLine,userId);
    }

    /**
     * Reads the product line from the shared course data each time it is called, so it reflects
     * whatever init last copied; no user id is set.
     */
    public static ProductLine get(){
        return new ProductLine(LiveRoomLibraryConfig.COURSE_DATA.productLine);
    }

    public LogConfig getLogConfig(String viewTreeKey,String viewPath){
        LogConfig config = LogConfig.with(viewTreeKey,viewPath);
        // The user id is applied only when one was given; otherwise the LogConfig keeps whatever
        // user id LogConfig.with assigned.
        if(userId!=null){
            config.userId = userId;
        }
        // The product line is always written, even when it is null.
        config.productLine = productLine;
        return config;
    }

    public void writeLog(String viewTreeKey,String viewPath,JSONObject extend){
        LiveRoomStatisticsManager.writeLog(getLogConfig(viewTreeKey,viewPath),extend);
    }

    public void writeLog(String viewTreeKey,String viewPath,String...subModules){
        LiveRoomStatisticsManager.onEventInfo(getLogConfig(viewTreeKey,viewPath),subModules);
    }

    public void writeSyncLog(String viewTreeKey,String viewPath,JSONObject extend){
        LiveRoomStatisticsManager.writeSyncLog(getLogConfig(viewTreeKey,viewPath),extend);
    }

    public void writeSyncLog(String viewTreeKey,String viewPath,String...subModules){
        LiveRoomStatisticsManager.onEventSyncInfo(getLogConfig(viewTreeKey,viewPath),subModules);
    }

    public String getProductLine() {
        return productLine;
    }
}
