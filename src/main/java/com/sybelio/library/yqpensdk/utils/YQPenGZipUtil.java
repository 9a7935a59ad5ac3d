/*
 * Gzip compression and decompression between files, copying through a 1 KB buffer. Neither method
 * throws: errors are printed, and streams are closed quietly in finally. zip also sends success or
 * failure statistics events keyed by the output file name and logs the before-and-after sizes.
 */
package com.sybelio.library.yqpensdk.utils;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.cache.YQPenFileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class YQPenGZipUtil {

    /**
     * Ignores null and swallows IOException, so it can be used for streams that may never have
     * opened.
     */
    public static void closeQuitely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void zip(File fileinput, File fileoutput) {
        FileInputStream fis = null;
        GZIPOutputStream gzipos = null;
        Map<String,Object> map = new HashMap<>();
        map.put("pen_fileName_str",fileoutput.getName());
        try {
            // Creates the parent directories and an empty file. For a bare file name,
            // getParentFile is null and the resulting exception is reported as a failure.
            if (!fileoutput.exists()) {
                PenLog.e("YQPenGZipUtil_PG","Create the file:" + fileoutput.getPath());
                fileoutput.getParentFile().mkdirs();
                fileoutput.createNewFile();
            }
            fis = new FileInputStream(fileinput);
            gzipos = new GZIPOutputStream(new FileOutputStream(fileoutput));
            byte[] buf = new byte[1024];
            int num;
            while ((num = fis.read(buf)) != -1) {
                gzipos.write(buf, 0, num);
            }
            // Closing here writes the gzip trailer, so the size logged below is the full
            // compressed length.
            gzipos.close();
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W","origin_zip_succ",map);
            PenLog.i("YQPenGZipUtil_PG","压缩文件:" + fileoutput.getName()+"       压缩:"+YQPenFileUtils.formatFileSize(fileinput.length())+"--->"+YQPenFileUtils.formatFileSize(fileoutput.length()));
        } catch (Exception e) {
            // The error message is added to the same map that already holds the file name.
            map.put("zip_error_str",e.getMessage());
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W","origin_zip_fail",map);
            e.printStackTrace();
        } finally {
            closeQuitely(fis);
            closeQuitely(gzipos);
        }
    }

    /**
     * Sends no statistics. FileOutputStream truncates an existing output file, and partial output
     * is left in place if decompression fails.
     */
    public static void unzip(File fileinput, File fileoutput) {
        FileInputStream fis = null;
        GZIPInputStream gzipis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fileinput);
            gzipis = new GZIPInputStream(fis);
            fos = new FileOutputStream(fileoutput);
            byte[] buf = new byte[1024];
            int num;
            while ((num = gzipis.read(buf)) != -1) {
                fos.write(buf, 0, num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing gzipis also closes fis, and the second close has no effect.
            closeQuitely(gzipis);
            closeQuitely(fis);
            closeQuitely(fos);
        }
    }
}
