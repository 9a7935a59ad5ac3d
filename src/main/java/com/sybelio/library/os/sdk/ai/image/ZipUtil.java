/*
 * Zip helpers built on Apache Commons Compress, with every failure rethrown as RuntimeException.
 * zip walks a folder through getFiles into a flat list of absolute paths, with each directory
 * placed before its contents. compressFilesZip then writes one entry per path, named relative to
 * the folder with forward slashes. unzip streams the entries of an archive file into a target
 * directory. It creates folders for names ending in '/' and copies file bytes through a 1 KB
 * buffer.
 */
package com.sybelio.library.os.sdk.ai.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipUtil {
    public static void compressFilesZip(String[] filesPath, String fileZip, String folderPath) {
        // A null or empty list returns before the zip file is created.
        if (filesPath == null || filesPath.length <= 0) return;
        InputStream src = null;
        ZipArchiveOutputStream out = null;
        try {
            out = new ZipArchiveOutputStream(new File(fileZip));
            // AsNeeded writes Zip64 records only when sizes or entry counts exceed the classic zip
            // limits.
            out.setUseZip64(Zip64Mode.AsNeeded);
            for (String fileName : filesPath) {
                final File inputFile = new File(fileName);
                // With folderPath /data/m and file /data/m/sub/f.bin, the entry name becomes
                // sub/f.bin.
                String pathName = getFilePathName(folderPath, fileName);
                out.putArchiveEntry(new ZipArchiveEntry(inputFile, pathName));
                // Directory entries carry no data, so the byte copy is skipped.
                if (inputFile.isDirectory()) {
                    out.closeArchiveEntry();
                    continue;
                }
                try {
                    src = new BufferedInputStream(new FileInputStream(inputFile));
                    byte[] b = new byte[1024];
                    int length = 0;
                    while ((length = src.read(b)) != -1) {
                        out.write(b, 0, length);
                    }
                    out.closeArchiveEntry();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    if (src != null)
                        src.close();
                }
            }
            // finish writes the archive's central directory; the stream itself is closed in the
            // finally block.
            out.finish();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // 返回一个相对文件名称
    public static String getFilePathName(String folderPath, String fullFname) {
        // The folder prefix plus separator is removed, then backslashes become '/'; a path outside
        // the folder keeps its full name apart from the slash change.
        return fullFname.replace(folderPath + File.separator, "").replace("\\", "/");
    }

    public static List<String> getFiles(String path) {
        List<String> files = new ArrayList<>();
        File file = new File(path);
        File[] tempList = file.listFiles();
        for (File temp : tempList) {
            if (temp.isDirectory()) {
                // A directory is listed before its recursive contents, so its entry is written
                // ahead of the files inside it.
                files.add(temp.getAbsolutePath());
                files.addAll(getFiles(temp.getAbsolutePath()));
            } else
                files.add(temp.getAbsolutePath());
        }
        return files;
    }

    public static void zip(String folderPath, String zipName) {
        List<String> fileList = getFiles(folderPath);
        // The folder itself is not in the list, so every entry name is relative to a path beneath
        // it.
        compressFilesZip(fileList.toArray(new String[fileList.size()]), zipName, folderPath);
    }

    /**
     * @param zipFilePath zip文件路径
     * @param saveFileDir 解压后的文件存放路径
     */
    public static void unzip(String zipFilePath, String saveFileDir) {
        // Ensures a trailing separator so entry names can be appended directly; either slash
        // counts as already terminated.
        if (!saveFileDir.endsWith("\\") && !saveFileDir.endsWith("/")) {
            saveFileDir += File.separator;
        }
        File dir = new File(saveFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(zipFilePath);
        // A missing archive returns silently, after the target directory has already been created.
        if (!file.exists()) {
            return;
        }
        InputStream is = null;
        ZipArchiveInputStream zais = null;
        try {
            is = new FileInputStream(file);
            zais = new ZipArchiveInputStream(is);
            ArchiveEntry archiveEntry = null;
            // getNextEntry positions the stream at that entry's data, so read returns only its
            // bytes and then -1.
            while ((archiveEntry = zais.getNextEntry()) != null) {
                // 获取文件名
                String entryFileName = archiveEntry.getName();
                // 构造解压出来的文件存放路径
                String entryFilePath = saveFileDir + entryFileName;
                OutputStream os = null;
                try {
                    // 把解压出来的文件写到指定路径
                    File entryFile = new File(entryFilePath);
                    // Names ending in '/' are directories; continue still runs the finally block,
                    // where os is still null.
                    if (entryFileName.endsWith("/")) {
                        entryFile.mkdirs();
                        continue;
                    }
                    os = new BufferedOutputStream(new FileOutputStream(entryFile));
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = zais.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // The wrapped IOException is caught by the outer handler and rethrown as
                    // RuntimeException.
                    throw new IOException(e);
                } finally {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // The archive stream is closed before the file stream it wraps.
                if (zais != null) {
                    zais.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
