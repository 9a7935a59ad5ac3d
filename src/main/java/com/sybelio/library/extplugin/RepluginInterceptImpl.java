/*
 * Router interception hook reached through one eagerly created shared instance. Fragment routes
 * are built by reflection and returned with the postcard's bundle as their arguments. Every other
 * route type starts the given intent as an activity.
 */
package com.sybelio.library.extplugin;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.sybelio.library.router.IRouterInterceptInterface;
import com.sybelio.library.router.Postcard;
import com.sybelio.library.router.RouteType;

/**
 * 路由拦截实现类
 */
public class RepluginInterceptImpl implements IRouterInterceptInterface {

    private static RepluginInterceptImpl sInstance = new RepluginInterceptImpl();

    public static RepluginInterceptImpl getInstance() {
        return sInstance;
    }

    @Override
    public Object onPluginIntercept(Context context, Intent intent, Postcard postcard) {
        // Only FRAGMENT routes can return an object. Every other type returns null after the
        // activity starts.
        if (postcard.getRouteType() == RouteType.FRAGMENT) {
            try {
                // The target class needs a public no-argument constructor. Any reflective failure
                // is printed and the method returns null.
                Object object = Class.forName(postcard.getTargetName()).getConstructor().newInstance();
                // Platform and androidx fragments both get the bundle. Any other object is
                // returned without arguments.
                if(object instanceof Fragment) {
                    ((Fragment) object).setArguments(postcard.getBundle());
                } else if(object instanceof androidx.fragment.app.Fragment) {
                    ((androidx.fragment.app.Fragment) object).setArguments(postcard.getBundle());
                }
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            context.startActivity(intent);
            return null;
        }
    }
}
