// Stand-in for SVGAPlayer's SVGACache, written for this app: where downloaded .svga files are kept, one file
// per cache key (the MD5 of the URL), in the app's cache folder once an SVGAParser has been made.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {
    private static volatile File cacheDir;

    private SVGACache() {
    }

    static void init(Context context) {
        if (context != null && cacheDir == null) cacheDir = new File(context.getCacheDir(), "svga");
    }

    public static String buildCacheKey(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static File buildSvgaFile(String cacheKey) {
        File dir = cacheDir != null ? cacheDir : new File(System.getProperty("java.io.tmpdir"), "svga");
        dir.mkdirs();
        return new File(dir, cacheKey + ".svga");
    }
}
