/*
 * Makes an animated asset (GIF or WebP) loadable as a file: the asset is copied once into the
 * app's cache directory and that file is returned.
 */
package com.sybelio.library.liveroom.os.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class GifAndWebpUtils {

    private GifAndWebpUtils() {
    }

    /** The cached copy of the asset, or null when it cannot be read. */
    public static File getAssetsFile(Context context, String assetName) {
        File file = new File(context.getCacheDir(), "assets_" + assetName.replace('/', '_'));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return null;
        }
    }
}
