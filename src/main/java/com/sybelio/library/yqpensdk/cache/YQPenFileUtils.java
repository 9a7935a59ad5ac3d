/*
 * Static helpers for the pen SDK's file work: making directories, copying an asset into the app
 * cache, deleting or moving whole trees, measuring and formatting sizes, and reading or appending
 * text. getBBPenCacheFile picks a "point" or "pointcp" folder under the app's internal files
 * directory, and getUploadCacheFolder nests a per-mac folder inside it. Both make their folders
 * through createFile, which creates directories rather than plain files. formatFileSize picks a
 * unit from the size constants and formats the quotient through getSize and twodot. move walks
 * directories recursively and hands each plain file to moveFile, which tries a rename before
 * falling back to copy-and-delete.
 */
package com.sybelio.library.yqpensdk.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class YQPenFileUtils {
    public static final long B = 1;
    public static final long GB = 1024L * 1024 * 1024;// 定义GB的计算常量
    public static final long KB = 1024;// 定义KB的计算常量
    public static final long MB = KB * 1024;// 定义MB的计算常量
    private static final String TAG = "YQPenFileUtils_PG";
    private static final int BUFFER = 8192; // 定义BUFFER

    public static void CreateDir(String dirPath) {
        // Returns without creating anything unless external storage is mounted, even when dirPath
        // points into internal storage.
        if (!isSdCardMounted())
            return;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            try {
                // 按照指定的路径创建文件夹
                dir.mkdirs();
            } catch (Exception e) {
                PenLog.e(TAG, "error on creat dirs:" + e.getStackTrace());
                return;
            }
        }
    }

    // 从assets目录中复制某文件内容
    public static boolean copyAssetAndWrite(String fileName, Context context) {
        // An existing cache copy longer than 10 bytes is taken as already complete and left
        // untouched, so the asset is not copied again; any IOException makes the method return
        // false.
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, fileName);

            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {
                    return true;
                }
            }
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            } catch (IOException e) {
                // On a copy failure the stream is closed and the partial file deleted before the
                // exception is rethrown to the outer catch, which turns it into false; fos is set
                // to null so the finally block does not close it a second time.
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
                outFile.delete();
                throw e;
            } finally {
                is.close();
                if (fos != null) {
                    fos.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the path as a directory with mkdirs, including any missing parents; a failure is
     * only logged, so callers get no signal.
     */
    public static void createFile(File file) {
        if (!file.exists()) {
            try {
                if (!file.mkdirs()) {
                    PenLog.i(TAG, "创建文件失败");
                }
            } catch (Exception e) {
                PenLog.e(TAG, "error on creat dirs:" + e.getStackTrace());
                return;
            }
        }
    }

    // 文件的删除
    public static void deleteFile(File file) {
        // Recursive: a directory's children are deleted first, because File.delete only removes
        // empty directories, and the directory itself is then deleted by the final call.
        PenLog.i(TAG, "删除文件：" + file.getName());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    YQPenFileUtils.deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Chooses the largest unit the size reaches and prints two decimals. For example, 1536 is at
     * least KB but below MB, so 1536 / 1024 = 1.5 gives "1.50KB". Sizes under 1024 print as whole
     * bytes, such as "512B".
     */
    public static String formatFileSize(long size) {
        StringBuilder mFileSize = new StringBuilder();

        if (size < KB) {// 如果下载文件大小小于1KB
            mFileSize.append(size);
            mFileSize.append("B");

        } else if (size < MB) {// 如果下载文件大小小于1MB
            mFileSize.append(twodot(getSize(size, KB)));
            mFileSize.append("KB");

        } else if (size < GB) {// 如果下载文件大小小于1GB
            mFileSize.append(twodot(getSize(size, MB)));
            mFileSize.append("MB");

        } else {// 如果下载文件大小不小于1GB
            mFileSize.append(twodot(getSize(size, GB)));
            mFileSize.append("GB");
        }
        return mFileSize.toString();
    }

    /**
     * 获取点阵缓存文件夹
     *
     * @param isCp CP专用
     */
    public static File getBBPenCacheFile(boolean isCp) {
        // isCp selects the "pointcp" folder, otherwise "point", both under the application
        // context's files directory, which createFile makes on first use.
        File file;
        if (isCp) {
            file = new File(ContextProvider.getApplicationContext().getFilesDir(), "pointcp");
        } else {
            file = new File(ContextProvider.getApplicationContext().getFilesDir(), "point");
        }
        createFile(file);
        return file;
    }

    /**
     * Reads the "emoji" asset as UTF-8 and returns one list entry per line; an IOException while
     * opening or reading yields null instead of a partial list.
     */
    public static List<String> getEmojiFile(Context context) {
        List<String> List = null;
        try {
            List = new ArrayList<String>();
            AssetManager am = context.getResources().getAssets();
            InputStream in = am.open("emoji");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line = null;
                while ((line = br.readLine()) != null) {
                    List.add(line);
                }
            } finally {
                br.close();
            }
            return List;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when file is null or not a directory, otherwise whatever listFiles gives.
     */
    public static File[] getFileList(File file) {
        if (null != file && file.isDirectory()) {
            return file.listFiles();
        }
        return null;
    }

    /**
     * 取得文件大小 获取指定文件大小
     *
     * @return 文件大小，文件不存在时为-1
     */

    public static long getFileSize(String filePath){
        // Returns -1 both for a missing path and for a directory, so callers cannot tell those
        // cases apart; an existing empty file gives 0.
        File file = new File(filePath);
        long size = 0;
        if (file.exists()&&file.isFile()) {
            size = file.length();
        }else{
            System.out.println("文件不存在");
            return -1;
        }
        return size;
    }

    /**
     * 获取文件的大小(单位：byte)
     */
    public static long getFileSize(File file) {
        // For a directory, sums the lengths of all files below it by recursing into
        // subdirectories; for a plain file it is just its length. For example, a folder holding
        // 100 and 200 byte files plus a subfolder with a 50 byte file totals 350.
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {  //递归算法
                    size = size + getFileSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * 位换算
     *
     * @param size     文件大小
     * @param divisor
     * @return
     */
    public static double getSize(long size, long divisor) {
        // Plain floating-point division with no rounding, e.g. getSize(1536, KB) is 1.5.
        double returnSize;
        returnSize = (double) size / (double) divisor;
        return returnSize;
    }

    /**
     * Returns the mac-named folder inside the point cache folder, creating it if needed; if an
     * exception is thrown before the File is built, null is returned.
     */
    public static File getUploadCacheFolder(String mac, boolean isCp) {
        File file = null;
        try {
            File parentFile = getBBPenCacheFile(isCp);
            file = new File(parentFile, mac);
            createFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 判断SDCard是否存在
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount reports false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 文件或文件夹的移动 递归
     *
     * @param srcFile
     * @param destDir
     * @return
     */
    public static boolean move(File srcFile, File destDir) {
        // A plain file is moved straight into destDir. A directory is recreated under destDir with
        // its own name, or with "-copy1", "-copy2" and so on appended while that name is taken;
        // its children are moved in and the emptied source is deleted. The result is true whenever
        // the source existed, whatever the inner moves return.
        if (!srcFile.exists()) {
            return false;
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (srcFile.isFile()) {
            moveFile(srcFile, destDir);
        } else {
            String name = srcFile.getName();
            File newDestDir = new File(destDir, name);
            int count = 0;
            while (newDestDir.exists()) {
                newDestDir = new File(destDir, name + "-copy" + (++count));
            }
            newDestDir.mkdirs();
            for (File file : srcFile.listFiles()) {
                move(file, newDestDir);
            }
            srcFile.delete();
        }
        return true;
    }

    /**
     * 文件移动，首先判断目标文件夹是否存在，如果不存在就直接创建，然后进行移动文件
     *
     * @param srcFile  源文件
     * @param destDir  目标文件夹
     * @return
     */
    public static boolean moveFile(File srcFile, File destDir) {
        // Directories are refused with false. A rename is tried first; if it fails, the file is
        // copied into destDir with FileUtils.copyFile and the source is deleted.
        try {
            if (!srcFile.exists() || srcFile.isDirectory()) {
                return false;
            }
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            String name = srcFile.getName();
            if (srcFile.renameTo(new File(destDir, name))) {
                return true;
            } else {
                FileUtils.copyFile(srcFile, destDir);
                srcFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 修改文件名
     *
     * @param file
     * @param newName
     */
    public static File reNameFile(File file, String newName) {
        // The new name stays in the same parent folder. A missing file or a failed rename returns
        // the original File, so compare the result with the input to see whether it changed.
        PenLog.i(TAG, "文件改名：" + file.getName() + "--->" + newName);
        if (!file.exists()) {
            System.out.println("File does not exist: " + file);
            return file;
        }
        String parentFile = file.getParent();
        File nf = new File(parentFile + File.separator + newName);
        if (file.renameTo(nf)) {
            return nf;
        }
        return file;
    }

    /**
     * Opens the file, hands the stream to readTextInputStream and closes it in finally, even when
     * reading throws.
     */
    public static String readTextFile(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readTextInputStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 以字符为单位读取文件，常用于读文本，数字等类型的文件
     */
    public static String readTextInputStream(InputStream in) throws IOException {
        // Line endings are normalised to "\r\n" and one is added after the last line too, so
        // "a\nb" comes back as "a\r\nb\r\n"; bytes are decoded with the platform default charset.
        StringBuffer strBuffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
                strBuffer.append("\r\n");
            }

        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return strBuffer.toString();
    }

    /**
     * Formats with the default locale, so the decimal separator may be a comma on some devices.
     */
    public static String twodot(double size) {
        return String.format("%.2f", size);// "0.00"
    }

    /**
     * 以追加的方式写文件，每次写入后追加换行
     *
     * @param file    文件
     * @param content 写入数据
     */
    public static void writeTextFile(File file, String content) throws IOException {
        // Opens the file in append mode and writes the content in the platform default charset
        // followed by "\r\n", so each call adds one line to the end of the file.
        OutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file, true));
            out.write(content.getBytes());// content.getBytes()--->字符串转成字节数组
            out.write("\r\n".getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
