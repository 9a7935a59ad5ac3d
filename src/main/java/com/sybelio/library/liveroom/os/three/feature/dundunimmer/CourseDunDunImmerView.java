/*
 * Full-screen immersive background layer. init fills it with one center-cropped image carrying a
 * bundled default background, attaches its observer and starts hidden. It then sets the picture
 * named by the global config's picture URL, using the cached file when one exists and loading from
 * the URL otherwise. reload repeats that lookup when the observer shows the view again.
 */
package com.sybelio.library.liveroom.os.three.feature.dundunimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.file.FileCacheLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class CourseDunDunImmerView extends CourseRelativeLayout {

    private ImageView v_immersion_bg;

    public CourseDunDunImmerView(Context context) {
        super(context);
    }

    public CourseDunDunImmerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CourseDunDunImmerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This resolves the URL to a local cached file path and decodes it. It returns null when there
     * is no URL, no cached path, or decoding fails, and callers then fall back to loading from
     * the URL.
     */
    private Drawable getBitmapDrawable(String url) {
        if (url == null) {
            return null;
        }

        String key = FileCacheLoader.getFilePath(url);
        if (key == null) {
            return null;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_4444 uses two bytes per pixel instead of four, which halves the memory a
            // full-screen picture takes.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(key, options);
            if (bitmap != null) {
                return new BitmapDrawable(getResources(), bitmap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void init(Context context) {
        v_immersion_bg = new ImageView(context);
        v_immersion_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bundled image stays in place until a configured picture replaces it.
        ImageSupport.setBackgroundResource(v_immersion_bg, R.drawable.live_os_three_dundun_immer);
        addView(v_immersion_bg, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bingingObserverHandler(new CourseDunDunImmerObserver(this));
        // The view starts hidden and only appears when a true DunDunImmerNotify arrives.
        setVisibility(GONE);

        String dunDunImg = "";
        try {
            // A failure reading the config is only printed, so the view is still built with its
            // default image.
            dunDunImg = LiveCourseGlobalConfig.getCommonExtendData().getPicUrl();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A picture already in the file cache is applied at once. Otherwise ImageSupport.loadURL
        // fetches it, with the bundled image resource passed for both fallback arguments.
        final Drawable bitmapDrawable = getBitmapDrawable(dunDunImg);
        if (bitmapDrawable != null) {
            v_immersion_bg.setBackground(bitmapDrawable);
        } else {
            ImageSupport.loadURL(v_immersion_bg, dunDunImg, R.drawable.live_os_three_dundun_immer, R.drawable.live_os_three_dundun_immer);
        }
    }


    /**
     * This uses the same lookup as init, so a picture URL that changed since init is used the next
     * time the view is shown.
     */
    public void reload() {
        String dunDunImg = "";
        try {
            dunDunImg = LiveCourseGlobalConfig.getCommonExtendData().getPicUrl();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final Drawable bitmapDrawable = getBitmapDrawable(dunDunImg);

        if (bitmapDrawable != null) {
            v_immersion_bg.setBackground(bitmapDrawable);
        } else {
            ImageSupport.loadURL(v_immersion_bg, dunDunImg, R.drawable.live_os_three_dundun_immer, R.drawable.live_os_three_dundun_immer);
        }
    }
}
