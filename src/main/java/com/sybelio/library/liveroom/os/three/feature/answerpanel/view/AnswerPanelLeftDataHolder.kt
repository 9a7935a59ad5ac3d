/*
 * Holds a mutable current index, starting at 0, and an optional StudentDashboardP2P bean, starting
 * null.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P

/**
 * Description : AnswerPanelLeft
 */
class AnswerPanelLeftDataHolder {
    var currentIndex: Int = 0
    var bean: StudentDashboardP2P? = null
}
