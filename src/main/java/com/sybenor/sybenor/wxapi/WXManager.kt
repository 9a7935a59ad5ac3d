/*
 * Holds companion-object helpers that launch and share WeChat mini programs through the OpenSDK.
 * Each one first checks that WeChat is installed and shows a toast if it is not. There are two
 * openMiniProgram overloads: one takes explicit values, and the other reads userName, path and
 * miniProgramType from a JSON string. shareMiniProgram builds a WXMiniProgramObject from JSON and
 * gets the thumbnail either from an inline base64 data URL or from a URL fetched through
 * CacheResource. The inline data is decoded, saved as a JPEG by saveBitmap and read back by
 * file2byte. In both cases it sends a SendMessageToWX request to the chat scene.
 */
package com.sybenor.sybenor.wxapi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sybelio.download.CacheManager
import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.statuscode.StatusMessage
import android.util.Base64
import com.sybelio.utils.Utils
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.utils.ThirdAppCheckUtil
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

class WXManager {

    companion object {

        /**
         * Writes the bitmap as a JPEG at quality 80 into the cache directory and returns the
         * absolute file. It recycles the bitmap afterwards, so callers must not use the bitmap
         * again. It returns null on an IOException.
         */
        private fun saveBitmap(bitmap: Bitmap): File? {
            //设置保存参数到本地
            val cacheDirectory = CacheManager.getInstance().cacheDirectory
            var saveFile: File?
            try {
                // Files are named by the current millisecond time, for example 1712345678901.jpg.
                saveFile = File(cacheDirectory, "${System.currentTimeMillis()}.jpg")
                if (!saveFile.exists()) {
                    saveFile.parentFile.mkdirs()
                    saveFile.createNewFile()
                }
                val fos = FileOutputStream(saveFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                saveFile = saveFile.absoluteFile
                fos.flush()
                fos.close()
                bitmap.recycle()
                return saveFile
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Sends the launch request as given, with no check on userName or path.
         */
        fun openMiniProgram(context: Context, userName: String, path: String, miniProgramType: Int) {
            if (ThirdAppCheckUtil.isWechatInstalled(context)) {
                val api = WXAPIFactory.createWXAPI(context, "")
                val req = WXLaunchMiniProgram.Req()
                req.userName = userName // 填小程序原始id
                req.path = path  //拉起小程序页面的可带参路径
                req.miniprogramType =  miniProgramType// 可选打开 开发版，体验版和正式版
                api.sendReq(req)
            } else {
                showToast("未检测到微信")
            }
        }

        /**
         * A null or empty extJson does nothing, and no toast is shown. Missing keys become an
         * empty string or 0 through optString and optInt. Text that is not valid JSON makes the
         * JSONObject constructor throw a JSONException, which is not caught here.
         */
        fun openMiniProgram(extJson: String?, context: Context) {
            if (ThirdAppCheckUtil.isWechatInstalled(context)) {
                if (!Utils.isStringEmpty(extJson)) {
                    val jsonObject = JSONObject(extJson)
                    val userName = jsonObject.optString("userName")
                    val path = jsonObject.optString("path")
                    val miniProgramType = jsonObject.optInt("miniProgramType")
                    val api = WXAPIFactory.createWXAPI(context, "")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = userName // 填小程序原始id
                    req.path = path  //拉起小程序页面的可带参路径
                    req.miniprogramType =  miniProgramType// 可选打开 开发版，体验版和正式版
                    api.sendReq(req)
                }
            } else {
                showToast("未检测到微信")
            }
        }

        fun shareMiniProgram(extJson: String?, context: Context) {
            if (ThirdAppCheckUtil.isWechatInstalled(context)) {
                if (!Utils.isStringEmpty(extJson)) {
                    val jsonObject = JSONObject(extJson)
                    // optBoolean returns false when the key is absent.
                    val withShareTicket = jsonObject.optBoolean("withShareTicket")
                    //缩略图：data:image 的 base64 数据或图片地址
                    val hdImageData = jsonObject.optString("hdImageData")
                    val webpageUrl = jsonObject.optString("webpageUrl")
                    val userName = jsonObject.optString("userName")
                    val path = jsonObject.optString("path")
                    val title = jsonObject.optString("title")
                    val desc = jsonObject.optString("description")

                    val miniProgramType = jsonObject.optInt("miniProgramType")
                    val appId = ""    // 填微信小程序appid
                    val api = WXAPIFactory.createWXAPI(context, appId)
                    val wxMiniProgramObject = WXMiniProgramObject().apply {
                        this.webpageUrl = webpageUrl // 兼容低版本的网页链接
                        this.miniprogramType = miniProgramType// 正式版:0，测试版:1，体验版:2
                        this.userName = userName     // 小程序原始id
                        this.path = path            //小程序页面路径
                        this.withShareTicket = withShareTicket
                    }
                    val msg = WXMediaMessage(wxMiniProgramObject)
                    msg.title = title
                    msg.description = desc
                    // The prefix check ignores case, so "DATA:IMAGE/png;base64,..." also takes the
                    // inline branch. Any other value, including an empty one, is treated as a
                    // resource URL to fetch.
                    if (hdImageData.lowercase(Locale.getDefault()).startsWith("data:image")) {
                        try {
                            // This takes the text after "base64,". If that marker is absent, index
                            // 1 throws and the catch below drops the share without sending
                            // anything.
                            val baseImage = hdImageData.split("base64,")[1]
                            val b = Base64.decode(baseImage, 0)
                            // decodeByteArray yields null for bytes it cannot decode. The
                            // exception that follows is caught below, so nothing is sent.
                            val bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
                            val file = saveBitmap(bitmap)
                            // file2byte returns null when saveBitmap failed, which leaves the
                            // message without a thumbnail.
                            msg.thumbData = file2byte(file)
                            val req = SendMessageToWX.Req()
                            req.transaction = "miniProgram" //transaction  唯一标识一个请求
                            req.message = msg  // 需要分享的媒体消息对象
                            req.scene = 0  // 发送到聊天：WXSceneSession
                            api.sendReq(req)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // In this branch the share is only sent after the download completes. On
                        // an error nothing is sent and the user sees no message.
                        CacheResource.getInstance().getCacheResource(object : GetResourcesObserver {
                            override fun onProgress(percent: Int, path: String) {}
                            override fun onResourcesCompleted(url: String, completedResource: CompletedResource) {
                                val file = completedResource.completeFile
                                msg.thumbData = file2byte(file)
                                val req = SendMessageToWX.Req()
                                req.transaction = "miniProgram" //transaction  唯一标识一个请求
                                req.message = msg  // 需要分享的媒体消息对象
                                req.scene = 0  // 发送到聊天：WXSceneSession
                                api.sendReq(req)

                            }

                            override fun onResourcesError(url: String, statusMessage: StatusMessage) {}
                        }, hdImageData)
                    }
                }
            } else {
                showToast("未检测到微信")
            }
        }

        /**
         * Reads the whole file into memory in 1024-byte chunks. It returns null on any exception,
         * including when the file is null.
         */
        fun file2byte(file: File?): ByteArray? {
            var buffer: ByteArray? = null
            try {
                val fis = FileInputStream(file)
                val bos = ByteArrayOutputStream()
                val b = ByteArray(1024)
                var n: Int
                while (fis.read(b).also { n = it } != -1) {
                    bos.write(b, 0, n)
                }
                fis.close()
                bos.close()
                buffer = bos.toByteArray()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return buffer
        }

    }
}
