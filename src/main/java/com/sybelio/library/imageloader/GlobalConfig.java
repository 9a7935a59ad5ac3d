package com.sybelio.library.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * Process-wide setup of the image loader: the application context, the disk cache size and place,
 * and how much memory Glide may use.
 */
public class GlobalConfig {

    /** The application context, set by init. */
    public static Context context;

    /**
     * @param diskCacheSizeMb size of the disk cache in MB
     * @param internalCache   true keeps the disk cache in internal storage, false prefers
     *                        external storage
     */
    public static void init(Context ctx, int diskCacheSizeMb, MemoryCategory memoryCategory, boolean internalCache) {
        context = ctx.getApplicationContext();
        long bytes = (long) diskCacheSizeMb * 1024 * 1024;
        GlideBuilder builder = new GlideBuilder().setDiskCache(internalCache
                ? new InternalCacheDiskCacheFactory(context, bytes)
                : new ExternalPreferredCacheDiskCacheFactory(context, bytes));
        try {
            Glide.init(context, builder);
        } catch (Exception e) {
            // Glide was already set up by an earlier load; keep that one.
            e.printStackTrace();
        }
        Glide.get(context).setMemoryCategory(memoryCategory);
    }
}
