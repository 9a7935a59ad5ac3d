/*
 * Lets a view switch the line by hand. manualSwitchLine stores the chosen definition and line
 * index in the implementer's own properties, hands both to SwitchLineManager, sends the empty
 * event message 2005 through CourseMessageDispatch, and shows a success toast.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

interface SwitchLineBase {
    /**
     * The local fields are written before the manager calls, so a rebind started by those calls
     * already sees the new selection.
     */
    fun manualSwitchLine(definition: LiveVideoDefinition, lineIndex: Int) {
        LiveLog.d("switchLine-" + javaClass.simpleName, "switchLine() clickIndex:$lineIndex, definition:$definition")
        this.definition = definition
        this.lineIndex = lineIndex
        // 手动切换线路
        SwitchLineManager.instance.manualSwitchDefinition(definition)
        SwitchLineManager.instance.manualSwitchLineIndex(lineIndex)
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE)
        SwitchLineManager.instance.toast("切换线路成功")
    }

    var definition: LiveVideoDefinition?
    var lineIndex: Int
}
