/*
 * Holds the thumb-up entries and a string-keyed map of string arrays for the answer panel danmu.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardThumbUpP2P

class AnswerPanelDanmuDataHolder {
        var thumbUpList: ArrayList<StudentDashboardThumbUpP2P.ThumbUpInfo> = ArrayList()
        var danmuDocMap: HashMap<String, Array<String>> = HashMap()
}
