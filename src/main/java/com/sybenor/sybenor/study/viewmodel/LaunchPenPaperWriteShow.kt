package com.sybenor.sybenor.study.viewmodel

import android.content.Context

// NOT YET IN THE BUILD (pen and robot, listed): import com.sybenor.sybenor.pen.view.PenPaperWriteShowActivity

/**
 * This opens the view screen for papers whose status is not TO_FINISH.
 */
fun launchPenPaperWriteShow(context: Context, homeworkId: String, pageStr: String, reportUrl: String) {
    // NOT YET IN THE BUILD (pen and robot, listed): PenPaperWriteShowActivity.launch(context, homeworkId, pageStr, reportUrl)
}
