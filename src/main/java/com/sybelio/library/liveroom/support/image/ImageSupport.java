/*
 * Static entry points for showing images in the live room. The view-bound loads and resource
 * lookups go through CourseImageLoader and the support it hands out. The getBitmap methods instead
 * call Glide directly and pass the decoded Drawable to a Callback rather than to a view. Every
 * view method returns quietly on a null view. All the Glide methods except the cached WebP one
 * return without starting a request when CourseImageLoader.isContextInviladate rejects the
 * context. The four Glide methods differ only in caching (none, or memory plus disk) and in
 * whether WebP drawables get a per-frame fit-center transform.
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageSupport {

    /**
     * Registers ImageLoaderSupport and then Glide4Support with CourseImageLoader; the load and
     * onDestroy methods below reach a loader only through CourseImageLoader.getImageSupport().
     */
    public static void load() {
        CourseImageLoader.register(ImageLoaderSupport.class);
        CourseImageLoader.register(Glide4Support.class);
    }

    /**
     * Forwards the context to the current support so it can release what it holds for that
     * context.
     */
    public static void onDestroy(Context context){
        CourseImageLoader.getImageSupport().onDestroy(context);
    }

    /**
     * needLoadOrigin is passed through untouched; this class gives it no meaning of its own.
     */
    public static void loadURL(ImageView imageView, String url, int placeholderResourceId,boolean needLoadOrigin) {
        if (imageView == null) {
            return;
        }

        CourseImageLoader.getImageSupport().loadURL(imageView, url, placeholderResourceId,needLoadOrigin);
    }

    /**
     * radius reaches loadRoundURL exactly as given, with no range check here.
     */
    public static void loadRoundUrl(ImageView imageView, String url, int radius, int placeholderResourceId) {
        if (imageView == null) {
            return;
        }

        CourseImageLoader.getImageSupport().loadRoundURL(imageView, url, radius, placeholderResourceId);
    }

    public static void loadURL(ImageView imageView, String url, int placeholderResourceId, int defaultResourceId) {
        if (imageView == null) {
            return;
        }

        CourseImageLoader.getImageSupport().loadURL(imageView, url, placeholderResourceId, defaultResourceId);
    }

    /**
     * The callback is handed on to the support, which decides when and whether it is invoked.
     */
    public static void loadURL(ImageView imageView, String url, int placeholderResourceId, int defaultResourceId, Callback callback) {
        if (imageView == null) {
            return;
        }

        CourseImageLoader.getImageSupport().loadURL(imageView, url, placeholderResourceId, defaultResourceId, callback);
    }

    /**
     * The drawable comes from CourseImageLoader.getDrawableCompat, and a null result leaves the
     * current image unchanged rather than clearing it.
     */
    public static void setImageResource(ImageView imageView, int resourceId) {
        if (imageView == null) {
            return;
        }

        Drawable drawable = CourseImageLoader.getDrawableCompat(imageView, resourceId);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Resolves through getDrawableCompat with the view itself, while setBackgroundResource below
     * resolves through getDrawable with the view's context; in both, a null drawable keeps the old
     * background.
     */
    public static void setBackgroundBitmapResource(View view, int resourceId) {
        if (view == null) {
            return;
        }

        Drawable drawable = CourseImageLoader.getDrawableCompat(view, resourceId);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundResource(View view, int resourceId) {
        if (view == null) {
            return;
        }

        Drawable drawable = CourseImageLoader.getDrawable(view.getContext(),resourceId);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    public static void getBitmapFromURL(Context mActivity, String url, final Callback callback) {
        if (CourseImageLoader.isContextInviladate(mActivity)) {
            return;
        }

        // Skipping the memory cache together with DiskCacheStrategy.NONE means every call
        // downloads and decodes the URL again, and nothing is kept for later calls.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();

        // submit() starts the request without a view target, so the only way the caller sees the
        // image is through this listener.
        Glide.with(mActivity)
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        // Returning false lets Glide go on to report the failure to the submit()
                        // target after the callback has run.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResourceReady(drawable);
                        }
                        // Returning true marks the resource as handled, so Glide does not pass it
                        // on to the submit() target and the callback is its only consumer.
                        return true;
                    }
                })
                .submit(); // 启动图片下载
    }

    public static void getWebpBitmapFromURL(Context mActivity, String url, final Callback callback) {
        if (CourseImageLoader.isContextInviladate(mActivity)) {
            return;
        }

        // Caching is the same as in getBitmapFromURL: no memory cache and no disk cache.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter();

        Glide.with(mActivity)
                .load(url)
                .apply(requestOptions)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new FitCenter()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResourceReady(drawable);
                        }
                        return true;
                    }
                })
                .submit(); // 启动图片下载
    }

    public static void getBitmapFromURLWithCache(Context mActivity, String url, final Callback callback) {
        if (CourseImageLoader.isContextInviladate(mActivity)) {
            return;
        }

        // With the memory cache enabled and DiskCacheStrategy.ALL, both the downloaded data and
        // the decoded result are kept, so a repeat call with the same URL can be served without
        // downloading again.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter();

        Glide.with(mActivity)
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        // Here too a failure is passed on to the target after the callback, while
                        // a success is consumed by the callback below.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResourceReady(drawable);
                        }
                        return true;
                    }
                })
                .submit(); // 启动图片下载
    }

    /**
     * Same flow as getWebpBitmapFromURL but with full caching; unlike the other three Glide
     * methods, it calls Glide.with without first checking isContextInviladate.
     */
    public static void getWebpBitmapFromURLWithCache(Context mActivity, String url, final Callback callback) {
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(false).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter();

        Glide.with(mActivity)
                .load(url)
                .apply(requestOptions)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new FitCenter()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (drawable != null) {
                            drawable.toString();
                        }
                        if (model != null) {
                            model.toString();
                        }
                        if (target != null) {
                            target.toString();
                        }
                        if (dataSource != null) {
                            dataSource.name();
                        }
                        // The callback receives the drawable even when it is null, because the
                        // null checks above do not guard this call.
                        if (callback != null) {
                            callback.onResourceReady(drawable);
                        }
                        return true;
                    }
                })
                .submit(); // 启动图片下载
    }

}
