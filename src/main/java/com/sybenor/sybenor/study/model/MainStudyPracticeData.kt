/*
 * A list of practice packs that may contain null entries. Each pack carries its name, PDF details,
 * an error-clean flag and URL, and its papers. Each paper keeps its server fields alongside
 * transient fields for position, group end, status colour and background, and maps its status code
 * to a display label.
 */
package com.sybenor.sybenor.study.model

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.sybenor.sybenor.model.BaseObject

/**
 * 描述: 首页练习中心
 */
class MainStudyPracticeData : ArrayList<MainStudyPracticeData.PracticePackData?>() {

    class PracticePackData  : BaseObject() {

        var packId: String? = null
        var packName: String? = null
        var pdfName: String? = null
        var pdfUrl: String? = null
        var papers: ArrayList<PaperItemData>? = null
        var hasErrorClean: Boolean = false
        var errorCleanUrl: String? = null
    }

    class PaperItemData  : BaseObject() {
        var paperId: String? = null
        var name: String? = null
        var status: String? = null
        var homeworkId: String? = null

        /**
         * Marked transient, so Java serialization and serializers that honor the modifier skip
         * these fields.
         */
        @Transient
        var _index: Int = 0
        @Transient
        var _isGroupEndData: Boolean = false
        @Transient
        var _statusColor: Int = Color.parseColor("#FF333333")
        @Transient
        var _statusBg: Drawable? = null

        /**
         * A null or unrecognised status yields an empty string.
         */
        fun getStatusText(): String {
            when (status) {
                "TO_FINISH" -> return "待提交"
                "TO_CORRECT" -> return "待批改"
                "FINISHED" -> return "已完成"
                else -> return ""
            }
        }

    }
}
