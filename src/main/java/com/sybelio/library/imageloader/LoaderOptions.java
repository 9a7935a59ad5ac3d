/*
 * Turns the settings gathered on a ConfigBuilder into one Glide request and starts it on an
 * ImageView. The builder's setters only record values in its package-visible fields. Its into()
 * wraps the builder in a LoaderOptions, whose into() reads those fields to build RequestOptions,
 * chooses a GIF or a normal request, and attaches the listener. Because the fields are read only
 * when into() runs, every setter must be called before it.
 */
package com.sybelio.library.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one image load, gathered by ConfigBuilder and run by into().
 */
public class LoaderOptions {

    /**
     * Outcome of a load; data is the loaded source (the url, file or resource id).
     */
    public interface ImageDownloadListener {
        void downloadSuccess(Object data);

        void downloadError(Object data, String errorInfo);

        /**
         * In this file it is called only with 100, right before downloadSuccess, so no partial
         * progress is ever reported.
         */
        void downloadProgress(Object data, int percentage);
    }

    private final ConfigBuilder mConfig;

    public LoaderOptions(ConfigBuilder config) {
        mConfig = config;
    }

    /** The GIF resource to load, or 0. */
    public int getGifResId() {
        return mConfig.gifResId;
    }

    void into(ImageView view) {
        // An explicit context wins; when the builder got null, the view's own context decides
        // which lifecycle Glide ties the request to.
        Context context = mConfig.context != null ? mConfig.context : view.getContext();
        // A load for an activity that is finishing or destroyed is dropped here, so the view keeps
        // its old image and the listener hears nothing.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestManager manager = Glide.with(context);
        RequestOptions options = new RequestOptions();
        // A placeholder drawable outranks a resource id, and 0 counts as no resource, so
        // placeHolder(0) sets nothing.
        if (mConfig.placeHolderDrawable != null) {
            options = options.placeholder(mConfig.placeHolderDrawable);
        } else if (mConfig.placeHolderResId != 0) {
            options = options.placeholder(mConfig.placeHolderResId);
        }
        if (mConfig.errorResId != 0) {
            options = options.error(mConfig.errorResId);
        }
        if (mConfig.diskCacheStrategy != null) {
            options = options.diskCacheStrategy(mConfig.diskCacheStrategy);
        }
        // Always applied, so the default false keeps the memory cache in use.
        options = options.skipMemoryCache(mConfig.skipMemoryCache);
        // The builder's list is copied so that adding CircleCrop leaves the builder unchanged; the
        // circle crop therefore runs after every user transformation.
        List<Transformation<Bitmap>> transforms = new ArrayList<>(mConfig.transformations);
        if (mConfig.circle) {
            transforms.add(new CircleCrop());
        }
        // For example, transform(A) plus asCircle gives MultiTransformation(A, CircleCrop),
        // asCircle alone gives CircleCrop by itself, and neither applies no transformation.
        if (transforms.size() == 1) {
            options = options.transform(transforms.get(0));
        } else if (transforms.size() > 1) {
            options = options.transform(new MultiTransformation<>(transforms));
        }
        // A GIF id wins over any url, file or res source. This path skips both the transition and
        // the listener, so no callback fires for a GIF.
        if (mConfig.gifResId != 0) {
            manager.asGif().load(mConfig.gifResId).apply(options).into(view);
            return;
        }
        // source is still null here when no source setter was called or file was given a null
        // path.
        RequestBuilder<Drawable> request = manager.load(mConfig.source).apply(options);
        if (mConfig.transition != null) {
            request = request.transition(mConfig.transition);
        }
        final ImageDownloadListener listener = mConfig.listener;
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Glide may pass a null exception, so a fixed text stands in for its message;
                    // returning false lets Glide go on to show the error drawable.
                    listener.downloadError(model, e == null ? "load failed" : e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    listener.downloadProgress(model, 100);
                    listener.downloadSuccess(model);
                    // Returning false lets Glide set the drawable on the view as usual after both
                    // callbacks.
                    return false;
                }
            });
        }
        request.into(view);
    }

    /**
     * Gathers the settings of one load; each setter returns the builder.
     */
    public static class ConfigBuilder {
        final Context context;
        Object source;
        int gifResId;
        int placeHolderResId;
        Drawable placeHolderDrawable;
        int errorResId;
        boolean circle;
        DiskCacheStrategy diskCacheStrategy;
        boolean skipMemoryCache;
        /**
         * Filled by transform() in call order; into() copies the list before it adds a circle
         * crop.
         */
        final List<Transformation<Bitmap>> transformations = new ArrayList<>();
        DrawableTransitionOptions transition;
        ImageDownloadListener listener;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            source = url;
            return this;
        }

        public ConfigBuilder file(File file) {
            source = file;
            return this;
        }

        public ConfigBuilder file(String path) {
            // A null path leaves the source null instead of building a File from it.
            source = path == null ? null : new File(path);
            return this;
        }

        public ConfigBuilder res(int resId) {
            // Stored as a boxed Integer, which Glide's load treats as a resource id rather than a
            // url.
            source = resId;
            return this;
        }

        public ConfigBuilder loadGif(int resId) {
            gifResId = resId;
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            placeHolderResId = resId;
            return this;
        }

        public ConfigBuilder placeHolder(Drawable drawable) {
            placeHolderDrawable = drawable;
            return this;
        }

        public ConfigBuilder error(int resId) {
            errorResId = resId;
            return this;
        }

        public ConfigBuilder asCircle() {
            circle = true;
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public ConfigBuilder isSkipMemoryCache(boolean skip) {
            skipMemoryCache = skip;
            return this;
        }

        /** Transformations add up in the order given. */
        public ConfigBuilder transform(BitmapTransformation transformation) {
            transformations.add(transformation);
            return this;
        }

        public ConfigBuilder transition(DrawableTransitionOptions options) {
            transition = options;
            return this;
        }

        public ConfigBuilder setDownloadListener(ImageDownloadListener downloadListener) {
            listener = downloadListener;
            return this;
        }

        public void into(ImageView view) {
            new LoaderOptions(this).into(view);
        }
    }
}
