package com.sybelio.library.router;

/**
 * The app's route table.
 */
public interface YQRouterConfigInterface {

    /** The route of a path, or null. */
    RouteMeta getRouteMeta(String path);
}
