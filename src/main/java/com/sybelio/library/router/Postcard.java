/*
 * Holds one navigation as a fluent builder that YQRouter reads. Callers set a target with
 * withPath, withClazz or withUri, add extras into one Bundle, and call navigation, which hands the
 * postcard to YQRouter. The router then calls setRouteMeta with what it found; that copies route
 * type, class, name, plugin flag and parameters and turns the link's query values into typed
 * bundle entries. Because that step reads mUri, withUri must come before setRouteMeta for link
 * parameters to reach the bundle.
 */
package com.sybelio.library.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * One navigation: the path (or class, or link), the extras, and, once YQRouter has looked it up,
 * the route. A link's path is its path without the leading "/"; its query parameters that the
 * route names go into the bundle under the route's keys and types.
 */
public class Postcard {
    private String mPath;
    private Uri mUri;
    private Class<?> mTargetClazz;
    private String mTargetName;
    private RouteType mRouteType;
    private ParamsItem[] mParams;
    private boolean mIsPlugin;
    private final Bundle mBundle = new Bundle();
    private final int mFlag = -1;
    private Object mSource;

    public Postcard withPath(String path) {
        mPath = path;
        return this;
    }

    public Postcard withClazz(Class<?> clazz) {
        // A class target is routed as an activity, and its class name serves as both path and
        // target name.
        mTargetClazz = clazz;
        mTargetName = clazz.getName();
        mPath = clazz.getName();
        mRouteType = RouteType.ACTIVITY;
        return this;
    }

    public Postcard withUri(Uri uri) {
        mUri = uri;
        // A flutter link keeps its scheme and authority in front of the path; any other link keeps
        // only the path, so a path of /main/home gives main/home.
        if (isFlutter()) {
            mPath = uri.getScheme() + "://" + uri.getAuthority() + (uri.getPath() == null ? "" : uri.getPath());
        } else {
            String path = uri.getPath();
            mPath = path == null ? "" : (path.startsWith("/") ? path.substring(1) : path);
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle.putAll(bundle);
        }
        return this;
    }

    /** Each value goes in under its own type; other values as their string. */
    public Postcard withMap(Map<String, ?> map) {
        if (map == null) {
            return this;
        }
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                mBundle.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                mBundle.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Boolean) {
                mBundle.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Double) {
                mBundle.putDouble(e.getKey(), (Double) v);
            } else if (v instanceof Float) {
                mBundle.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Serializable && !(v instanceof String)) {
                mBundle.putSerializable(e.getKey(), (Serializable) v);
            } else if (v != null) {
                mBundle.putString(e.getKey(), String.valueOf(v));
            }
        }
        return this;
    }

    /**
     * Takes over what the route says. A class set by build(Class) is kept when there is no route.
     */
    public void setRouteMeta(RouteMeta meta) {
        if (meta == null) {
            return;
        }
        mRouteType = meta.getRouteType();
        // A route without a class, such as a plugin page known by name, keeps any class set by
        // withClazz while its name, type and parameters still replace the postcard's.
        if (meta.getTargetClazz() != null) {
            mTargetClazz = meta.getTargetClazz();
        }
        mTargetName = meta.getTargetName();
        mIsPlugin = meta.isPlugin();
        mParams = meta.getParams();
        if (mUri != null && mParams != null) {
            for (ParamsItem item : mParams) {
                // Only query parameters the route lists are copied, under the route's key rather
                // than the query name.
                String value = mUri.getQueryParameter(item.name);
                if (value != null) {
                    putParam(item, value);
                }
            }
        }
    }

    private void putParam(ParamsItem item, String value) {
        try {
            // Example: an INT item with value "42" puts 42, while "4x" throws
            // NumberFormatException and is skipped; BOOLEAN never throws, and only "true" in any
            // case gives true.
            switch (item.type) {
                case INT:
                    mBundle.putInt(item.key, Integer.parseInt(value));
                    break;
                case LONG:
                    mBundle.putLong(item.key, Long.parseLong(value));
                    break;
                case CHAR:
                    // CHAR maps to CharSequence, so the text is stored whole, not as one
                    // character.
                    mBundle.putCharSequence(item.key, value);
                    break;
                case SHORT:
                    mBundle.putShort(item.key, Short.parseShort(value));
                    break;
                case FLOAT:
                    mBundle.putFloat(item.key, Float.parseFloat(value));
                    break;
                case DOUBLE:
                    mBundle.putDouble(item.key, Double.parseDouble(value));
                    break;
                case BOOLEAN:
                    mBundle.putBoolean(item.key, Boolean.parseBoolean(value));
                    break;
                default:
                    mBundle.putString(item.key, value);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public Object navigation() {
        // A null context is passed on to YQRouter as is.
        return navigation(null);
    }

    public Object navigation(Context context) {
        return YQRouter.getIntance().navigation(context, this, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return YQRouter.getIntance().navigation(context, this, callback);
    }

    public Object navigation(Activity activity, int requestCode) {
        return YQRouter.getIntance().navigation(activity, this, requestCode, null);
    }

    public String getPath() {
        return mPath;
    }

    public Uri getUri() {
        return mUri;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /** Intent flags; -1 lets YQRouter choose. */
    public int getFlag() {
        return mFlag;
    }

    public ParamsItem[] getParams() {
        return mParams;
    }

    public RouteType getRouteType() {
        return mRouteType;
    }

    /** The fragment a result goes back to, when there is one. */
    public Object getSource() {
        return mSource;
    }

    public Class<?> getTargetClazz() {
        return mTargetClazz;
    }

    public void setTargetClazz(Class<?> clazz) {
        mTargetClazz = clazz;
    }

    public String getTargetName() {
        return mTargetName;
    }

    public boolean isPlugin() {
        return mIsPlugin;
    }

    public boolean isFlutter() {
        // The scheme match is exact, so FLUTTER or a null scheme does not count.
        return mUri != null && TextUtils.equals("flutter", mUri.getScheme());
    }
}
