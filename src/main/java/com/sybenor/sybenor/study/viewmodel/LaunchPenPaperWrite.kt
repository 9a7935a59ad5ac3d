/*
 * Starts PenPaperWriteActivity with a homework id and page string, adding nothing of its own.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context

import com.sybenor.sybenor.pen.view.PenPaperWriteActivity

fun launchPenPaperWrite(context: Context, homeworkId: String, pageStr: String) {
    PenPaperWriteActivity.launch(context, homeworkId, pageStr)
}
