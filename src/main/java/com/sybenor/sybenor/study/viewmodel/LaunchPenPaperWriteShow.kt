/*
 * Starts PenPaperWriteShowActivity with the homework id, page string and report URL, passing each
 * through unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context

import com.sybenor.sybenor.pen.view.PenPaperWriteShowActivity

fun launchPenPaperWriteShow(context: Context, homeworkId: String, pageStr: String, reportUrl: String) {
    PenPaperWriteShowActivity.launch(context, homeworkId, pageStr, reportUrl)
}
