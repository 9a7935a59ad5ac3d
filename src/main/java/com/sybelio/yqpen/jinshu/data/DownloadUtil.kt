/*
 * Fetches a remote file through the CacheResource singleton, in a callback form and a coroutine
 * form, each making up to three attempts. The callback path first returns any existing file at
 * localPath. Otherwise it retries by calling itself again from the observer's error and exception
 * branches, lowering the count until one attempt remains. The coroutine path wraps one observer
 * request in a cancellable suspension and loops over it on the IO dispatcher, keeping the last
 * failure.
 */
package com.sybelio.yqpen.jinshu.data

import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.statuscode.StatusMessage
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object DownloadUtil {
    /**
     * @param localPath 目标文件的完整路径
     * @param remoteUrl 网络文件的 URL
     * @param callback 下载结果回调，成功返回 Result.success(file)，失败返回异常
     * @param retries   总尝试次数，<=1 表示不重试
     */
    private fun downloadWithRetries(
        localPath: String,
        remoteUrl: String,
        callback: ((Result<File?>) -> Unit)?,
        retries: Int
    ) {
        // Exceptions thrown while starting the request, such as from getInstance or
        // getCacheResource, use up an attempt the same way an error callback does.
        try {
            val localFile = File(localPath)
            // localPath is never passed to the request, so a downloaded result is whatever file
            // the cache hands back, not necessarily this path.
            if (localFile.exists()) {
                callback?.invoke(Result.success(localFile))
                return
            }

            CacheResource.getInstance().getCacheResource(object : GetResourcesObserver {
                override fun onProgress(progress: Int, message: String?) {
                }

                override fun onResourcesCompleted(url: String?, completedResource: CompletedResource?) {
                    try {
                        // A null resource or a null completeFile is still reported as success,
                        // carrying null.
                        val resultFile = completedResource?.completeFile
                        callback?.invoke(Result.success(resultFile))
                    } catch (e: Exception) {
                        // An exception thrown inside this try, including one from the callback
                        // itself, starts another attempt. With retries 3 the calls run with 3, 2
                        // and 1, and only the third failure reaches the callback.
                        if (retries > 1) {
                            downloadWithRetries(localPath, remoteUrl, callback, retries - 1)
                        } else {
                            callback?.invoke(Result.failure(e))
                        }
                    }
                }

                override fun onResourcesError(resourceUrl: String, statusMessage: StatusMessage) {
                    if (retries > 1) {
                        downloadWithRetries(localPath, remoteUrl, callback, retries - 1)
                    } else {
                        callback?.invoke(
                            Result.failure(
                                Exception("下载失败: ${statusMessage.statusMessage}")
                            )
                        )
                    }
                }
            }, remoteUrl)

        } catch (e: Exception) {
            if (retries > 1) {
                downloadWithRetries(localPath, remoteUrl, callback, retries - 1)
            } else {
                callback?.invoke(Result.failure(e))
            }
        }
    }

    fun getOrDownloadAsync(
        localPath: String,
        remoteUrl: String,
        callback: ((Result<File?>) -> Unit)?
    ) {
        // 最多尝试 3 次
        downloadWithRetries(localPath, remoteUrl, callback, 3)
    }
    /**
     * Returns on the first file obtained. Every failed iteration sets lastException, so after
     * three failures the last throwable is returned and the fallback exception is not used.
     */
    suspend fun downloadResource(url: String): Result<File> = withContext(Dispatchers.IO) {
        var lastException: Throwable? = null

        // 最多尝试 3 次
        repeat(3) {
            try {
                val file = downloadOnce(url)
                return@withContext Result.success(file)
            } catch (t: Throwable) {
                lastException = t
            }
        }

        // 超过尝试次数，返回失败
        return@withContext Result.failure(lastException ?: Exception("下载失败"))
    }

    /**
     * 下载一次的协程实现
     */
    private suspend fun downloadOnce(url: String): File = suspendCancellableCoroutine { cont ->
        CacheResource.getInstance().getCacheResource(object : GetResourcesObserver {

            override fun onProgress(progress: Int, message: String?) {
            }

            // A null or missing file is treated as a failure here, unlike in the callback path, so
            // success only ever carries a file that existed when it resumed.
            override fun onResourcesCompleted(url: String?, completedResource: CompletedResource?) {
                val file = completedResource?.completeFile
                if (file != null && file.exists()) {
                    // The isActive checks stop a late or repeated observer call from resuming a
                    // continuation that is cancelled or already resumed.
                    if (cont.isActive) cont.resume(file)
                } else {
                    if (cont.isActive) cont.resumeWithException(Exception("下载的文件不存在"))
                }
            }

            override fun onResourcesError(resourceUrl: String, statusMessage: StatusMessage) {
                if (cont.isActive) {
                    cont.resumeWithException(Exception("下载失败: ${statusMessage.statusMessage}"))
                }
            }

        }, url)
    }


}
