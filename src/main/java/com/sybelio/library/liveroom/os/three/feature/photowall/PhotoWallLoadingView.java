/*
 * Inflates the upload loading layout into itself during init. PhotoWallFeature creates it lazily
 * and attaches it while a photo wall image upload is in progress.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

import android.content.Context;
import android.view.LayoutInflater;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class PhotoWallLoadingView extends CourseRelativeLayout {

    public PhotoWallLoadingView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_photo_wall_loading, this, true);
    }
}
