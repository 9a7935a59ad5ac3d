/*
 * Provides the manual line switch shared by the switch-line panels. It stores the chosen
 * definition and line index on the panel, passes both to SwitchLineManager, then sends message
 * 2005 and shows a toast. Implementers supply the two state properties.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline.view

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

interface SwitchLineBase {
    var lineIndex: Int
    var definition: LiveVideoDefinition?

    fun manualSwitchLine(definition: LiveVideoDefinition, index: Int) {
        LiveLog.d("switchLine-" + javaClass.simpleName, "switchLine() clickIndex:${index}, definition:$definition")

        // 更新本示面板的状态
        this.definition = definition
        // The panel's notifyList later overwrites these fields with SwitchLineManager's current
        // values.
        this.lineIndex = index

        // 通知SwitchLineManager切换definition与index
        SwitchLineManager.instance.manualSwitchDefinition(definition)
        // The index is the row position in the tapped list.
        SwitchLineManager.instance.manualSwitchLineIndex(index)
        // 切换线路之后发送切换消息
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE)
        SwitchLineManager.instance.toast("切换线路成功")
    }
}
