package com.sybelio.library.source;

import com.sybelio.utils.ContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Serves pages' resources from the offline H5 packages unpacked under files/h5_source, by url
 * path.
 */
public class SourceLoader {

    private static final String DIR = "h5_source";
    private static SourceLoader sInstance;

    public static synchronized SourceLoader getInstance() {
        if (sInstance == null) {
            sInstance = new SourceLoader();
        }
        return sInstance;
    }

    /** The local copy of the resource at this url path, or null when there is none. */
    public InputStream getInputStreamForLocal(String path) {
        if (path == null || path.isEmpty() || path.contains("..")) {
            return null;
        }
        File file = new File(new File(ContextProvider.getApplicationContext().getFilesDir(), DIR),
                path.startsWith("/") ? path.substring(1) : path);
        try {
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
