/*
 * Records a manually chosen definition and line index on the implementer and pushes both to
 * SwitchLineManager. It then broadcasts event 2005 and shows a success toast.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

/**
 * 切换视频线路 基类
 */
interface SwitchLineBase {

    /**
     * 当前切换的清晰度
     */
    var definition: LiveVideoDefinition?

    /**
     * 当前切换的线路
     */
    var lineIndex: Int

    fun manualSwitchLine(definition: LiveVideoDefinition, index: Int) {
        LiveLog.d("switchLine-" + this::class.java.simpleName, "switchLine() clickIndex:$index, definition:$definition")
        // The implementer's copies are set before the manager calls. The index is not checked
        // here, so any value reaches manualSwitchLineIndex.
        this.definition = definition
        this.lineIndex = index
        SwitchLineManager.instance.manualSwitchDefinition(definition)
        SwitchLineManager.instance.manualSwitchLineIndex(index)
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE)
        // 切换成功弹窗
        SwitchLineManager.instance.toast("切换线路成功")
    }

}
