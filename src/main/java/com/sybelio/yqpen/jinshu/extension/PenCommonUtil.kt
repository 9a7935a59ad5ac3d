/*
 * Offers stateless helpers for a pen drawing screen: a rectangle overlap test, rewriting a
 * pen-data JSON payload so its page value and coordinates become whole numbers, loading stored
 * stroke messages for a page and time window, and mapping rectangles from image pixels into
 * PhotoView coordinates. The JSON path parses once, edits the tree in place using getDouble and
 * getDoubleFromPuma, and serializes it back, returning "{}" on any failure. The history helpers
 * read rows from PenDataExporter and decode each row's bytes as MsgPb.Msg, either drawing them on
 * a JinshuMiddleView or returning them. The view-mapping helpers need a PhotoView that has been
 * laid out, which mapImageRectToPhotoViewWhenReady waits for.
 */
package com.sybelio.yqpen.jinshu.extension

import android.graphics.Matrix
import android.graphics.RectF
import android.view.ViewTreeObserver
import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import unnamed.PenDataExporter

object PenCommonUtil {

    fun checkAreaOverlap(areaRect: RectF?, targetRect: RectF?): Boolean {
        // Null rectangles and rectangles with zero or negative width or height never count as
        // overlapping. RectF.intersects also treats touching edges as no overlap, e.g. (0,0,10,10)
        // and (10,0,20,10) gives false.
        if (areaRect == null || targetRect == null || areaRect.width() <= 0 || areaRect.height() <= 0 || targetRect.width() <= 0 || targetRect.height() <= 0) return false
        return RectF.intersects(areaRect, targetRect)
    }

    // 将笔点x,y转为int
    fun convertDotsXYToInt(jsonStr: String?): String {
        // 如果为空，返回空JSON对象
        if (jsonStr==null || jsonStr.trim().isEmpty()) return "{}"
        // Any shape failure throws into the catch, so the caller gets "{}" rather than a partial
        // result. Examples are a root that isn't an object, "data" or "puma" present but not an
        // object, or a dot entry that isn't an object.
        try {
            val rootElement = JsonParser.parseString(jsonStr)
            val rootObject = rootElement.asJsonObject
            // 获取 data 节点 不存在就创建
            val dataObj = rootObject.getAsJsonObject("data") ?: JsonObject().apply {
                rootObject.add("data", this)
            }
            // Gson's get returns null when "page" is absent, and the following call then throws,
            // which also ends in "{}".
            val pageVal = dataObj.get("page").asJsonPrimitive.asString.trim()
            // 解析出末尾4个数字
            run {
                // 先检查是否已经是4段数字
                val parts = pageVal.split(*charArrayOf())
                // 如果已经是4段数字，就不做任何改动
                if (parts.size == 4 && parts.all { it.toDoubleOrNull() != null }) {
                    // pageVal本身就符合 标准4段
                    return@run
                } else {
                    // Only the last four segments are checked. If all four parse as numbers, page
                    // is replaced by them joined with "."; otherwise page stays unchanged.
                    val final4 = parts.takeLast(4)
                    if (final4.size == 4 && final4.all { it.toDoubleOrNull() != null }) {
                        dataObj.add("page", JsonPrimitive(final4.joinToString(".")))
                    }
                }
            }

            // A missing "dots" array becomes an empty array that is not attached, so the loop does
            // nothing and no "dots" key is added.
            val dotsArray = dataObj.getAsJsonArray("dots") ?: JsonArray()
            for (i in 0 until dotsArray.size()) {
                val dotObj = dotsArray[i].asJsonObject
                // A value that is missing or not numeric reads as 0.0. toInt then truncates toward
                // zero, e.g. 12.9 becomes 12 and -3.7 becomes -3.
                val firstValue = getDouble(dotObj, "")
                val secondValue = getDouble(dotObj, "")
                val thirdValue = getDouble(dotObj, "")
                val fourthValue = getDouble(dotObj, "")
                val fifthValue = getDouble(dotObj, "")
                val sixthValue = getDouble(dotObj, "")

                // 替换为 int
                dotObj.add("", JsonPrimitive(firstValue.toInt()))
                dotObj.add("", JsonPrimitive(secondValue.toInt()))
                dotObj.add("", JsonPrimitive(thirdValue.toInt()))
                dotObj.add("", JsonPrimitive(fourthValue.toInt()))
                dotObj.add("", JsonPrimitive(fifthValue.toInt()))
                dotObj.add("", JsonPrimitive(sixthValue.toInt()))
            }

            // 3. 处理 "puma" 节点的 paperWidth, paperHeight
            val pumaObj = rootObject.getAsJsonObject("puma") ?: JsonObject().apply {
                rootObject.add("puma", this)
            }

            // A missing or non-numeric size still gets written back as 0, so the output always
            // contains both puma keys.
            val paperWidth = getDoubleFromPuma(pumaObj, "paperWidth")
            val paperHeight = getDoubleFromPuma(pumaObj, "paperHeight")

            pumaObj.add("paperWidth", JsonPrimitive(paperWidth.toInt()))
            pumaObj.add("paperHeight", JsonPrimitive(paperHeight.toInt()))

            // 4. 将修改后的 data 重新放回 rootObject
            rootObject.add("data", dataObj)

            return Gson().toJson(rootObject)

        } catch (e: Exception) {
            e.printStackTrace()
            return "{}"
        }
    }

