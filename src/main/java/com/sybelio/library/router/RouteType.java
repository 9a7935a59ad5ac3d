package com.sybelio.library.router;

/**
 * What a route opens: an activity, a fragment it returns, or a method it calls.
 */
public enum RouteType {
    ACTIVITY,
    FRAGMENT,
    METHOD
}
