/*
 * Routes image loads through the library's own ImageLoader builder, caching decoded resources on
 * disk but skipping the memory cache. Each load returns at once unless the view's context is a
 * live Activity. Teardown goes straight to Glide for the given context, as in Glide4Support.
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybelio.library.imageloader.ImageLoader;
import com.sybelio.library.imageloader.LoaderOptions;
import com.sybelio.utils.Utils;

public class ImageLoaderSupport implements CourseImageAdapter {

    @Override
    public void load() {
        // Touching LoaderOptions and ImageLoader here makes load fail with a linkage error when
        // that library is absent. CourseImageLoader.register then keeps its current adapter.
        new LoaderOptions(new LoaderOptions.ConfigBuilder(null)).getGifResId();
        ImageLoader.class.toString();
    }

    @Override
    public void loadURL(ImageView view, String url, int placeHolderResId, int errorResId) {
        if (CourseImageLoader.isContextInviladate(view.getContext())) {
            return;
        }
        ImageLoader.with(view.getContext()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).isSkipMemoryCache(true).placeHolder(placeHolderResId).error(errorResId).url(url).into(view);
    }

    @Override
    public void loadRoundURL(ImageView view, String url, int placeHolderResId, int errorResId) {
        if (CourseImageLoader.isContextInviladate(view.getContext())) {
            return;
        }
        // The corner radius is 10 dp, converted to pixels for the view's display.
        ImageLoader.with(view.getContext()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new RoundedCornersTransform(Utils.dip2px(view.getContext(), 10))).isSkipMemoryCache(true).placeHolder(placeHolderResId).error(errorResId).url(url).into(view);
    }

    @Override
    public void loadURL(ImageView view, String url, int placeHolderResId, int errorResId, final Callback callback) {
        if (CourseImageLoader.isContextInviladate(view.getContext())) {
            return;
        }
        // This variant passes no placeholder or error resource; only the listener reports the
        // result.
        ImageLoader.with(view.getContext()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).isSkipMemoryCache(true).url(url).setDownloadListener(new LoaderOptions.ImageDownloadListener() {
            @Override
            public void downloadError(Object url, String errorInfo) {
                if (callback!=null) {
                    callback.onLoadFailed(new Exception(errorInfo));
                }
            }

            @Override
            public void downloadProgress(Object o, int progress) {

            }

            @Override
            public void downloadSuccess(Object o) {
                if (callback != null) {
                    callback.onResourceReady((String) o);
                }
            }
        }).into(view);
    }

    @Override
    public void onDestroy(Context context) {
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
        // A single resource serves as both placeholder and error image, and when isCircular is set
        // asCircle shapes the loaded image into a circle.
        LoaderOptions.ConfigBuilder builder = ImageLoader.with(view.getContext())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .isSkipMemoryCache(true)
                .placeHolder(resId)
                .error(resId);
        if (isCircular) {
            builder.asCircle();
        }
        builder.url(url).into(view);
    }
}
