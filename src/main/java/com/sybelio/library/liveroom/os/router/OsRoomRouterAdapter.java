/*
 * Registers the "os" product line's live and playback room routes in a shared path-to-RouteMeta
 * map, and checks that registration at runtime. buildRouterPath fills the map with the two paths
 * and their activity class names. getPath turns a room type into one of those paths, and
 * getProductLineKey supplies the key that LiveRoomRouter uses to look the adapter up. checkRouter
 * verifies that both paths are in the map and that an adapter for "os" is known, and re-runs
 * LiveRoomRouter.buildRouter with a new adapter whenever a check fails.
 */
package com.sybelio.library.liveroom.os.router;

import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.router.LiveRoomRouter;
import com.sybelio.library.liveroom.router.LiveRoomRouterAdapter;
import com.sybelio.library.router.RouteMeta;

import java.util.Map;

public class OsRoomRouterAdapter implements LiveRoomRouterAdapter {

    public static final String OPEN = "os";
    public static final String ACTIVITY_NAME_LIVE_ROOM_LIVE_MODULE = "com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity";
    public static final String ACTIVITY_NAME_LIVE_ROOM_PLAYBACK_MODULE = "com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomActivity";
    public static final String ROUTER_PATH_LIVEROOM_LIVE = "liveroom/live";
    public static final String ROUTER_PATH_LIVEROOM_PLAYBACK = "liveroom/playback";

    /**
     * The two checks run independently, so when both the paths and the adapter are missing,
     * buildRouter is called twice with the same map.
     */
    public static void checkRouter(Map<String, RouteMeta> mRouteMap) {
        boolean pathCheck = mRouteMap.containsKey(ROUTER_PATH_LIVEROOM_LIVE) && mRouteMap.containsKey(ROUTER_PATH_LIVEROOM_PLAYBACK);
        if (pathCheck) {
            LiveRoomLog.i("LiveRoomRouter", OPEN + "直播间路由Path检测完整");
        } else {
            LiveRoomLog.e("LiveRoomRouter", OPEN + "直播间路由Path不对，需要重新注册一下");
            LiveRoomRouter.buildRouter(mRouteMap, true, new OsRoomRouterAdapter());
        }
        boolean adapterCheck = LiveRoomRouter.chackAdapter(OPEN);
        if (adapterCheck) {
            LiveRoomLog.i("LiveRoomRouter", OPEN + "直播间路由适配器检测完整");
        } else {
            LiveRoomLog.e("LiveRoomRouter", OPEN + "直播间路由适配器不对，需要重新注册一下");
            LiveRoomRouter.buildRouter(mRouteMap, true, new OsRoomRouterAdapter());
        }
    }

    @Override
    public String getProductLineKey() {
        return OPEN;
    }

    @Override
    public String getPath(int type) {
        // Only type 1 maps to the live path; every other value, including 0, falls to playback.
        return type == 1 ? ROUTER_PATH_LIVEROOM_LIVE : ROUTER_PATH_LIVEROOM_PLAYBACK;
    }

    @Override
    public void buildRouterPath(Map<String, RouteMeta> routerMap, boolean fromCompile) {
        // put replaces any earlier entry for the same path, so running this again refreshes the
        // two routes instead of adding copies; each entry gets its own params item.
        routerMap.put(ROUTER_PATH_LIVEROOM_LIVE, RouteMeta.build(ACTIVITY_NAME_LIVE_ROOM_LIVE_MODULE, fromCompile, LiveRoomRouter.buildParamsItem()));
        routerMap.put(ROUTER_PATH_LIVEROOM_PLAYBACK, RouteMeta.build(ACTIVITY_NAME_LIVE_ROOM_PLAYBACK_MODULE, fromCompile, LiveRoomRouter.buildParamsItem()));
    }
}
