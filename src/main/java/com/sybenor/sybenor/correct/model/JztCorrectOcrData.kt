/*
 * Models the OCR correction response: a recognized page with its size, its straightened and
 * original URLs, and a list of questions, each with coordinates, judged answers and guide probes.
 * Everything is Serializable. Each QueDetail's bitmap is @Transient, so it is dropped on
 * serialization and comes back null, while the underscore fields carry client-side selection and
 * upload error state.
 */
package com.sybenor.sybenor.correct.model

import android.graphics.Bitmap
import java.io.Serializable

/**
 * @desc: 纠错 ocr 返回的数据模型
 */
class JztCorrectOcrData(
    var requestId: String? = null,  //接口请求的流水号
    var aiCenPicId: String? = null, //记录一次快速批改的ID
    var type: String? = null, //卷子种类
    var width: Int? = null,
    var height: Int? = null,
    var queDetails: ArrayList<QueDetail>? = null,

    var straightenUrl: String? = null, //矫正后的图片URL
    var ct: Long? = null,
    var originalUrl: String? = null, //客户端提交的原图片URL
    var userId: Long? = null
) : Serializable {

    @JvmField
    var RESULT_TYPE_ANSWER_RIGHT = "RIGHT"   //正确RIGHT
    @JvmField
    var RESULT_TYPE_ANSWER_WRONG = "WRONG"   //错误WRONG
    @JvmField
    var RESULT_TYPE_ANSWER_UNRECOGNIZED_QUESTION = "UNRECOGNIZED_QUESTION"   //未识别到题目UNRECOGNIZED_QUESTION
    @JvmField
    var RESULT_TYPE_ANSWER_NOT_ANSWER = "NOT_ANSWER"   //未作答NOT_ANSWER


    class QueDetail(
        var queIndex: Int? = null, //在原图的第几题
        var queCoordinate: CoordData? = null, //题目坐标
        var answers: ArrayList<Answer>? = null,
        var aiCenPicQueId: String? = null, //小题id
        var queUrl: String? = null,
        var probes: List<Probe>? = null,
        var queContent: String? = null, //题目内容
        var wrongQueBook: Boolean? = null //是否添加到错题本
    ) : Serializable {
        @Transient
        var queBitmap: Bitmap? = null

        /** 是否已选中 */
        var _selected: Boolean = false

        var _ossErrorCodeMessage = ""
    }

    class Answer(
        var judge: String? = null, //判断是否正确
        var ansCoordinate: CoordData? = null //作答坐标
    ) : Serializable

    /**
     * Four corner points describe a possibly skewed quadrilateral region, and any corner or
     * coordinate may be null.
     */
    class CoordData(
        var leftBottom: CoordinateItemData? = null,
        var leftTop: CoordinateItemData? = null,
        var rightBottom: CoordinateItemData? = null,
        var rightTop: CoordinateItemData? = null
    ) : Serializable {

        class CoordinateItemData(
            var x: Float? = null,
            var y: Float? = null
        ) : Serializable
    }

    class Probe(
        var aiCenProbeId: String? = null, //引导ID
        var question: String? = null,
        var answer: String? = null
    ) : Serializable
}
