/*
 * Preloads a list of sprite-sheet images for playback seeking and cuts one thumbnail out of a
 * sheet for a given playback position. startLoading runs one download at a time, and each
 * completion callback starts the next. Each downloaded file is recorded in indexLocalPath under
 * host plus relative path. The progress-based loadingImage maps a position to a sheet and a cell
 * and decodes that cell if the file is already local; otherwise it may start a single download and
 * reports a null bitmap. Two static flags shared by both paths keep only one download chain
 * running, and cancelLoading clears them.
 */
package com.sybelio.library.liveroom.os.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.FileUtils;
import com.sybelio.library.liveroom.http.DownloadUtil;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackImageInfo;
import com.sybelio.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 回放跳转，图片加载
 */
public class PlaybackImageLoading {

    /**
     * The chain checks isLoading at each step, so clearing it makes the pending callback stop the
     * chain instead of requesting the next image.
     */
    public static void cancelLoading() {
        FileUtils.clearImagePath();

        isLoading = false;
        isCutLoading = false;
    }

    /**
     * True while the sequential preload runs; it also stops on-demand downloads from starting.
     */
    private static boolean isLoading = false;
    /**
     * True while one on-demand download is outstanding, so repeated seeks do not start more.
     */
    private static boolean isCutLoading = false;

