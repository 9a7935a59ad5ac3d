/*
 * Loads remote images into ImageView instances through Glide, with both memory and disk caching
 * turned off, so each request fetches the URL again. Every load first checks that the view's
 * context is a live Activity and returns without loading otherwise. Placeholder drawables come
 * from CourseImageLoader.getDrawableCompat, and a resource id of 0 or less means none is set.
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sybelio.library.liveroom.support.image.transform.Glide4CircleTransform;

public class Glide4Support implements CourseImageAdapter {

    @Override
    public void load() {

    }

    @Override
    public void loadURL(ImageView view, String url, int placeHolderResId, int errorResId) {
        if (CourseImageLoader.isContextInviladate(view.getContext())) {
            return;
        }
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        if (placeHolderResId > 0) {
            Drawable drawableCompat = CourseImageLoader.getDrawableCompat(view.getContext(), placeHolderResId);
            if (drawableCompat != null) {
                options.placeholder(drawableCompat);
            }
        }
        if (errorResId > 0) {
            Drawable drawableCompat = CourseImageLoader.getDrawableCompat(view.getContext(), errorResId);
            if (drawableCompat != null) {
                // The error resource is applied as Glide's error drawable, shown when the load
                // fails, and as its fallback drawable, shown when the model is null.
                options.error(drawableCompat).fallback(drawableCompat);
            }
        }
        options.fitCenter();
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }



    /**
     * Does nothing, so round-corner loads have no effect while this adapter is registered.
     */
    @Override
    public void loadRoundURL(ImageView view, String url, int placeHolderResId, int errorResId) {

    }

    @Override
    public void loadURL(ImageView view, String url, int placeHolderResId, int errorResId, Callback callback) {
        if (CourseImageLoader.isContextInviladate(view.getContext())) {
            return;
        }
        // This variant sets no placeholder or error drawable; only the callback reports the
        // outcome.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
        Glide.with(view.getContext()).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
                // Returning false lets Glide go on to handle the failure on the target itself; the
                // listener only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
                // Returning false again leaves Glide to set the drawable on the view after the
                // callback has run.
                return false;
            }
        }).into(view);
    }

    @Override
    public void onDestroy(Context context) {
        // Any exception or error here is swallowed, so the caller's teardown never fails because
        // of Glide.
        try {
            Glide.with(context).pauseRequests();
            Glide.with(context).onDestroy();
        } catch (Exception | Error e) {
        }
    }

    @Override
    public void loadURL(ImageView view, String url, int resId, boolean isCircular) {
        if (CourseImageLoader.isContextInviladate(view.getContext())) {
            return;
        }
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();
        if (resId > 0) {
            Drawable drawableCompat = CourseImageLoader.getDrawableCompat(view.getContext(), resId);
            if (drawableCompat != null) {
                // The same drawable serves as both placeholder and fallback.
                options.placeholder(drawableCompat).fallback(drawableCompat);
            }
        }
        if (isCircular) {
            // The circle transform is added to the same options that already carry fitCenter.
            options.transform(new Glide4CircleTransform());
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);

    }
}
