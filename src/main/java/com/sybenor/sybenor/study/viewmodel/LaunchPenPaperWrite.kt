package com.sybenor.sybenor.study.viewmodel

import android.content.Context

// NOT YET IN THE BUILD (pen and robot, listed): import com.sybenor.sybenor.pen.view.PenPaperWriteActivity

/**
 * This is called on the main thread; pageStr holds the pages as JSON.
 */
fun launchPenPaperWrite(context: Context, homeworkId: String, pageStr: String) {
    // NOT YET IN THE BUILD (pen and robot, listed): PenPaperWriteActivity.launch(context, homeworkId, pageStr)
}
