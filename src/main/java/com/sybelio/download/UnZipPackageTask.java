/*
 * Turns a zip file into a folder of its entries on a background thread, either into a given folder
 * or in place of the zip itself. doInBackground takes the refer and the path, and upZipFile checks
 * the zip, picks the target and calls unzip. On any failure fail stores a code in mStatusMessage,
 * and onPostExecute picks the observer callback by mHasSucceeded. setUnzipDir only has an effect
 * when it is called before the task runs.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip off the main thread: execute(refer, zipPath). With an unzip folder set, the
 * entries go there; without one the zip is replaced by a folder of the same name holding them.
 * The observer gets the folder, or a StatusMessage (3004 zip missing, 3002 I/O error or an entry
 * outside the folder, 3003 other), under refer. Subclasses may unpack differently by overriding
 * upZipFile; they set mHasSucceeded on success.
 */
public class UnZipPackageTask extends AsyncTask<String, Integer, CompletedResource> {

    private final GetResourcesObserver mObserver;
    /**
     * Protected so that subclasses overriding upZipFile can report success.
     */
    protected boolean mHasSucceeded;
    protected StatusMessage mStatusMessage = new StatusMessage();
    private String mUnzipDir;
    private String mRefer;

    public UnZipPackageTask(GetResourcesObserver observer) {
        mObserver = observer;
    }

    public void setUnzipDir(String unzipDir) {
        mUnzipDir = unzipDir;
    }

    @Override
    protected CompletedResource doInBackground(String... params) {
        // params[0] is the key for the callbacks and params[1] the zip path; a missing path
        // becomes null and fails with 3004.
        mRefer = params[0];
        return upZipFile(params.length > 1 ? params[1] : null);
    }

    public CompletedResource upZipFile(String zipFilePath) {
        try {
            File zip = zipFilePath == null ? null : new File(zipFilePath);
            if (zip == null || !zip.isFile()) {
                throw new FileNotFoundException("File not Found: " + zipFilePath);
            }
            // A null or empty folder means in place: the entries go to "<zip path>.unzip", then
            // the zip is deleted and that folder renamed to the zip's path, so a.zip ends up as a
            // folder named a.zip.
            boolean inPlace = mUnzipDir == null || mUnzipDir.isEmpty();
            File target = inPlace ? new File(zipFilePath + ".unzip") : new File(mUnzipDir);
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("can't create " + target);
            }
            unzip(zip, target);
            if (inPlace) {
                File finalDir = new File(zipFilePath);
                if (!zip.delete() || !target.renameTo(finalDir)) {
                    throw new IOException("can't replace " + zip + " by its content");
                }
                target = finalDir;
            }
            mHasSucceeded = true;
            return new CompletedResource(target);
        } catch (FileNotFoundException e) {
            fail(3004, "DecomPressing resource FileNotFoundException", e);
        } catch (IOException e) {
            fail(3002, "DecomPressing resource IOException", e);
        } catch (Exception e) {
            fail(3003, "Other exception", e);
        }
        return null;
    }

    private void fail(int code, String message, Exception e) {
        mStatusMessage.setStatusCode(code);
        mStatusMessage.setStatusMessage(message);
        mStatusMessage.setException(e);
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling such as "/x/out2" from passing as inside
        // "/x/out".
        String root = dir.getCanonicalPath() + File.separator;
        String[] before = dir.list();
        // Checked after the target was created, so a new folder counts as fresh. On failure only a
        // folder that was empty before is deleted, so files already in a given folder are kept.
        boolean fresh = before == null || before.length == 0;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry such as "../b" resolves outside root and ends the unzip with an
                // IOException, reported as 3002.
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // Reads only to the end of the current entry; getNextEntry then moves to the
                    // next one.
                    while ((n = in.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                    }
                } finally {
                    IOUtils.closeStream(fos);
                }
            }
        } catch (IOException e) {
            if (fresh) {
                FileUtils.deleteDirectory(dir);
            }
            throw e;
        } finally {
            IOUtils.closeStream(in);
        }
    }

    @Override
    protected void onPostExecute(CompletedResource result) {
        if (mHasSucceeded) {
            mObserver.onResourcesCompleted(mRefer, result);
        } else {
            mObserver.onResourcesError(mRefer, mStatusMessage);
        }
    }
}
