package com.sybelio.library.router;

/**
 * Outcome of a navigation: the route was found, the page was started, or it failed.
 */
public interface NavigationCallback {

    void onFound(Postcard postcard);

    void onLost(Postcard postcard);

    void onArrival(Postcard postcard);
}
