/*
 * The rooms of one product line (such as "os"): the route path of its live or playback room and
 * the registration of both routes in a route map.
 */
package com.sybelio.library.liveroom.router;

import com.sybelio.library.router.RouteMeta;

import java.util.Map;

public interface LiveRoomRouterAdapter {

    String getProductLineKey();

    /** The route path of the room: type 1 the live room, any other the playback room. */
    String getPath(int type);

    void buildRouterPath(Map<String, RouteMeta> routerMap, boolean fromCompile);
}
