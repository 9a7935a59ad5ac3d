// Stand-in for SVGAPlayer's SVGAParser, written for this app. On a background thread it reads an .svga file
// from the assets, from a URL (kept in SVGACache) or from the cache by key, and hands the SVGAVideoEntity to
// the completion on the main thread; a missing or unreadable file calls onError there instead.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws Exception;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "svga-parser");
        t.setDaemon(true);
        return t;
    });

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
        SVGACache.init(this.context);
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decode(() -> context.getAssets().open(name), callback);
    }

    /** Reads the URL's file from the cache, downloading it there first if it is not yet there. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        decode(() -> {
            File file = SVGACache.buildSvgaFile(SVGACache.buildCacheKey(url.toString()));
            if (!file.exists()) {
                File part = new File(file.getPath() + ".part");
                try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                if (!part.renameTo(file)) throw new java.io.IOException("cannot store " + file);
            }
            return new FileInputStream(file);
        }, callback);
    }

    public void decodeFromSVGAFileCacheKey(String cacheKey, ParseCompletion callback) {
        decode(() -> new FileInputStream(SVGACache.buildSvgaFile(cacheKey)), callback);
    }

    private void decode(Source source, ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = source.open()) {
                entity = SVGAVideoEntity.read(in);
            } catch (Throwable ignored) {
                // entity stays null: reported as an error below
            }
            SVGAVideoEntity result = entity;
            main.post(() -> {
                if (callback == null) return;
                if (result != null) callback.onComplete(result); else callback.onError();
            });
        });
    }
}