    /**
     * Only JSON number primitives count. A numeric string such as "12", null, an object or a
     * missing key all give 0.0, and any read error does too.
     */
    private fun getDouble(obj: JsonObject, key: String): Double {
        return try {
            if (obj.has(key) && obj.get(key).isJsonPrimitive && obj.get(key).asJsonPrimitive.isNumber) {
                obj.get(key).asDouble
            } else 0.0
        } catch (ex: Exception) {
            0.0
        }
    }

    /**
     * Uses the same rule as getDouble; missing or non-numeric values become 0.0.
     */
    private fun getDoubleFromPuma(obj: JsonObject, key: String): Double {
        return try {
            if (obj.has(key) && obj.get(key).isJsonPrimitive && obj.get(key).asJsonPrimitive.isNumber) {
                obj.get(key).asDouble
            } else 0.0
        } catch (ex: Exception) {
            0.0
        }
    }

    /**
     * 判断两个字符串的数字段是否相同
     */
    fun areNumbersIdentical(str1: String, str2: String): Boolean {
        val regex = "".toRegex()
        val numbers1 = regex.findAll(str1).map { it.value }.toList()
        val numbers2 = regex.findAll(str2).map { it.value }.toList()

        // List equality compares element by element and in order, so the same matches in a
        // different order or count give false.
        return numbers1 == numbers2
    }

    /***
     * 将float数组（x,y交替）转为包围它们的RectF
     */
    fun floatArrayToRectF(points: FloatArray): RectF {
        // With an empty array the seeds are never replaced, and the result is an inverted
        // RectF(MAX, MAX, -MAX, -MAX). For example, [3,5, 1,8] gives RectF(1,5,3,8).
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        for (i in points.indices step 2) {
            val x = points[i]
            val y = points[i + 1]
            if (x < minX) minX = x
            if (x > maxX) maxX = x
            if (y < minY) minY = y
            if (y > maxY) maxY = y
        }

        return RectF(minX, minY, maxX, maxY)
    }

    fun setHistoryDataUpdateView(middleView: JinshuMiddleView?, pageId: String, startTime: Long = 0): Int {
        try {
            // The window ends now, and the default startTime of 0 takes every stored line for the
            // page.
            val endTime = System.currentTimeMillis()
            val list = PenDataExporter.getLinesByPageAndTime(startTime, endTime, pageId)
            if (list.isNullOrEmpty()) return 0
            // Rows are fed to drawView from the last index to the first.
            for (i in list.indices.reversed()) {
                val bytes = list[i].data
                val msg = MsgPb.Msg.parseFrom(bytes)
                middleView?.drawView?.addPenMessages(msg)
            }
            // Returns the row count even when middleView is null and nothing was drawn. After an
            // exception it returns 0, but messages already added stay drawn.
            return list.size
        } catch (ex: Exception) {
            return 0
        }
    }

