package com.sybelio.library.takevideo.videoslimmer;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * File sizes and deletion for the video picker and its compression.
 */
public final class FileUtil {

    /** Size units for {@link #getFileOrFilesSize(String, int)}. */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private FileUtil() {
    }

    /**
     * The size of the file, or of every file under the directory, at [filePath] in the unit
     * [sizeType] (1 bytes, 2 KB, 3 MB, 4 GB), rounded to two decimals. A missing path is 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        long size = file.isDirectory() ? getDirSize(file) : (file.exists() ? file.length() : 0);
        return formatSize(size, sizeType);
    }

    private static long getDirSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            size += child.isDirectory() ? getDirSize(child) : child.length();
        }
        return size;
    }

    private static double formatSize(long bytes, int sizeType) {
        double divisor;
        switch (sizeType) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024d;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024d * 1024d;
                break;
            case SIZETYPE_B:
            default:
                divisor = 1d;
                break;
        }
        return new BigDecimal(bytes / divisor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Deletes the file at [path], or the directory with everything under it. Returns whether
     * nothing is left there.
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
