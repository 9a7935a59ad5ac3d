/*
 * Written for the build (no source survived): the praise history of the current live lesson, kept in a
 * shared-preferences file of its own. The praise features store "<question>_answer" / "<question>_praise"
 * flags and the "live_id" they belong to; clear() drops them all when another lesson starts.
 */
package com.sybelio.library.liveroom.os.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PraiseHistorySP {

    private static final String FILE_NAME = "live_room_praise_history";

    private static final PraiseHistorySP INSTANCE = new PraiseHistorySP();

    public static PraiseHistorySP getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(Context context, String key, boolean defValue) {
        if (context == null) return defValue;
        return preferences(context).getBoolean(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        if (context == null) return;
        preferences(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        if (context == null) return null;
        return preferences(context).getString(key, null);
    }

    public void clear(Context context) {
        if (context == null) return;
        preferences(context).edit().clear().apply();
    }
}
