/*
 * Turns image URLs sent from a web page as JSON into a PDF in the app cache, then reports the
 * outcome back to the page. Each entry point launches a main-thread coroutine. It downloads every
 * image on the IO dispatcher through the suspending downloadFile bridge, writes the PDF with
 * ImageToPdf on IO, and then calls sendCallback. A missing image, a parse error or any thrown
 * exception ends in a callback with a BleResult that has no fields set.
 */
package com.sybenor.sybenor.pdf

import com.sybelio.download.CacheManager
import com.sybelio.download.CacheResource
import com.sybelio.library.framgent.trigger.JsCustomEventMessage
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.utils.DateUtils
import com.sybenor.sybenor.webkit.NativeCallJsFunctionNames
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment
import model.BleResult
import java.io.File
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object PDFGenerate {

  // Suspends until the cache resource observer reports a downloaded file or a failure (null).
  private suspend fun downloadFile(url: String): File? = suspendCoroutine { continuation ->
    val holder = FileContinuationHolder(continuation)
    CacheResource.getInstance().getCacheResource(CacheResourceObserver(holder), url)
  }

  // Each download is tried up to three times; null as soon as one image still fails.
  private suspend fun downloadFiles(jsonArray: JSONArray): List<File>? {
    val result = mutableListOf<File>()
    for (i in 0 until jsonArray.length()) {
      val url = jsonArray.optString(i)
      var file: File? = null
      var attempt = 0
      while (attempt < 3) {
        file = downloadFile(url)
        if (file != null) {
          result.add(file)
          break
        }
        attempt += 1
      }
      // file holds the last attempt's result, so null here means all three attempts failed, and
      // the partial list is discarded.
      if (file == null) {
        return null
      }
    }
    return result
  }

  private data class ImageInfo(val url: String, val width: Int, val height: Int)

  /**
   * A downloaded image paired with its requested width and height, as consumed by
   * ImageToPdf.writeSizedFilesToPdf.
   */
  data class FileWithSize(val file: File, val width: Int, val height: Int)

  /**
   * Uses the same three-attempt retry and all-or-nothing result as downloadFiles, keeping each
   * file with its width and height in input order.
   */
  private suspend fun downloadFilesWithDimensions(imageInfoList: List<ImageInfo>): List<FileWithSize>? {
    val result = mutableListOf<FileWithSize>()
    for (info in imageInfoList) {
      var file: File? = null
      var attempt = 0
      while (attempt < 3) {
        file = downloadFile(info.url)
        if (file != null) {
          result.add(FileWithSize(file, info.width, info.height))
          break
        }
        attempt += 1
      }
      if (file == null) {
        return null
      }
    }
    return result
  }

  private fun buildPdfCacheDir(): String {
    val cacheDir = CacheManager.getInstance().cacheDirectory
    // The trailing slash lets the file name be appended directly.
    return "${cacheDir.path}/pdf/cache/"
  }

  @JvmStatic
  fun generatePDF(fragment: CommonWebViewFragment, json: String) {
    MainScope().launch {
      try {
        val jsonObject = JSONObject(json)
        val imagesJson = jsonObject.optJSONArray("images") ?: JSONArray()
        val fileList = withContext(Dispatchers.IO) {
          downloadFiles(imagesJson)
        } ?: emptyList()
        if (fileList.size != imagesJson.length()) {
          withContext(Dispatchers.Main) {
            sendCallback(fragment, BleResult())
          }
          return@launch
        }
        // The name joins the formatted current date and the epoch milliseconds, so parentFile
        // below is the pdf/cache directory, created before the write.
        val cacheFile = "${buildPdfCacheDir()}${DateUtils.formatDateIso(Date())}${System.currentTimeMillis()}.pdf"
        val cacheDir = File(cacheFile).parentFile
        cacheDir.mkdirs()
        val result = withContext(Dispatchers.IO) { ImageToPdf.writeFilesToPdf(fileList, cacheFile) }
        withContext(Dispatchers.Main) {
          // success is whatever ImageToPdf returned; the path is sent even when that is false.
          sendCallback(fragment, BleResult().apply {
            success = result
            this.cacheFile = cacheFile
          })
        }
      } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
          sendCallback(fragment, BleResult())
        }
      }
    }
  }

  @JvmStatic
  fun generateTypeSetPDF(fragment: CommonWebViewFragment, json: String) {
    MainScope().launch {
      try {
        val jsonObject = JSONObject(json)
        val imagesJson = jsonObject.optJSONArray("images") ?: JSONArray()
        val imageInfoList = mutableListOf<ImageInfo>()
        for (i in 0 until imagesJson.length()) {
          // Entries that are not objects are skipped, which makes the list shorter than imagesJson
          // so that the size check reports failure.
          val obj = imagesJson.optJSONObject(i) ?: continue
          val url = obj.optString("url")
          // Missing dimensions become 0 and are passed on unchanged.
          val imgWidth = obj.optInt("imgWidth", 0)
          val imgHeight = obj.optInt("imgHeight", 0)
          imageInfoList.add(ImageInfo(url, imgWidth, imgHeight))
        }
        val fileList = withContext(Dispatchers.IO) {
          downloadFilesWithDimensions(imageInfoList)
        } ?: emptyList()
        if (fileList.size != imagesJson.length()) {
          withContext(Dispatchers.Main) {
            sendCallback(fragment, BleResult())
          }
          return@launch
        }
        val cacheFile = "${buildPdfCacheDir()}${DateUtils.formatDateIso(Date())}${System.currentTimeMillis()}.pdf"
        val cacheDir = File(cacheFile).parentFile
        cacheDir.mkdirs()
        val result = withContext(Dispatchers.IO) { ImageToPdf.writeSizedFilesToPdf(fileList, cacheFile) }
        withContext(Dispatchers.Main) {
          sendCallback(fragment, BleResult().apply {
            success = result
            this.cacheFile = cacheFile
          })
        }
      } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
          sendCallback(fragment, BleResult())
        }
      }
    }
  }

  private fun sendCallback(webviewFragment: CommonWebViewFragment, bleResult: BleResult) {
    try {
      // The same JSON goes out twice: once wrapped as a generatePDFCallback trigger event through
      // dispatchEventCallback, and once directly to generatePDFCallback. Any exception is only
      // printed.
      val value = GsonUtils.getGsson().toJson(bleResult)
      val jsCustomEventMessage =
        JsCustomEventMessage.buildTriggerEvent("generatePDFCallback", arrayOf<Any>(value))
      webviewFragment.callBackJsFunction(NativeCallJsFunctionNames.dispatchEventCallback,
        jsCustomEventMessage)
      webviewFragment.callBackJsFunction(NativeCallJsFunctionNames.generatePDFCallback, value)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Lets a suspended download resume at most once, since resuming a suspendCoroutine continuation
   * twice throws. The first complete takes the continuation and clears it under the lock, so later
   * calls find null and do nothing. The resume itself runs outside the lock.
   */
  internal class FileContinuationHolder(private var continuation: Continuation<File?>?) {
    fun complete(file: File?) {
      val next = synchronized(this) {
        continuation.also { continuation = null }
      }
      next?.resume(file)
    }
  }
}