    // 开始自动加载
    public static void startLoading(final PlaybackImageInfo playbackImageInfo) {
        // A null info starts nothing and leaves both flags as they were.
        if (playbackImageInfo != null) {
            isLoading = true;

            DownloadUtil.get().clearAll("playback_image");

            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog()) {
                LiveLog.d("PlaybackImageLoading", "load image data size==>:" + playbackImageInfo.path.size());
            }

            // Starts the chain at the first path; the rest follow from the callbacks.
            loadingImage(playbackImageInfo, 0);
        }
    }

    /**
     * Both callbacks call this again with index + 1, so a failed image is skipped, not retried.
     * With three paths, indexes 0, 1 and 2 are downloaded, and the call with 3 clears isLoading.
     */
    private static void loadingImage(final PlaybackImageInfo playbackImageInfo, final int index) {
        if (!isLoading) {
            return;
        }

        if (playbackImageInfo == null || playbackImageInfo.path == null || playbackImageInfo.path.size() <= index) {
            isLoading = false;
            return;
        }

        // This exact string is the indexLocalPath key that the progress-based lookup rebuilds.
        final String path = playbackImageInfo.host + playbackImageInfo.path.get(index);

        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog()) {
            LiveLog.d("PlaybackImageLoading", "load image data==>:" + index + " path:" + path);
        }

        DownloadUtil.get().download(path, "playback_image", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String file) {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog()) {
                    LiveLog.d("PlaybackImageLoading", "load image data success path==>:" + path);
                    LiveLog.d("PlaybackImageLoading", "load image data success savePath==>:" + file);
                }
                playbackImageInfo.indexLocalPath.put(path, file);

                loadingImage(playbackImageInfo, index + 1);
            }

            @Override
            public void onDownloadFailed() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportLoadingLog()) {
                    LiveLog.d("PlaybackImageLoading", "load image data error path==>:" + path);
                }
                loadingImage(playbackImageInfo, index + 1);
            }
        });
    }

    public interface OnLoadingListener {
        public void onLoadingFinished(Bitmap bitmap, long progress);
    }

    /**
     * Every exit reports through the listener, with null when no frame can be produced yet. With
     * interval 1000 and progress 123456, index is 123, so this uses sheet 1, cell 23.
     */
    public static void loadingImage(final PlaybackImageInfo playbackImageInfo, final long progress, final OnLoadingListener listener) {
        // The zero-interval check guards the division below.
        if (playbackImageInfo == null || playbackImageInfo.interval == 0 || playbackImageInfo.host == null || playbackImageInfo.path.size() == 0) {
            if (listener != null) {
                listener.onLoadingFinished(null, progress);
            }
            return;
        }

        // 100 为一个图片单位
        final int index = (int) (progress / playbackImageInfo.interval);

        final int imageIndex = index / 100;
        final int imageFrameIndex = index % 100;

        // A position past the last sheet gets null.
        if (playbackImageInfo.path.size() <= imageIndex) {
            if (listener != null) {
                listener.onLoadingFinished(null, progress);
            }
            return;
        }
        final String path = playbackImageInfo.host + playbackImageInfo.path.get(imageIndex);
        String imagePath = playbackImageInfo.indexLocalPath.get(path);
        // The file is checked because a map entry can outlive the file it names.
        if (imagePath != null && new File(imagePath).exists()) {
            cutImage(playbackImageInfo, imagePath, imageFrameIndex, progress, listener);
            return;
        }

        // The success callback does not call the listener; the caller gets null now, and a later
        // call finds the cached file. On failure, null is reported a second time for the same
        // progress.
        if (!isLoading && !isCutLoading) {
            isCutLoading = true;
            DownloadUtil.get().download(path, "playback_image", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String localPath) {
                    if (localPath != null) {
                        playbackImageInfo.indexLocalPath.put(path, localPath);
                    }
                    isCutLoading = false;
                }

                @Override
                public void onDownloadFailed() {
                    if (listener != null) {
                        listener.onLoadingFinished(null, progress);
                    }
                    isCutLoading = false;
                }
            });

            // The listener gets null at once, whatever the download later does.
            if (listener != null) {
                listener.onLoadingFinished(null, progress);
            }
        } else {
            if (listener != null) {
                listener.onLoadingFinished(null, progress);
            }
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns null if reading fails.
     */
    private static byte[] getBytes(String filePath) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream ios = null;
        try {
            ios = new FileInputStream(filePath);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = ios.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            return out.toByteArray();
        } catch (Exception e) {

        } finally {
            IOUtils.closeStream(ios);
            IOUtils.closeStream(out);
        }
        return null;
    }

    /**
     * A sheet is a grid 10 cells wide: cell 23 is column 3, row 2, so x = 3 * width and y = 2 *
     * height.
     */
    private static void cutImage(final PlaybackImageInfo playbackImageInfo, final String imagePath, final int index, final long progress, final OnLoadingListener listener) {
        int x = (index % 10) * playbackImageInfo.width;
        int y = (index / 10) * playbackImageInfo.height;

        Bitmap bitmap = null;
        BitmapRegionDecoder decoder = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            byte[] bytes = getBytes(imagePath);
            decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);

            BitmapFactory.Options imageSizeOption = new BitmapFactory.Options();
            imageSizeOption.inPreferredConfig = Bitmap.Config.RGB_565;
            // A bounds-only decode gives the sheet size without allocating pixels.
            imageSizeOption.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, imageSizeOption);

            // The whole cell must lie inside the sheet; otherwise null is reported.
            if (imageSizeOption.outWidth < x + playbackImageInfo.width || imageSizeOption.outHeight < y + playbackImageInfo.height) {
                if (listener != null) {
                    listener.onLoadingFinished(null, progress);
                }
                return;
            }

            Rect rect = new Rect();
            rect.left = x;
            rect.top = y;
            // The right edge comes from the cell width, matching the bounds check above.
            rect.right = x + playbackImageInfo.width;
            rect.bottom = y + playbackImageInfo.height;

            bitmap = decoder.decodeRegion(rect, options);

            if (listener != null) {
                listener.onLoadingFinished(bitmap, progress);
            }
        } catch (Exception e) {
            // Any failure, including an unreadable file, ends with a null report.
            LiveLog.d("PlaybackImageLoading", e.getMessage());
            if (bitmap != null) {
                try {
                    bitmap.recycle();
                } catch (Exception e1) {
                }
            }

            if (listener != null) {
                listener.onLoadingFinished(null, progress);
            }
        } finally {
            // The decoder is always recycled here; the returned bitmap is left for the listener.
            if (decoder != null) {
                try {
                    decoder.recycle();
                } catch (Exception e) {
                }
            }
        }
    }
}
