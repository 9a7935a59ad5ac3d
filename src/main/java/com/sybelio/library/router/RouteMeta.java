package com.sybelio.library.router;

/**
 * Where a route path leads: a class (or a class name, for pages in a plugin) and its parameters.
 */
public class RouteMeta {
    private RouteType mRouteType = RouteType.ACTIVITY;
    private Class<?> mTargetClazz;
    private String mTargetName;
    private boolean mIsPlugin;
    private ParamsItem[] mParams;

    public static RouteMeta build(Class<?> target, ParamsItem... params) {
        RouteMeta meta = new RouteMeta();
        meta.mTargetClazz = target;
        meta.mTargetName = target.getName();
        meta.mParams = params;
        return meta;
    }

    /**
     * A page known by class name only; it is started by name in the app's package.
     */
    public static RouteMeta build(String targetName, boolean isPlugin, ParamsItem... params) {
        RouteMeta meta = new RouteMeta();
        meta.mTargetName = targetName;
        meta.mIsPlugin = isPlugin;
        meta.mParams = params;
        return meta;
    }

    public RouteType getRouteType() {
        return mRouteType;
    }

    public Class<?> getTargetClazz() {
        return mTargetClazz;
    }

    public String getTargetName() {
        return mTargetName;
    }

    public boolean isPlugin() {
        return mIsPlugin;
    }

    public ParamsItem[] getParams() {
        return mParams;
    }
}
