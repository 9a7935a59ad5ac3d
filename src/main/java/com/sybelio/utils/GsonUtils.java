package com.sybelio.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app.
 */
public final class GsonUtils {

    private static final Gson sGson = new Gson();

    private GsonUtils() {
    }

    public static Gson getGsson() {
        return sGson;
    }
}
