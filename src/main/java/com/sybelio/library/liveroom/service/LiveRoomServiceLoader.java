package com.sybelio.library.liveroom.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sybelio.library.router.RouteMeta;

import java.util.Map;

/**
 * 作用：加载直播服务
 */

public interface LiveRoomServiceLoader {
    /**
     * 初始化直播对象
     */
    @NonNull
    LiveRoomService buildLiveRoomService();

    /**
     * 查看authLicence是否过期
     *
     * @return true 未过期 false 过期了
     */
    boolean isAuthLicence();

    /**
     * 检验路由数据
     */
    void checkRouteMeta(Map<String, RouteMeta> routeMetaMap, String group);

    /**
     * 启用直播间
     */
    void openLiveStream(Context context, String classCode);
}