    /**
     * If decoding fails partway through, the error is logged and the messages decoded so far are
     * returned.
     */
    fun getHistoryData(pageId: String, startTime: Long = 0): List<MsgPb.Msg> {
        val list = mutableListOf<MsgPb.Msg>()
        try {
            val endTime = System.currentTimeMillis()
            val dbList = PenDataExporter.getLinesByPageAndTime(startTime, endTime, pageId)
            if (dbList.isNotEmpty()) {
                for (line in dbList) {
                    val msg = MsgPb.Msg.parseFrom(line.data)
                    list.add(msg)
                }
            }
        } catch (e: Exception) {
            PenLog.e("PenCommonUtil", "getHistoryData failed", e)
        }
        return list
    }

    /**
     * 计算图片原始区域在PhotoView中的坐标（PhotoView）
     * 方案一：纯数学公式法（适用于 fitCenter 类型）
     */
    fun mapImageRectToPhotoView(
        middleView: JinshuMiddleView,
        originalArea: RectF
    ): RectF {
        // Assumes fitCenter scaling. For example, a 1080x1920 view and a 2000x1000 image give
        // scale = min(0.54, 1.92) = 0.54, offsetX 0 and offsetY (1920 − 540)/2 = 690, so image x
        // 1000 maps to 540 and image y 0 maps to 690.
        val photoView = middleView.photoView
        val imgWidth = middleView.imgPxWidth
        val imgHeight = middleView.imgPxHeight
        val viewWidth = photoView.width.toFloat()
        val viewHeight = photoView.height.toFloat()

        // 等比缩放
        val scaleX = viewWidth / imgWidth
        val scaleY = viewHeight / imgHeight
        val scale = minOf(scaleX, scaleY)

        // 全局偏移（居中）
        val offsetX = (viewWidth - imgWidth * scale) / 2f
        val offsetY = (viewHeight - imgHeight * scale) / 2f

        // 图像坐标系“变换 + 偏移”
        val left = (originalArea.left / 1F).coerceIn(0f, imgWidth.toFloat())
        val top = (originalArea.top / 1F).coerceIn(0f, imgHeight.toFloat())
        val right = (originalArea.right / 1F).coerceIn(0f, imgWidth.toFloat())
        val bottom = (originalArea.bottom / 1F).coerceIn(0f, imgHeight.toFloat())

        val mappedLeft = left * scale + offsetX
        val mappedTop = top * scale + offsetY
        val mappedRight = right * scale + offsetX
        val mappedBottom = bottom * scale + offsetY

        // min/max keeps left ≤ right and top ≤ bottom even if the input rectangle was inverted.
        return RectF(
            minOf(mappedLeft, mappedRight),
            minOf(mappedTop, mappedBottom),
            maxOf(mappedLeft, mappedRight),
            maxOf(mappedTop, mappedBottom)
        )
    }

    /**
     * Follows the PhotoView's current matrix, so unlike the fitCenter formula it reflects zoom and
     * pan.
     */
    fun mapImageRectToPhotoViewByMatrix(
        photoView: PhotoView,
        originalArea: RectF
    ): RectF {
        val matrix: Matrix = photoView.getImageMatrix() // 获取 PhotoView 当前的图像变换矩阵

        // 左上、右下两个点的坐标
        val points = floatArrayOf(
            originalArea.left, originalArea.top,   // 左上
            originalArea.right, originalArea.bottom // 右下
        )

        // 将坐标变换到 PhotoView 的坐标系中（屏幕坐标系）
        matrix.mapPoints(points)

        // Only the two corners are mapped, and they are not reordered, so left and right or top
        // and bottom keep the order the matrix produced.
        return RectF(points[0], points[1], points[2], points[3])
    }

    fun mapImageRectToPhotoViewWhenReady(
        middleView: JinshuMiddleView,
        onReady: () -> Unit
    ) {
        val photoView = middleView.photoView
        val observer = photoView.viewTreeObserver
        // The listener fires on every layout pass until the view has a non-zero size, which an
        // unmeasured view lacks.
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (photoView.width > 0 && photoView.height > 0) {
                    // Removing the listener before calling onReady makes the callback run once.
                    photoView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    onReady()
                }
            }
        })
    }

}
