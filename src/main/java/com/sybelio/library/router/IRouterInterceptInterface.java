package com.sybelio.library.router;

import android.content.Context;
import android.content.Intent;

/**
 * Takes over plugin or Flutter routes: starts the intent (null for fragment routes) or returns
 * the fragment.
 */
public interface IRouterInterceptInterface {

    Object onPluginIntercept(Context context, Intent intent, Postcard postcard);
}
