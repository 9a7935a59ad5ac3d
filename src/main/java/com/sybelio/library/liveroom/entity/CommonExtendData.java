/*
 * Binds LiveCourseExtendData's type parameter to itself; both overrides only delegate to the
 * parent, so parsing and copying add nothing beyond it.
 */
package com.sybelio.library.liveroom.entity;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class CommonExtendData extends LiveCourseExtendData<CommonExtendData>{

    @Override
    public void fromJSON(@Nullable JSONObject extendArg) {
        super.fromJSON(extendArg);
    }

    @Override
    public void copyOf(@Nullable CommonExtendData data) {
        super.copyOf(data);
    }
}
