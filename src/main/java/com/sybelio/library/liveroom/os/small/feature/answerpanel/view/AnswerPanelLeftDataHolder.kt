/*
 * Holds a StudentDashboardP2P and an index, which default to null and 0.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P

class AnswerPanelLeftDataHolder {
    var bean: StudentDashboardP2P? = null
    var currentIndex: Int = 0
}
