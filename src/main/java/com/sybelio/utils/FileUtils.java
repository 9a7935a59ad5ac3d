package com.sybelio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sybelio.download.SdCardNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers: cache places, reading, copying, deleting and measuring files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The app's cache folder on external storage; throws when no external storage is mounted. */
    public static File getExternalCacheDir(Context context) throws SdCardNotFoundException {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new SdCardNotFoundException();
        }
        File dir = context == null ? null : context.getExternalCacheDir();
        if (dir == null) {
            throw new SdCardNotFoundException();
        }
        return dir;
    }

    public static File getInternalCacheDir(Context context) {
        return context == null ? null : context.getCacheDir();
    }

    public static File getExternalCacheFile(Context context, String name) throws SdCardNotFoundException {
        return new File(getExternalCacheDir(context), name);
    }

    public static File getInternalCacheFile(Context context, String name) {
        File dir = getInternalCacheDir(context);
        return dir == null ? null : new File(dir, name);
    }

    /** The whole file as UTF-8 text, or null when it can't be read. */
    public static String read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            IOUtils.copy(in, out);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeStream(in);
        }
    }

    /** The paths of the files in dir whose names end with suffix, oldest first. */
    public static List<String> getFileList(String dir, String suffix) {
        List<String> list = new ArrayList<String>();
        if (dir == null) {
            return list;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (f.isFile() && (suffix == null || f.getName().endsWith(suffix))) {
                list.add(f.getAbsolutePath());
            }
        }
        return list;
    }

    /** The last part of a path or url. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        String p = q >= 0 ? path.substring(0, q) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** The extension of a path or url with its dot (".jpg"), or "" when it has none. */
    public static String stripFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** True when the file starts with the GIF signature. */
    public static boolean isGif(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[3];
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeStream(in);
        }
    }

    /** Writes the bitmap as PNG to path, creating the folder. */
    public static boolean saveFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeStream(out);
        }
    }

    /** Copies src to dest; when dest is a folder the copy goes into it under src's name. */
    public static void copyFile(File src, File dest) throws IOException {
        if (src == null || !src.isFile()) {
            throw new FileNotFoundException("source " + src + " is not a file");
        }
        File target = dest.isDirectory() ? new File(dest, src.getName()) : dest;
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            IOUtils.copy(in, out);
        } finally {
            IOUtils.closeStream(in);
            IOUtils.closeStream(out);
        }
    }

    /** Deletes a file; a missing path is not an error. */
    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.delete();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void forceDelete(File file) throws IOException {
        if (file == null) {
            throw new FileNotFoundException("null file");
        }
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            if (!file.exists()) {
                throw new FileNotFoundException("File does not exist: " + file);
            }
            if (!file.delete()) {
                throw new IOException("Unable to delete file: " + file);
            }
        }
    }

    /** Deletes a folder and its content; a missing folder is ignored. */
    public static void deleteDirectory(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        cleanDirectory(dir);
        if (!dir.delete()) {
            throw new IOException("Unable to delete directory " + dir);
        }
    }

    /** Deletes what a folder holds and keeps the folder. */
    public static void cleanDirectory(File dir) throws IOException {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + dir);
        }
        IOException last = null;
        for (File f : files) {
            try {
                forceDelete(f);
            } catch (IOException e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
    }

    /** The size of a file, or of a folder's files together. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(file + " does not exist");
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }
}
