/*
 * Inflates the photo wall loading layout into itself on init; PhotoWallFeature adds it above the
 * photo view during an upload and removes it afterwards.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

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
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_photo_wall_loading, this, true);
    }
}
