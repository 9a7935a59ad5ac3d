/*
 * Saves a finished video file into the device's shared media so gallery apps can list it, then
 * deletes the original. writeVideo first asks the MediaStore for a new DCIM video entry and
 * streams the file into it. If the resolver returns no Uri, it falls back to moveFile, which
 * copies the bytes to a DCIM file path, sends a media-scan broadcast and inserts a row built by
 * insertVideoToMediaStore and initCommonContentValues. Both copy paths use 8 KB buffers, catch
 * every Throwable and return false, close streams through closeStream, and delete the source only
 * after the copy has been flushed.
 */
package com.sybenor.sybenor.download

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class DownloadUtil {
    companion object{
        /**
         * 查看文件是否存在
         */
        private fun checkFile(filePath: String): Boolean {
            val file = File(filePath)
            return file.exists()
        }

        private val DATA = MediaStore.Video.VideoColumns.DATA
        private val DISPLAY_NAME = OpenableColumns.DISPLAY_NAME
        private val TYPE_MP4 = "video/mp4"
        private val DATE_TAKEN = MediaStore.Video.VideoColumns.DATE_TAKEN
        private val DESCRIPTION = MediaStore.Video.VideoColumns.DESCRIPTION

        private val RELATIVE_PATH = "relative_path"
        private val MOVIES_ZUOYE = "Zuoye"
        private const val TITLE = "title"
        private const val MIME_TYPE = "mime_type"

        private fun log(message: String) {}

        /**
         * Null entries are skipped, and a failure closing one stream does not stop the others from
         * being closed.
         */
        private fun closeStream(vararg closeables: Closeable?) {
            for (closeable in closeables) {
                try {
                    closeable?.close()
                } catch (t: Throwable) {
                    log("crash when close Stream")
                }

            }
        }

        /**
         * Non-positive times are replaced by the current time in milliseconds: 0 or -5 becomes
         * now, while 1500 passes through unchanged.
         */
        private fun getTimeWrap(createTime: Long): Long {
            var time = createTime
            if (createTime <= 0) {
                time = System.currentTimeMillis()
            }
            return time
        }

        /**
         * Fills name, size and absolute path from the file. DATE_MODIFIED and DATE_ADDED are
         * stored in seconds, so 5,500 ms becomes 5. Always returns a non-null object despite the
         * nullable type.
         */
        private fun initCommonContentValues(filePath: String, createTime: Long): ContentValues? {
            val originFile = File(filePath)
            val contentValues = ContentValues()
            val timeWrap = getTimeWrap(createTime)
            contentValues.put(TITLE, originFile.name)
            contentValues.put(DISPLAY_NAME, originFile.name)
            contentValues.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, timeWrap / 1000)
            contentValues.put(MediaStore.Video.VideoColumns.DATE_ADDED, timeWrap / 1000)
            contentValues.put(MediaStore.Video.VideoColumns.DATA, originFile.absolutePath)
            contentValues.put(MediaStore.Video.VideoColumns.SIZE, originFile.length())
            return contentValues
        }

        /**
         * @param context
         * @param videoPath  目标video文件路径
         * @param createTime 视频创建时间
         * @param duration   视频总时长
         */
        private fun insertVideoToMediaStore(context: Context, videoPath: String, createTime: Long, duration: Long) {
            // Nothing is inserted when the file is missing.
            if (!checkFile(videoPath)) return
            val timeWrap = getTimeWrap(createTime)
            // timeWrap is already positive here, so the second getTimeWrap inside
            // initCommonContentValues returns it unchanged and all three date columns describe the
            // same instant.
            val videoValues = initCommonContentValues(videoPath, timeWrap)
            // DATE_TAKEN stays in milliseconds, unlike the two second-based columns set above.
            videoValues?.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timeWrap)
            // Duration is stored only when it is positive; moveFile passes 0, so its rows carry no
            // duration.
            if (duration > 0) {
                videoValues?.put(MediaStore.Video.VideoColumns.DURATION, duration)
            }
            videoValues?.put(MIME_TYPE, TYPE_MP4)

            context.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues
            )
        }


        /**
         * @param targetFile 目标文件
         * @param sourceFile 源数据文件，成功后删除
         */
        fun moveFile(context: Context,targetFile: File, sourceFile: File): Boolean {
            log("moveFile() " + sourceFile.absolutePath + " --> " + targetFile.absolutePath)
            var inStream: BufferedInputStream? = null
            var outStream: BufferedOutputStream? = null
            // moved takes the value of the try or catch branch, and finally runs before it is
            // read, so both streams are closed before the source is deleted.
            val moved = try {
                inStream = BufferedInputStream(FileInputStream(sourceFile))
                outStream = BufferedOutputStream(FileOutputStream(targetFile))
                val bytes = ByteArray(1024 * 8)
                var len = inStream.read(bytes)
                // read returns -1 at end of stream, which ends the loop.
                while (len > 0) {
                    outStream.write(bytes, 0, len)
                    len = inStream.read(bytes)
                }
                outStream.flush()
                val contentUri = Uri.fromFile(targetFile)
                //通知相册 有更新，刷新相册
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))

                // A file Uri's path is the target's absolute path, so the new row points at the
                // copy; a time of 0 becomes now.
                insertVideoToMediaStore(context, contentUri.path!! , 0L, 0L)

                true
            } catch (t: Throwable) {
                log("moveFile() error: " + t.message)
                false
            } finally {
                closeStream(inStream, outStream)
            }
            // A failed copy leaves the source file in place.
            if (moved) {
                sourceFile.delete()
            }
            return moved
        }


        /**
         * Convenience overload; the stored name defaults to the source's own file name.
         */
        fun writeVideo(context: Context, sourceFilPath: String): Boolean {
            return writeVideo(context, File(sourceFilPath))
        }

        /**
         * @param context
         * @param sourceFile   需要进行写入的视频文件，本函数执行后会删除此源文件
         * @param videoName    文件名称
         */
        fun writeVideo(context: Context, sourceFile: File, videoName: String = sourceFile.name): Boolean {
            log("writeVideo() " + sourceFile.absolutePath + "  name:" + sourceFile.name)
            if (!sourceFile.exists()) {
                log("writeVideo()  sourceFile not exists")
                return false
            }

            var inputStream: BufferedInputStream? = null
            var outputStream: BufferedOutputStream? = null
            try {
                inputStream = BufferedInputStream(FileInputStream(sourceFile))
                //目标文件路径
                val parentDIR = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)

                if (!parentDIR.exists()) {
                    //创建文件夹
                    parentDIR.mkdirs()
                }

                // This DCIM path is written to the DATA column and, if the insert returns null,
                // becomes moveFile's target.
                val videoPath = File(parentDIR, videoName).absolutePath
                val values = ContentValues()

                values.put(MediaStore.Video.Media.DATA, videoPath)
                values.put(MediaStore.Video.Media.TITLE, videoName)
                values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
                values.put(MediaStore.Video.Media.MIME_TYPE, TYPE_MP4)
                // relative_path places the entry under DCIM relative to the shared storage root.
                values.put(RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                // DATE_TAKEN is given as the current milliseconds written as a string.
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis().toString() + "")

                //保存
                val insert = context.contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                )
                //直接进行大文件移动
                if (insert == null) {
                    // moveFile opens its own streams and deletes the source itself; the input
                    // stream opened above is still closed by finally after this return.
                    log("writeVideo()  uri is null")
                    //稍后会删除物传入的源文件
                    return moveFile(context,File(videoPath), sourceFile)
                }
                // Bytes are written through the resolver into the newly inserted item's Uri rather
                // than to a file path.
                outputStream = BufferedOutputStream(context.contentResolver.openOutputStream(insert))
                val buff = ByteArray(1024 * 8)

                var len = inputStream.read(buff)
                while (len > 0) {
                    outputStream.write(buff, 0, len)
                    len = inputStream.read(buff)
                }
                outputStream.flush()
                // Reached only after a full copy and flush; any earlier exception returns false
                // with the source kept.
                sourceFile.delete()

                log("writeVideo() success")
                return true
            } catch (e: Throwable) {
                log("writeVideo() error: " + e.message)
                return false
            } finally {
                closeStream(inputStream, outputStream)
            }

        }
    }


}
