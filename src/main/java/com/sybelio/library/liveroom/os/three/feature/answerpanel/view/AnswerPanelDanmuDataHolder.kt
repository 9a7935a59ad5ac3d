/*
 * Mutable holder pairing a list of thumb-up entries with a map from string keys to string arrays,
 * both starting empty.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P
import java.util.ArrayList
import java.util.HashMap

class AnswerPanelDanmuDataHolder {
    var thumbUpList: ArrayList<StudentDashboardThumbUpP2P.ThumbUpInfo> = arrayListOf()
    var danmuDocMap: HashMap<String, Array<String>> = hashMapOf()
}
