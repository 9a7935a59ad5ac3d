/*
 * Extracts the handwriting model zip into a fixed handwrite_source folder under the cache
 * directory; HandWriteDwonloadManager's unzip uses it. upZipFile opens the archive from app assets
 * or a file path and refuses to start when free space is short. It then writes each entry,
 * checking that it stays inside the target folder. On success it returns the folder; on failure it
 * returns null and leaves a status code and message in the inherited mStatusMessage.
 */
package com.sybelio.library.handwrite.download;

import com.sybelio.download.CacheManager;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.download.UnZipPackageTask;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SpaceNotEnoughException;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SourceUnZipTask extends UnZipPackageTask {
    private YrLogger mLogger = new YrLogger("SourceUnZipTask");
    //保存HandWriteSource目录
    private static final String SOURCE_DIRCT = "handwrite_source";
    public SourceUnZipTask(GetResourcesObserver observer) {
        super(observer);
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links. For example, an entry
     * "../x" under <cache>/handwrite_source becomes <cache>/x and fails, while the folder itself
     * or anything below it passes. The appended separator stops a sibling such as
     * handwrite_source2 from matching by prefix.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }

    @Override
    public CompletedResource upZipFile(String zipFilePath) {
        ZipInputStream inzip = null;
        try {
            String outPutFilePath = CacheManager.getInstance().getCacheDirectory()
                    + File.separator + SOURCE_DIRCT;
            File outPutFilePathFile = new File(outPutFilePath);
            if (!outPutFilePathFile.exists()) {
                // 这个文件夹一般是存在的
                outPutFilePathFile.mkdir();
            }
            // An empty .nomedia file tells Android's media scanner to skip this folder.
            File noMediaFile = new File(outPutFilePath + File.separator + ".nomedia");
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }

            InputStream zipFileInput = null;

            // Retrieve the dimension value to the physical space of external
            // memory.
            long sdcardAvailablesize = Utils.getSDCARDAvailableSize();
            long systemAvailableSize = Utils.getSystemAvailableSize();
            // 如果文件以assets的路径存放
            if (!Utils.isStringEmpty(zipFilePath)
                    && zipFilePath.startsWith("file:///android_asset")) {
                String fileName = zipFilePath.substring(zipFilePath.lastIndexOf("/") + 1);
                zipFileInput = ContextProvider.getApplicationContext().getAssets().open(fileName);
                inzip = new ZipInputStream(zipFileInput);
            }
            else {
                File zipFile = new File(zipFilePath);
                if (!zipFile.exists()) {
                    throw new FileNotFoundException("File not Found");
                }
                zipFileInput = new FileInputStream(zipFilePath);
                inzip = new ZipInputStream(zipFileInput);
            }

            // 检查存储空间是否充足: the archive's size is its stream's bytes before the zip stream reads any
            long zipFileSize = zipFileInput.available();
            // Extraction is refused only when both stores have at most four times the zip size
            // free. With a 10 MB zip, 35 MB on the SD card and 50 MB internal, the internal check
            // (40 > 30) passes, so extraction goes ahead.
            if (sdcardAvailablesize - zipFileSize <= (3 * zipFileSize)
                    && systemAvailableSize - zipFileSize <= (3 * zipFileSize)
                    && sdcardAvailablesize - zipFileSize <= (3 * zipFileSize)
                    && systemAvailableSize - zipFileSize <= (3 * zipFileSize)) {
                throw new SpaceNotEnoughException("SpaceNotEnough");
            }

            // 对zip文件进行解压
            ZipEntry zipEntry = null;
            String szName = "";
            while ((zipEntry = inzip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // get the folder name
                    szName = szName.substring(0, szName.length() - 1);
                    String folderPath = outPutFilePath + File.separator + szName;
                    folderPath = new String(folderPath.getBytes(), "UTF-8");

                    File folder = new File(folderPath);
                    // An entry that resolves outside the target folder stops the whole extraction
                    // with an IOException, reported as 3002. Entries already written stay on disk.
                    if (!isInsideDir(outPutFilePathFile, folder)) {
                        inzip.close();
                        throw new IOException("Entry is outside of the target dir: " + szName);
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                }
                else {
                    File file = new File(outPutFilePath + File.separator + szName);
                    if (!isInsideDir(outPutFilePathFile, file)) {
                        inzip.close();
                        throw new IOException("Entry is outside of the target dir: " + szName);
                    }
                    File parentDir = file.getParentFile();
                    if (parentDir != null && !parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    // createNewFile does nothing for an existing file, and the FileOutputStream
                    // below truncates it, so re-extraction overwrites the earlier contents.
                    file.createNewFile();
                    // get the output stream of the file
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[4096];
                    // read (len) bytes into buffer
                    try {
                        // Reads the current entry 4096 bytes at a time; read returns -1 at the end
                        // of that entry, not the end of the archive.
                        while ((len = inzip.read(buffer)) > 0) {
                            // write (len) byte from buffer at the position 0
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                    finally {
                        out.close();
                    }
                }
            }
            inzip.close();

            File outputFilePathFile = new File(outPutFilePath);
            // Success depends only on the folder existing, so an archive with no entries still
            // returns the folder when it exists.
            if (outputFilePathFile.exists()) {
                mHasSucceeded = true;
                return new CompletedResource(outputFilePathFile);
            }
            else {
                mStatusMessage.setStatusCode(3007);
                mStatusMessage.setStatusMessage("Unpack file failed, may be is not pack file");
            }
        }
        catch (FileNotFoundException e) {
            // Subclasses of IOException are caught first, so a missing zip reports 3004 and an
            // encoding failure 3005, rather than the general 3002.
            mStatusMessage.setStatusCode(3004);
            mStatusMessage.setStatusMessage("DecomPressing resource FileNotFoundException");
            mStatusMessage.setException(e);
            mLogger.e("UnPack resource FileNotFoundException: " + e);
        }
        catch (SpaceNotEnoughException e) {

            mStatusMessage.setStatusCode(3006);
            mStatusMessage.setStatusMessage("SpaceNotEnough");
            mStatusMessage.setException(e);
            mLogger.e("UnPack resource SpaceNotEnoughException: " + e);
        }
        catch (UnsupportedEncodingException e) {
            mStatusMessage.setStatusCode(3005);
            mStatusMessage.setStatusMessage("DecomPressing resource UnsupportedEncodingException");
            mStatusMessage.setException(e);
            mLogger.e("UnPack resource FileNotFoundException: " + e);
            e.printStackTrace();
        }
        catch (IOException e) {
            mStatusMessage.setStatusCode(3002);
            mStatusMessage.setStatusMessage("DecomPressing resource IOException");
            mStatusMessage.setException(e);
            mLogger.e("UnPack resource FileNotFoundException: " + e);
            e.printStackTrace();
        }
        catch (Exception e) {
            mStatusMessage.setStatusCode(3003);
            mStatusMessage.setStatusMessage("Other exception");
            mStatusMessage.setException(e);
            mLogger.e("UnPack resource Exception: " + e);
            e.printStackTrace();
        }
        finally {
            // A second close after the explicit one has no effect. This one also closes the stream
            // when an exception skipped the earlier close.
            if (inzip != null) {
                try {
                    inzip.close();
                }
                catch (IOException e) {
                    mLogger.e("UnPack resource close IOException: " + e);
                }
            }
        }

        // Reached on every failure path, including when the folder is missing and no exception was
        // thrown.
        return null;
    }
}
