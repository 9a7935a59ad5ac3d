package com.sybelio.mix.library.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the audio mixer; the stream helpers answer null when the file can't be opened.
 */
public final class CommonFileUtil {

    private CommonFileUtil() {
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        return f.exists() && f.delete();
    }

    public static FileInputStream getFileInputStreamFromFile(String path) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** A new stream to the file, creating its folder; an existing file is overwritten. */
    public static FileOutputStream getFileOutputStreamFromFile(String path) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            return new FileOutputStream(f);
        } catch (IOException e) {
            return null;
        }
    }

    public static BufferedOutputStream getBufferedOutputStreamFromFile(String path) {
        FileOutputStream out = getFileOutputStreamFromFile(path);
        return out == null ? null : new BufferedOutputStream(out);
    }
}
