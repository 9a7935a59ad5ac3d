package com.sybelio.library.liveroom.manager.download;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects the regular files below a directory and can sum their sizes. Its state builds up over
 * calls, so each scan needs a new instance.
 */
public class FileCounter {

    /**
     * The root
     */
    File root;

    /**
     * The list
     */
    ArrayList<File> fileList;

    /**
     * File counter Constructor
     *
     * @param fileName The root String
     */
    public FileCounter(String fileName) {
        root = new File(fileName);
        fileList = new ArrayList<>();
    }

    /**
     * Sums the sizes of the collected files
     *
     * @return The total size in bytes
     */
    public long countFiles() {
        long count = 0;
        for (int i = 0; i < fileList.size(); i++) {
            java.io.File file = fileList.get(i);
            count += file.length();
        }

        return count;
    }

    /**
     * Collects the files below the root, descending into subdirectories
     *
     * @return The number of files collected
     */
    public int searchFiles() {
        // Get a list of files in this directory
        File[] filesInDir = root.listFiles();
        // A path that is not a readable directory gives 0.
        if (filesInDir == null) {
            return 0;
        }

        for (File f : filesInDir) {
            if (f.isDirectory()) {
                // root is reassigned while descending, so after a scan it points at the last
                // directory visited, not the starting one.
                root = f;
                searchFiles();
            } else {
                fileList.add(f);
            }
        }

        // The running total of collected files, not counting directories. Calling it again adds
        // the same files a second time.
        return fileList.size();
    }
}
